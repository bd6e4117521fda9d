/*
 * Reports a permission request's outcome by code: full, partial, denied or never-ask-again.
 */
package com.norvotor.activity.utils;

import java.util.ArrayList;

public interface PermissionResultCallback {
    void PermissionGranted(int request_code);
    void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions);
    void PermissionDenied(int request_code);
    void NeverAskAgain(int request_code);
}
