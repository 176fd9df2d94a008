package dortanex.tech.analytics.domain.usecases;

import okhttp3.Request;

import org.json.JSONObject;

import dortanex.tech.unfiled.MediationInfo;

public final class MediationRequestBuilder {

  final AnalyticsRepositories.RequestFactory facade;

  public MediationRequestBuilder(AnalyticsRepositories.RequestFactory facade) {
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
    return ((AnalyticsRepositoriesImpl.EventRequestFactory) facade).createUrlRequest(customName, json);
  }

  public JSONObject buildJson(
      String eventName,
      String data,
      MediationInfo extras
  ) {
    return ((AnalyticsRepositoriesImpl.EventRequestFactory) facade).toMediationJson(eventName, data, extras);
  }
}
