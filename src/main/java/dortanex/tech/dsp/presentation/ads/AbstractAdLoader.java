/*
 * Base class for ad loaders that tracks one ad's lifecycle state, builds the JSON ad request and
 * its POST, wraps returned markup in an HTML page for a WebView, and relays lifecycle events to an
 * optional listener and analytics reporter on the activity's UI thread. Subclasses supply the ad
 * type, the WebView layout and the fetch and show steps. loadAd re-reports an ad that is already
 * loaded; from NOT_LOADED it switches to LOADING, gets the user agent and continues through
 * LoadCallback. The user agent and IFA are fetched lazily and cached, and one OkHttpClient with
 * 10-second timeouts serves the request code and both trackers.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.location.Location;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.data.repositories.ConsentRepository;
import dortanex.tech.dsp.data.repositories.DeviceRepository;
import dortanex.tech.dsp.data.repositories.IfaRepository;
import dortanex.tech.dsp.data.repositories.RequestRepository;
import dortanex.tech.dsp.data.repositories.TrackingRepository;
import dortanex.tech.dsp.data.repositories.WebViewRepository;
import dortanex.tech.dsp.domain.usecases.BuildRequestJson;
import dortanex.tech.dsp.domain.usecases.CheckConsent;
import dortanex.tech.dsp.domain.usecases.FetchIfa;
import dortanex.tech.dsp.domain.usecases.FetchTrackingId;
import dortanex.tech.dsp.domain.usecases.FetchUserAgent;
import dortanex.tech.dsp.domain.usecases.GetDeviceAddress;
import dortanex.tech.dsp.presentation.Tracker;
import dortanex.tech.dsp.unfiled.AdConfig;
import dortanex.tech.dsp.unfiled.AnalyticReporter;
import dortanex.tech.dsp.unfiled.FullscreenAdListener;
import dortanex.tech.dsp.unfiled.RequestInfo;

import app.ads.AdInfo;
import app.ads.AdMediator;
import app.ads.AdPlacement;
import app.ads.AdSettings;
import app.ads.AdState;
import app.ads.BaseWebViewClient;
import app.ads.ResultCallback;

/**
 * Опорный класс в иерархии классов подчиненных компонентов, представляющий
 * обобщенный интерфейс любого компонента, способного подготовить к
 * показу или непосредственно показать рекламу.
 */
public abstract class AbstractAdLoader {

    /**
     * Content type of the JSON body built in createRequest, encoded as UTF-8.
     */
    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");

    /**
     * Cached WebView user agent; while it is null, loadUserAgent fetches it instead of answering
     * from cache.
     */
    String userAgent;

    private final Activity activity;

    private final OkHttpClient httpClient;

    private final AdConfig adConfig;

    private final String deviceAddress;

    /**
     * Each tracker keeps the URL last set on it, so clicks and views use separate instances and
     * cannot overwrite each other's URL.
     */
    private final Tracker trackerClick = new Tracker();

    private final Tracker trackerView = new Tracker();

    private View view;

    /**
     * Caller-given consent flag; the tracking id is fetched only when this flag and the stored
     * consent check are both true.
     */
    private boolean hasConsent;

    private String ifa;

    private RequestInfo requestInfo;

    private Location location;

    /**
     * Starts as NOT_LOADED and is changed by loadAd and the onAd* methods; canLoadAd and canShowAd
     * read it.
     */
    private AdState state = AdState.NOT_LOADED;

    /**
     * Optional; every onAd* method checks it for null before posting, so the notify* helpers can
     * use it directly.
     */
    private FullscreenAdListener listener;

    private AnalyticReporter analyticReporter;


    public AbstractAdLoader(AdConfig adConfig, Activity activity) {
        this.adConfig = adConfig;
        this.activity = activity;
        // The client is built before the trackers get it, so both trackers send with the same
        // 10-second timeouts.
        this.httpClient = createHttpClient();
        trackerClick.setHttpClient(httpClient);
        trackerView.setHttpClient(httpClient);

        // Resolved once at construction and then reused in every request built by createAdRequest.
        this.deviceAddress = new GetDeviceAddress().execute(new DeviceRepository());
    }

    /**
     * Возвращает идентификатор типа загружаемой рекламы
     *
     * @return Идентификатор типа рекламы
     */
    public abstract int getAdType();

