/*
 * Shows the user's server notification alerts as one switch per alert id, grouped into categories,
 * and keeps them in step with the server. onResume loads the current values through a RoboSpice
 * request whose listener writes them into NotificationSettingsManager and the switches. A single
 * switch change reaches onSharedPreferenceChanged and pushes the whole enabled set with changeAll
 * false; a category-wide change goes through setCategoryNotifications and pushes with changeAll
 * true. Every request calls progressHelper.startRequest, and its listener calls finishRequest,
 * which drives the refresh spinner through onLoadingChanged. The syncing flag stops values that
 * arrive from the server from being pushed back.
 */
package com.cyrovik.mcc.ui.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.server.request.ApiCommandRequest;
import app.server.request.ApiRequest;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.ChangeNotificationsResponse;
import com.cyrovik.mcc.model.json.NotificationSettings;
import com.cyrovik.mcc.ui.SettingsActivity;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.NetworkManager;
import com.cyrovik.mcc.util.NotificationSettingsManager;
import com.cyrovik.mcc.util.RequestProgressHelper;
import com.cyrovik.mcc.util.Utils;
import com.cyrovik.mcc.views.CustomSwitchPreference;
import com.cyrovik.mcc.views.SwitchPreferenceCategory;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.request.CachedSpiceRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

public class NotificationPreferenceFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener, RequestProgressHelper.RequestProgressListener {

    @Inject
    protected SpiceManager spiceManager;

    /**
     * Counts the outstanding requests and reports loading changes back to this fragment through
     * onLoadingChanged.
     */
    public final RequestProgressHelper progressHelper = new RequestProgressHelper(this);
    public SwipeRefreshLayout refreshLayout;

    /**
     * The last alert list received from the server; NotificationSettingsListener sets it and may
     * set it to null.
     */
    public List<NotificationSettings.NotificationAlert> settings;

    /**
     * NotificationSettingsListener sets this to true while it applies server values to the
     * switches. setChecked writes to SharedPreferences, and onSharedPreferenceChanged returns
     * early while this is true, so a load does not start a push.
     */
    public volatile boolean syncing;

