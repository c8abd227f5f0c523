/*
 * Keeps connectivity state for the whole app in static members. isNetworkAvailable asks
 * ConnectivityManager, through the injected application context, whether an active network is
 * connected, so context must be injected before any call. The first addListener registers a
 * broadcast receiver for connectivity changes, which stays registered after that. Each broadcast
 * checks the state once and passes the same value to a copy of the listeners, so a listener may
 * add or remove itself while being called.
 */
package com.cyrovik.mcc.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyrovik.mcc.ForApplication;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Tracks connectivity and tells its listeners when it changes.
 */
public class NetworkManager {

    public interface ConnectionChangeListener {
        void onConnectionChanged(boolean connected);
    }

    @Inject
    @ForApplication
    static Context context;

    /**
     * Shared by every caller and guarded by the class lock in addListener and removeListener; a
     * listener appears at most once.
     */
    private static final List<ConnectionChangeListener> listeners = new ArrayList<>();
    private static BroadcastReceiver receiver;

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static synchronized void addListener(ConnectionChangeListener listener) {
        // Created and registered only on the first call; later calls only add to the list.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    boolean connected = isNetworkAvailable();
                    for (ConnectionChangeListener l : new ArrayList<>(listeners)) {
                        l.onConnectionChanged(connected);
                    }
                }
            };
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void removeListener(ConnectionChangeListener listener) {
        // The receiver stays registered even when the list becomes empty.
        listeners.remove(listener);
    }
}