    /**
     * Возвращает идентификатор размещения WebView для
     * рекламных компонентов этого типа
     *
     * @return Идентификатор размещения компонентов
     */
    public abstract int getLayoutId();

    /**
     * Запускает асинхронную загрузку рекламы
     *
     * @param activity Текущая активность
     */
    public abstract void fetchAd(Activity activity);

    /**
     * Непосредственно отображает рекламу
     *
     * @param activity Текущая активность
     */
    public abstract void showAd(Activity activity);

    /**
     * Package-private so the IFA fetch callback can store its result for later fetchIfa calls.
     */
    final void setIfa(String ifa) {
        this.ifa = ifa;
    }

    private OkHttpClient createHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Runs only after the null check in onTrackLoadStart, because no reporter may have been set.
     */
    private void reportLoadStart(String adUnitId) {
        analyticReporter.onTrackLoadStart(adUnitId);
    }

    /**
     * The WebView-based fetch runs only while no user agent is cached; later calls answer the
     * callback at once and synchronously.
     */
    private void loadUserAgent(Activity activity, ResultCallback callback) {
        if (userAgent == null) {
            new FetchUserAgent().execute(activity, getLayoutId(), new UserAgentCallback(this, callback), new WebViewRepository());
        } else {
            callback.onResult(userAgent);
        }
    }


    private void notifyAdLoaded() {
        listener.onAdLoaded();
    }

    private void notifyAdShown() {
        listener.onAdShown();
    }

    /**
     * Without consent the callback gets null right away, so the caller's chain goes on without a
     * tracking id.
     */
    final void fetchTrackingId(Activity activity, ResultCallback callback) {
        if (isConsentGranted(activity)) {
            new FetchTrackingId().execute(activity, new TrackingIdCallback(this, callback), new TrackingRepository());
        } else {
            callback.onResult(null);
        }
    }

    /**
     * @return Возвращает true если загрузчик готов к запуску {@linkplain #fetchAd(Activity) асинхронной загрузки рекламы}
     */
    public boolean canLoadAd() {
        // LOADING and any other state, such as SHOWING, block a new load.
        switch (state) {
            case NOT_LOADED:
            case LOADED:
                return true;
            default:
                return false;
        }
    }

