/*
 * Loads the Play services advertising id on a new background thread and posts the id, or null on
 * any failure, to the callback through the main looper.
 */
package dortanex.tech.dsp.data.repositories;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.ads.ResultCallback;
import app.callbacks.AdLoader;

/**
 * Reads the advertising id off the UI thread, as Play services requires, and hands it on on the
 * UI thread: null where the platform has none.
 */
public final class IfaRepository implements AdLoader {
    @Override
    public void load(Context context, ResultCallback callback) {
        // Created before the thread starts, so the result lands on the main thread whichever
        // thread called load.
        Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String id;
            try {
                id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            } catch (Exception e) {
                id = null;
            }
            // A final copy is needed because the lambda cannot capture id, which two branches
            // assign.
            String result = id;
            mainThread.post(() -> callback.onResult(result));
        }).start();
    }
}
