package app.callbacks;

import android.app.Activity;

import app.ads.Callback2;

public interface ActivityAdShower {
    /**
     * adType is an int here but a String in AdShowChecker.
     */
    void show(Activity activity, int adType, Callback2 callback2);
}
