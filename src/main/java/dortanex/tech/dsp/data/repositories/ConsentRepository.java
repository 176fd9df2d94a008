package dortanex.tech.dsp.data.repositories;

import android.app.Activity;
import android.content.pm.PackageManager;

import app.callbacks.AdShowChecker;

/**
 * The consent the user gave the app: whether the permission named by adType is granted.
 */
public final class ConsentRepository implements AdShowChecker {
    @Override
    public boolean canShow(Activity activity, String adType) {
        return activity.checkCallingOrSelfPermission(adType) == PackageManager.PERMISSION_GRANTED;
    }
}
