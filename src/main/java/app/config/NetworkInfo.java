/*
 * Holds one network's name, version and minimum version, read from a JSON object.
 */
package app.config;

import org.json.JSONObject;

public final class NetworkInfo {
    public String name;
    public String version;
    public String minVersion;

    public static NetworkInfo parse(JSONObject jsonObject) {
        NetworkInfo networkInfo = new NetworkInfo();

        // Missing keys become empty strings, never null, and an empty name matches every
        // findNetwork query.
        networkInfo.name = jsonObject.optString("name", "");
        networkInfo.version = jsonObject.optString("version", "");
        networkInfo.minVersion = jsonObject.optString("min-version", "");

        return networkInfo;
    }
}
