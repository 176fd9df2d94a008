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
 * an AdInfo. The settings hold their values under the names AbstractAdLoader.createAdRequest
 * stores them with: the publisher id as impression URL, the unit id as click URL, the bundle as ad
 * type, the advertising id as session id, the user agent as body, the app name as bid token, the
 * device address as tracking URL and the ad markup as title.
 */
public final class RequestRepository implements AdRequestFactory {
    @Override
    public JSONObject toJson(AdSettings adSettings) {
        try {
            JSONObject json = new JSONObject()
                    .put("publisherID", adSettings.getImpressionUrl())
                    .put("unitID", adSettings.getClickUrl())
                    .put("bundleID", adSettings.getAdType())
                    .put("ifa", adSettings.getSessionId())
                    .put("userAgent", adSettings.getBody())
                    .put("appName", adSettings.getBidToken())
                    .put("ip", adSettings.getTrackingUrl())
                    .put("adMarkup", adSettings.getTitle());
            AdMediator mediator = adSettings.getMediator();
            if (mediator != null) {
                json.put("mediator", new JSONObject()
                        .put("platform", mediator.getPlatform())
                        .put("version", mediator.getVersion()));
            }
            AdPlacement placement = adSettings.getPlacement();
            if (placement != null) {
                json.put("geo", new JSONObject()
                        .put("lat", placement.getLatitude())
                        .put("lon", placement.getLongitude())
                        .put("accuracy", placement.getAccuracy()));
            }
            return json;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Null where the answer is no ad response JSON. */
    @Override
    public AdInfo parseInitializer(Response response) {
        try (Response answer = response) {
            return AdInfo.parse(new JSONObject(answer.body().string()));
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
