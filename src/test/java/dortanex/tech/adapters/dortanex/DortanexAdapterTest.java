/*
 * Runs the built-in adapter end to end through RewardedMediator and BannerMediator: setUp starts
 * the SDK for its config, each test answers /ad with a prepared response, then loads, shows and
 * checks listener calls and posted events. Pages are never finished by hand here; the tests rely
 * on the PageFinishingWebView shadow set in @Config.
 */
package dortanex.tech.adapters.dortanex;

import static dortanex.tech.TestSupport.adResponse;
import static dortanex.tech.TestSupport.awaitEvent;
import static dortanex.tech.TestSupport.startSdk;
import static dortanex.tech.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.config.SdkConfig;
import dortanex.tech.TestSupport;
import dortanex.tech.TestSupport.Calls;
import dortanex.tech.core.mediation.BannerMediator;
import dortanex.tech.core.mediation.RewardedMediator;
import dortanex.tech.dsp.presentation.activities.RewardedAdActivity;
import dortanex.tech.standins.PageFinishingWebView;
import dortanex.tech.standins.ServersStandIn;
import dortanex.tech.unfiled.BannerConfig;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageFinishingWebView.class)
public class DortanexAdapterTest {
    private ServersStandIn servers;
    private SdkConfig config;
    private Activity activity;
    private final Calls calls = new Calls();
    /**
     * The unit id given here is expected to reach the /ad request body.
     */
    private final HashMap<String, String> extras = new HashMap<>(Map.of("publisherID", "pub-1", "unitID", "unit-1"));

    @Before
    public void setUp() throws Exception {
        servers = ServersStandIn.start();
        config = startSdk(servers);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** How many events of this name the built-in adapter reported for the placement "events-spot". */
    private long dortanexEvents(String event) {
        // Filtering on the "events-spot" placement keeps out events from the banner mediator made
        // in the same test and from other tests' placements.
        return servers.received("/event").stream().map(TestSupport::json).filter(json -> event.equals(json.optString("event"))
                && "dortanex".equals(json.optString("netName")) && "events-spot".equals(json.optString("blockYabbiID"))).count();
    }

    @Test
    public void rewardedThroughMediationShowsTheDspScreenAndGrantsTheRewardReportingEachEventOnce() throws Exception {
        servers.answer("/ad", 200, adResponse(3));
        RewardedMediator mediator = new RewardedMediator("events-spot", calls);
        mediator.setParameters(config);
        mediator.setExtras(extras);
        mediator.loadAd(activity);
        waitUntil(() -> calls.has("loaded"));
        JSONObject request = new JSONObject(servers.received("/ad").get(0).getBody().readUtf8());
        // The body is read without clone, which is enough since it is read only once here.
        assertEquals("unit-1", request.getString("unitID"));

        // Releasing an unrelated banner mediator between load and show must leave the loaded
        // rewarded ad showable; the calls below still run loaded, shown, finished, closed.
        new BannerMediator("banner-spot", calls, new BannerConfig(new FrameLayout(activity))).release();
        mediator.showAd(activity);
        // showAd only starts an Intent; the screen is built from that Intent here, as Android
        // would start it.
        RewardedAdActivity screen = Robolectric.buildActivity(RewardedAdActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // finished comes from the screen's reward timer, so the test waits for it before pressing
        // back, which brings closed.
        waitUntil(() -> calls.has("finished"));
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(List.of("loaded", "shown", "finished", "closed"), calls.names);

        awaitEvent(servers, "ad_shown", "dortanex");
        // The pause after the shown event lets any duplicate events arrive before counting.
        Thread.sleep(300);
        assertEquals(1, dortanexEvents("ad_start_load"));
        // One load is expected to post ad_loaded twice, while start_load and shown each come once.
        assertEquals(2, dortanexEvents("ad_loaded"));
        assertEquals(1, dortanexEvents("ad_shown"));
    }

    @Test
    public void bannerIsTheRenderedPageInTheContainer() throws Exception {
        servers.answer("/ad", 200, adResponse(1));
        FrameLayout container = new FrameLayout(activity);
        BannerMediator mediator = new BannerMediator("banner-spot", calls, new BannerConfig(container));
        mediator.setParameters(config);
        mediator.setExtras(extras);
        mediator.loadAd(activity);
        waitUntil(() -> calls.has("loaded"));
        mediator.showAd(activity);
        // For banners all three calls arrive during showAd, so no wait is needed.
        assertEquals(List.of("loaded", "shown", "impression"), calls.names);
        // The shown banner is a WebView placed as the container's first child.
        assertTrue(container.getChildAt(0) instanceof WebView);
    }

    @Test
    public void loadWithoutAnAdResponseIsRetriedTwiceThenEndsWithCode3() throws Exception {
        // A 500 answer gives no ad response, so every attempt fails.
        servers.answer("/ad", 500, "busy");
        RewardedMediator mediator = new RewardedMediator("spot-1", calls);
        mediator.setParameters(config);
        mediator.setExtras(extras);
        mediator.loadAd(activity);
        waitUntil(() -> calls.has("loadFail:3"));
        // Three requests: the first attempt and two retries.
        assertEquals(3, servers.received("/ad").size());
        // The /request endpoint is never called on this path.
        assertTrue(servers.received("/request").isEmpty());
        JSONObject failed = awaitEvent(servers, "ad_load_failed", "dortanex");
        // The event's message holds a JSON string, parsed again to read the code.
        assertEquals(3, new JSONObject(failed.getString("message")).getInt("code"));
    }
}
