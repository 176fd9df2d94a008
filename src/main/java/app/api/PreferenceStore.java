/*
 * Reads, writes and removes JSONObject entries in a caller-supplied SharedPreferences; save takes
 * no key, while loadAll maps keys to objects.
 */
package app.api;

import android.content.SharedPreferences;

import java.util.HashMap;

import org.json.JSONObject;

public interface PreferenceStore {
    void save(SharedPreferences prefs, JSONObject json);
    JSONObject load(SharedPreferences prefs, String key);
    HashMap<String, JSONObject> loadAll(SharedPreferences prefs);
    void remove(SharedPreferences prefs, String key);
}
