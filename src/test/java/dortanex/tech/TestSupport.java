/*
 * Helpers for the Robolectric tests, which run the SDK against ServersStandIn, set its answers per
 * path and read back the requests it received. Waiting is done by polling: each round idles the
 * main looper so posted callbacks run, then checks a condition. startSdk answers /config with
 * CONFIG and blocks until ServiceRegistry hands back the parsed config, so tests that need a
 * config call it first. Calls implements every listener and reporter interface the tests use, so
 * one instance can be given to mediators, loaders and reporters alike and its names list compared
 * in order.
 */
package dortanex.tech;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import app.ads.ResultCallback;
import app.analytics.EventRequestFactory;
import app.config.SdkConfig;

import dortanex.tech.core.AdPayload;
import dortanex.tech.core.BannerAdapterBridge;
import dortanex.tech.core.BannerCallback;
import dortanex.tech.core.RewardedListener;
import dortanex.tech.core.services.ServiceRegistry;
import dortanex.tech.dsp.presentation.ads.WebViewAdLoader;
import dortanex.tech.dsp.unfiled.AnalyticReporter;
import dortanex.tech.dsp.unfiled.FullscreenAdListener;
import dortanex.tech.dsp.unfiled.RequestInfo;
import dortanex.tech.standins.ServersStandIn;
import dortanex.tech.unfiled.AdException;

/** What the tests share: the config the servers' stand-in answers, waiting, and a recording listener. */
public final class TestSupport {
    /**
     * Entry order matters: the mediation tries the first network before the second, and tests
     * raise the first entry's minVersion to make it fail.
     */
    public static final String CONFIG = "{\"android\":{\"version\":\"1.4.0\",\"min-version\":\"1.0.0\",\"networks\":["
            + "{\"name\":\"IronSource\",\"version\":\"8.1.0\",\"min-version\":\"8.0.0\"},"
            + "{\"name\":\"Mintegral\",\"version\":\"16.5.0\",\"min-version\":\"16.0.0\"}]}}";

    private TestSupport() {
    }

    /** An https URL of the API server at this path, as the project's own request builder makes it. */
    public static String apiUrl(String path) {
        // The empty JSON body is only there to build the request; only its URL is kept.
        return new EventRequestFactory().createUrlRequest(path, new JSONObject()).url().toString();
    }

    /** An ad response of the given type with one further ad, as the stand-in answers it. */
    public static String adResponse(int type) {
        // The type goes into both the top-level ad and the nested one, so both pages share a
        // format; the impression and click URLs lead back to the API server so tests can await
        // /impression and /clicked. Counting the nested entry, the response yields two pages.
        return "{\"requestID\":\"r-1\",\"type\":" + type + ",\"width\":320,\"height\":480,"
                + "\"markup\":\"<a href='https://ad.example/'>first</a>\",\"slideInterval\":300,"
                + "\"rewardDuration\":300,\"impressionUrl\":\"" + apiUrl("/impression") + "\","
                + "\"clickUrl\":\"" + apiUrl("/clicked") + "\",\"ads\":[{\"type\":" + type
                + ",\"fluid\":true,\"markup\":\"<p>second</p>\"}]}";
    }

    /** Loads the DSP ad the stand-in answers, playing the WebView host that finishes each page. */
    public static void loadDspAd(ServersStandIn servers, String response, WebViewAdLoader loader, Activity activity)
            throws InterruptedException {
        // The answer is set before loadAd so the loader's first /ad request already gets it.
        servers.answer("/ad", 200, response);
        loader.loadAd(activity);
        // Pages exist only after the ad response has arrived, so their list is empty until then.
        waitUntil(() -> !loader.getPages().isEmpty());
        for (WebView page : loader.getPages()) {
            // Robolectric does not run page loads, so each page's client is called as a real
            // WebView would; canShowAd only turns true after that.
            shadowOf(page).getWebViewClient().onPageFinished(page, null);
        }
        waitUntil(loader::canShowAd);
    }

    /** The init keys of every network adapter, and the request id, as a caller gives them. */
    public static HashMap<String, String> networkKeys() {
        // Copied into a HashMap because Map.of gives an immutable map and mediators may need to
        // change it; requestID is the value later seen in analytics events and in the /request
        // body.
        return new HashMap<>(Map.of("ironSourceAppID", "is-app", "mintegralAppID", "mt-app",
                "mintegralApiKey", "mt-key", "requestID", "req-1"));
    }

