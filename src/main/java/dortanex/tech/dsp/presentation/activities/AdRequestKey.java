/*
 * Pairs a key with the value read from the ad item once, at construction; a null item throws
 * there.
 */
package dortanex.tech.dsp.presentation.activities;

import app.ads.AdItem;

public final class AdRequestKey {
    public final String key;
    public final String value;

    public AdRequestKey(String key, AdItem item) {
        this.key = key;
        this.value = item.getValue();
    }
}
