package dortanex.tech.analytics.domain.usecases;

import okhttp3.Request;

import org.json.JSONObject;

import dortanex.tech.unfiled.MediationInfo;

import app.api.RequestFactory;

public final class MediationRequestBuilder {

  final RequestFactory facade;

  public MediationRequestBuilder(RequestFactory facade) {
    this.facade = facade;
  }

  /**
   * Like JsonRequestBuilder, but the body also carries data and extras.
   */
  public Request buildRequest(
      String eventName,
      String data,
      String customName,
      MediationInfo extras
  ) {
    JSONObject json = buildJson(eventName, data, extras);
    return facade.createUrlRequest(customName, json);
  }

  public JSONObject buildJson(
      String eventName,
      String data,
      MediationInfo extras
  ) {
    return facade.toMediationJson(eventName, data, extras);
  }
}