    /**
     * @return Возвращает true если реклама загружена
     */
    public boolean canShowAd() {
        if (state == AdState.LOADED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same as the two-argument version with null ad markup.
     */
    public AdSettings createAdRequest(Activity activity) {
        return createAdRequest(activity, null);
    }

    public Request createRequest(Activity activity, AdSettings ra) {
        // The JSON comes from the settings built by createAdRequest.
        JSONObject requestObj = new BuildRequestJson().execute(ra, new RequestRepository());
        // The base address is Base64-decoded and the path from the get_ad_endpoint string resource
        // is appended to it.
        byte[] itemBytes = Base64.decode("aHR0cHM6Ly9zZGthcGkuc3NwbmV0LnRlY2g=", Base64.DEFAULT);
        String endpoint = new String(itemBytes) + activity.getResources().getString(R.string.get_ad_endpoint);
        RequestBody body = RequestBody.create(requestObj.toString(), MEDIA_TYPE);
        return new Request.Builder()
                .url(endpoint)
                .post(body)
                .build();
    }

    public Activity getActivity() {
        return activity;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public FullscreenAdListener getListener() {
        return listener;
    }

    public AdState getState() {
        return state;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    /**
     * Returns null for a null response; adMarkup goes into the container div as is. Example: a
     * fixed 320 by 50 ad gets a div styled width 320px and height 50px plus a script that caps it
     * at the body size on each resize, while a fluid ad fills 100% and gets no script.
     */
    public String getTemplate(AdInfo adResponse, String adMarkup) {
        if (adResponse == null) return null;

        int width = adResponse.getWidth();
        int height = adResponse.getHeight();
        boolean isFluid = adResponse.isFluid();

        String divStyle = (isFluid ? "width: 100%; height: 100%;" : "width: " + width + "px; height: " + height + "px;")
                + "display: flex; justify-content: center; align-items: center; padding: 0; border: 0; margin: 0;position:relative;";

        String modifyDivScript = "(function(){"
                + "var containerWidth = " + width +
                ";var containerHeight = " + height +
                ";var container = document.getElementById('advert-container');" +
                "function handleResize() {" +
                "   var bodyWidth = document.body.clientWidth;" +
                "   var bodyHeight = document.body.clientHeight;" +
                "   container.style.width = Math.min(containerWidth, bodyWidth);" +
                "   container.style.height = Math.min(containerHeight, bodyHeight);" +
                "}" +
                "window.addEventListener('resize', handleResize);" +
                "handleResize();" +
                "})();";

        // Fluid ads already size to the page, so they need no resize script.
        String scriptTag = isFluid ? "" : "<script>" + modifyDivScript + "</script>";

        String template = "<html>" +
                "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\">" +
                "</head>" +
                "<body" + " style=\"display: flex; justify-content: center; align-items: center;" +
                "width: 100vw; height: 100vh;" +
                "padding: 0; border: 0; margin: 0;" +
                "overflow: hidden;" + "\"" +
                ">" +
                "<div id=\"advert-container\" style=\"" + divStyle + "\">" +
                adMarkup +
                "</div>" +
                scriptTag +
                "</body>" +
                "</html>";
        return template;
    }

    public View getView() {
        return view;
    }

    /**
     * Applies the shared WebView setup first, then a base client without the ad-specific page
     * callbacks.
     */
    public void installWebView(WebView webView) {
        WebViewHelper.instance.configure(webView);
        webView.setWebViewClient(new BaseWebViewClient());
    }

    /**
     * Valid only when there is no error, markup is present and the response type equals this
     * loader's getAdType.
     */
    public boolean isAdResponseValid(AdInfo adResponse) {
        if (adResponse == null) return false;
        if (adResponse.getError() != null) return false;
        return adResponse.getMarkup() != null && getAdType() == adResponse.getType();
    }

    /**
     * A loaded ad is re-reported rather than fetched again; in any state other than LOADED or
     * NOT_LOADED the call does nothing.
     */
    public void loadAd(Activity activity) {
        if (state == AdState.LOADED) {
            onAdLoaded();
        } else if (canLoadAd()) {
            setState(AdState.LOADING);
            // Clears the previous request info so a failure before the new response reports null
            // rather than stale data.
            setRequestInfo(null);
            onTrackLoadStart(adConfig.unitID);
            loadUserAgent(activity, new LoadCallback(this, activity));
        }
    }

    /**
     * Listener calls are posted to the UI thread, whichever thread reports the event.
     */
    public void onAdClicked() {
        if (listener != null) {
            activity.runOnUiThread(this::notifyAdClicked);
        }
    }

    /**
     * Resetting to NOT_LOADED lets canLoadAd accept the next load.
     */
    public void onAdClosed() {
        setState(AdState.NOT_LOADED);
        if (listener != null) {
            activity.runOnUiThread(this::notifyAdClosed);
        }
    }

    /**
     * State is reset before the listener is told, so a listener that reloads right away sees
     * NOT_LOADED.
     */
    public void onAdLoadFailed(String message) {
        setState(AdState.NOT_LOADED);
        if (listener != null) {
            activity.runOnUiThread(() -> notifyAdLoadFailed(message));
        }
    }

    public void onAdLoaded() {
        setState(AdState.LOADED);
        if (listener != null) {
            activity.runOnUiThread(this::notifyAdLoaded);
        }
    }

    public void onAdShowFailed(String message) {
        setState(AdState.NOT_LOADED);
        if (listener != null) {
            activity.runOnUiThread(() -> notifyAdShowFailed(message));
        }
    }

    /**
     * SHOWING blocks loadAd until the ad is closed or fails to show.
     */
    public void onAdShown() {
        setState(AdState.SHOWING);
        if (listener != null) {
            activity.runOnUiThread(this::notifyAdShown);
        }
    }

    public void onTrackAdClicked(String adUnitId) {
        if (analyticReporter != null) {
            activity.runOnUiThread(() -> reportAdClicked(adUnitId));
        }
    }

    public void onTrackAdLoadFailed(String message, String adUnitId) {
        if (analyticReporter != null) {
            activity.runOnUiThread(() -> reportAdLoadFailed(message, adUnitId));
        }
    }

    public void onTrackAdLoaded(String adUnitId) {
        if (analyticReporter != null) {
            activity.runOnUiThread(() -> reportAdLoaded(adUnitId));
        }
    }

    public void onTrackAdShown(String adUnitId) {
        if (analyticReporter != null) {
            activity.runOnUiThread(() -> reportAdShown(adUnitId));
        }
    }

    public void onTrackLoadStart(String adUnitId) {
        if (analyticReporter != null) {
            activity.runOnUiThread(() -> reportLoadStart(adUnitId));
        }
    }

    public void setAnalyticReporter(AnalyticReporter analyticReporter) {
        this.analyticReporter = analyticReporter;
    }

    public void setListener(FullscreenAdListener listener) {
        this.listener = listener;
    }

    /**
     * Null clears the info; otherwise it is derived from the response and later passed along with
     * load failures.
     */
    public void setRequestInfo(AdInfo adResponse) {
        if (adResponse == null) {
            requestInfo = null;
        } else {
            requestInfo = RequestInfo.fromAdResponse(adResponse);
        }
    }

    public void setState(AdState state) {
        this.state = state;
    }

    public void setUserConsent(boolean hasConsent) {
        this.hasConsent = hasConsent;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Sets the URL on the shared click tracker and sends it, so the last URL set is the one sent.
     */
    public void trackClick(String url) {
        trackerClick.setUrl(url);
        trackerClick.send();
    }

    public void trackView(String url) {
        trackerView.setUrl(url);
        trackerView.send();
    }

    /**
     * The given view must contain a WebView with id webview; its settings supply the user agent.
     */
    void readUserAgent(View view) {
        WebView webView = view.findViewById(R.id.webview);
        userAgent = webView.getSettings().getUserAgentString();
    }

    private void reportAdLoaded(String adUnitId) {
        analyticReporter.onTrackAdLoaded(adUnitId);
    }

    private void reportAdShown(String adUnitId) {
        analyticReporter.onTrackAdShown(adUnitId);
    }

    /**
     * IFA and user agent are copied as they stand, so they are null when not fetched yet;
     * placement is added only when a location has been set.
     */
    public AdSettings createAdRequest(Activity activity, String adMarkup) {
        AdSettings ra = new AdSettings();
        ra.setPublisherId(adConfig.publisherID);
        ra.setUnitId(adConfig.unitID);
        ra.setBundleId(activity.getPackageName());
        ra.setIfa(ifa);
        ra.setUserAgent(userAgent);
        ra.setAppName(getAppName(activity));
        ra.setDeviceAddress(deviceAddress);
        ra.setAdMarkup(adMarkup);
        AdMediator mediator = new AdMediator();
        mediator.setPlatform(adConfig.platform);
        // The mediator version is a fixed string sent with every request.
        mediator.setVersion("1.4.0");
        ra.setMediator(mediator);
        if (location != null) {
            AdPlacement placement = new AdPlacement();
            placement.setCoordinates(
                    location.getLatitude(),
                    location.getLongitude(),
                    location.getAccuracy()
            );
            ra.setPlacement(placement);
        }
        return ra;
    }

    void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Fetches once and caches through IfaFetchCallback; a cached IFA is returned synchronously.
     */
    void fetchIfa(Activity activity, ResultCallback callback) {
        if (ifa == null) {
            new FetchIfa().execute(activity, new IfaFetchCallback(this, callback), new IfaRepository());
        } else {
            callback.onResult(ifa);
        }
    }

    private void notifyAdClosed() {
        listener.onAdClosed();
    }

    /**
     * The stored consent check runs only when the caller-given flag is true.
     */
    private boolean isConsentGranted(Activity activity) {
        return hasConsent && new CheckConsent().execute(activity, new ConsentRepository());
    }

    private void reportAdClicked(String adUnitId) {
        analyticReporter.onTrackAdClicked(adUnitId);
    }

    private void notifyAdShowFailed(String message) {
        listener.onAdShowFailed(message);
    }

    private void notifyAdClicked() {
        listener.onAdClicked();
    }

    /**
     * labelRes is 0 when the label is not a string resource, so the label is loaded through the
     * package manager instead.
     */
    private String getAppName(Activity activity) {
        ApplicationInfo applicationInfo = activity.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.loadLabel(activity.getPackageManager()).toString() : activity.getString(stringId);
    }

    private void notifyAdLoadFailed(String message) {
        // Passes the current request info, which is null if no response was recorded for this
        // load.
        listener.onAdLoadFailed(message, requestInfo);
    }

    private void reportAdLoadFailed(String message, String adUnitId) {
        analyticReporter.onTrackAdLoadFailed(message, adUnitId);
    }

}
