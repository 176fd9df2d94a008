/*
 * Connects the built-in DSP to the mediation's adapter interface. loadRewarded and loadBanner each
 * create a fresh loader from the publisherID and unitID server parameters. The shared load method
 * wires that loader's FullscreenAdListener and AnalyticReporter to the mediation listener and the
 * tracker, then starts the load. The show methods act on the loader that the last load of the same
 * format stored, so a show needs that load first. Every reporter call goes to the tracker field,
 * so setAnalyticTracker has to run before a load reports anything.
 */
package dortanex.tech.adapters.dortanex;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.HashMap;

import app.ads.AdInfo;
import dortanex.tech.dsp.presentation.ads.BannerAdLoader;
import dortanex.tech.dsp.presentation.ads.RewardedAdLoader;
import dortanex.tech.dsp.presentation.ads.WebViewAdLoader;
import dortanex.tech.dsp.unfiled.AdConfig;
import dortanex.tech.dsp.unfiled.AnalyticReporter;
import dortanex.tech.dsp.unfiled.FullscreenAdListener;
import dortanex.tech.dsp.unfiled.RequestInfo;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationListener;
import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.AdapterListener;
import dortanex.tech.unfiled.AdapterParameters;
import dortanex.tech.unfiled.AnalyticTracker;
import dortanex.tech.unfiled.BannerAdapterListener;
import dortanex.tech.unfiled.BannerAdapterParameters;
import dortanex.tech.unfiled.MediationAdapter;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.RewardedAdapterListener;

/**
 * The built-in adapter: the maker's own DSP as a network of the mediation. It loads and shows the
 * DSP's ads with its loaders, and turns the DSP listener's and analytic reporter's calls into the
 * mediation listener's and AnalyticTracker's.
 */
public final class DortanexAdapter implements MediationAdapter {
    private static final String NETWORK_NAME = "Dortanex";

    /**
     * Set only by a successful initialize; nothing in this class resets it.
     */
    private boolean initialized;
    /**
     * The reporter built in load reads this field each time it reports, not when the load starts.
     */
    private AnalyticTracker tracker;
    /**
     * Holds the latest rewarded loader: each loadRewarded replaces it and destroyRewarded drops
     * it. bannerLoader below follows the same rule.
     */
    private RewardedAdLoader rewardedLoader;
    private BannerAdLoader bannerLoader;