    @Override
    public void onLoadingChanged(boolean loading) {
        // The spinner is set only when its state actually changes, so repeated loading reports do
        // not restart its animation.
        if (loading != refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(loading);
    }

    /**
     * The key has to be the alert id written as a decimal string. NotificationSettingsListener
     * finds the switch by String.valueOf(alert.id), and pushSettings sends the enabled keys as
     * notification_<id>.
     */
    public final CustomSwitchPreference createSwitchPreference(int titleId, String key) {
        CustomSwitchPreference preference = new CustomSwitchPreference(getActivity());
        preference.setKey(key);
        preference.setTitle(titleId);
        return preference;
    }

    /**
     * Sets every alert in one category to the same enabled state and pushes the result to the
     * server. It returns without doing anything if the fragment is not attached or the category
     * key does not exist. Only NotificationSettingsManager is changed here, not the switches
     * themselves. That is why the push passes true: NotificationChangeListener then reloads, and
     * the reloaded values update each switch.
     */
    public final void setCategoryNotifications(String categoryKey, boolean enabled) {
        if (!isAdded())
            return;

        PreferenceCategory category = findPreference(categoryKey);
        if (category == null)
            return;

        for (int i = 0, count = category.getPreferenceCount(); i < count; i++) {
            Preference pref = category.getPreference(i);
            String alertType = pref.getKey();

            NotificationSettingsManager.setEnabled(alertType, enabled);
        }

        pushSettings(true);
    }

    /**
     * Requests the current alert settings from the server. It quietly does nothing when there is
     * no network, when the stored account cannot be restored, or when no current account is set,
     * and in those cases the progress indicator is not started.
     */
    public final void loadSettings() {
        if (!NetworkManager.isNetworkAvailable() || !LogonManager.restoreCurrentAccount())
            return;

        AccountManager.Account acc = LogonManager.getCurrentAccount();
        if (acc == null)
            return;

        final String url = String.format(acc.server + "/api/notifications/settings.ds?token=%s&token-type=android&format=json", Utils.getRegistrationId(getActivity()));
        ApiRequest request = new ApiCommandRequest(url, acc.user, acc.pass, NotificationSettings.class, true);
        // ALWAYS_EXPIRED makes any cached result count as stale, so each load goes to the server.
        // The progress count is raised after the request is queued, and
        // NotificationSettingsListener lowers it again on success or on failure.
        spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED), new NotificationSettingsListener(this));
        progressHelper.startRequest();
    }

    /**
     * Sends the complete set of enabled alert ids from NotificationSettingsManager, not only the
     * one that changed. changeAll is passed on to NotificationChangeListener, which reloads after
     * the push when it is true. If there is no current account, or the manager returns a null id
     * list, nothing is sent and progress is not started.
     */
    public final void pushSettings(final boolean changeAll) {
        AccountManager.Account acc = LogonManager.getCurrentAccount();
        if (acc == null)
            return;

        final ArrayList<String> enabledNotificationIds = NotificationSettingsManager.getEnabledIds();
        if (enabledNotificationIds == null)
            return;

        final String url = String.format(acc.server + "/api/notifications/change.ds?token=%s&token-type=android&", Utils.getRegistrationId(getActivity()));
        // The request is created with an empty address because the query string is built next. The
        // url field is replaced before the request is executed.
        ApiRequest request = new ApiCommandRequest("", acc.user, acc.pass, ChangeNotificationsResponse.class, true);

        StringBuilder sb = new StringBuilder(url);
        for (String id : enabledNotificationIds) {
            // Each enabled id becomes a query parameter. For ids 7 and 30 the query gets
            // "notification_7=yes&notification_30=yes&". Every parameter ends with '&', so
            // "format=json" can always follow directly.
            sb.append("notification_").append(id).append("=yes&");
        }
        // With no enabled ids, the query ends with "token-type=android&format=json", and the push
        // then carries no notification parameters at all.
        sb.append("format=json");
        request.url = sb.toString();

        spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED), new NotificationChangeListener(this, enabledNotificationIds, changeAll));
        progressHelper.startRequest();
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // Injection happens only when the fragment is hosted by SettingsActivity, which fills
        // spiceManager through the Dagger adapter. onStart uses spiceManager later in the
        // lifecycle.
        if (requireActivity() instanceof SettingsActivity)
            ((SettingsActivity) requireActivity()).injectFragment(this);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstance, String rootKey) {
        // Each category below is filled only if the XML resource declares its key. A missing key
        // skips that whole group.
        setPreferencesFromResource(R.xml.pref_notification, rootKey);

        PreferenceCategory category = findPreference("pref_admins");
        if (category != null) {
            // Once ordering-as-added is switched off, androidx orders children by their order
            // value and falls back to alphabetical title order. The order of these addPreference
            // calls therefore does not set the on-screen order.
            category.setOrderingAsAdded(false);
            category.addPreference(createSwitchPreference(R.string.notification_title_1_administrator_authorization_failed, "1"));
            category.addPreference(createSwitchPreference(R.string.notification_title_28_unknown_administrator,            "28"));

            // Gives the category header a reference to this fragment. This is done only when the
            // XML uses SwitchPreferenceCategory for this key.
            if (category instanceof SwitchPreferenceCategory)
                ((SwitchPreferenceCategory) category).notificationFragment = this;
        }

        category = findPreference("pref_stations");
        if (category != null) {
            category.setOrderingAsAdded(false);
            category.addPreference(createSwitchPreference(R.string.notification_title_55_connection_terminated_abnormally_event,        "55"));
            category.addPreference(createSwitchPreference(R.string.notification_title_24_station_already_logged_in,                        "24"));
            category.addPreference(createSwitchPreference(R.string.notification_title_30_update_failed,                                    "30"));
            category.addPreference(createSwitchPreference(R.string.notification_title_7_infection,                                         "7"));
            category.addPreference(createSwitchPreference(R.string.notification_title_25_station_authorization_failed,                    "25"));
            category.addPreference(createSwitchPreference(R.string.notification_title_26_statistics,                                      "26"));
            category.addPreference(createSwitchPreference(R.string.notification_title_15_not_seen_for_a_long_time,                        "15"));
            category.addPreference(createSwitchPreference(R.string.notification_title_16_processing_error,                                "16"));

            // Alert 5 always gets exactly one switch. The v13 title is used only when the server's
            // major version is at least 13 and the first default locale is English. For example,
            // version 13 with a German locale still uses the plain title.
            if(LogonManager.getVersionMajor() >= 13 &&
               LocaleList.getDefault().get(0).getLanguage().equals("en"))
                category.addPreference(createSwitchPreference(R.string.notification_title_5_cannot_add_station_v13,                                "5"));
            else
                category.addPreference(createSwitchPreference(R.string.notification_title_5_cannot_add_station,                                "5"));
            category.addPreference(createSwitchPreference(R.string.notification_title_29_unknown_station,                                 "29"));
            category.addPreference(createSwitchPreference(R.string.notification_title_2_approved_newbie,                                  "2"));
            category.addPreference(createSwitchPreference(R.string.notification_title_3_autoapproved_newbie,                              "3"));
            category.addPreference(createSwitchPreference(R.string.notification_title_31_update_wants_reboot,                             "31"));
            category.addPreference(createSwitchPreference(R.string.notification_title_43_station_wants_reboot,                             "43"));
            category.addPreference(createSwitchPreference(R.string.notification_title_47_device_blocked,                                   "47"));
            category.addPreference(createSwitchPreference(R.string.notification_title_50_hips_event,                                       "50"));
            category.addPreference(createSwitchPreference(R.string.notification_title_52_known_infection,                                  "52"));
            category.addPreference(createSwitchPreference(R.string.notification_title_53_known_processing_error,                          "53"));
            category.addPreference(createSwitchPreference(R.string.notification_title_54_known_hips_event,                                "54"));
            category.addPreference(createSwitchPreference(R.string.notification_title_59_app_control_station_event,                       "59"));
            category.addPreference(createSwitchPreference(R.string.notification_title_60_known_app_control_station_event,                 "60"));
            if (category instanceof SwitchPreferenceCategory)
                ((SwitchPreferenceCategory) category).notificationFragment = this;
        }

        category = findPreference("pref_license");
        if (category != null) {
            category.setOrderingAsAdded(false);
            category.addPreference(createSwitchPreference(R.string.notification_title_58_number_station_close_to_limit_event,           "58"));
            category.addPreference(createSwitchPreference(R.string.notification_title_27_too_many_stations,                               "27"));
            category.addPreference(createSwitchPreference(R.string.notification_title_39_too_many_donations,                              "39"));
            category.addPreference(createSwitchPreference(R.string.notification_title_40_donation_expired,                                "40"));
            category.addPreference(createSwitchPreference(R.string.notification_title_44_key_expiration,                                  "44"));
            category.addPreference(createSwitchPreference(R.string.notification_title_45_key_renew_success,                               "45"));
            category.addPreference(createSwitchPreference(R.string.notification_title_46_key_to_renew_received,                              "46"));
            category.addPreference(createSwitchPreference(R.string.notification_title_48_key_blocked,                                     "48"));
            category.addPreference(createSwitchPreference(R.string.notification_title_57_license_limit_event,                               "57"));

            // A version-12 server does not get the switch for alert 63, so any value the server
            // sends for that id is stored only in NotificationSettingsManager.
            if(LogonManager.getVersionMajor() > 12) // Add to the list of license notifications new v13 notification about failed key renewal
                category.addPreference(createSwitchPreference(R.string.notification_title_63_key_renew_failed,                               "63"));
            if (category instanceof SwitchPreferenceCategory)
                ((SwitchPreferenceCategory) category).notificationFragment = this;
        }

        category = findPreference("pref_newbies");
        if (category != null) {
            category.setOrderingAsAdded(false);
            category.addPreference(createSwitchPreference(R.string.notification_title_14_newbie_not_allowed,                             "14"));
            category.addPreference(createSwitchPreference(R.string.notification_title_17_rejected_newbie,                                "17"));
            category.addPreference(createSwitchPreference(R.string.notification_title_4_awaiting_approval,                               "4"));
            if (category instanceof SwitchPreferenceCategory)
                ((SwitchPreferenceCategory) category).notificationFragment = this;
        }

        category = findPreference("pref_repository");
        if (category != null) {
            category.setOrderingAsAdded(false);
            category.addPreference(createSwitchPreference(R.string.notification_title_12_low_var_free_space,                              "12"));
            category.addPreference(createSwitchPreference(R.string.notification_title_19_srv_repository_frozen,                           "19"));
            category.addPreference(createSwitchPreference(R.string.notification_title_21_srv_repository_uptodate,                         "21"));
            category.addPreference(createSwitchPreference(R.string.notification_title_22_srv_repository_update,                           "22"));

            // Servers from major version 12 gain alert 62 and use the v12 title for alert 23.
            // Older servers keep the original title for 23 and have no switch for 62.
            if(LogonManager.getVersionMajor() >= 12) {
                category.addPreference(createSwitchPreference(R.string.notification_title_62_repository_cannot_be_updated,                   "62"));
                category.addPreference(createSwitchPreference(R.string.notification_title_23_srv_repository_updatefailed_v12,                "23"));
            }
            else
                category.addPreference(createSwitchPreference(R.string.notification_title_23_srv_repository_updatefailed,                "23"));

            category.addPreference(createSwitchPreference(R.string.notification_title_41_srv_repository_updatestarted,                   "41"));
            if (category instanceof SwitchPreferenceCategory)
                ((SwitchPreferenceCategory) category).notificationFragment = this;
        }

        category = findPreference("pref_installations");
        if (category != null) {
            category.setOrderingAsAdded(false);
            category.addPreference(createSwitchPreference(R.string.notification_title_8_installation_bad,                                 "8"));
            category.addPreference(createSwitchPreference(R.string.notification_title_9_installation_ok,                                 "9"));
            if (category instanceof SwitchPreferenceCategory)
                ((SwitchPreferenceCategory) category).notificationFragment = this;
        }

        category = findPreference("pref_other");
        if (category != null) {
            category.setOrderingAsAdded(false);
            category.addPreference(createSwitchPreference(R.string.notification_title_36_periodic_report,                                 "36"));
            category.addPreference(createSwitchPreference(R.string.notification_title_37_epidemic,                                        "37"));
            category.addPreference(createSwitchPreference(R.string.notification_title_38_server_not_seen_for_a_long_time,                 "38"));
            category.addPreference(createSwitchPreference(R.string.notification_title_33_logger_write_error,                              "33"));
            category.addPreference(createSwitchPreference(R.string.notification_title_34_logger_rotate_error,                             "34"));
            category.addPreference(createSwitchPreference(R.string.notification_title_51_hips_summary,                                    "51"));
            category.addPreference(createSwitchPreference(R.string.notification_title_56_too_many_disconnects_event,                      "56"));
            category.addPreference(createSwitchPreference(R.string.notification_title_61_app_control_storm_detected_event,                "61"));
            if (category instanceof SwitchPreferenceCategory)
                ((SwitchPreferenceCategory) category).notificationFragment = this;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View v = super.onCreateView(inflater, container, savedInstance);

        // The preference list is placed inside a SwipeRefreshLayout that fills the parent. The
        // returned view is the wrapper, not the list itself.
        refreshLayout = new SwipeRefreshLayout(container.getContext());
        refreshLayout.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        refreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Swiping is turned off, so the spinner appears only when onLoadingChanged asks for it. It
        // never starts a reload on its own.
        refreshLayout.setEnabled(false);
        // The spinner starts 100 pixels and ends 150 pixels from the top, and false means it is
        // not scaled.
        refreshLayout.setProgressViewOffset(false, 100, 150);
        return refreshLayout;
    }

    @Override
    public void onPause() {
        // The listener is removed before the fragment is paused, so changes made while the screen
        // is not visible do not trigger pushes.
        Objects.requireNonNull(getPreferenceManager().getSharedPreferences()).unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered before loadSettings is called. Switch updates coming from
        // that load are kept out of pushes by the syncing flag, not by registration order.
        Objects.requireNonNull(getPreferenceManager().getSharedPreferences()).registerOnSharedPreferenceChangeListener(this);
        loadSettings();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        if (syncing)
            return;

        // Without a restored account there is nothing to push to, so the local manager is not
        // updated either.
        if (!LogonManager.restoreCurrentAccount())
            return;

        // A key that does not exist in the preferences reads as false. The push passes changeAll
        // false, so a successful reply does not trigger a reload.
        NotificationSettingsManager.setEnabled(key, sp.getBoolean(key, false));
        pushSettings(false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs before onResume, so the manager is already started when loadSettings queues
        // its request.
        spiceManager.start(getActivity());
    }

    @Override
    public void onStop() {
        // The manager is stopped only if it was started.
        if (spiceManager.isStarted())
            spiceManager.shouldStop();
        super.onStop();
    }
}
