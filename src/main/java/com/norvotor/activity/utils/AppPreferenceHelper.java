/*
 * Stores typed values in a private SharedPreferences file named "AppPreferences", apart from the
 * app's default preferences file, behind the PreferencesHelper interface. Each getter and setter
 * opens the file again from the stored context, and setters use commit, which writes synchronously
 * and blocks the calling thread until the disk write finishes.
 */
package com.norvotor.activity.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferenceHelper implements PreferencesHelper{

    private Context context;
    private final String APP_PREF_NAME = "AppPreferences";
    public AppPreferenceHelper(Context context)
    {
        this.context = context;
    }


    @Override
    public int getInt(String key) {
        SharedPreferences prefs = context.getSharedPreferences(APP_PREF_NAME, Context.MODE_PRIVATE);
        // Returns -1 for a missing key, so a stored -1 cannot be told apart from no value; getLong
        // follows the same rule, while getFloat falls back to 0.0f, getBoolean to false and
        // getString to "".
        return prefs.getInt(key, -1);
    }

    @Override
    public void setInt(String key, int value) {
        // SharedPreferences keeps each value's type, so writing a key with setInt and then reading
        // it with getString throws ClassCastException.
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_PREF_NAME,Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    @Override
    public boolean getBoolean(String key) {
        SharedPreferences prefs = context.getSharedPreferences(APP_PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    @Override
    public void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_PREF_NAME,Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    @Override
    public String getString(String key) {
        SharedPreferences prefs = context.getSharedPreferences(APP_PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    @Override
    public void setString(String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_PREF_NAME,Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    @Override
    public float getFloat(String key) {
        SharedPreferences prefs = context.getSharedPreferences(APP_PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getFloat(key, 0.0f);
    }

    @Override
    public void setFloat(String key, float value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_PREF_NAME,Context.MODE_PRIVATE).edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    @Override
    public long getLong(String key) {
        SharedPreferences prefs = context.getSharedPreferences(APP_PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getLong(key, -1);
    }

    @Override
    public void setLong(String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_PREF_NAME,Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }
}
