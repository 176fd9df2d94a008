package dortanex.tech.standins;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * STAND-IN for the WebView engine's part, which Robolectric does not render: every page given to
 * a WebView finishes loading, on the main thread, as a browser engine would report it to the
 * page's WebViewClient. Used with @Config(shadows = PageFinishingWebView.class).
 */
@Implements(WebView.class)
public class PageFinishingWebView extends ShadowWebView {
    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        // Unlike Robolectric's ShadowWebView, which only records the loaded data, this posts
        // onPageFinished to the main looper. It therefore runs when that looper next runs, after
        // loadDataWithBaseURL has returned.
        new Handler(Looper.getMainLooper()).post(
                () -> getWebViewClient().onPageFinished((WebView) realView, baseUrl));
    }
}
