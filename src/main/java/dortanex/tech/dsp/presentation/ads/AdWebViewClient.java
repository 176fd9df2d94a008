/*
 * WebView client for one ad of a multi-ad response. When its page finishes, it stores the response
 * and WebView under its index in the controller's loader and reports that ad as loaded; a page
 * error reports a failure for that index only.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.webkit.WebView;

import app.ads.AdInfo;
import app.ads.AdState;
import app.ads.BaseWebViewClient;

public final class AdWebViewClient extends BaseWebViewClient {

    final AdController controller;
    final int index;
    final AdInfo adResponse;
    final Activity activity;

    public AdWebViewClient(AdController controller, int index, AdInfo adResponse, Activity activity) {
        this.controller = controller;
        this.index = index;
        this.adResponse = adResponse;
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        controller.loader.adResponses.put(index, adResponse);
        controller.loader.webViews.put(index, view);
        controller.loader.onTrackAdLoaded(controller.loader.getAdConfig().unitID);

        var response = controller.loader.getPrimaryAdResponse();
        // Without a primary response the expected count is unknown, so loading is not completed.
        if (response == null) return;

        // Fires once: with getAdCount 2, the third finished page makes the size 3, which exceeds
        // 2, and loaded is then reported.
        if (controller.loader.adResponses.size() > response.getAdCount() && controller.loader.getState() != AdState.LOADED) {
            controller.loader.onAdLoaded();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        controller.loader.onSingleAdLoadFailed(activity, index, "Error receiving a response. " + description);
    }
}
