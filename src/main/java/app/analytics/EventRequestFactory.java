/*
 * Builds JSON payloads for analytics events and mediation results and wraps them in OkHttp POST
 * requests with a plain-text body. toEventJson and toMediationJson return null instead of throwing
 * when building fails. createRequest and createUrlRequest call toString on their JSON argument, so
 * callers must check for null before passing a result on. createRequest posts to a fixed event
 * endpoint with a Basic Authorization header, while createUrlRequest appends a caller-given path
 * to a fixed base URL and adds no header. parseResponse does not parse anything; it only wraps a
 * raw string.
 */
package app.analytics;

import android.util.Base64;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.RequestFactory;
import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.unfiled.MediationInfo;

public final class EventRequestFactory implements RequestFactory {
    /**
     * Shared by both request builders, and it matches the explicit Content-Type header that
     * createRequest adds.
     */
    private static final MediaType mediaType = MediaType.parse("text/plain");

    /**
     * Decodes two Base64 strings, joins them with a colon as user:password, then re-encodes the
     * pair as HTTP Basic credentials. NO_WRAP is needed because DEFAULT would add a trailing
     * newline, which is not valid inside a header value.
     */
    private static String basicAuthHeader() {
        String credentials = new String(Base64.decode("VUJ7DkjHZfZNiVP7cZq5L3ZpeYi=", Base64.DEFAULT)) +
                ':' +
                new String(Base64.decode("VjBBaGc1WDhobm00WEpyNkpKdU4=", Base64.DEFAULT));
        return "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
    }

    /**
     * No separator is inserted between base and endpoint, so the endpoint must supply any leading
     * slash itself.
     */
    private String buildApiUrl(String endpoint) {
        String baseUrl = new String(Base64.decode("aHR0cHM6Ly9zZGthcGkuc3NwbmV0LnRlY2g=", Base64.DEFAULT));
        return baseUrl + endpoint;
    }

    @Override
    public JSONObject toEventJson(EventRequest request) {
        try {
            JSONObject json = new JSONObject();
            // Android's JSONObject.put drops the key when the value is null, so null getters leave
            // fields out of the payload rather than sending null.
            json.put("requestID", request.getRequestID());
            json.put("parentRequestID", request.getParentRequestID());
            json.put("publisherID", request.getPublisherID());
            json.put("bundleID", request.getBundleID());
            // This field is always sent as an empty string, whatever the request holds.
            json.put("appStoreAppID", "");
            json.put("blockYabbiID", request.getPlacementName());
            json.put("event", request.getEventName());
            json.put("adFormat", request.getAdFormat());
            json.put("netName", request.getNetworkName());
            json.put("cabinetName", request.getCabinetName());
            json.put("step", request.getStep());
            json.put("message", request.getMessage());
            json.put("dateTime", request.getDateTime());
            return json;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    @Override
    public Request createRequest(JSONObject jsonObject) {
        // The argument must be non-null, or toString throws here.
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaType);
        String url = new String(Base64.decode("aHR0cHM6Ly9ldmVudHMuc3NwbmV0LnRlY2g=", Base64.DEFAULT));
        return new Request.Builder()
                .url(url.concat("/event"))
                .post(requestBody)
                .addHeader("Content-Type", "text/plain")
                .addHeader("Authorization", basicAuthHeader())
                .build();
    }

    @Override
    public JSONObject toMediationJson(String requestId, String parentRequestId, MediationInfo mediationInfo) {
        try {
            JSONObject json = new JSONObject();
            json.put("id", requestId);
            // The key unitID carries the parent request id, while id carries the request's own id.
            json.put("unitID", parentRequestId);
            json.put("price", mediationInfo.getPrice());
            json.put("cur", mediationInfo.getCurrency());
            json.put("addUnitID", mediationInfo.getPlacementID());
            json.put("networkName", mediationInfo.getNetworkName());
            return json;
        } catch (JSONException e) {
            // Only JSONException is caught here, so a null mediationInfo throws to the caller
            // instead of returning null.
            return null;
        }
    }

    @Override
    public JSONObject parseResponse(String string) {
        try {
            JSONObject json = new JSONObject();
            // Stores the string as {"id": string}; a null string leaves the key out and produces
            // an empty object.
            json.put("id", string);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public Request createUrlRequest(String url, JSONObject jsonObject) {
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaType);
        return new Request.Builder()
                .url(buildApiUrl(url))
                .post(requestBody)
                .build();
    }
}
