package com.norvotor.activity.utils;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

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
     * Gives view the inverting layer while night mode is on, and a plain layer while it is off.
     */
    public void applyNightMode(View view) {
        Paint p = new Paint();
        if (getNightModeEnabled()) {
            float[] colorMatrix_Negative = {
                    -1.0f, 0, 0, 0, 255, //red
                    0, -1.0f, 0, 0, 255, //green
                    0, 0, -1.0f, 0, 255, //blue
                    0, 0, 0, 1.0f, 0 //alpha
            };
            p.setColorFilter(new ColorMatrixColorFilter(colorMatrix_Negative));
        }
        view.setLayerType(View.LAYER_TYPE_HARDWARE, p);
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
