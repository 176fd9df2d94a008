/*
 * Runs a waterfall of mediation adapters from ServiceRegistry for one placement. loadAd resets
 * state and loads the adapter at adapterIndex, checking its version against SdkConfig and
 * initializing it first if needed. A failure moves on to the next adapter, or retries the built-in
 * adapter on code 3, until the last adapter reports through onLoadError. State moves from
 * NOT_LOADED through LOADING, LOADED and SHOWING, and resetAd returns it to NOT_LOADED. Analytics
 * go to ServiceRegistry.eventTracker: through the AdapterListener methods for third-party adapters
 * and through the AnalyticTracker callbacks for the built-in one. Subclasses supply the actual
 * load, show, error reporting and request id.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Objects;

import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.core.AdPayload;
import dortanex.tech.core.services.ServiceRegistry;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.AdapterListener;
import dortanex.tech.unfiled.AnalyticTracker;
import dortanex.tech.unfiled.MediationAdapter;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.utils.SdkUtils;

import app.ads.AdState;
import app.config.NetworkInfo;
import app.config.SdkConfig;

public abstract class BaseAdController implements AdapterListener, AnalyticTracker {
    private Activity activity;
    private MediationInfo mediationInfo;
    private final String placement;
    private String sessionId;
    private SdkConfig parameters = null;
    private HashMap<String, String> extras = new HashMap<>();
    private HashMap<String, String> networkParams = new HashMap<>();
    /**
     * Replaced by the built-in adapter's failure info in onAdLoadFailed, so later adapters in the
     * same waterfall see those values through getAllParams.
     */
    private HashMap<String, Object> serverParams = new HashMap<>();
    private boolean userConsent = false;
    private boolean debugEnabled = false;
    /**
     * Position in ServiceRegistry's adapter list for the adapter currently being loaded or shown;
     * resetAd sets it back to 0.
     */
    private int adapterIndex = 0;
    private int retryCount = 0;
    /**
     * Running sequence number stamped on each sent event, starting at 1 after a reset.
     */
    private int eventCount = 0;
    private AdState state = AdState.NOT_LOADED;

    public abstract void onLoadError(AdException adException);

    public abstract void startLoad(Activity activity, MediationAdapter adapter);

    public abstract void showAdapter(Activity activity, MediationAdapter adapter);

    public BaseAdController(String placement) {
        this.placement = placement;
    }

    private void setState(AdState newState) {
        this.state = newState;
    }

    private void setMediationInfo(MediationInfo mediationInfo) {
        this.mediationInfo = mediationInfo;
    }

    public boolean isLoading() {
        return this.state.equals(AdState.LOADING);
    }

    private void setAdapterIndex(int index) {
        this.adapterIndex = index;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    private void setEventCount(int eventCount) {
        this.eventCount = eventCount;
    }

    public void setNetworkParams(HashMap<String, String> networkParams) {
        this.networkParams = networkParams;
    }

    public void setServerParams(HashMap<String, Object> serverParams) {
        // Null clears the map currently held in place instead of replacing it, so a map previously
        // passed to this setter is emptied as well.
        if (serverParams == null) {
            this.serverParams.clear();
        } else {
            this.serverParams = serverParams;
        }
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public void setUserConsent(boolean userConsent) {
        this.userConsent = userConsent;
    }

    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    public HashMap<String, Object> getAllParams() {
        HashMap<String, Object> params = new HashMap<>();
        // Extras are copied second, so on a key clash the extras value wins; a "requestID" in both
        // maps yields the extras one.
        params.putAll(this.serverParams);
        params.putAll(this.extras);
        return params;
    }

    public boolean hasUserConsent() {
        return this.userConsent;
    }

    public AdPayload createPayload() {
        return new AdPayload(this.placement);
    }

    public MediationAdapter getCurrentAdapter() {
        // Looked up from the registry on every call, so changing adapterIndex immediately changes
        // which adapter every other method works with.
        return ServiceRegistry.instance.getAdapter(this.adapterIndex);
    }

    public void setParameters(SdkConfig parameters) {
        this.parameters = parameters;
    }

    public void initSessionId() {
        this.sessionId = generateRandomHex();
    }

    /**
     * Each of the 12 random bytes is written as two lowercase hex digits, giving a 24-character
     * string; a byte of -1 becomes "ff" because %x treats a byte as unsigned.
     */
    public String generateRandomHex() {
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[12];
        random.nextBytes(bytes);
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            hexString.append(String.format("%02x", b));
        }
        return hexString.toString();
    }

    public abstract String getRequestId();

    public void release() {
        resetAd();
    }

    /**
     * Leaves activity, sessionId, extras, networkParams and parameters untouched; only per-attempt
     * progress is cleared.
     */
    private void resetAd() {
        setRetryCount(0);
        setAdapterIndex(0);
        setEventCount(0);
        setServerParams(null);
        setMediationInfo(null);
        setState(AdState.NOT_LOADED);
    }

    public void loadAd(Activity activity) {
        // An already loaded ad is not fetched again: the stored info is replayed through
        // onAdLoaded, which reruns the IronSource registration or markLoaded.
        if (this.state == AdState.LOADED) {
            onAdLoaded(this.mediationInfo);
        } else {
            resetAd();
            this.activity = activity;
            setState(AdState.LOADING);
            // A new session id per load attempt groups all events of that waterfall run.
            initSessionId();
            loadAdapter(activity);
        }
    }

    public void showAd(Activity activity) {
        if (!canShow(true)) {
            return;
        }
        setState(AdState.SHOWING);
        showAdapter(activity, getCurrentAdapter());
    }

    public boolean isLastAdapter() {
        // With three adapters, index 2 is last; an empty list gives -1, which never matches.
        return ServiceRegistry.instance.getAdapters().size() - 1 == this.adapterIndex;
    }

    public boolean isDortanexAdapter() {
        return Objects.equals(SdkUtils.getFormattedClassName(getCurrentAdapter().getClass()), "dortanex.tech.adapters.dortanex.DortanexAdapter");
    }

    private void loadAdapter(Activity activity) {
        // The built-in adapter reports its own start through onTrackLoadStart, so it is skipped
        // here to avoid a second event.
        if (!isDortanexAdapter()) {
            trackEvent("ad_start_load", "");
        }
        String currentAdapterName = SdkUtils.getFormattedClassName(getCurrentAdapter().getClass());
        if (this.parameters == null) {
            // A missing config fails with code 1 through the normal failure path, so the waterfall
            // still advances or ends.
            onAdLoadFailed(new AdException(1, SdkUtils.getFormattedClassName(SdkConfig.class) + " | " + currentAdapterName));
            return;
        }
        String remoteVersion;
        String minVersion;
        String adapterVersion;
        if (isDortanexAdapter()) {
            remoteVersion = this.parameters.version;
            minVersion = this.parameters.minVersion;
            // Version of the built-in adapter
            adapterVersion = "1.4.0";
        } else {
            NetworkInfo cachedConfig = this.parameters.findNetwork(currentAdapterName);
            remoteVersion = cachedConfig.version;
            minVersion = cachedConfig.minVersion;
            adapterVersion = getCurrentAdapter().getAdapterVersion();
        }
        boolean invalidAdapter = SdkUtils.isDeprecatedVersion(minVersion, adapterVersion);
        boolean newVersion = SdkUtils.isNewVersionAvailable(remoteVersion, adapterVersion);
        // Being below the minimum version is fatal for this adapter (code 8, which moves the
        // waterfall on), while a newer remote version only produces a debug log.
        if (invalidAdapter) {
            logDebug("You use " + currentAdapterName + " " + adapterVersion + " which is deprecated. Please upgrade to " + currentAdapterName + " " + remoteVersion);
            onAdLoadFailed(new AdException(8));
            return;
        }
        if (newVersion) {
            logDebug("You use " + currentAdapterName + " " + adapterVersion + ". Please upgrade to " + currentAdapterName + " " + remoteVersion);
        }
        if (getCurrentAdapter().isInitialized()) {
            startLoad(activity, getCurrentAdapter());
        } else {
            // Uninitialized adapters go through the registry's init with an InitListener bound to
            // this controller and activity instead of loading directly here.
            ServiceRegistry.instance.initAdapter(activity, createInitParams(getCurrentAdapter()), this.adapterIndex, new InitListener(this, activity));
        }
    }

    @Override // dortanex.tech.unfiled.AdapterListener
    public void onAdLoaded(MediationInfo info) {
        setMediationInfo(info);
        registerIronSourceRequest(info);
    }

    public void registerIronSourceRequest(MediationInfo info) {
        // For IronSource networks, markLoaded is not called here, so the state stays LOADING until
        // the AdRequestCallback handed to registerRequest acts.
        if (info.getNetworkName().contains("IronSource")) {
            String requestId = (String) getAllParams().get("requestID");
            ServiceRegistry.eventTracker.registerRequest(info, requestId, this.placement, new AdRequestCallback(this));
        } else {
            markLoaded();
        }
    }

    public void markLoaded() {
        if (!isDortanexAdapter()) {
            trackEvent("ad_loaded", "");
        }
        setState(AdState.LOADED);
    }

    @Override // dortanex.tech.unfiled.AdapterListener
    public void onAdLoadFailed(AdException error) {
        if (isDortanexAdapter()) {
            // The built-in adapter's external info replaces serverParams; a null value clears
            // them.
            setServerParams(error.getExternalInfo());
        } else {
            trackEvent("ad_load_failed", error.toJSONString());
        }
        // The last-adapter check comes first, so a built-in adapter in last position never retries
        // and reports the error at once.
        if (isLastAdapter()) {
            resetAd();
            onLoadError(error);
        } else if (error.getCode() == 3 && isDortanexAdapter()) {
            // Example: code 3 from the built-in adapter at index 0 of three reloads the same index
            // with retryCount 1, then 2. The third such failure ends the whole load without trying
            // the later adapters.
            if (this.retryCount < 2) {
                setRetryCount(this.retryCount + 1);
                loadAdapter(this.activity);
            } else {
                resetAd();
                onLoadError(error);
            }
        } else {
            // Any other failure advances one position and loads again, recursing until an adapter
            // succeeds or the last one fails.
            setAdapterIndex(this.adapterIndex + 1);
            loadAdapter(this.activity);
        }
    }

    @Override // dortanex.tech.unfiled.AdapterListener
    public void onAdShown(MediationInfo info) {
        if (!isDortanexAdapter()) {
            trackEvent("ad_shown", "");
        }
        setState(AdState.SHOWING);
        trackIronSourceView(info);
    }

    @Override // dortanex.tech.unfiled.AdapterListener
    public void onAdShowFailed(AdException error) {
        // Unlike the other listener events, show failures are tracked for the built-in adapter
        // too.
        trackEvent("ad_show_failed", error.toJSONString());
        resetAd();
    }

    @Override // dortanex.tech.unfiled.AdapterListener
    public void onAdClosed() {
        resetAd();
    }

    @Override // dortanex.tech.unfiled.AdapterListener
    public void onClicked(MediationInfo info) {
        if (!isDortanexAdapter()) {
            trackEvent("ad_clicked", "");
        }
        trackIronSourceClick(info);
    }

    public void trackIronSourceView(MediationInfo info) {
        if (info.getNetworkName().contains("IronSource")) {
            String requestId = (String) getAllParams().get("requestID");
            ServiceRegistry.eventTracker.trackView(requestId);
        }
    }

    public void trackIronSourceClick(MediationInfo info) {
        if (info.getNetworkName().contains("IronSource")) {
            String requestId = (String) getAllParams().get("requestID");
            ServiceRegistry.eventTracker.trackClick(requestId);
        }
    }

    public void trackEvent(String name, String value) {
        String requestId = (String) getAllParams().get("requestID");
        sendEvent(name, requestId, value);
    }

    public void sendEvent(String name, String requestId, String value) {
        MediationAdapter currentAdapter = getCurrentAdapter();
        // When no adapter resolves, nothing is sent and eventCount is left unchanged.
        if (currentAdapter == null) {
            return;
        }
        String sdkRequestId = getRequestId();
        String shortName = currentAdapter.getShortName();
        setEventCount(this.eventCount + 1);
        // A missing request id gets a fresh random one, so the event still carries an id but it
        // cannot be matched to the ad request.
        if (requestId == null) {
            requestId = generateRandomHex();
        }
        EventRequest eventRequest = new EventRequest(requestId, this.sessionId, this.placement, name, sdkRequestId, this.eventCount, value, shortName);
        ServiceRegistry.eventTracker.createEvent(eventRequest);
    }

    @Override // dortanex.tech.unfiled.AnalyticTracker
    public void onTrackLoadStart(String requestId) {
        // These callbacks send only for the built-in adapter, the mirror of the listener methods
        // that skip it. Each event is therefore sent from exactly one path.
        if (isDortanexAdapter()) {
            sendEvent("ad_start_load", requestId, "");
        }
    }

    @Override // dortanex.tech.unfiled.AnalyticTracker
    public void onTrackAdLoaded(String requestId) {
        if (isDortanexAdapter()) {
            sendEvent("ad_loaded", requestId, "");
        }
    }

    @Override // dortanex.tech.unfiled.AnalyticTracker
    public void onTrackAdShown(String requestId) {
        if (isDortanexAdapter()) {
            sendEvent("ad_shown", requestId, "");
        }
    }

    @Override // dortanex.tech.unfiled.AnalyticTracker
    public void onTrackAdLoadFailed(String requestId, AdException error) {
        if (isDortanexAdapter()) {
            sendEvent("ad_load_failed", requestId, error.toJSONString());
        }
    }

    @Override // dortanex.tech.unfiled.AnalyticTracker
    public void onTrackAdClicked(String requestId) {
        if (isDortanexAdapter()) {
            sendEvent("ad_clicked", requestId, "");
        }
    }

    public void logDebug(String message) {
        if (!this.debugEnabled) {
            return;
        }
        // The log tag is taken from the "CABINET" extras entry.
        String tag = this.extras.get("CABINET");
        Log.i(tag, message);
    }

    public boolean canShow(boolean showDebugMessage) {
        // Only LOADED permits a show; the log messages appear only when requested and when debug
        // is enabled.
        switch (this.state) {
            case LOADED:
                return true;
            case SHOWING:
                if (showDebugMessage) {
                    logDebug("Ad is already showing.");
                }
                return false;
            default:
                if (showDebugMessage) {
                    logDebug("Ad is not loaded yet.");
                }
                return false;
        }
    }

    public boolean canLoad(boolean showDebugMessage) {
        // LOADED also allows a load, which loadAd answers by replaying the cached result.
        switch (this.state) {
            case NOT_LOADED:
            case LOADED:
                return true;
            case LOADING:
                if (showDebugMessage) {
                    logDebug("Ad is already loading.");
                }
                return false;
            case SHOWING:
                if (showDebugMessage) {
                    logDebug("Ad is already showing.");
                }
                return false;
            default:
                return false;
        }
    }

    public AdapterInitializationParameters createInitParams(MediationAdapter adapter) {
        return new InitParameters(this, adapter);
    }

    /**
     * These static accessors give other classes read access to private fields of a given
     * controller.
     */
    public static boolean isUserConsentGiven(BaseAdController baseadcontroller) {
        return baseadcontroller.userConsent;
    }

    public static HashMap getNetworkParams(BaseAdController baseadcontroller) {
        return baseadcontroller.networkParams;
    }

    public static Activity getActivity(BaseAdController baseadcontroller) {
        return baseadcontroller.activity;
    }

    public static boolean isDebugEnabled(BaseAdController baseadcontroller) {
        return baseadcontroller.debugEnabled;
    }
}
