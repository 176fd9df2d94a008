/*
 * Each callback takes the ad unit id, and a load failure also carries the message the listener
 * receives.
 */
package dortanex.tech.dsp.unfiled;

/**
 * Hears each step of a DSP ad for the analytics.
 */
public interface AnalyticReporter {
    void onTrackLoadStart(String adUnitId);

    void onTrackAdLoaded(String adUnitId);

    void onTrackAdShown(String adUnitId);

    void onTrackAdLoadFailed(String message, String adUnitId);

    void onTrackAdClicked(String adUnitId);
}
