/*
 * Reads the config response body and fills the version, minimum version and network list from its
 * "android" object; findNetwork then looks up an entry by name. JSON and I/O errors are not
 * thrown. The message goes into parseError and the object is returned as far as it got, so callers
 * should check parseError before trusting the fields.
 */
package app.config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkConfig {
    public String version;
    public String minVersion;
    public List<NetworkInfo> networks = new ArrayList<>();
    public String parseError;

    public static SdkConfig parse(Response response) {
        SdkConfig sdkConfig = new SdkConfig();

        try {
            // string() consumes the response body, so it can be read only once. Without an
            // "android" object the version fields stay null and the network list stays empty.
            JSONObject jsonObject = new JSONObject(response.body().string())
                    .optJSONObject("android");

            if (jsonObject != null) {
                sdkConfig.version = jsonObject.optString("version", "");
                sdkConfig.minVersion = jsonObject.optString("min-version", "");

                JSONArray jsonArray = jsonObject.optJSONArray("networks");

                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each array element must be a JSON object, or the cast throws past both
                        // catch blocks.
                        NetworkInfo networkInfo = NetworkInfo.parse(
                                (JSONObject) jsonArray.get(i));

                        sdkConfig.networks.add(networkInfo);
                    }
                }
            }
        } catch (JSONException e) {
            // Networks added before the failure stay in the list.
            sdkConfig.parseError = "Failed parsing JSON response: " + e.getMessage();
        } catch (IOException e) {
            sdkConfig.parseError = "IOException while parsing JSON response: " + e.getMessage();
        }

        return sdkConfig;
    }

    /**
     * Returns the first network whose name occurs inside the query. For example, "alphaNetAdapter"
     * matches a network named "alphaNet", and list order decides between several matches. A null
     * query throws.
     */
    public NetworkInfo findNetwork(String name) {
        for (NetworkInfo networkInfo : networks) {
            if (name.contains(networkInfo.name)) {
                return networkInfo;
            }
        }

        return null;
    }
}