    /** Starts the SDK as a caller does, with the stand-in answering CONFIG, and gives the config. */
    public static SdkConfig startSdk(ServersStandIn servers) throws InterruptedException {
        // Set before start so the very first /config request gets CONFIG.
        servers.answer("/config", 200, CONFIG);
        AtomicReference<Object> config = new AtomicReference<>();
        // start answers through the callback on another path of control, so the result is held in
        // an AtomicReference and polled.
        ServiceRegistry.start(RuntimeEnvironment.getApplication(), "pub-1", new ResultCallback() {
            @Override
            public void onResult(Object result) {
                config.set(result);
            }
        });
        // A config that fails to parse comes back as null, which makes this wait time out.
        waitUntil(() -> config.get() != null);
        return (SdkConfig) config.get();
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with a 10 ms sleep make the five seconds.
        for (int i = 0; i < 500; i++) {
            // Idling first runs everything posted to the main thread, so callbacks delivered there
            // are seen by the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        // fail throws AssertionError, ending the calling test here.
        fail("timed out");
    }

    public static JSONObject json(RecordedRequest request) {
        try {
            // The body buffer is cloned so reading it leaves the original intact and the same
            // request can be parsed again on later rounds.
            return new JSONObject(request.getBody().clone().readUtf8());
        } catch (JSONException e) {
            // Rethrown unchecked so a body that is not JSON fails the test without callers
            // catching JSONException.
            throw new AssertionError(e);
        }
    }

    /**
     * Waits for the count-th request to the path whose JSON body matches, and returns it. Matching
     * the body keeps out the late requests of an earlier test.
     */
    public static RecordedRequest awaitJson(ServersStandIn servers, String path, int count, Predicate<JSONObject> match)
            throws InterruptedException {
        AtomicReference<RecordedRequest> found = new AtomicReference<>();
        waitUntil(() -> {
            // Rebuilt from every received request on each round, so requests arriving between
            // rounds are counted.
            List<RecordedRequest> matching = new ArrayList<>();
            for (RecordedRequest request : servers.received(path)) {
                if (match.test(json(request))) {
                    matching.add(request);
                }
            }
            // count is 1-based: count 2 takes the second matching request, and while fewer exist
            // the reference stays null and the wait goes on.
            found.set(matching.size() >= count ? matching.get(count - 1) : null);
            return found.get() != null;
        });
        return found.get();
    }

    /** Waits for the analytics event of this name and network short name, and returns it. */
    public static JSONObject awaitEvent(ServersStandIn servers, String event, String network) throws Exception {
        // Both strings are compared exactly, so callers pass the short name as events carry it,
        // for example "ironsource".
        return json(awaitJson(servers, "/event", 1,
                json -> event.equals(json.optString("event")) && network.equals(json.optString("netName"))));
    }

    /** Records each listener call by name, with the code of its AdException where it has one. */
    public static final class Calls implements RewardedListener, BannerCallback, BannerAdapterBridge,
            FullscreenAdListener, AnalyticReporter {
        /**
         * Set only by onAdLoadFailed, the one callback that receives request info.
         */
        public RequestInfo requestInfo;

        /**
         * Entries look like "loaded" or "loadFail:3"; tests compare the whole list in call order.
         */
        public final List<String> names = new ArrayList<>();
        /**
         * Holds the latest non-null exception, so its message can still be checked after later
         * calls without one.
         */
        public AdException lastError;

        private void add(String name, AdException cause) {
            names.add(cause == null ? name : name + ":" + cause.getCode());
            // A null cause leaves the earlier error in place rather than clearing it.
            lastError = cause != null ? cause : lastError;
        }

        public boolean has(String name) {
            // Matches whole entries, so a failure with a code must be checked as "loadFail:3", not
            // "loadFail".
            return names.contains(name);
        }

        /**
         * Rewarded, banner and fullscreen callbacks map to shared names such as "loaded", so a
         * test expects the same sequence whichever interface delivered it.
         */
        @Override public void onRewardedLoaded(AdPayload payload) { add("loaded", null); }
        @Override public void onRewardedLoadFail(AdPayload payload, AdException cause) { add("loadFail", cause); }
        @Override public void onRewardedShown(AdPayload payload) { add("shown", null); }
        @Override public void onRewardedShowFailed(AdPayload payload, AdException cause) { add("showFailed", cause); }
        @Override public void onRewardedFinished(AdPayload payload) { add("finished", null); }
        @Override public void onRewardedClosed(AdPayload payload) { add("closed", null); }
        @Override public void onLoaded(AdPayload payload) { add("loaded", null); }
        @Override public void onLoadFailed(AdPayload payload, AdException cause) { add("loadFail", cause); }
        @Override public void onShown(AdPayload payload) { add("shown", null); }
        @Override public void onShowFailed(AdPayload payload, AdException cause) { add("showFailed", cause); }
        @Override public void onImpression(AdPayload payload) { add("impression", null); }
        @Override public void onAdLoaded() { add("loaded", null); }
        /**
         * The string-message failure callbacks carry no AdException, so they record the bare name
         * with no code.
         */
        @Override public void onAdLoadFailed(String message, RequestInfo info) { add("loadFail", null); requestInfo = info; }
        @Override public void onAdShown() { add("shown", null); }
        @Override public void onAdShowFailed(String message) { add("showFailed", null); }
        @Override public void onAdClicked() { add("clicked", null); }
        @Override public void onAdClosed() { add("closed", null); }
        @Override public void onUserRewarded() { add("rewarded", null); }
        /**
         * Reporter calls get distinct "track" names so tests can tell analytics reports from
         * listener calls.
         */
        @Override public void onTrackLoadStart(String adUnitId) { add("trackStart", null); }
        @Override public void onTrackAdLoaded(String adUnitId) { add("trackLoaded", null); }
        @Override public void onTrackAdShown(String adUnitId) { add("trackShown", null); }
        @Override public void onTrackAdLoadFailed(String message, String adUnitId) { add("trackLoadFail", null); }
        @Override public void onTrackAdClicked(String adUnitId) { add("trackClicked", null); }
    }
}
