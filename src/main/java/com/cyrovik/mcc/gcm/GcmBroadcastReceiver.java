/*
 * Forwards each received broadcast to GcmIntentService in this app's package by pointing the
 * intent at that component, passes it to startWakefulService, then reports RESULT_OK.
 */
package com.cyrovik.mcc.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import lib.GcmIntentService;
import lib.WakefulReceiver;

public class GcmBroadcastReceiver extends WakefulReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
        startWakefulService(context, intent.setComponent(comp));
        setResultCode(Activity.RESULT_OK);
    }
}
