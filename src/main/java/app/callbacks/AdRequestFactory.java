/*
 * Converts ad settings into a JSON body and turns an HTTP response into ad information.
 */
package app.callbacks;

import okhttp3.Response;

import org.json.JSONObject;

import app.ads.AdInfo;
import app.ads.AdSettings;

public interface AdRequestFactory {
    JSONObject toJson(AdSettings adSettings);

    AdInfo parseAdResponse(Response response);
}
