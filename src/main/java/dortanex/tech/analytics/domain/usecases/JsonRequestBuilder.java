package dortanex.tech.analytics.domain.usecases;

import okhttp3.Request;

import org.json.JSONObject;

import app.analytics.EventRequestFactory;
import app.api.RequestFactory;

public final class JsonRequestBuilder {

  final RequestFactory facade;

  public JsonRequestBuilder(RequestFactory facade) {
    this.facade = facade;
  }

  /**
   * Builds the body from eventName alone, then passes customName on; the facade must be an
   * EventRequestFactory or the cast throws.
   */
  public Request buildRequest(String eventName, String customName) {
    JSONObject json = buildJson(eventName);
    return ((EventRequestFactory) facade).createUrlRequest(customName, json);
  }

  public JSONObject buildJson(String eventName) {
    return ((EventRequestFactory) facade).parseResponse(eventName);
  }
}
