package dortanex.tech.analytics.domain.usecases;

import okhttp3.Request;

import org.json.JSONObject;

import dortanex.tech.unfiled.MediationInfo;

import app.analytics.EventRequestFactory;
import app.api.RequestFactory;

public final class MediationRequestBuilder {

  final RequestFactory facade;

  public MediationRequestBuilder(RequestFactory facade) {
    this.facade = facade;
  }

  /**
   * Like JsonRequestBuilder, but the body also carries data and extras; the facade must be an
   * EventRequestFactory or the cast throws.
   */
  public Request buildRequest(
      String eventName,
      String data,
      String customName,
      MediationInfo extras
  ) {
    JSONObject json = buildJson(eventName, data, extras);
    return ((EventRequestFactory) facade).createUrlRequest(customName, json);
  }

  public JSONObject buildJson(
      String eventName,
      String data,
      MediationInfo extras
  ) {
    return ((EventRequestFactory) facade).toMediationJson(eventName, data, extras);
  }
}
