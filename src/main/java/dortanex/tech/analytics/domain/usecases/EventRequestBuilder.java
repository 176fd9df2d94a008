package dortanex.tech.analytics.domain.usecases;

import okhttp3.Request;

import org.json.JSONObject;

import dortanex.tech.analytics.domain.models.EventRequest;

import app.analytics.EventRequestFactory;
import app.api.RequestFactory;

public final class EventRequestBuilder {

  final RequestFactory facade;

  public EventRequestBuilder(RequestFactory facade) {
    this.facade = facade;
  }

  /**
   * Uses createRequest with no custom name, unlike the other builders' createUrlRequest; the
   * facade must be an EventRequestFactory.
   */
  public Request buildRequest(EventRequest payload) {
    JSONObject json = toJson(payload);
    return ((EventRequestFactory) facade).createRequest(json);
  }

  public JSONObject toJson(EventRequest payload) {
    return ((EventRequestFactory) facade).toEventJson(payload);
  }
}
