/*
 * Keeps only the request id of a response, and fromAdResponse is the only way to build one.
 */
package dortanex.tech.dsp.unfiled;

import java.util.HashMap;

import app.ads.AdInfo;

/**
 * The ad request that a response answered, as the mediation keeps it in its server params.
 */
public final class RequestInfo {
    private final String requestId;

    private RequestInfo(String requestId) {
        this.requestId = requestId;
    }

    public static RequestInfo fromAdResponse(AdInfo adResponse) {
        return new RequestInfo(adResponse.getRequestId());
    }

    public HashMap<String, Object> toMap() {
        // Builds a fresh map on each call, so the caller can change it without touching this
        // object.
        HashMap<String, Object> map = new HashMap<>();
        map.put("requestID", requestId);
        return map;
    }
}
