/*
 * Inflates a layout by id and delivers the resulting view through a callback.
 */
package dortanex.tech.dsp.data.repositories;

import android.app.Activity;

import app.ads.ResultCallback;
import app.callbacks.ActivityAdShower;

/**
 * Inflates a layout on the UI thread and hands the view on.
 */
public final class WebViewRepository implements ActivityAdShower {
    @Override
    public void show(Activity activity, int layoutId, ResultCallback callback) {
        // A null root gives a view without a parent, which the callback can attach anywhere.
        activity.runOnUiThread(() -> callback.onResult(activity.getLayoutInflater().inflate(layoutId, null)));
    }
}
