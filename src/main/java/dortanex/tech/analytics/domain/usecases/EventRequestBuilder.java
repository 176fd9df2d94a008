/*
 * Turns an EventRequest into an OkHttp Request in two steps: toJson converts the payload through
 * RequestFactory.toEventJson, then buildRequest hands that JSON to createRequest.
 */
package dortanex.tech.analytics.domain.usecases;

import okhttp3.Request;

import org.json.JSONObject;

import dortanex.tech.analytics.domain.models.EventRequest;

import app.api.RequestFactory;

public final class EventRequestBuilder {

  final RequestFactory facade;

  public EventRequestBuilder(RequestFactory facade) {
    this.facade = facade;
  }

  /**
   * Uses createRequest with no custom name, unlike the other builders' createUrlRequest.
   */
  public Request buildRequest(EventRequest payload) {
    JSONObject json = toJson(payload);
    return facade.createRequest(json);
  }

  /**
   * Callable on its own to get the JSON body without building a Request.
   */
  public JSONObject toJson(EventRequest payload) {
    return facade.toEventJson(payload);
  }
}
