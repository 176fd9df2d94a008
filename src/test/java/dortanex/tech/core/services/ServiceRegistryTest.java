/*
 * Checks ServiceRegistry.start: it posts the publisher id to /config, registers the adapters in a
 * fixed order, resends events left in the "dortanex_events" store, and hands the parsed config, or
 * null, to the ResultCallback.
 */
package dortanex.tech.core.services;

import static dortanex.tech.TestSupport.awaitJson;
import static dortanex.tech.TestSupport.json;
import static dortanex.tech.TestSupport.startSdk;
import static dortanex.tech.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.ResultCallback;
import app.config.SdkConfig;
import dortanex.tech.standins.ServersStandIn;

@RunWith(RobolectricTestRunner.class)
public class ServiceRegistryTest {
    private ServersStandIn servers;
    private Context context;
    /**
     * Starts as "none" rather than null, so a null result can be told apart from no result yet.
     */
    private final AtomicReference<Object> config = new AtomicReference<>("none");
    private final ResultCallback onConfig = new ResultCallback() {
        @Override
        public void onResult(Object result) {
            config.set(result);
        }
    };

    @Before
    public void setUp() throws Exception {
        servers = ServersStandIn.start();
        context = RuntimeEnvironment.getApplication();
    }

    private SharedPreferences events() {
        return context.getSharedPreferences("dortanex_events", Context.MODE_PRIVATE);
    }

    @Test
    public void startRegistersAdaptersResendsCachedEventsAndHandsOnTheConfig() throws Exception {
        // An event stored before start must be resent by start.
        events().edit().putString("earlier", "{\"event\":\"ad_loaded\",\"netName\":\"earlier\"}").commit();

        SdkConfig sdkConfig = startSdk(servers);
        assertEquals("1.4.0", sdkConfig.version);
        // findNetwork is looked up by the adapter's full class name, the form
        // getFormattedClassName returns.
        assertEquals("8.0.0", sdkConfig.findNetwork("dortanex.tech.adapters.ironsource.IronSourceAdapter").minVersion);
        assertEquals("{\"id\":\"pub-1\"}", servers.await("/config", 1).getBody().readUtf8());

        List<String> adapters = new ArrayList<>();
        ServiceRegistry.instance.getAdapters().forEach(adapter -> adapters.add(adapter.getClass().getSimpleName()));
        // The built-in adapter comes first, then the two network adapters.
        assertEquals(List.of("DortanexAdapter", "IronSourceAdapter", "MintegralAdapter"), adapters);

        RecordedRequest resent = awaitJson(servers, "/event", 1, json -> "earlier".equals(json.optString("netName")));
        assertEquals("ad_loaded", json(resent).getString("event"));
        assertTrue(resent.getHeader("Authorization").startsWith("Basic "));
        // The store empties once the resend is answered.
        waitUntil(() -> events().getAll().isEmpty());
    }

    @Test
    public void configThatFailsToParseIsHandedOnAsNone() throws Exception {
        servers.answer("/config", 200, "not json");
        ServiceRegistry.start(context, "pub-1", onConfig);
        waitUntil(() -> !"none".equals(config.get()));
        // A config that fails to parse still reaches the callback, as null.
        assertNull(config.get());
    }
}
