/*
 * Forwards to the loader with the activity as context; the loader decides the thread the callback
 * runs on.
 */
package dortanex.tech.dsp.domain.usecases;

import android.app.Activity;

import app.ads.ResultCallback;
import app.callbacks.AdLoader;

/** Hands the advertising id, or null, to the callback. */
public final class FetchIfa {
    public void execute(Activity activity, ResultCallback callback, AdLoader repository) {
        repository.load(activity, callback);
    }
}
