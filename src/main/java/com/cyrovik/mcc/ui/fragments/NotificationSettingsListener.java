/*
 * Receives the server's alert settings requested by NotificationPreferenceFragment.loadSettings
 * and copies them into the app. On success it stores the alert list in the fragment, and for each
 * alert sets both NotificationSettingsManager and the matching switch from the alert's value,
 * where any non-zero value means enabled. The fragment's syncing flag is raised around that loop
 * so the switch changes are not pushed back. Either outcome ends the progress indicator, and a
 * failure only logs and leaves everything as it was.
 */
package com.cyrovik.mcc.ui.fragments;

import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;

import com.cyrovik.mcc.model.json.NotificationSettings;
import com.cyrovik.mcc.util.Logger;
import com.cyrovik.mcc.util.NotificationSettingsManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;


class NotificationSettingsListener implements RequestListener<NotificationSettings> {
    public final NotificationPreferenceFragment fragment;

    public NotificationSettingsListener(NotificationPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFailure(SpiceException se) {
        Logger.log("NotificationsSettings request failed: " + se);
        fragment.progressHelper.finishRequest();
    }

    @Override
    public final void onRequestSuccess(NotificationSettings response) {
        fragment.progressHelper.finishRequest();

        // A null alert list is stored as it is and skips the loop, so the switches and the manager
        // keep their previous values.
        fragment.settings = response.getAlerts();
        fragment.syncing = true;
        if (fragment.settings != null) {
            for (NotificationSettings.NotificationAlert alert : fragment.settings) {
                // The manager follows the server's value as the switch does, so an alert the
                // server reports off is cleared locally too.
                NotificationSettingsManager.setEnabled(String.valueOf(alert.id), alert.value != 0);

                // An alert id with no switch on this screen returns null and is skipped, but its
                // enabled state was already recorded in the manager.
                TwoStatePreference pref = (SwitchPreferenceCompat) fragment.findPreference(String.valueOf(alert.id));
                if (pref != null)
                    pref.setChecked(alert.value != 0);
            }
        }
        // This is cleared only after every alert has been applied. Any change a listener reports
        // after this point is treated as the user's own and is pushed.
        fragment.syncing = false;
    }
}
