package app.callbacks;

import android.content.Context;

import app.ads.ResultCallback;

/**
 * Starts initialization with the context. The outcome is reported through callback2.
 */
public interface AdInitializer {
    void initialize(Context context, ResultCallback callback2);
}
