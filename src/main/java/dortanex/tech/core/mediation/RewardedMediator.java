/*
 * Drives one rewarded ad spot through a mediation adapter. startLoad builds parameters, registers
 * this object as analytics tracker and listener, and asks the adapter to load. The adapter's load,
 * show, close, reward and failure callbacks return here, are logged, and are forwarded with a
 * fresh payload to the caller's RewardedListener. Close, show and show-failure also run the base
 * controller's handler first.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;

import dortanex.tech.core.RewardedListener;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterParameters;
import dortanex.tech.unfiled.MediationAdapter;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.RewardedAdapterListener;
import dortanex.tech.unfiled.utils.SdkUtils;

public final class RewardedMediator extends BaseAdController implements RewardedAdapterListener {

    private final RewardedListener listener;

    public RewardedMediator(String adSpotId, RewardedListener listener) {
        super(adSpotId);
        this.listener = listener;
    }

    /**
     * Requires a current adapter; the parameters get its class name.
     */
    public AdapterParameters createParameters() {
        String adapterClassName = getCurrentAdapter().getClass().getName();
        return new RewardedParamsImpl(this, adapterClassName);
    }

    @Override
    public void markLoaded() {
        super.markLoaded();
        logDebug("onRewardedLoaded");
        listener.onRewardedLoaded(createPayload());
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        logDebug("onRewardedClosed");
        listener.onRewardedClosed(createPayload());
    }

    @Override
    public void onAdShowFailed(AdException cause) {
        super.onAdShowFailed(cause);
        logDebug("onRewardedShowFailed: " + cause.getDescription());
        cause.setCaused(SdkUtils.getFormattedClassName(RewardedMediator.class));
        listener.onRewardedShowFailed(createPayload(), cause);
    }

    @Override
    public void onAdShown(MediationInfo mediationInfo) {
        super.onAdShown(mediationInfo);
        logDebug("onRewardedShown");
        listener.onRewardedShown(createPayload());
    }

    @Override
    public void onUserRewarded() {
        // The reward is reported to the listener as a finished event without calling a base-class
        // handler.
        logDebug("onRewardedFinished");
        listener.onRewardedFinished(createPayload());
    }

    @Override
    public void showAdapter(Activity activity, MediationAdapter adapter) {
        adapter.showRewarded(activity, createParameters(), this);
    }

    @Override
    public void startLoad(Activity activity, MediationAdapter adapter) {
        AdapterParameters params = createParameters();
        adapter.setAnalyticTracker(this);
        adapter.loadRewarded(activity, params, this);
    }

    @Override
    public void release() {
        // Destroys the adapter's rewarded ad before the base release, so the current adapter must
        // still be set here.
        getCurrentAdapter().destroyRewarded();
        super.release();
    }

    @Override
    public void onLoadError(AdException cause) {
        // Load failures skip the base handler and go straight to the listener, tagged with this
        // class's formatted name.
        logDebug("onRewardedLoadFail: " + cause.getDescription());
        cause.setCaused(SdkUtils.getFormattedClassName(RewardedMediator.class));
        listener.onRewardedLoadFail(createPayload(), cause);
    }

     @Override
     public String getRequestId() {
         return "rewarded";
     }
}
