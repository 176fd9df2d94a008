/*
 * Adds a reward callback to the calls every adapter listener has.
 */
package dortanex.tech.unfiled;

public interface RewardedAdapterListener extends AdapterListener {
    void onUserRewarded();
}
