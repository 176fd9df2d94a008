/*
 * Keeps the SDK-wide state in static fields: instance holds the publisher, the bundle and the
 * adapter waterfall, and eventTracker sends the analytics. start replaces both on every call, so
 * code that reads them, such as EventRequest, needs start to have run first. Adapters are made by
 * reflection from fixed class names. The config result is posted to the main looper from the
 * network callback.
 */
package dortanex.tech.core.services;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.ads.ResultCallback;
import app.config.SdkConfig;
import dortanex.tech.unfiled.AdapterInitializationListener;
import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.MediationAdapter;

/**
 * The SDK's start. {@link #start} registers the adapters in waterfall order, makes the event
 * tracker, resends the events that an earlier run could not deliver and fetches the SDK config,
 * which the caller hands to each mediator with setParameters.
 */
public final class ServiceRegistry {
    public static final String CABINET_NAME = "dortanex";
    private static final String TAG = "ServiceRegistry";
    private static final String EVENTS_PREFERENCES = "dortanex_events";

    /** The waterfall: the built-in adapter first, then each network adapter that is present. */
    private static final String[] ADAPTER_CLASSES = {
            "dortanex.tech.adapters.dortanex.DortanexAdapter",
            "dortanex.tech.adapters.ironsource.IronSourceAdapter",
            "dortanex.tech.adapters.mintegral.MintegralAdapter"
    };

    public static ServiceRegistry instance;
    public static EventTracker eventTracker;

    private final List<MediationAdapter> adapters = new ArrayList<>();
    private final String publisherId;
    private final String bundleId;

    private ServiceRegistry(String publisherId, String bundleId) {
        this.publisherId = publisherId;
        this.bundleId = bundleId;
        // The list keeps the order of ADAPTER_CLASSES, skipping classes that fail. For example,
        // without the IronSource class, index 1 becomes MintegralAdapter.
        for (String className : ADAPTER_CLASSES) {
            try {
                // A missing class, or a no-argument constructor that is absent or not accessible,
                // is a ReflectiveOperationException and is logged as not present.
                adapters.add((MediationAdapter) Class.forName(className).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                Log.i(TAG, className + " is not present");
            }
        }
    }

    /**
     * Starts the SDK for the publisher. The config reaches configCallback on the main thread, or
     * null where it could not be fetched or parsed; mediators without a config fail with code 1.
     */
    public static void start(Context context, String publisherId, ResultCallback configCallback) {
        // The app's package name serves as the bundle id.
        instance = new ServiceRegistry(publisherId, context.getPackageName());
        eventTracker = new EventTracker(context.getSharedPreferences(EVENTS_PREFERENCES, Context.MODE_PRIVATE));
        // Resending happens right after the tracker exists and before the config fetch.
        eventTracker.resendCachedEvents();

        // Posting through this handler makes configCallback run on the main looper, whichever
        // thread the network callback uses.
        Handler mainThread = new Handler(Looper.getMainLooper());
        eventTracker.fetchConfig(publisherId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "SDK config not fetched: " + e.getMessage());
                mainThread.post(() -> configCallback.onResult(null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A config with a parseError is turned into null, so on this path the callback
                // gets either a config without an error or null.
                SdkConfig config = SdkConfig.parse(response);
                if (config.parseError != null) {
                    Log.w(TAG, config.parseError);
                    config = null;
                }
                // Copied into a local that is effectively final, because config is reassigned
                // above and a lambda can only capture effectively final variables.
                SdkConfig result = config;
                mainThread.post(() -> configCallback.onResult(result));
            }
        });
    }

    public String getPublisherId() {
        return publisherId;
    }

    public String getBundleId() {
        return bundleId;
    }

    public List<MediationAdapter> getAdapters() {
        return adapters;
    }

    /** The adapter at this place of the waterfall, or null past its end. */
    public MediationAdapter getAdapter(int index) {
        // Only the upper bound is checked; a negative index reaches ArrayList.get and throws
        // IndexOutOfBoundsException.
        return index < adapters.size() ? adapters.get(index) : null;
    }

    public void initAdapter(Activity activity, AdapterInitializationParameters parameters, int index,
                            AdapterInitializationListener listener) {
        // Past the end of the waterfall getAdapter returns null and this call throws
        // NullPointerException, so the index must be below the adapter count.
        getAdapter(index).initialize(activity, parameters, listener);
    }
}
