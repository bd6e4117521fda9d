/*
 * Reads and writes single values in the app's default SharedPreferences file behind the
 * IPreference interface. Writes go through the instance cached at construction, while reads fetch
 * the default instance again from the stored context, which resolves to the same file.
 */
package com.norvotor.activity.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preference implements IPreference {

    private final Context context;
    private final SharedPreferences preferences;

    public Preference(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public boolean getBoolean(String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key,false);

    }

    @Override
    public String getString(String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key,"");
    }


    @Override
    public void saveString(String data, String key) {
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString(key, data);
        editor.apply();
    }

    @Override
    public void saveBoolean(boolean status, String key) {
        SharedPreferences.Editor editor=preferences.edit();
        editor.putBoolean(key, status);
        editor.apply();
    }

    @Override
    public int getInteger(String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key,defaultValue);
    }
}
