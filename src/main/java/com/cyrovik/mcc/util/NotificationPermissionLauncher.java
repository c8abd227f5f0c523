/*
 * Registers a permission-request launcher on the LoginActivity when constructed, delivering
 * results to a NotificationPermissionCallback built with this object; callback starts null.
 * AndroidX requires registration before the activity reaches STARTED, so construct it during
 * activity creation.
 */
package com.cyrovik.mcc.util;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.cyrovik.mcc.ui.LoginActivity;

public class NotificationPermissionLauncher {

    public final ActivityResultLauncher permissionLauncher;

    public final LoginActivity activity;
    public PermissionCallback callback;

    public NotificationPermissionLauncher(LoginActivity activity) {
        this.activity = activity;
        callback = null;

        permissionLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                new NotificationPermissionCallback(this)
        );
    }

}
