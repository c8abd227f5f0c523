/*
 * Handles application start-up: it registers a notification channel on Android O and later, then
 * builds the Dagger object graph from AndroidModule and fills the static fields that module lists.
 */
package com.cyrovik.mcc;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.cyrovik.mcc.util.Logger;

import compat.NotificationChannelFactory;

import dagger.ObjectGraph;

import java.util.Collections;

public class EsConsoleApplication extends MultiDexApplication {
    public ObjectGraph graph;

    @Override
    public final void onCreate() {
        super.onCreate();
        
        // Any failure while creating the channel is logged and swallowed, so the graph setup below
        // still runs.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel nc = NotificationChannelFactory.createChannel(getString(R.string.notification_channel_name), getString(R.string.notifications));
                getSystemService(NotificationManager.class).createNotificationChannel(nc);
            }
        } catch (Exception e) {
            Logger.log("Error creating NotificationChannel: " + e);
        }

        // The graph must exist before injectStatics is called on it.
        graph = ObjectGraph.create(Collections.singletonList(new AndroidModule(this)).toArray());

        // inject the static fields of the classes listed in the module
        graph.injectStatics();
    }
}
