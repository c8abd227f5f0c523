/*
 * Receives the outcome of a permission request as one of two calls.
 */
package com.cyrovik.mcc.util;

public interface PermissionCallback {
    void onGranted();
    void onDenied();
}
