/*
 * Matches AnalyticReporter step for step, but keyed by request id rather than ad unit id, and a
 * failure carries an AdException instead of a message.
 */
package dortanex.tech.unfiled;

/**
 * Analytics steps that an adapter reports itself, each with the request id it belongs to.
 */
public interface AnalyticTracker {
    void onTrackLoadStart(String requestId);

    void onTrackAdLoaded(String requestId);

    void onTrackAdShown(String requestId);

    void onTrackAdLoadFailed(String requestId, AdException error);

    void onTrackAdClicked(String requestId);
}
