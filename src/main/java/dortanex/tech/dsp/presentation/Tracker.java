/*
 * Sends a GET to the configured URL through the supplied OkHttp client. Both setters must run
 * before send, since send uses the client without a check.
 */
package dortanex.tech.dsp.presentation;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reports a view or a click with a GET of the ad's tracking URL. The answer is not read.
 */
public final class Tracker {
    private OkHttpClient httpClient;
    private String url;

    public void setHttpClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Does nothing for an ad without this URL. */
    public void send() {
        if (url == null) {
            return;
        }
        // enqueue runs the call on the client's dispatcher threads, so send returns at once.
        httpClient.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            // Failures are dropped, and a lost report is not sent again.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the unread response frees its connection for reuse.
                response.close();
            }
        });
    }
}
