/*
 * Sets the shared static LogonManager.accountVerified flag to true when a dialog button wired to
 * it is pressed. It ignores which button was used.
 */
package com.cyrovik.mcc.ui.fragments;

import android.content.DialogInterface;

import com.cyrovik.mcc.util.LogonManager;

public final class LogonConfirmClickListener implements DialogInterface.OnClickListener {
    public LogonConfirmClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LogonManager.accountVerified = true;
    }
}
