/*
 * Wraps another callback so the location result is saved on the loader before the wrapped callback
 * sees it.
 */
package dortanex.tech.dsp.presentation.ads;

import android.location.Location;

import app.ads.ResultCallback;

/**
 * Stores the location on the loader for the ad request, then passes it on.
 */
public final class TrackingIdCallback extends ResultCallback {
    final AbstractAdLoader adLoader;
    final ResultCallback callback;

    public TrackingIdCallback(AbstractAdLoader adLoader, ResultCallback callback) {
        this.adLoader = adLoader;
        this.callback = callback;
    }

    @Override
    public void onResult(Object location) {
        // A null result casts without error, so a missing location is stored as null and still
        // passed on.
        adLoader.setLocation((Location) location);
        callback.onResult(location);
    }
}
