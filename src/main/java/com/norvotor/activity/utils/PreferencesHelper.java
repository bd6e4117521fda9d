package com.norvotor.activity.utils;

/**
 * Typed reads and writes of the app's own preference file.
 */
public interface PreferencesHelper {

    int getInt(String key);

    void setInt(String key, int value);

    boolean getBoolean(String key);

    void setBoolean(String key, boolean value);

    String getString(String key);

    void setString(String key, String value);

    float getFloat(String key);

    void setFloat(String key, float value);

    long getLong(String key);

    void setLong(String key, long value);
}
