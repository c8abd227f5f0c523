/*
 * Handles the broadcasts sent by the push notification: action 1 (dismissed) clears the shared
 * unread state, while action 2 (mark as read) cancels all of the app's notifications, queues
 * NotificationDismissedWorker with the listed ids and clears the state. Any other value, including
 * a missing extra, does nothing.
 */
package com.cyrovik.mcc.gcm;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.List;

public class NotificationDismissedReceiver extends BroadcastReceiver
{
    public static final int ACTION_NONE       = 0;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // 1: notification dismissed, 2: mark the listed ids as read
        switch (intent.getIntExtra("action", ACTION_NONE))
        {
            case 1:
                MyGcmListenerService.resetState();
                break;
            case 2:
                // The ids are read before the thread starts; cancelAll and the enqueue then run on
                // a separate thread, so onReceive returns without waiting for them.
                final List<String> ids = intent.getStringArrayListExtra("ids");
                (new Thread(() -> {
                    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                    // No worker is queued for null or empty ids, but the state is reset either
                    // way.
                    if (ids != null && !ids.isEmpty()) {
                        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(NotificationDismissedWorker.class)
                            .setInputData(new Data.Builder().putStringArray("ids", ids.toArray(new String[0])).build()).build();
                        WorkManager.getInstance(context).enqueue(oneTimeWorkRequest);
                    }
                    MyGcmListenerService.resetState();
                })).start();
                break;
        }
    }
}
