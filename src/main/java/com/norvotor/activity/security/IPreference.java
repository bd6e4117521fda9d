package com.norvotor.activity.security;

public interface IPreference {

    String getString(String key);


    void saveString(String key, String data);


    int getInteger(String key, int data);


    /**
     * Here the key is a boolean and the value a String.
     */
    void saveBoolean(boolean key, String data);


    boolean getBoolean(String key);
}
