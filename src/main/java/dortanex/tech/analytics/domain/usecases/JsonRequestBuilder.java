package dortanex.tech.analytics.domain.usecases;

import okhttp3.Request;

import org.json.JSONObject;

public final class JsonRequestBuilder {

  final AnalyticsRepositories.RequestFactory facade;

  public JsonRequestBuilder(AnalyticsRepositories.RequestFactory facade) {
    this.facade = facade;
  }

  /**
   * Builds the body from eventName alone, then passes customName on; the facade must be an
   * EventRequestFactory or the cast throws.
   */
  public Request buildRequest(String eventName, String customName) {
    JSONObject json = buildJson(eventName);
    return ((AnalyticsRepositoriesImpl.EventRequestFactory) facade).createUrlRequest(customName, json);
  }

  public JSONObject buildJson(String eventName) {
    return ((AnalyticsRepositoriesImpl.EventRequestFactory) facade).parseResponse(eventName);
  }
}
