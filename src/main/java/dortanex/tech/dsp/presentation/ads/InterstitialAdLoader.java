/*
 * Interstitial form of the WebView loader: showing starts InterstitialAdActivity through
 * showScreen, which fails the show instead when no ad is ready.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.activities.InterstitialAdActivity;
import dortanex.tech.dsp.unfiled.AdConfig;

/**
 * Loads a interstitial ad: every page of the response, shown in InterstitialAdActivity.
 */
public final class InterstitialAdLoader extends WebViewAdLoader {
    public InterstitialAdLoader(AdConfig adConfig, Activity activity) {
        super(adConfig, activity);
    }

    @Override
    public int getAdType() {
        // Type code 2, between banner 1 and rewarded 3.
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_webview;
    }

    @Override
    public void showAd(Activity activity) {
        showScreen(activity, InterstitialAdActivity.class);
    }
}
