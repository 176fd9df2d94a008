/*
 * Only onAdLoadFailed carries data, the message and the request info for the mediation; the other
 * callbacks take none.
 */
package dortanex.tech.dsp.unfiled;

/**
 * Hears a DSP ad's life, on the UI thread. onUserRewarded comes from rewarded ads only.
 */
public interface FullscreenAdListener {
    void onAdLoaded();

    /** info tells of the ad response where one came; null for a network error. */
    void onAdLoadFailed(String message, RequestInfo info);

    void onAdShown();

    void onAdShowFailed(String message);

    void onAdClicked();

    void onAdClosed();

    void onUserRewarded();
}
