/*
 * Cancels every http or https navigation by returning true from both WebView URL hooks.
 */
package app.ads;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Takes over every http(s) navigation, so an ad page never navigates inside its own WebView.
 * Other schemes, such as the data of the ad itself, load as usual.
 */
public class BaseWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null or non-web URL returns false, so the WebView loads it itself; returning true
        // means the WebView does not load that URL.
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The WebView calls this request-based overload on newer Android versions; delegating
        // keeps both hooks to the one rule above.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }
}
