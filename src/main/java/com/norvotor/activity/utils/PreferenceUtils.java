package com.norvotor.activity.utils;

import android.content.Context;

/**
 * Night mode and the chosen search engine, kept in the app's own preference file.
 */
public class PreferenceUtils {

    private static final String KEY_NIGHT_MODE = "night_mode";
    private static final String KEY_SEARCH_ENGINE = "search_engine";

    private final PreferencesHelper preferencesHelper;

    public PreferenceUtils(Context context) {
        preferencesHelper = new AppPreferenceHelper(context);
    }

    public boolean getNightModeEnabled() {
        return preferencesHelper.getBoolean(KEY_NIGHT_MODE);
    }

    public void setNightModeEnabled(boolean enabled) {
        preferencesHelper.setBoolean(KEY_NIGHT_MODE, enabled);
    }

    /**
     * The 1-based position of the engine in AppConstants.getAllSearchEngine, "1" until one is chosen.
     */
    public String getSearchEngine() {
        String engine = preferencesHelper.getString(KEY_SEARCH_ENGINE);
        return engine.isEmpty() ? "1" : engine;
    }

    public void setSearchEngine(String engine) {
        preferencesHelper.setString(KEY_SEARCH_ENGINE, engine);
    }
}
