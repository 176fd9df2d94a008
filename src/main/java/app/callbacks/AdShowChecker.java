package app.callbacks;

import android.app.Activity;

public interface AdShowChecker {
    /**
     * adType is a String here but an int in ActivityAdShower.
     */
    boolean canShow(Activity activity, String adType);
}
