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
   * Builds the body from the id alone, then passes the path on.
   */
  public Request buildRequest(String id, String path) {
    JSONObject json = buildJson(id);
    return facade.createUrlRequest(path, json);
  }

  public JSONObject buildJson(String id) {
    return facade.parseResponse(id);
  }
}
