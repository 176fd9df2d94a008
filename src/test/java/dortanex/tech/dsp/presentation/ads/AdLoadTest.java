package dortanex.tech.dsp.presentation.ads;

import static dortanex.tech.TestSupport.adResponse;
import static dortanex.tech.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.AdState;
import dortanex.tech.TestSupport.Calls;
import dortanex.tech.dsp.data.repositories.DeviceRepository;
import dortanex.tech.dsp.unfiled.AdConfig;
import dortanex.tech.standins.ServersStandIn;

@RunWith(RobolectricTestRunner.class)
public class AdLoadTest {
    private ServersStandIn servers;
    private Activity activity;
    private InterstitialAdLoader loader;
    private final Calls calls = new Calls();
    /**
     * Loads sent by load() in the current test; JUnit makes a new instance per test, so this
     * starts at 0 each time.
     */
    private int requests;

    @Before
    public void setUp() throws Exception {
        servers = ServersStandIn.start();
        // Default answer: the two-ad response that the first test expects to render as two
        // WebViews whose pages hold "first" and "second". Tests needing another answer replace it
        // before loading.
        servers.answer("/ad", 200, adResponse(2));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        loader = new InterstitialAdLoader(new AdConfig("pub-1", "unit-1", "android"), activity);
        loader.setListener(calls);
        loader.setAnalyticReporter(calls);
    }

    /** Loads until the ad is rendered or the load ended, and returns the ad request's JSON. */
    private JSONObject load() throws Exception {
        loader.loadAd(activity);
        // 1-based number of this load's request. Since start() cleared the received list, the
        // count-th "/ad" request is the one this call caused.
        int count = ++requests;
        // Pages of a two-ad response only finish when a test calls finishPage, so the loader can
        // still be LOADING here. The count of two WebViews then ends the wait instead of the
        // state.
        waitUntil(() -> servers.received("/ad").size() == count
                && (loader.getState() != AdState.LOADING || loader.webViews.size() == 2));
        return new JSONObject(servers.received("/ad").get(count - 1).getBody().readUtf8());
    }

    /** Plays the WebView host: the page at this index has finished loading. */
    private void finishPage(int index) {
        WebView page = loader.webViews.get(index);
        // Calls the WebViewClient the loader installed with a null URL, as the engine would on a
        // finished load.
        shadowOf(page).getWebViewClient().onPageFinished(page, null);
    }

    @Test
    public void everyAdOfTheResponseIsRenderedAndTheLoadEndsWhenAllPagesFinished() throws Exception {
        load();
        assertTrue(shadowOf(loader.webViews.get(0)).getLastLoadDataWithBaseURL().data.contains("first"));
        assertTrue(shadowOf(loader.webViews.get(1)).getLastLoadDataWithBaseURL().data.contains("second"));
        finishPage(0);
        finishPage(1);
        waitUntil(() -> calls.has("loaded"));
        // One trackLoaded per finished page, and a single loaded only after the last page.
        assertEquals(List.of("trackStart", "trackLoaded", "trackLoaded", "loaded"), calls.names);
        assertEquals(AdState.LOADED, loader.getState());
    }

    @Test
    public void requestCarriesConfigUserAgentAddressAndLocationOnlyWithBothConsents() throws Exception {
        // The response body is irrelevant here; only the request body is checked.
        servers.answer("/ad", 200, "{}");
        JSONObject request = load();
        assertEquals("pub-1", request.getString("publisherID"));
        assertEquals("unit-1", request.getString("unitID"));
        assertEquals("android", request.getJSONObject("mediator").getString("platform"));
        assertEquals(new WebView(activity).getSettings().getUserAgentString(), request.getString("userAgent"));
        // opt gives null for a missing key, which String.valueOf turns into "null".
        assertEquals(String.valueOf(new DeviceRepository().getId()), String.valueOf(request.opt("ip")));
        assertFalse(request.has("geo"));

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.5);
        location.setLongitude(13.4);
        location.setTime(1);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        loader.setUserConsent(true);
        // The location alone with consent is not enough: without the permission no "geo" is sent.
        assertFalse(load().has("geo"));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        loader.setUserConsent(false);
        // The permission with consent off still sends no "geo".
        assertFalse(load().has("geo"));

        loader.setUserConsent(true);
        assertEquals(52.5, load().getJSONObject("geo").getDouble("lat"), 0.001);

        activity.getApplicationInfo().labelRes = 0;
        activity.getApplicationInfo().nonLocalizedLabel = null;
        // With no label resource and no plain label, "appName" falls back to the package name.
        assertEquals(activity.getPackageName(), load().getString("appName"));
    }

    @Test
    public void invalidResponsesFailTheLoadWithTheRequestInfo() throws Exception {
        // A response carrying an error object fails the load, and the failure's request info keeps
        // the response's requestID ("r-2").
        servers.answer("/ad", 200, "{\"requestID\":\"r-2\",\"type\":2,\"error\":{\"code\":204,\"message\":\"no fill\"}}");
        load();
        waitUntil(() -> calls.has("loadFail"));
        assertEquals("r-2", calls.requestInfo.toMap().get("requestID"));
        assertEquals(AdState.NOT_LOADED, loader.getState());

        servers.answer("/ad", 200, adResponse(3));
        load();
        // The first loadFail is still in names, so two are counted.
        waitUntil(() -> calls.names.stream().filter("loadFail"::equals).count() == 2);
        assertTrue(loader.webViews.isEmpty());
    }

    @Test
    public void aFailedPageFailsTheLoadOnce() throws Exception {
        load();
        WebView page = loader.webViews.get(1);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, reported for the second page before either page
        // finishes.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "host lookup", null);
        finishPage(0);
        finishPage(1);
        waitUntil(() -> calls.has("loadFail"));
        // The failure is reported once, at the error. The later page finishes still track
        // trackLoaded but give no loaded and no second loadFail.
        assertEquals(List.of("trackStart", "trackLoadFail", "loadFail", "trackLoaded", "trackLoaded"), calls.names);
        assertEquals(AdState.NOT_LOADED, loader.getState());
    }

    @Test
    public void loadingALoadedAdReReportsItWithoutARequest() throws Exception {
        load();
        finishPage(0);
        finishPage(1);
        loader.loadAd(activity);
        waitUntil(() -> calls.names.stream().filter("loaded"::equals).count() == 2);
        // The repeated loaded came without a second "/ad" request.
        assertEquals(1, servers.received("/ad").size());
    }
}
