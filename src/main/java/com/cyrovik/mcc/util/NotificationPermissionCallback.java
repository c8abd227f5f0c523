/*
 * Receives the boolean result of the notification permission request, logs whether notifications
 * are enabled, and passes the outcome on to the callback held by the launcher it was built with.
 */
package com.cyrovik.mcc.util;

import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

public final class NotificationPermissionCallback implements ActivityResultCallback {
    public final NotificationPermissionLauncher launcher;

    public NotificationPermissionCallback(NotificationPermissionLauncher notificationPermissionLauncher) {
        this.launcher = notificationPermissionLauncher;
    }

    @Override
    public final void onActivityResult(Object isGranted) {
        // The result arrives as an Object and is cast to Boolean. A true result calls onGranted
        // and a false one calls onDenied. A null callback on the launcher means only the log line
        // is written.
        if ((Boolean) isGranted) {
            Log.v("MobileCenter", "POST_NOTIFICATIONS: notifications from the package are enabled.");
            PermissionCallback callback = this.launcher.callback;
            if (callback != null) {
                callback.onGranted();
                return;
            }
            return;
        }
        Log.v("MobileCenter", "POST_NOTIFICATIONS: notifications from the package are not enabled.");
        PermissionCallback callback = this.launcher.callback;
        if (callback != null) {
            callback.onDenied();
        }
    }
}
