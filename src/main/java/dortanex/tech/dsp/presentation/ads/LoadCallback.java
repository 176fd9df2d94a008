/*
 * One instance is the callback for each step in turn, and its step counter decides which call
 * follows each result.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;

import app.ads.ResultCallback;

/**
 * Chains the steps of a load: after the user agent the advertising id, after it the location, and
 * then the ad request itself.
 */
public final class LoadCallback extends ResultCallback {
    final AbstractAdLoader adLoader;
    final Activity activity;
    /**
     * Counts results received and is never reset, so an instance serves a single load.
     */
    private int step;

    public LoadCallback(AbstractAdLoader adLoader, Activity activity) {
        this.adLoader = adLoader;
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // Post-increment: the first result gives 0 and starts fetchIfa, the second gives 1 and
        // starts fetchTrackingId.
        switch (step++) {
            case 0:
                adLoader.fetchIfa(activity, this);
                break;
            case 1:
                adLoader.fetchTrackingId(activity, this);
                break;
            // Every result from the third on starts fetchAd, and the result values themselves are
            // ignored here.
            default:
                adLoader.fetchAd(activity);
        }
    }
}
