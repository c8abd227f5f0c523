/*
 * Receives Firebase Cloud Messaging messages and turns each data message for the current account's
 * server into one notification that is updated in place. Static state shared across the app (the
 * unread count, the event ids received and the last three message texts) is changed under one lock
 * and cleared by resetState, which NotificationDismissedReceiver and NotificationDismissedWorker
 * call. With one unread message, tapping opens the notification screen for its ids; with more, it
 * opens the main screen. The notification also carries a mark-as-read action and a delete intent,
 * both broadcast to NotificationDismissedReceiver. A new token is stored and the registration
 * screen is started.
 */
package com.cyrovik.mcc.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.NotificationActivity;
import com.cyrovik.mcc.ui.RegisterGcmActivity;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.Logger;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.Utils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class MyGcmListenerService extends FirebaseMessagingService
{
    /**
     * Guards the count and both lists together so a reset cannot interleave with an update in
     * onMessageReceived; each list is also synchronized on its own for access outside this lock.
     */
    public static final Object lock = new Object();
    /**
     * Number of messages counted since the last reset; it is written only under lock, and volatile
     * makes the latest value visible to reads outside it.
     */
    public static volatile int unreadCount;
    /**
     * Event ids received since the last reset, in arrival order and with duplicates kept; they are
     * passed to the opened screen and to the mark-as-read action.
     */
    public static final List<String> notificationIds = Collections.synchronizedList(new ArrayList<>());

    // Keeps only the three most recent messages
    public static final List<String> recentMessages = Collections.synchronizedList(
        new ArrayList<String>() {
            // After each add, the oldest entry at index 0 is dropped once the size exceeds three,
            // so adding d to [a, b, c] gives [b, c, d]; only add(E) is overridden, so other
            // insertion methods do not trim.
            @Override
            public boolean add(String object) {
                boolean result = super.add(object);
                if (size() > 3) {
                    remove(0);
                }
                return result;
            }
        }
    );

    /**
     * Clears all three under the lock, so a message being handled concurrently is counted wholly
     * before or wholly after the reset.
     */
    public static void resetState()
    {
        synchronized (lock)
        {
            unreadCount = 0;
            notificationIds.clear();
            recentMessages.clear();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message)
    {
        // Data payload
        if (message.getData().size() > 0)
        {
            // Any of the three values may be null; a missing id or msg is skipped below, but the
            // message is still counted.
            Map<String, String> data = message.getData();
            String msgText = data.get("msg");
            String eventId = data.get("id");
            String serverId = data.get("srv");

            NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // On API 26 and later, messages are dropped while no channel exists under the
            // channel-name string, which the builder below also uses as the channel id.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O &&
                notificationManager.getNotificationChannel(getString(R.string.notification_channel_name)) == null)
            {
                return;
            }

            AccountManager.Account account = LogonManager.getCurrentAccount();
            if (account == null)
            {
                return;
            }

            String accountServerId = account.serverId;
            // A message is dropped only when the account has a non-empty serverId that differs
            // from srv; an account without a serverId accepts every message, while a set serverId
            // rejects a null srv.
            if (accountServerId != null && !accountServerId.isEmpty() && !accountServerId.equals(serverId))
            {
                return;
            }

            // Counting, list updates and posting happen under one lock, so the notification always
            // matches the state it was built from.
            synchronized (lock)
            {
                ++unreadCount;
                if (eventId != null)
                    notificationIds.add(eventId);

                if (msgText != null)
                    recentMessages.add(msgText);

                Intent intent;
                // The first message after a reset opens NotificationActivity with that message's
                // id at position 0; from the second message on, the tap target is MainActivity
                // with selected_position 2.
                if (unreadCount > 1)
                {
                    intent = new Intent(this, MainActivity.class);
                    intent.putExtra("selected_position", 2);
                }
                else
                {
                    intent = new Intent(this, NotificationActivity.class);
                    intent.putStringArrayListExtra("ids", new ArrayList<>(notificationIds));
                    intent.putExtra("position", 0);
                    intent.putExtra("server", account.server);
                    intent.putExtra("token", account.accessToken);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }

                intent.putExtra("from_notification", true);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
                // its extras, so a tap always carries the latest target and ids.
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                String contentText = msgText;
                // Once more than one message is unread, the text becomes the plural string filled
                // with the count, so three messages give the quantity form for 3; a single message
                // shows its own text.
                if (unreadCount > 1)
                {
                    contentText = getResources()
                        .getQuantityString(R.plurals.unread_messages_plural, unreadCount, unreadCount);
                }

                NotificationCompat.InboxStyle inboxStyle = null;
                NotificationCompat.Builder notificationBuilder = null;
                // If notifications are disabled, nothing is posted, but the count and lists above
                // were still updated.
                if(notificationManager.areNotificationsEnabled())
                {
                    inboxStyle = new NotificationCompat.InboxStyle()
                        .setBigContentTitle(unreadCount > 1 ? contentText : getResources().getString(R.string.app_name));

                    // Walks from the end of the list so the newest message is the first line.
                    for(ListIterator<String> iterator = recentMessages.listIterator(recentMessages.size()); iterator.hasPrevious();)
                    {
                        inboxStyle.addLine(iterator.previous());
                    }

                    notificationBuilder =
                        new NotificationCompat.Builder(this, getString(R.string.notification_channel_name))
                            .setSmallIcon(R.drawable.spider_gray)
                            .setColor(ContextCompat.getColor(this, R.color.colorNotificationBackground))
                            .setContentTitle(getResources().getString(R.string.app_name))
                            .setContentText(contentText)
                            .setStyle(inboxStyle)
                            .setAutoCancel(true)
                            .setDefaults(NotificationCompat.DEFAULT_ALL);

                    Intent markAsReadIntent =
                        new Intent(this, NotificationDismissedReceiver.class);
                    markAsReadIntent.putExtra("action", 2);
                    markAsReadIntent.putStringArrayListExtra("ids", new ArrayList<>(notificationIds));
                    // Request codes 2 and 1 keep the two broadcasts distinct, since PendingIntent
                    // matching ignores extras; FLAG_CANCEL_CURRENT replaces the old one so the
                    // action carries the current ids.
                    PendingIntent pendingIntentMarkAsRead =
                        PendingIntent.getBroadcast(this, 2, markAsReadIntent,
                            PendingIntent.FLAG_IMMUTABLE |
                                PendingIntent.FLAG_CANCEL_CURRENT);
                    notificationBuilder.addAction(R.drawable.ok_gray,
                        getResources().getString(R.string.mark_read), pendingIntentMarkAsRead);

                    // With no ids received, no content intent is set and tapping the body opens
                    // nothing.
                    if(!notificationIds.isEmpty())
                    {
                        notificationBuilder.setContentIntent(contentIntent);
                    }

                    Intent notificationDismissedIntent =
                        new Intent(this, NotificationDismissedReceiver.class);
                    notificationDismissedIntent.putExtra("action", 1);
                    PendingIntent pendingIntent =
                        PendingIntent.getBroadcast(this, 1, notificationDismissedIntent,
                            PendingIntent.FLAG_IMMUTABLE |
                                PendingIntent.FLAG_CANCEL_CURRENT);
                    // Swiping the notification away broadcasts action 1, which resets the shared
                    // state.
                    notificationBuilder.setDeleteIntent(pendingIntent);

                    try
                    {
                        // The fixed id 0 makes each message replace the previous notification
                        // instead of adding another.
                        notificationManager.notify(0, notificationBuilder.build());
                    }
                    catch (Exception e)
                    {
                        Logger.log("MyGcmListenerService: Error showing notification: " + e);
                    }
                }
                else
                {
                    Log.v("Admin Console", "Warning: notifications from the package are not enabled.");
                }
            }
        }

        // Message notification (payload)
        RemoteMessage.Notification notification = message.getNotification();
        if (notification != null)
        {
            String body = notification.getBody();
        }
    }

    @Override
    public void onNewToken(String token)
    {
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
        // context, not from an activity.
        Utils.storeRegistrationId(this, token);

        Intent i = new Intent(this, RegisterGcmActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }
}
