/*
 * Delegates the request body to the given factory and returns its JSON unchanged.
 */
package dortanex.tech.dsp.domain.usecases;

import org.json.JSONObject;

import app.ads.AdSettings;
import app.callbacks.AdRequestFactory;

/** The JSON body of the ad request. */
public final class BuildRequestJson {
    public JSONObject execute(AdSettings settings, AdRequestFactory repository) {
        return repository.toJson(settings);
    }
}
