/*
 * Implements AdShowChecker by asking the system whether this app, or the process calling it, holds
 * the named permission; any result other than granted gives false.
 */
package dortanex.tech.dsp.data.repositories;

import android.app.Activity;
import android.content.pm.PackageManager;

import app.callbacks.AdShowChecker;

/**
 * The consent the user gave the app: whether the given permission is granted.
 */
public final class ConsentRepository implements AdShowChecker {
    @Override
    public boolean canShow(Activity activity, String permission) {
        return activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
