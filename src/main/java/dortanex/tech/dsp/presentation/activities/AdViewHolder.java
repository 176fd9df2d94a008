/*
 * Keeps a key, config, ad info and view for one ad in final fields, storing each reference exactly
 * as passed, with no null checks.
 */
package dortanex.tech.dsp.presentation.activities;

import android.view.View;

import app.ads.AdInfo;
import dortanex.tech.dsp.unfiled.AdConfig;

public final class AdViewHolder {
    public final String key;
    public final AdConfig config;
    public final AdInfo adInfo;
    public final View adView;

    public AdViewHolder(String key, AdConfig config, AdInfo adInfo, View adView) {
        this.key = key;
        this.config = config;
        this.adInfo = adInfo;
        this.adView = adView;
    }
}
