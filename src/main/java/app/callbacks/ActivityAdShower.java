package app.callbacks;

import android.app.Activity;

import app.ads.ResultCallback;

public interface ActivityAdShower {
    /**
     * adType is an int here but a String in AdShowChecker.
     */
    void show(Activity activity, int adType, ResultCallback callback2);
}
