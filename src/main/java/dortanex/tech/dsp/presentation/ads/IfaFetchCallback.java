package dortanex.tech.dsp.presentation.ads;

import dortanex.tech.dsp.presentation.ads.AdModels.Callback2;

/**
 * Stores the fetched identifier on the loader before passing it on, so later fetchIfa calls reuse
 * it.
 */
public final class IfaFetchCallback extends Callback2 {

    final AbstractAdLoader adLoader;
    final Callback2 callback;

    public IfaFetchCallback(AbstractAdLoader adLoader, Callback2 callback) {
        this.adLoader = adLoader;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        saveIfa((String) result);
    }

    public void saveIfa(String id) {
        adLoader.setIfa(id);
        callback.onResult(id);
    }
}
