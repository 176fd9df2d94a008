/*
 * Reads back every cached event from the given preferences by delegating to
 * PreferenceStore.loadAll, returning its String-keyed map of JSON objects.
 */
package dortanex.tech.analytics.domain.usecases;

import android.content.SharedPreferences;

import java.util.HashMap;

import org.json.JSONObject;

import app.api.PreferenceStore;

public final class CachedEventsReader {

  final PreferenceStore facade;

  public CachedEventsReader(PreferenceStore facade) {
    this.facade = facade;
  }

  public HashMap<String, JSONObject> loadEvents(SharedPreferences prefs) {
    return facade.loadAll(prefs);
  }
}
