/*
 * Declares the six rewarded events from load to close; the two failure events also carry an
 * AdException.
 */
package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

/**
 * The caller's listener of a rewarded ad; onRewardedFinished grants the reward.
 */
public interface RewardedListener {
    void onRewardedLoaded(AdPayload payload);

    void onRewardedLoadFail(AdPayload payload, AdException cause);

    void onRewardedShown(AdPayload payload);

    void onRewardedShowFailed(AdPayload payload, AdException cause);

    void onRewardedFinished(AdPayload payload);

    void onRewardedClosed(AdPayload payload);
}
