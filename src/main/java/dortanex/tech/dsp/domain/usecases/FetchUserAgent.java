/*
 * Forwards the layout id to the shower, whose callback receives the inflated view; a user agent
 * string comes only later, from that view.
 */
package dortanex.tech.dsp.domain.usecases;

import android.app.Activity;

import app.ads.ResultCallback;
import app.callbacks.ActivityAdShower;

/** Hands the inflated layout of the ad's WebView to the callback. */
public final class FetchUserAgent {
    public void execute(Activity activity, int layoutId, ResultCallback callback, ActivityAdShower repository) {
        repository.show(activity, layoutId, callback);
    }
}
