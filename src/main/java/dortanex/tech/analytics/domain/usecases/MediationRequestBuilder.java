/*
 * Builds an OkHttp request for a mediation event. buildJson passes the request id, parent request
 * id and MediationInfo to RequestFactory.toMediationJson, and buildRequest sends that JSON with
 * the given path to createUrlRequest.
 */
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
   * Like JsonRequestBuilder, but the body also carries the parent request id and the mediation
   * info.
   */
  public Request buildRequest(
      String requestId,
      String parentRequestId,
      String path,
      MediationInfo mediationInfo
  ) {
    JSONObject json = buildJson(requestId, parentRequestId, mediationInfo);
    return facade.createUrlRequest(path, json);
  }

  /**
   * Exposed separately so the body can be produced without a Request. No argument is checked for
   * null here.
   */
  public JSONObject buildJson(
      String requestId,
      String parentRequestId,
      MediationInfo mediationInfo
  ) {
    return facade.toMediationJson(requestId, parentRequestId, mediationInfo);
  }
}
