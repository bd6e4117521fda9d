/*
 * Contract for PIN login: key creation, saving, checking and resetting a permanent PIN and a
 * temporary PIN, and whether login is required.
 */
package com.norvotor.activity.security;

public interface IPinManager {

    void createKeys();


    boolean isPinValid(String password);


    boolean hasPin();


    boolean isTemporaryPinValid(String password);


    void resetPin();


    boolean savePin(String pass);


    boolean saveTemporaryPin(String pass);


    void clearTemporaryPin();


    boolean shouldLoginIn();

}
