/*
 * Rewarded form of the WebView loader: showing starts RewardedAdActivity through showScreen, and
 * the reward reaches the listener through onUserRewarded.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.activities.RewardedAdActivity;
import dortanex.tech.dsp.unfiled.AdConfig;

/**
 * Loads a rewarded ad, shown in RewardedAdActivity with its timer.
 */
public final class RewardedAdLoader extends WebViewAdLoader {
    public RewardedAdLoader(AdConfig adConfig, Activity activity) {
        super(adConfig, activity);
    }

    @Override
    public int getAdType() {
        // Type code 3.
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_webview;
    }

    @Override
    public void showAd(Activity activity) {
        showScreen(activity, RewardedAdActivity.class);
    }

    /** The time of the ad is up: the listener grants the reward. */
    public void onUserRewarded() {
        if (getListener() != null) {
            // Posted to the UI thread of the loader's activity, where listener calls are
            // delivered.
            getActivity().runOnUiThread(() -> getListener().onUserRewarded());
        }
    }
}
