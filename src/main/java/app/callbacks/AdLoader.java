package app.callbacks;

import android.content.Context;

import app.ads.Callback2;

/**
 * Loads an ad with the context. The outcome is reported through callback2.
 */
public interface AdLoader {
    void load(Context context, Callback2 callback2);
}
