/*
 * Handles the server's reply to a push made by NotificationPreferenceFragment.pushSettings and
 * brings the screen back in line with the server. Either outcome first ends the progress indicator
 * that the push started. A failed request, or a reply the server marks as not successful, calls
 * loadSettings so the switches show what the server holds. After a push with changeAll set,
 * loadSettings runs as well, because a bulk category change updates only the local manager and not
 * the individual switches.
 */
package com.cyrovik.mcc.ui.fragments;

import com.cyrovik.mcc.model.json.ChangeNotificationsResponse;
import com.cyrovik.mcc.util.Logger;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;

/**
 * Handles the reply to a push. The changeAll flag carries pushSettings' argument of that name.
 */
class NotificationChangeListener implements RequestListener<ChangeNotificationsResponse> {
    public final NotificationPreferenceFragment fragment;
    /**
     * The enabled ids that were sent with the push; they are used here only to label the failure
     * log line.
     */
    public final ArrayList<String> requestedSettings;
    public final boolean changeAll;

    public NotificationChangeListener(NotificationPreferenceFragment fragment, ArrayList<String> requestedSettings, boolean changeAll) {
        this.fragment = fragment;
        this.requestedSettings = requestedSettings;
        this.changeAll = changeAll;
    }

    @Override
    public final void onRequestFailure(SpiceException se) {
        Logger.log("NotificationsChange request failed: " + se);
        fragment.progressHelper.finishRequest();

        // A failed push leaves the switch the user just flipped out of step with the server, so a
        // fresh load puts the server's values back.
        fragment.loadSettings();
    }

    @Override
    public final void onRequestSuccess(ChangeNotificationsResponse response) {
        fragment.progressHelper.finishRequest();

        if (!response.isSuccessful()) {
            Logger.log("NotificationsChange " + requestedSettings + ":true failed");
            fragment.loadSettings();
        }

        // This runs even when the reply was not successful, so the settings are reloaded in both
        // cases.
        if(changeAll)
            fragment.loadSettings();
    }
}
