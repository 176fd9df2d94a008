/*
 * Caches a fetched IFA in the loader, then passes it on to the wrapped callback.
 */
package dortanex.tech.dsp.presentation.ads;

import app.ads.ResultCallback;

public final class IfaFetchCallback extends ResultCallback {

    final AbstractAdLoader adLoader;
    final ResultCallback callback;

    public IfaFetchCallback(AbstractAdLoader adLoader, ResultCallback callback) {
        this.adLoader = adLoader;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        // Casts the result to String; any other type throws ClassCastException.
        saveIfa((String) result);
    }

    public void saveIfa(String id) {
        // Stored before forwarding, so later fetchIfa calls answer from the cache.
        adLoader.setIfa(id);
        callback.onResult(id);
    }
}
