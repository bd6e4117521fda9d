/*
 * Contract for fingerprint login: checking setup and availability, asking permission, preparing a
 * cipher, starting and stopping listening, and a stored switch for using fingerprints.
 */
package com.norvotor.activity.security;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.View;

public interface IFingerPrint {

    boolean IsFingerPrintSetUp();


    @TargetApi(23)
    boolean initCipher();


    void requestFingerPrintPermission(Activity activity);


    void addFingerPrints(View layout, Activity activity);


    void startListening();


    void stopListening();


    boolean isFingerprintAuthAvailable();


    boolean canUseFingerPrint();

    void setUseFingerPrint(boolean use);
}