    /** Needs the publisher id as app_id. */
    @Override
    public void initialize(Activity activity, AdapterInitializationParameters parameters, AdapterInitializationListener listener) {
        // Only whether app_id is present is checked; its value is not used here, because the loads
        // read publisherID instead.
        if (parameters.getServerParameters().get("app_id") == null) {
            listener.onInitializationFailed(new AdException(0, NETWORK_NAME + ": app_id is missing"));
            return;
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
        return "1.4.0";
    }

    @Override
    public String getShortName() {
        return "dortanex";
    }

    @Override
    public void setAnalyticTracker(AnalyticTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void loadRewarded(Activity activity, AdapterParameters parameters, RewardedAdapterListener listener) {
        // A new loader on every load, so a second load replaces the first loader along with the
        // listener wired to it.
        rewardedLoader = new RewardedAdLoader(adConfig(parameters), activity);
        load(rewardedLoader, activity, parameters, listener);
    }

    @Override
    public void showRewarded(Activity activity, AdapterParameters parameters, RewardedAdapterListener listener) {
        // Results of the show arrive through the FullscreenAdListener set in load, not through the
        // listener passed here.
        rewardedLoader.showAd(activity);
    }

    @Override
    public void destroyRewarded() {
        rewardedLoader = null;
    }

    @Override
    public void loadBanner(Activity activity, BannerAdapterParameters parameters, BannerAdapterListener listener) {
        bannerLoader = new BannerAdLoader(adConfig(parameters), activity);
        load(bannerLoader, activity, parameters, listener);
    }

    /** Puts the banner's rendered page into the container of the banner config. */
    @Override
    public void showBanner(Activity activity, BannerAdapterParameters parameters, BannerAdapterListener listener) {
        // showAd runs first and the view is checked afterwards; when there is no view, nothing is
        // added and no impression is reported.
        bannerLoader.showAd(activity);
        if (bannerLoader.getView() != null) {
            ViewGroup container = parameters.getBannerConfig().getContainer();
            container.addView(bannerLoader.getView());
            // The impression is reported right after the view is attached to the caller's
            // container, on the same call.
            listener.onImpression(info(bannerLoader));
        }
    }

    @Override
    public void destroyBanner() {
        bannerLoader = null;
    }

    private static AdConfig adConfig(AdapterParameters parameters) {
        HashMap<String, Object> serverParameters = parameters.getServerParameters();
        // A missing publisherID or unitID key goes into AdConfig as null; for other adapters
        // RewardedParamsImpl gives an empty map, so both would be null.
        return new AdConfig((String) serverParameters.get("publisherID"), (String) serverParameters.get("unitID"), "android");
    }

    private static MediationInfo info(WebViewAdLoader loader) {
        AdInfo ad = loader.getPrimaryAdResponse();
        // Reads the loader's primary ad response. Because of AdInfo's defaults, an ad with no
        // price or currency reports 0 and null.
        return new MediationInfo(NETWORK_NAME, loader.getAdConfig().unitID, ad.getPrice(), ad.getCurrency());
    }

    /**
     * A load without an ad response can be mended by a retry: code 3. The failed request, where
     * there was one, goes back to the mediation as the external info.
     */
    private static AdException loadError(String message, RequestInfo requestInfo) {
        // For example, a load that failed before any request gives code 3 and null external info,
        // while a failed request gives code 4 with requestInfo.toMap().
        AdException error = new AdException(requestInfo == null ? 3 : 4, message);
        error.setExternalInfo(requestInfo == null ? null : requestInfo.toMap());
        return error;
    }

    private void load(WebViewAdLoader loader, Activity activity, AdapterParameters parameters, AdapterListener listener) {
        // Consent is read once per load; for rewarded ads, RewardedParamsImpl takes it from its
        // mediator at this moment.
        loader.setUserConsent(parameters.hasUserConsent());
        // Each event goes through info(loader), so the mediation hears the network name, unit id,
        // price and currency of the loader that raised it.
        loader.setListener(new FullscreenAdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded(info(loader));
            }

            @Override
            public void onAdLoadFailed(String message, RequestInfo info) {
                listener.onAdLoadFailed(loadError(message, info));
            }

            @Override
            public void onAdShown() {
                listener.onAdShown(info(loader));
            }

            @Override
            public void onAdShowFailed(String message) {
                // Show failures always use code 4 and carry no external info.
                listener.onAdShowFailed(new AdException(4, message));
            }

            @Override
            public void onAdClicked() {
                listener.onClicked(info(loader));
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }

            // The cast holds because only loadRewarded passes a RewardedAdapterListener into load;
            // banner loads rely on this event not arriving.
            @Override
            public void onUserRewarded() {
                ((RewardedAdapterListener) listener).onUserRewarded();
            }
        });
        // Bridges the loader's analytics to the tracker, forwarding the ad unit id unchanged.
        loader.setAnalyticReporter(new AnalyticReporter() {
            @Override
            public void onTrackLoadStart(String adUnitId) {
                tracker.onTrackLoadStart(adUnitId);
            }

            @Override
            public void onTrackAdLoaded(String adUnitId) {
                tracker.onTrackAdLoaded(adUnitId);
            }

            @Override
            public void onTrackAdShown(String adUnitId) {
                tracker.onTrackAdShown(adUnitId);
            }

            @Override
            public void onTrackAdLoadFailed(String message, String adUnitId) {
                // The reporter's failure carries only a message, so the loader's current
                // RequestInfo is fetched here to choose code 3 or 4, as the listener path does.
                tracker.onTrackAdLoadFailed(adUnitId, loadError(message, loader.getRequestInfo()));
            }

            @Override
            public void onTrackAdClicked(String adUnitId) {
                tracker.onTrackAdClicked(adUnitId);
            }
        });
        // The load starts last, so the listener and the reporter are both in place before any
        // callback can arrive.
        loader.loadAd(activity);
    }
}
