/*
 * Banner form of the WebView loader: showing needs no new screen, hands the first rendered page to
 * setView and reports the view at once.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.unfiled.AdConfig;

/**
 * Loads a banner ad: the rendered page that the built-in adapter puts into its container.
 */
public final class BannerAdLoader extends WebViewAdLoader {
    public BannerAdLoader(AdConfig adConfig, Activity activity) {
        super(adConfig, activity);
    }

    @Override
    public int getAdType() {
        // Type code 1; interstitial uses 2 and rewarded 3.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_webview;
    }

    @Override
    public void showAd(Activity activity) {
        if (canShowAd()) {
            // The first page holds the response's own ad; the further pages of the response are
            // not shown as a banner.
            setView(getPages().get(0));
            reportShown();
        } else {
            onAdShowFailed("The ad is not loaded.");
        }
    }
}
