/*
 * Forwards the activity and callback to the initializer unchanged; the timing and thread of the
 * result are the initializer's.
 */
package dortanex.tech.dsp.domain.usecases;

import android.app.Activity;

import app.ads.ResultCallback;
import app.callbacks.AdInitializer;

/** Hands the last known location, or null, to the callback. */
public final class FetchTrackingId {
    public void execute(Activity activity, ResultCallback callback, AdInitializer repository) {
        repository.initialize(activity, callback);
    }
}
