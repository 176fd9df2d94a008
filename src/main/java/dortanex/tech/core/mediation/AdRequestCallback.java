/*
 * Receives the outcome of an asynchronous OkHttp ad request and records it as an analytics event
 * on the owning controller. It then moves to the activity's UI thread to call markLoaded, whether
 * the request got a 200, got another status, or failed at the network level.
 */
package dortanex.tech.core.mediation;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import dortanex.tech.unfiled.AdException;

public final class AdRequestCallback implements Callback {

    final BaseAdController mediator;

    public AdRequestCallback(BaseAdController mediator) {
        this.mediator = mediator;
    }

    private void onRequestFailed() {
        mediator.markLoaded();
    }

    private void onRequestCompleted() {
        mediator.markLoaded();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        mediator.trackEvent("ad_request_failed", new AdException(2, e.getMessage()).toJSONString());
        BaseAdController.getActivity(mediator).runOnUiThread(this::onRequestFailed);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Only the status code and message are read after this point, and both stay available once
        // the body is closed.
        response.close();
        if (response.code() == 200) {
            mediator.trackEvent("ad_request_registered", "");
        } else {
            mediator.trackEvent("ad_request_failed", new AdException(2, response.message()).toJSONString());
        }

        BaseAdController.getActivity(mediator).runOnUiThread(this::onRequestCompleted);
    }
}
