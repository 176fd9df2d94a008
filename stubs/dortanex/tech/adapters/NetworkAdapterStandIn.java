package dortanex.tech.adapters;

import android.app.Activity;
import android.view.View;

import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationListener;
import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.AdapterParameters;
import dortanex.tech.unfiled.AnalyticTracker;
import dortanex.tech.unfiled.BannerAdapterListener;
import dortanex.tech.unfiled.BannerAdapterParameters;
import dortanex.tech.unfiled.MediationAdapter;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.RewardedAdapterListener;

/**
 * STAND-IN, not a real network adapter: a third-party ad network's SDK is not rebuilt here. It
 * keeps the adapter contract so that the waterfall runs: its initialisation fails where an init key
 * is missing, as a real one would; it always has an ad; showing a rewarded ad plays it at once
 * (shown, reward, closed), and a shown banner is a plain view in the container. {@link #click()}
 * plays the user's click on the ad being shown.
 */
public abstract class NetworkAdapterStandIn implements MediationAdapter {
    private final String networkName;
    private final String version;
    private final String[] initKeys;
    private boolean initialized;
    private RewardedAdapterListener shownListener;

    protected NetworkAdapterStandIn(String networkName, String version, String... initKeys) {
        this.networkName = networkName;
        this.version = version;
        this.initKeys = initKeys;
    }

    private MediationInfo info() {
        return new MediationInfo(networkName, networkName.toLowerCase() + "-placement", 0.5, "USD");
    }

    @Override
    public void initialize(Activity activity, AdapterInitializationParameters parameters, AdapterInitializationListener listener) {
        for (String key : initKeys) {
            if (parameters.getServerParameters().get(key) == null) {
                listener.onInitializationFailed(new AdException(0, networkName + ": " + key + " is missing"));
                return;
            }
        }
        initialized = true;
        listener.onInitializationFinished();
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public String getAdapterVersion() {
        return version;
    }

    @Override
    public String getShortName() {
        return networkName.toLowerCase();
    }

    @Override
    public void setAnalyticTracker(AnalyticTracker tracker) {
    }

    @Override
    public void loadRewarded(Activity activity, AdapterParameters parameters, RewardedAdapterListener listener) {
        listener.onAdLoaded(info());
    }

    @Override
    public void showRewarded(Activity activity, AdapterParameters parameters, RewardedAdapterListener listener) {
        shownListener = listener;
        listener.onAdShown(info());
        listener.onUserRewarded();
        listener.onAdClosed();
    }

    /** The user clicks the last rewarded ad shown. */
    public void click() {
        shownListener.onClicked(info());
    }

    @Override
    public void destroyRewarded() {
    }

    @Override
    public void loadBanner(Activity activity, BannerAdapterParameters parameters, BannerAdapterListener listener) {
        listener.onAdLoaded(info());
    }

    @Override
    public void showBanner(Activity activity, BannerAdapterParameters parameters, BannerAdapterListener listener) {
        parameters.getBannerConfig().getContainer().addView(new View(activity));
        listener.onAdShown(info());
        listener.onImpression(info());
    }

    @Override
    public void destroyBanner() {
    }
}
