package dortanex.tech.analytics.domain.usecases;

import android.content.SharedPreferences;

import java.util.HashMap;

import org.json.JSONObject;

public final class CachedEventsReader {

  final AnalyticsRepositories.PreferenceStore facade;

  public CachedEventsReader(AnalyticsRepositories.PreferenceStore facade) {
    this.facade = facade;
  }

  /**
   * Needs a PrefsJsonStorage facade; any other PreferenceStore throws ClassCastException here.
   */
  public HashMap<String, JSONObject> loadEvents(SharedPreferences prefs) {
    return ((AnalyticsRepositoriesImpl.PrefsJsonStorage) facade).loadAll(prefs);
  }
}
