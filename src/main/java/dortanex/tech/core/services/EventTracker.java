/*
 * Builds analytics and API requests and hands them to HttpRequestSender. Events go through
 * EventUploader, which shares the preferences and storage with the resend path; that sharing is
 * how resendCachedEvents finds what failed before. Request registrations pass the caller's
 * callback, while view and click reports discard their responses. ServiceRegistry.start makes a
 * new tracker on each call and resends before it fetches the config.
 */
package dortanex.tech.core.services;

import android.content.SharedPreferences;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.analytics.EventRequestFactory;
import app.analytics.PrefsJsonStorage;
import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.analytics.domain.usecases.CachedEventsReader;
import dortanex.tech.analytics.domain.usecases.EventRequestBuilder;
import dortanex.tech.analytics.domain.usecases.EventUploader;
import dortanex.tech.analytics.domain.usecases.HttpRequestSender;
import dortanex.tech.analytics.domain.usecases.JsonRequestBuilder;
import dortanex.tech.analytics.domain.usecases.MediationRequestBuilder;
import dortanex.tech.analytics.domain.usecases.PendingEventSender;
import dortanex.tech.unfiled.MediationInfo;

/**
 * Sends the mediation's analytics events, keeping failed ones in the preferences for a later
 * resend, and reports network requests, views and clicks to the API server.
 */
public final class EventTracker {
    /** API paths, appended to the API server's address. */
    public static final String CONFIG_PATH = "/config";
    public static final String REQUEST_PATH = "/request";
    public static final String VIEW_PATH = "/view";
    public static final String CLICK_PATH = "/click";

    /**
     * Used for views and clicks: a failure is dropped, and the response is closed so OkHttp can
     * release its connection.
     */
    private static final Callback IGNORE_RESPONSE = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
        }

        @Override
        public void onResponse(Call call, Response response) {
            response.close();
        }
    };

    private final SharedPreferences prefs;
    /**
     * The one storage shared by the uploader and the resend path, so both read and write the same
     * stored events.
     */
    private final PrefsJsonStorage storage = new PrefsJsonStorage();
    private final EventRequestFactory requestFactory = new EventRequestFactory();
    private final HttpRequestSender sender = new HttpRequestSender();
    private final EventUploader uploader;

    public EventTracker(SharedPreferences prefs) {
        this.prefs = prefs;
        this.uploader = new EventUploader(prefs, storage);
    }

    public void createEvent(EventRequest event) {
        // A new builder per event, all sharing the one request factory.
        uploader.upload(new EventRequestBuilder(requestFactory).buildRequest(event));
    }

    /** Sends every event that an earlier upload failed to deliver. */
    public void resendCachedEvents() {
        // Each stored key gets its own PendingEventSender, working on the same preferences and
        // storage.
        for (String key : new CachedEventsReader(storage).loadEvents(prefs).keySet()) {
            new PendingEventSender(prefs, key, storage).sendEvent(requestFactory);
        }
    }

    public void registerRequest(MediationInfo info, String requestId, String placement, Callback callback) {
        // The caller's callback receives the response of the registration, unlike views and
        // clicks.
        sender.send(new MediationRequestBuilder(requestFactory).buildRequest(requestId, placement, REQUEST_PATH, info), callback);
    }

    public void trackView(String requestId) {
        sender.send(new JsonRequestBuilder(requestFactory).buildRequest(requestId, VIEW_PATH), IGNORE_RESPONSE);
    }

    public void trackClick(String requestId) {
        sender.send(new JsonRequestBuilder(requestFactory).buildRequest(requestId, CLICK_PATH), IGNORE_RESPONSE);
    }

    /** Asks the API server for the SDK config of the publisher. */
    void fetchConfig(String publisherId, Callback callback) {
        // Package-private, so it is reachable from ServiceRegistry. The publisher id goes in the
        // place where views and clicks pass a request id.
        sender.send(new JsonRequestBuilder(requestFactory).buildRequest(publisherId, CONFIG_PATH), callback);
    }
}
