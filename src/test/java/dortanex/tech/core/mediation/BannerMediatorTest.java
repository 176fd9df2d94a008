/*
 * Checks BannerMediator with the network adapters: setUp builds it on a fresh FrameLayout with
 * networkKeys extras, and each test decides whether setParameters gets the started SDK's config,
 * so the success and failure paths share one setup.
 */
package dortanex.tech.core.mediation;

import static dortanex.tech.TestSupport.networkKeys;
import static dortanex.tech.TestSupport.startSdk;
import static dortanex.tech.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dortanex.tech.TestSupport.Calls;
import dortanex.tech.standins.ServersStandIn;
import dortanex.tech.unfiled.BannerConfig;

@RunWith(RobolectricTestRunner.class)
public class BannerMediatorTest {
    private ServersStandIn servers;
    private Activity activity;
    private FrameLayout container;
    private final Calls calls = new Calls();
    private BannerMediator mediator;

    @Before
    public void setUp() throws Exception {
        servers = ServersStandIn.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        mediator = new BannerMediator("banner-spot", calls, new BannerConfig(container));
        mediator.setExtras(networkKeys());
    }

    @Test
    public void bannerLoadsAndShowsInTheContainer() throws Exception {
        mediator.setParameters(startSdk(servers));
        mediator.loadAd(activity);
        waitUntil(() -> calls.has("loaded"));
        mediator.showAd(activity);
        assertEquals(List.of("loaded", "shown", "impression"), calls.names);
        // Exactly one child, so showing adds the ad view once.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void loadAndShowFailuresReachTheCallback() throws Exception {
        // The SDK starts but its config never reaches the mediator, so loadAd fails with code 1 at
        // once, before any wait.
        startSdk(servers);
        mediator.loadAd(activity);
        // Called directly as an adapter would, to check the failure reaches the callback with its
        // code unchanged.
        mediator.onAdShowFailed(new dortanex.tech.unfiled.AdException(6, "gone"));
        assertEquals(List.of("loadFail:1", "showFailed:6"), calls.names);
    }
}
