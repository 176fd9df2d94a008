package dortanex.tech.analytics.domain.usecases;

import okhttp3.Request;

import org.json.JSONObject;

import app.api.RequestFactory;

public final class JsonRequestBuilder {

  final RequestFactory facade;

  public JsonRequestBuilder(RequestFactory facade) {
    this.facade = facade;
  }

  /**
   * Builds the body from eventName alone, then passes customName on.
   */
  public Request buildRequest(String eventName, String customName) {
    JSONObject json = buildJson(eventName);
    return facade.createUrlRequest(customName, json);
  }

  public JSONObject buildJson(String eventName) {
    return facade.parseResponse(eventName);
  }
}
