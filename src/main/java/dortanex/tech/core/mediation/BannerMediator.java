/*
 * Drives one banner ad spot through a mediation adapter. startLoad hands the adapter freshly built
 * parameters and registers this object as both analytics tracker and listener, and the adapter's
 * load, show, impression and failure callbacks come back here. Each callback runs the base
 * controller's handler first where it overrides one, logs a debug line, and forwards a fresh
 * payload to the caller's listener. That listener is cast to BannerAdapterBridge on every call.
 * The banner config passed at construction is kept for later reads.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;

import dortanex.tech.core.BannerAdapterBridge;
import dortanex.tech.core.BannerCallback;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.BannerAdapterListener;
import dortanex.tech.unfiled.BannerAdapterParameters;
import dortanex.tech.unfiled.BannerConfig;
import dortanex.tech.unfiled.MediationAdapter;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.utils.SdkUtils;

public final class BannerMediator extends BaseAdController implements BannerAdapterListener {
    private final BannerCallback listener;

    private final BannerConfig config;

    public BannerMediator(String adSpotId, BannerCallback listener, BannerConfig config) {
        super(adSpotId);
        this.listener = listener;
        this.config = config;
    }

    /**
     * Static accessor for the config, which has no instance getter.
     */
    public static BannerConfig getConfig(BannerMediator mediator) {
        return mediator.config;
    }

    /**
     * Requires a current adapter; the parameters get its class name.
     */
    public BannerAdapterParameters createParameters() {
        String adapterClassName = getCurrentAdapter().getClass().getName();
        return new BannerParamsImpl(this, adapterClassName);
    }

    @Override
    public void markLoaded() {
        super.markLoaded();
        logDebug("onBannerLoaded");
        ((BannerAdapterBridge) listener).onLoaded(createPayload());
    }

    @Override
    public void onAdShowFailed(AdException cause) {
        super.onAdShowFailed(cause);
        logDebug("onBannerShowFailed: " + cause.getDescription());
        // Tags the error with this class's formatted name before the listener receives it.
        cause.setCaused(SdkUtils.getFormattedClassName(BannerMediator.class));
        ((BannerAdapterBridge) listener).onShowFailed(createPayload(), cause);
    }

    @Override
    public void onAdShown(MediationInfo mediationInfo) {
        super.onAdShown(mediationInfo);
        logDebug("onBannerShown");
        ((BannerAdapterBridge) listener).onShown(createPayload());
    }

    @Override
    public void onImpression(MediationInfo mediationInfo) {
        logDebug("onBannerImpression");
        ((BannerAdapterBridge) listener).onImpression(createPayload());
    }

    @Override
    public void showAdapter(Activity activity, MediationAdapter adapter) {
        adapter.showBanner(activity, createParameters(), this);
    }

    @Override
    public void startLoad(Activity activity, MediationAdapter adapter) {
        BannerAdapterParameters params = createParameters();
        adapter.setAnalyticTracker(this);
        adapter.loadBanner(activity, params, this);
    }

    @Override
    public void release() {
        // The adapter's banner is destroyed before the base release runs, so a current adapter
        // must still be set at this point.
        getCurrentAdapter().destroyBanner();
        super.release();
    }

    @Override
    public void onLoadError(AdException cause) {
        logDebug("onBannerLoadFail: " + cause.getDescription());
        cause.setCaused(SdkUtils.getFormattedClassName(BannerMediator.class));
        ((BannerAdapterBridge) listener).onLoadFailed(createPayload(), cause);
    }

    @Override
    public String getRequestId() {
        // Constant label for this ad type; each mediator subclass returns its own value.
        return "banner";
    }
}
