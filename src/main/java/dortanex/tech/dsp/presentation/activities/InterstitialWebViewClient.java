/*
 * Routes link loads in the ad's web view: both overloads of shouldOverrideUrlLoading feed one
 * handler, which lets the base client decide whether a URL is intercepted.
 */
package dortanex.tech.dsp.presentation.activities;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.ads.BaseWebViewClient;

public final class InterstitialWebViewClient extends BaseWebViewClient {
    final FullscreenAdActivity activity;

    public InterstitialWebViewClient(FullscreenAdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return handleUrl(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        return handleUrl(webView, request.getUrl().toString());
    }

    // Opens intercepted links outside the ad and reports the click.
    private boolean handleUrl(WebView view, String url) {
        // Only when the base client claims the URL is the click reported and an ACTION_VIEW intent
        // started; true stops the web view from loading it, false lets it load in place.
        if (super.shouldOverrideUrlLoading(view, url)) {
            activity.onAdClicked();
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(i);
            return true;
        }
        return false;
    }
}
