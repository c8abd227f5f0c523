package com.cyrovik.mcc.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.room.e;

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
                // Dismissing the notification clears the unread count and stored ids and messages,
                // so the next message starts counting from one.
                MyGcmListenerService.resetState();
                break;
            case 2:
                (new Thread(new e(this, context,
                    intent.getStringArrayListExtra("ids"), 8))).start();
                break;
        }
    }
}
