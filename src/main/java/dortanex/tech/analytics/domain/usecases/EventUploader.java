/*
 * Sends event requests asynchronously on its own OkHttpClient. When UploadRetryCallback reports a
 * transport failure or a non-200 response, the uploader reads the JSON body back out of the failed
 * call and stores it through PreferenceStore.save in the same preferences.
 */
package dortanex.tech.analytics.domain.usecases;

import android.content.SharedPreferences;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.PreferenceStore;

public final class EventUploader {
  private final OkHttpClient httpClient = new OkHttpClient.Builder().build();
  /**
   * Shares this uploader with the callback, so every enqueued upload reports back to the same
   * preferences and store.
   */
  final Callback retryCallback = new UploadRetryCallback(this);

  final SharedPreferences prefs;
  final PreferenceStore facade;

  public EventUploader(SharedPreferences prefs, PreferenceStore facade) {
    this.prefs = prefs;
    this.facade = facade;
  }

  public void upload(Request request) {
    httpClient.newCall(request).enqueue(retryCallback);
  }

  /**
   * Reached only through handleCallFailure. It stores nothing when the request has no body or the
   * body is not valid JSON.
   */
  private void resendFromCall(Call call) {
    final RequestBody body = call.request().body();
    if (body == null) return;

    final JSONObject json = parseBody(body);
    if (json == null) return;
    facade.save(prefs, json);
  }

  /**
   * Writes the body into an in-memory buffer and parses it as UTF-8 JSON. It returns null on a
   * write or parse error, which resendFromCall treats as nothing to store.
   */
  private JSONObject parseBody(RequestBody body) {
    final Buffer buffer = new Buffer();
    try {
      body.writeTo(buffer);
      return new JSONObject(buffer.readUtf8());
    } catch (IOException | JSONException e) {
      return null;
    }
  }

  /**
   * Static entry point that lets UploadRetryCallback reach the private resendFromCall.
   */
  public static void handleCallFailure(EventUploader uploader, Call call) {
    uploader.resendFromCall(call);
  }
}
