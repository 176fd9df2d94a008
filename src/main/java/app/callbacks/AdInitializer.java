package app.callbacks;

import android.content.Context;

import app.ads.ResultCallback;

/**
 * Starts initialization with the context. The outcome is reported through the callback.
 */
public interface AdInitializer {
    void initialize(Context context, ResultCallback callback);
}
