package app.callbacks;

import android.content.Context;

import app.ads.ResultCallback;

/**
 * Loads an ad with the context. The outcome is reported through the callback.
 */
public interface AdLoader {
    void load(Context context, ResultCallback callback);
}
