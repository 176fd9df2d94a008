/*
 * Persists JSON objects as strings in SharedPreferences and reads them back, using the same
 * preferences file for every call. save writes under a fresh random UUID key, so callers learn
 * keys only through loadAll. load and loadAll delete any entry that fails to parse, so corrupt
 * records are purged as they are read. Every write uses apply, which commits in the background.
 */
package app.analytics;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.api.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

public final class PrefsJsonStorage implements PreferenceStore {
    @Override
    public void save(SharedPreferences sharedPreferences, JSONObject jsonObject) {
        // A random key means saving the same object twice creates two separate entries.
        sharedPreferences.edit()
                .putString(UUID.randomUUID().toString(), jsonObject.toString())
                .apply();
    }

    @Override
    public JSONObject load(SharedPreferences sharedPreferences, String key) {
        String jsonString = sharedPreferences.getString(key, null);

        // A missing key and a stored null value both return null here.
        if (jsonString == null) {
            return null;
        }

        try {
            return new JSONObject(jsonString);
        } catch (JSONException e) {
            remove(sharedPreferences, key);
            return null;
        }
    }

    @Override
    public HashMap<String, JSONObject> loadAll(SharedPreferences sharedPreferences) {
        // getAll includes every entry in the file, so a non-JSON value, such as an integer 5 whose
        // text "5" is not an object, is parsed, fails and gets removed.
        Map<String, ?> stringMap = sharedPreferences.getAll();
        HashMap<String, JSONObject> hashMap = new HashMap<>();

        for (Map.Entry<String, ?> entry : stringMap.entrySet()) {
            if (entry == null) {
                continue;
            }

            try {
                if (entry.getValue() != null) {
                    hashMap.put(entry.getKey(), new JSONObject(entry.getValue().toString()));
                }
            } catch (JSONException | NullPointerException e) {
                remove(sharedPreferences, entry.getKey());
            }
        }

        return hashMap;
    }

    @Override
    public void remove(SharedPreferences sharedPreferences, String key) {
        sharedPreferences.edit()
                .remove(key)
                .apply();
    }
}
