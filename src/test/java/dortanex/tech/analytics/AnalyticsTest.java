/*
 * Checks the analytics event queue: events are posted to /event, stay in the "dortanex_events"
 * SharedPreferences until the server answers 200, and are resent on the next SDK start. The tests
 * read that preferences file directly to see what is held.
 */
package dortanex.tech.analytics;

import static dortanex.tech.TestSupport.awaitEvent;
import static dortanex.tech.TestSupport.awaitJson;
import static dortanex.tech.TestSupport.networkKeys;
import static dortanex.tech.TestSupport.startSdk;
import static dortanex.tech.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dortanex.tech.core.mediation.RewardedMediator;
import dortanex.tech.standins.ServersStandIn;
import dortanex.tech.TestSupport.Calls;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private ServersStandIn servers;
    private SharedPreferences stored;

    @Before
    public void setUp() throws Exception {
        servers = ServersStandIn.start();
        stored = RuntimeEnvironment.getApplication().getSharedPreferences("dortanex_events", Context.MODE_PRIVATE);
    }

    @Test
    public void mediationEventsArePostedAndFailedOnesResentAtTheNextStart() throws Exception {
        // With every post answered 500, each event stays stored.
        servers.answer("/event", 500, "");
        RewardedMediator mediator = new RewardedMediator("spot-1", new Calls());
        mediator.setParameters(startSdk(servers));
        mediator.setExtras(networkKeys());
        mediator.loadAd(Robolectric.buildActivity(Activity.class).setup().get());

        JSONObject event = awaitEvent(servers, "ad_start_load", "ironsource");
        assertEquals("pub-1", event.getString("publisherID"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), event.getString("bundleID"));
        assertEquals("spot-1", event.getString("blockYabbiID"));
        assertEquals("rewarded", event.getString("adFormat"));
        assertEquals("req-1", event.getString("requestID"));
        assertEquals(1, event.getInt("step"));
        // Three events fail and are kept before the test moves on.
        waitUntil(() -> stored.getAll().size() == 3);

        servers.answer("/event", 200, "");
        // A second start, now answered 200, resends the stored events and clears the store.
        startSdk(servers);
        waitUntil(() -> stored.getAll().isEmpty());
        // At least six: the three failed first posts plus their resends, with room for any more
        // the load posts meanwhile.
        assertTrue(servers.received("/event").size() >= 6);
    }

    @Test
    public void storedEventStaysUntilA200AndUnparseableOnesAreDropped() throws Exception {
        // commit writes synchronously, so both entries exist before startSdk reads them.
        stored.edit().putString("kept", "{\"netName\":\"kept\"}").putString("broken", "not json").commit();
        // 204 is not 200, so the kept event is sent but must stay stored.
        servers.answer("/event", 204, "");
        startSdk(servers);
        awaitJson(servers, "/event", 1, json -> "kept".equals(json.optString("netName")));
        // An entry that is not JSON is removed rather than resent.
        assertFalse(stored.contains("broken"));

        servers.answer("/event", 200, "");
        startSdk(servers);
        // The second matching request is the resend after the 200 answer; only then does the store
        // empty.
        awaitJson(servers, "/event", 2, json -> "kept".equals(json.optString("netName")));
        waitUntil(() -> stored.getAll().isEmpty());
    }
}
