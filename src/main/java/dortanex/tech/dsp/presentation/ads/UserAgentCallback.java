/*
 * Wraps another callback so the inflated view is turned into a user agent string on the loader
 * first.
 */
package dortanex.tech.dsp.presentation.ads;

import android.view.View;

import app.ads.ResultCallback;

/**
 * Reads the user agent from the inflated WebView layout onto the loader, then passes it on.
 */
public final class UserAgentCallback extends ResultCallback {
    final AbstractAdLoader adLoader;
    final ResultCallback callback;

    public UserAgentCallback(AbstractAdLoader adLoader, ResultCallback callback) {
        this.adLoader = adLoader;
        this.callback = callback;
    }

    @Override
    public void onResult(Object view) {
        adLoader.readUserAgent((View) view);
        // The wrapped callback receives the loader's user agent string, not the view.
        callback.onResult(adLoader.userAgent);
    }
}
