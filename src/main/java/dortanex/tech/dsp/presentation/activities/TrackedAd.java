/*
 * Bundles a key and ad info with the info's title, copied once at construction; a null info throws
 * there.
 */
package dortanex.tech.dsp.presentation.activities;

import app.ads.AdInfo;

public final class TrackedAd {
    public final String key;
    public final String title;
    public final AdInfo adInfo;

    public TrackedAd(String key, AdInfo adInfo) {
        this.key = key;
        this.title = adInfo.getTitle();
        this.adInfo = adInfo;
    }
}
