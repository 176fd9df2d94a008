package app.callbacks;

import android.content.Context;

import app.ads.Callback2;

/**
 * Starts initialization with the context. The outcome is reported through callback2.
 */
public interface AdInitializer {
    void initialize(Context context, Callback2 callback2);
}
