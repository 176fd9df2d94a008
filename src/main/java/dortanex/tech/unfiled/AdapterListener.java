/*
 * Success callbacks carry MediationInfo, failures carry an AdException, and closing carries
 * nothing.
 */
package dortanex.tech.unfiled;

/**
 * What an adapter reports of its ad to the mediation.
 */
public interface AdapterListener {
    void onAdLoaded(MediationInfo info);

    void onAdLoadFailed(AdException error);

    void onAdShown(MediationInfo info);

    void onAdShowFailed(AdException error);

    void onAdClosed();

    void onClicked(MediationInfo info);
}
