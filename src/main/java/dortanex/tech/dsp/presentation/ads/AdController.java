/*
 * Turns one ad response into one WebView per ad, and registers each view on the loader under its
 * position, which later gives the page order.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdInfo;

/**
 * Renders each ad of a response in its own WebView; its AdWebViewClient tells the loader when the
 * page has finished or failed.
 */
public final class AdController {
    final WebViewAdLoader loader;

    public AdController(WebViewAdLoader loader) {
        this.loader = loader;
    }

    /** Renders the response's first ad under index 0 and its further ads after it. */
    public void render(Activity activity, AdInfo response) {
        List<AdInfo> ads = new ArrayList<>();
        // The response is itself the first ad at index 0, and its nested ads follow at 1, 2 and so
        // on; two nested ads therefore give three pages.
        ads.add(response);
        ads.addAll(response.getAds());
        for (int index = 0; index < ads.size(); index++) {
            AdInfo ad = ads.get(index);
            WebView webView = new WebView(activity);
            loader.installWebView(webView);
            webView.setWebViewClient(new AdWebViewClient(this, index, ad, activity));
            // Stored under the same index given to its client, which getPages later sorts by.
            loader.webViews.put(index, webView);
            // The loader's template wraps the ad's markup, loaded with a null base URL;
            // AdWebViewClient then reports the page finishing or failing.
            webView.loadDataWithBaseURL(null, loader.getTemplate(ad, ad.getMarkup()), "text/html", "UTF-8", null);
        }
    }
}
