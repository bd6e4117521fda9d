/*
 * Key-value storage for strings, integers and booleans; the save methods take the value first and
 * the key second.
 */
package com.norvotor.activity.security;

public interface IPreference {

    String getString(String key);


    void saveString(String data, String key);


    int getInteger(String key, int defaultValue);


    void saveBoolean(boolean status, String key);


    boolean getBoolean(String key);
}
