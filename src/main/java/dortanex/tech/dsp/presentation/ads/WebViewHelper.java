/*
 * One shared instance applies the same settings to every ad WebView; configure must run before
 * content loads for the settings to apply to it.
 */
package dortanex.tech.dsp.presentation.ads;

import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The configuration every ad WebView shares: scripts and DOM storage on, no scroll bars, and a
 * transparent background around the ad.
 */
public final class WebViewHelper {
    public static final WebViewHelper instance = new WebViewHelper();

    private WebViewHelper() {
    }

    public void configure(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // A transparent background lets whatever lies behind the view show where the ad does not
        // paint.
        webView.setBackgroundColor(Color.TRANSPARENT);
    }
}
