package app.api;

import okhttp3.Request;

import org.json.JSONObject;

import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.unfiled.MediationInfo;

/**
 * Builds HTTP requests and converts request and response payloads to and from JSON.
 */
public interface RequestFactory {
    /**
     * Build an HTTP request from the given JSON body.
     *
     * @param body JSON request body
     */
    Request createRequest(JSONObject body);

    /**
     * Build an HTTP request to the given URL.
     *
     * @param url   endpoint path, appended to the API server's address
     * @param body  JSON request body
     */
    Request createUrlRequest(String url, JSONObject body);

    /**
     * Parse the response body string into a JSONObject.
     *
     * @param responseBody raw response body string from the server
     */
    JSONObject parseResponse(String responseBody);

    /**
     * Convert an EventRequest into the RequestFactory's wire format.
     *
     * @param data the event data to serialise
     */
    JSONObject toEventJson(EventRequest data);

    /**
     * Build the JSON body of a mediation request.
     *
     * @param requestId       the request's id
     * @param parentRequestId the id of the request it belongs to
     * @param mediationInfo   mediation payload for the request
     */
    JSONObject toMediationJson(String requestId, String parentRequestId, MediationInfo mediationInfo);
}
