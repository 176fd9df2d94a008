/*
 * Shows the loader's first page above a progress bar, with a RewardedTimer that runs only while
 * the screen is resumed and so pauses with it. Progress arrives through setRewardProgress, and the
 * reward through completeReward, whose completed flag lets the loader hear of it at most once.
 */
package dortanex.tech.dsp.presentation.activities;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.ads.AdInfo;
import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.ads.RewardedAdLoader;

/**
 * Shows a rewarded ad with a progress bar that RewardedTimer fills over the ad's reward duration
 * while the screen is in front. The reward is granted once, when the time is up.
 */
public final class RewardedAdActivity extends FullscreenAdActivity {
    private static final long TICK_MILLIS = 100;

    private ProgressBar progressBar;
    private RewardedTimer timer;
    private boolean completed;

    @Override
    void showAd(AdInfo ad) {
        setContentView(R.layout.activity_rewarded);
        // Index 0 is the response's own ad, as AdController renders it.
        WebView page = loader.getPages().get(0);
        page.setWebViewClient(new InterstitialWebViewClient(this));
        ((ViewGroup) findViewById(R.id.ad_container)).addView(page);
        progressBar = findViewById(R.id.reward_progress);
        timer = new RewardedTimer(this, TICK_MILLIS, ad.getRewardDuration());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null when showAd never ran, so there is no timer to resume.
        if (timer != null) {
            timer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            timer.stop();
        }
    }

    public static RewardedTimer getTimer(RewardedAdActivity activity) {
        return activity.timer;
    }

    public static boolean isCompleted(RewardedAdActivity activity) {
        return activity.completed;
    }

    public void setRewardProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /** Grants the reward once; a screen that is closing grants none. */
    public void completeReward() {
        // isFinishing turns true as soon as finish has been called, so a tick that races finishAd
        // grants nothing.
        if (completed || isFinishing()) {
            return;
        }
        // Set before the loader is told, so any call made while the loader is handling it is
        // already refused.
        completed = true;
        ((RewardedAdLoader) loader).onUserRewarded();
    }
}
