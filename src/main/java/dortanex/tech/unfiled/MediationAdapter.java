/*
 * Declares the calls the mediation makes on one network adapter: an init step with its own
 * listener and a status check, version and short-name queries, a tracker setter, and load, show
 * and destroy for rewarded and banner ads. Load and show of one format take the same parameter and
 * listener types.
 */
package dortanex.tech.unfiled;

import android.app.Activity;

/**
 * The contract between the mediation and one ad network. The mediation initialises an adapter
 * once, then loads and shows its ads; the adapter answers through the listeners it is handed.
 */
public interface MediationAdapter {
    void initialize(Activity activity, AdapterInitializationParameters parameters, AdapterInitializationListener listener);

    boolean isInitialized();

    String getAdapterVersion();

    /** The network's short name, sent with every analytics event. */
    String getShortName();

    void setAnalyticTracker(AnalyticTracker tracker);

    void loadRewarded(Activity activity, AdapterParameters parameters, RewardedAdapterListener listener);

    void showRewarded(Activity activity, AdapterParameters parameters, RewardedAdapterListener listener);

    void destroyRewarded();

    void loadBanner(Activity activity, BannerAdapterParameters parameters, BannerAdapterListener listener);

    void showBanner(Activity activity, BannerAdapterParameters parameters, BannerAdapterListener listener);

    void destroyBanner();
}
