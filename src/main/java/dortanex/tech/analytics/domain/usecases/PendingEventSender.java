/*
 * Sends one stored event named by key. sendEvent loads the payload from PreferenceStore, builds a
 * request with the given RequestFactory and enqueues it with PendingEventCallback, which removes
 * the entry after a 200 response.
 */
package dortanex.tech.analytics.domain.usecases;

import android.content.SharedPreferences;

import okhttp3.Callback;
import okhttp3.OkHttpClient;

import app.api.PreferenceStore;
import app.api.RequestFactory;

public final class PendingEventSender {

  private final OkHttpClient httpClient = new OkHttpClient.Builder().build();
  /**
   * Reads this sender's prefs, store and key, so those must be set before any response arrives.
   */
  final Callback successCallback = new PendingEventCallback(this);

  final SharedPreferences prefs;
  final PreferenceStore facade;
  final String key;

  public PendingEventSender(
      SharedPreferences prefs,
      String key,
      PreferenceStore facade
  ) {
    this.prefs = prefs;
    this.facade = facade;
    this.key = key;
  }

  public void sendEvent(RequestFactory requestFactory) {
    var payload = facade.load(prefs, key);
    // A missing payload still triggers remove, which clears the key without any network call.
    if (payload == null) {
      facade.remove(prefs, key);
      return;
    }

    var request = requestFactory.createRequest(payload);
    httpClient.newCall(request).enqueue(successCallback);
  }


}
