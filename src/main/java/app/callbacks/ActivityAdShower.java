/*
 * Shows an ad in an activity from a layout id and reports through the callback.
 */
package app.callbacks;

import android.app.Activity;

import app.ads.ResultCallback;

public interface ActivityAdShower {
    void show(Activity activity, int layoutId, ResultCallback callback);
}
