/*
 * Enqueues a request on its own OkHttpClient and leaves all response and failure handling to the
 * supplied callback.
 */
package dortanex.tech.analytics.domain.usecases;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class HttpRequestSender {
    private final OkHttpClient client = new OkHttpClient.Builder().build();

    public void send(Request request, Callback callback) {
        client.newCall(request).enqueue(callback);
    }
}
