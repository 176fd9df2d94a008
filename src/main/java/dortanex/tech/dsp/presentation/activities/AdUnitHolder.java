/*
 * Bundles a key and ad info with the info's title, which is copied once at construction; a null
 * info throws there.
 */
package dortanex.tech.dsp.presentation.activities;

import app.ads.AdInfo;

public final class AdUnitHolder {
    public final String key;
    public final AdInfo adItem;
    public final String title;

    public AdUnitHolder(String key, AdInfo adItem) {
        this.key = key;
        this.adItem = adItem;
        this.title = adItem.getTitle();
    }
}
