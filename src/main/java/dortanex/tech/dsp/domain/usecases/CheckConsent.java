/*
 * Passes the fine location permission to the checker and returns its answer unchanged, so the
 * checker alone decides.
 */
package dortanex.tech.dsp.domain.usecases;

import android.Manifest;
import android.app.Activity;

import app.callbacks.AdShowChecker;

/** Whether the user let the app read the location. */
public final class CheckConsent {
    public boolean execute(Activity activity, AdShowChecker repository) {
        return repository.canShow(activity, Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
