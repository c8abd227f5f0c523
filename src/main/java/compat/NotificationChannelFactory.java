package compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Builds the app's notification channel; its id is its name, as MyGcmListenerService looks it up.
 */
public final class NotificationChannelFactory {

    private NotificationChannelFactory() {
    }

    public static NotificationChannel createChannel(String name, String description) {
        // Id and visible name are the same string, so renaming it creates a different channel.
        NotificationChannel channel = new NotificationChannel(name, name, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(description);
        return channel;
    }
}
