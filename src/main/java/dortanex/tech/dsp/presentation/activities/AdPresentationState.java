/*
 * Holds one ad presentation's key, config, index-keyed ad infos and web views, and its root view.
 */
package dortanex.tech.dsp.presentation.activities;

import android.view.View;
import android.webkit.WebView;

import java.util.HashMap;

import app.ads.AdInfo;
import dortanex.tech.dsp.unfiled.AdConfig;

public final class AdPresentationState {

    public final String key;
    public final AdConfig config;
    /**
     * Both maps are the caller's own instances, not copies, so entries added or removed elsewhere
     * show through here even though the fields are final.
     */
    public final HashMap<Integer, AdInfo> adInfos;
    public final HashMap<Integer, WebView> webViews;
    public final View rootView;

    public AdPresentationState(
            String key,
            AdConfig config,
            HashMap<Integer, AdInfo> adInfos,
            HashMap<Integer, WebView> webViews,
            View rootView
    ) {
        this.key = key;
        this.config = config;
        this.adInfos = adInfos;
        this.webViews = webViews;
        this.rootView = rootView;
    }
}
