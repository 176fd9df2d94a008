/*
 * Picks the most recent cached fix across all enabled location providers and hands it, possibly
 * null, to the callback on the calling thread, without asking for a fresh fix.
 */
package dortanex.tech.dsp.data.repositories;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import app.ads.ResultCallback;
import app.callbacks.AdInitializer;

/**
 * Hands on the newest last known location of the enabled providers, or null where none has one.
 * Called only once the location permission is known to be granted.
 */
public final class TrackingRepository implements AdInitializer {
    @SuppressLint("MissingPermission")
    @Override
    public void initialize(Context context, ResultCallback callback) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        // getProviders(true) lists only enabled providers, so a provider turned off in settings is
        // never asked.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Compares fix times: a fix at time 5000 beats one at 3000 whatever its provider, and
            // a provider with no cached fix is skipped.
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        // Called synchronously, with null when no enabled provider has a cached fix.
        callback.onResult(newest);
    }
}
