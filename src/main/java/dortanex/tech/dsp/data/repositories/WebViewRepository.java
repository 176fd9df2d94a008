package dortanex.tech.dsp.data.repositories;

import android.app.Activity;

import app.ads.ResultCallback;
import app.callbacks.ActivityAdShower;

/**
 * Inflates a layout on the UI thread and hands the view on; adType is the layout's id.
 */
public final class WebViewRepository implements ActivityAdShower {
    @Override
    public void show(Activity activity, int adType, ResultCallback callback2) {
        activity.runOnUiThread(() -> callback2.onResult(activity.getLayoutInflater().inflate(adType, null)));
    }
}
