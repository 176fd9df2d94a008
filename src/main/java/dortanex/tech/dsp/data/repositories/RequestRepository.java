/*
 * Serialises one ad request's settings into the flat JSON body, with optional nested mediator and
 * geo objects, and turns an HTTP response into an AdInfo. Neither direction throws its JSON
 * errors: building falls back to an empty object and parsing falls back to null.
 */
package dortanex.tech.dsp.data.repositories;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AdInfo;
import app.ads.AdMediator;
import app.ads.AdPlacement;
import app.ads.AdSettings;
import app.callbacks.AdRequestFactory;

/**
 * Turns the loader's request settings into the ad request's JSON, and the ad server's answer into
 * an AdInfo.
 */
public final class RequestRepository implements AdRequestFactory {
    @Override
    public JSONObject toJson(AdSettings adSettings) {
        try {
            // Keys are fixed wire names, and org.json's put with a null value removes the key, so
            // an unset setting such as a null ifa is simply absent from the body.
            JSONObject json = new JSONObject()
                    .put("publisherID", adSettings.getPublisherId())
                    .put("unitID", adSettings.getUnitId())
                    .put("bundleID", adSettings.getBundleId())
                    .put("ifa", adSettings.getIfa())
                    .put("userAgent", adSettings.getUserAgent())
                    .put("appName", adSettings.getAppName())
                    .put("ip", adSettings.getDeviceAddress())
                    .put("adMarkup", adSettings.getAdMarkup());
            // The mediator object is added only when one is set; otherwise the body has no
            // mediator key at all.
            AdMediator mediator = adSettings.getMediator();
            if (mediator != null) {
                json.put("mediator", new JSONObject()
                        .put("platform", mediator.getPlatform())
                        .put("version", mediator.getVersion()));
            }
            // Geo appears only with a placement, and then carries latitude, longitude and accuracy
            // together.
            AdPlacement placement = adSettings.getPlacement();
            if (placement != null) {
                json.put("geo", new JSONObject()
                        .put("lat", placement.getLatitude())
                        .put("lon", placement.getLongitude())
                        .put("accuracy", placement.getAccuracy()));
            }
            return json;
        } catch (JSONException e) {
            // Any JSON failure drops every field, so the caller gets an empty object rather than a
            // partial one.
            return new JSONObject();
        }
    }

    /** Null where the answer is no ad response JSON. */
    @Override
    public AdInfo parseAdResponse(Response response) {
        // try-with-resources closes the response on every path, including parse failures, which
        // releases its connection.
        try (Response answer = response) {
            // The body can be read only once, and a body that is not a JSON object, such as an
            // error page, lands in the catch and yields null.
            return AdInfo.parse(new JSONObject(answer.body().string()));
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
