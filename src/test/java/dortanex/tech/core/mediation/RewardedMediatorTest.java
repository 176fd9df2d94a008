/*
 * Checks RewardedMediator over the configured networks in order: with the config and networkKeys
 * extras the first network loads, and when one fails the mediator moves to the next, passing only
 * the last failure to the listener. Each failure is also posted as an analytics event, awaited by
 * network short name. The mediator is a field built before setUp, so each test chooses whether and
 * when setParameters is called.
 */
package dortanex.tech.core.mediation;

import static dortanex.tech.TestSupport.awaitEvent;
import static dortanex.tech.TestSupport.networkKeys;
import static dortanex.tech.TestSupport.startSdk;
import static dortanex.tech.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.SdkConfig;
import dortanex.tech.TestSupport.Calls;
import dortanex.tech.adapters.NetworkAdapterStandIn;
import dortanex.tech.core.services.ServiceRegistry;
import dortanex.tech.standins.ServersStandIn;

@RunWith(RobolectricTestRunner.class)
public class RewardedMediatorTest {
    private ServersStandIn servers;
    private SdkConfig config;
    private Activity activity;
    private final Calls calls = new Calls();
    private final RewardedMediator mediator = new RewardedMediator("spot-1", calls);

    @Before
    public void setUp() throws Exception {
        servers = ServersStandIn.start();
        config = startSdk(servers);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        mediator.setExtras(networkKeys());
    }

    @Test
    public void rewardedAdLoadsShowsRewardsAndCloses() throws Exception {
        mediator.setParameters(config);
        mediator.loadAd(activity);
        waitUntil(() -> calls.has("loaded"));
        mediator.showAd(activity);
        // Show, finish and close all arrive during showAd, so no wait is needed.
        assertEquals(List.of("loaded", "shown", "finished", "closed"), calls.names);
    }

    @Test
    public void withoutConfigEveryAdapterFailsWithCode1() {
        // setParameters is never called, so there is no config.
        mediator.loadAd(activity);
        assertEquals(List.of("loadFail:1"), calls.names);
        assertTrue(calls.lastError.getMessage().startsWith("app.config.SdkConfig | "));
    }

    @Test
    public void adapterBelowMinVersionFailsWithCode8AndTheNextAdapterLoads() throws Exception {
        // Raising the first network's minVersion to 9.0 makes it fail with code 8 before loading;
        // the second network then loads, so the listener sees only loaded.
        config.networks.get(0).minVersion = "9.0";
        mediator.setParameters(config);
        mediator.loadAd(activity);
        assertEquals(List.of("loaded"), calls.names);
        JSONObject failed = awaitEvent(servers, "ad_load_failed", "ironsource");
        assertEquals(8, new JSONObject(failed.getString("message")).getInt("code"));
        awaitEvent(servers, "ad_loaded", "mintegral");
    }

    @Test
    public void failedAdaptersMoveOnAndTheLastFailureReachesTheListener() throws Exception {
        mediator.setParameters(config);
        // Empty extras leave each adapter without its keys, so each fails with code 0; the
        // listener gets only the last failure, from the second network.
        mediator.setExtras(new HashMap<>());
        mediator.loadAd(activity);
        assertEquals(List.of("loadFail:0"), calls.names);
        assertTrue(calls.lastError.getMessage().startsWith("Mintegral"));
        awaitEvent(servers, "ad_load_failed", "ironsource");
        awaitEvent(servers, "ad_load_failed", "mintegral");
    }

    @Test
    public void canShowAndCanLoadFollowTheState() throws Exception {
        mediator.setParameters(config);
        mediator.showAd(activity);
        // showAd before any load makes no listener call.
        assertTrue(calls.names.isEmpty());
        assertTrue(mediator.canLoad(false));

        mediator.loadAd(activity);
        // While a load is running, neither another load nor a show is allowed.
        assertFalse(mediator.canLoad(false));
        assertFalse(mediator.canShow(false));
        waitUntil(() -> calls.has("loaded"));
        assertTrue(mediator.canShow(false));
        // Once loaded, showing is allowed and a further load is allowed again.
        assertTrue(mediator.canLoad(false));

        mediator.showAd(activity);
        // After showAd the ad is spent; release makes loading allowed again.
        assertFalse(mediator.canShow(false));
        mediator.release();
        assertTrue(mediator.canLoad(false));
    }

    @Test
    public void ironSourceRegistersTheRequestBeforeLoadingAndTracksViewAndClick() throws Exception {
        mediator.setParameters(config);
        mediator.loadAd(activity);
        // loaded does not come during loadAd, since the first network first registers the request
        // with /request.
        assertFalse(calls.has("loaded"));
        JSONObject registered = new JSONObject(servers.await("/request", 1).getBody().readUtf8());
        assertEquals("req-1", registered.getString("id"));
        assertEquals("spot-1", registered.getString("unitID"));
        assertEquals("IronSource", registered.getString("networkName"));
        waitUntil(() -> calls.has("loaded"));

        // After showing, the test clicks through the registry's adapter at index 1, the network
        // that loaded here.
        mediator.showAd(activity);
        ((NetworkAdapterStandIn) ServiceRegistry.instance.getAdapter(1)).click();
        // View and click are each posted once, carrying only the request id from extras.
        assertEquals("{\"id\":\"req-1\"}", servers.await("/view", 1).getBody().readUtf8());
        assertEquals("{\"id\":\"req-1\"}", servers.await("/click", 1).getBody().readUtf8());
    }
}
