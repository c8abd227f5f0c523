package com.cyrovik.mcc.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.cyrovik.mcc.ActivityModule;
import com.cyrovik.mcc.EsConsoleApplication;
import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.base.BaseActionBarActivity;
import com.cyrovik.mcc.ui.fragments.NotificationPreferenceFragment;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.Utils;

import dagger.ObjectGraph;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Activity for the settings screen.
 */
public class SettingsActivity extends BaseActionBarActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener, PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {
    /**
     * True when the layout shows the headers and the details side by side
     */
    public boolean twoPane = false;

    /**
     * Unused by the code shown here; kept as a public constant.
     */
    public static final int NO_VALUE = 0;
    public ObjectGraph activityGraph;

    // Confirmation dialog for resetting all settings
    public static class SettingsResetDialogFragment extends DialogFragment {
        @Override
        public final Dialog onCreateDialog(final Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.reset_settings)
                    .setMessage(getString(R.string.reset_settings_confirm))
                    .setPositiveButton(android.R.string.yes, new DialogActionClickListener(this, 1))
                    .setNegativeButton(android.R.string.no, null)
                    .create();
        }
    }

    // Shows the current account's server and user in the summary of the given preference
    public static void updateAccountSummary(PreferenceFragmentCompat fragment, Preference acctPref) {
        AccountManager.Account account = LogonManager.getCurrentAccount();
        if (acctPref != null && account != null) {
            final String user = account.user;
            final String server = account.server;
            acctPref.setSummary(user == null || user.isEmpty() ? server : server + " (" + user + ") \n" + fragment.getResources().getString(R.string.version) + ": " + LogonManager.getFormattedVersion());
        }
    }

    /**
     * A preference fragment showing the main information
     */
    public static class GeneralPreferenceFragment extends PreferenceFragmentCompat {
        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.pref_general, rootKey);

            // API version 40301 swaps the normal server entry for the error entry; exactly one of
            // the two stays visible. Both keys must exist in the XML, or requireNonNull throws.
            if (LogonManager.apiVersion == 40301) {
                Objects.<Preference>requireNonNull(findPreference("cyrovik_server")).setVisible(false);
                Objects.<Preference>requireNonNull(findPreference("cyrovik_server_error_431")).setVisible(true);
                updateAccountSummary(this, findPreference("cyrovik_server_error_431"));
            } else {
                Objects.<Preference>requireNonNull(findPreference("cyrovik_server")).setVisible(true);
                Objects.<Preference>requireNonNull(findPreference("cyrovik_server_error_431")).setVisible(false);
                updateAccountSummary(this, findPreference("cyrovik_server"));
            }

            Preference version = findPreference("app_version");
            if (version != null)
                version.setSummary(Utils.getAppVersionName());

            // Action 1 makes the listener cast to GeneralPreferenceFragment and open the reset
            // dialog on this fragment's child manager.
            Objects.<Preference>requireNonNull(findPreference("reset_settings")).setOnPreferenceClickListener(new PreferenceActionClickListener(this, 1));
        }
    }

    /**
     * A preference fragment showing headers of the main information
     */
    public static class HeaderPreferenceFragment extends PreferenceFragmentCompat {
        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.pref_headers, rootKey);
        }
    }

    /**
     * A preference fragment listing the documentation links
     */
    public static class DocumentationPreferenceFragment extends PreferenceFragmentCompat {
        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.pref_documentation, rootKey);
            final int version = LogonManager.getVersionMajor();

            // From major version 13 on, each entry opens a file on the server; older servers, or
            // no account or no stored list, fall through to the info dialog below.
            if (version >= 13) { // Links point to the stored document files on the account's server
                final AccountManager.Account account = LogonManager.getCurrentAccount();
                final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
                final String str = sharedPreferences.getString("document_files", null);
                if (account != null && str != null) {
                    // The stored list is colon-separated. Three names but five entries give
                    // prefCount 3, so only the first three entries get links and the others keep
                    // no listener.
                    final String[] files = str.split(":");
                    final int prefCount = Math.min(files.length, getPreferenceScreen().getPreferenceCount());
                    for (int i = 0; i < prefCount; ++i) {
                        Objects.requireNonNull(getPreferenceScreen().getPreference(i)).setOnPreferenceClickListener(new DocumentLinkClickListener(account, files, i, this));
                    }
                    // Returning here keeps the loop below from overwriting the document links with
                    // the info-dialog action.
                    return;
                }
            }
            // Action 0 makes the listener cast to DocumentationPreferenceFragment and show the "no
            // documentation" dialog.
            for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); ++i)
                Objects.requireNonNull(getPreferenceScreen().getPreference(i)).setOnPreferenceClickListener(new PreferenceActionClickListener(this, 0));
        }
    }

    /**
     * A preference fragment showing the license agreements
     */
    public static class LicensePreferenceFragment extends PreferenceFragmentCompat {
        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.pref_license, rootKey);
            // Action 2 makes the listener cast to LicensePreferenceFragment and start
            // LicenseActivity.
            Objects.<Preference>requireNonNull(findPreference("cyrovik_company")).setOnPreferenceClickListener(new PreferenceActionClickListener(this, 2));
        }
    }

    /**
     * A preference fragment showing the main information
     */
    public static class SimplePreferenceFragment extends PreferenceFragmentCompat {
        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.pref_simple, rootKey);

            // Same swap as in GeneralPreferenceFragment; keep the two in step when changing
            // either.
            if (LogonManager.apiVersion == 40301) {
                Objects.<Preference>requireNonNull(findPreference("cyrovik_server")).setVisible(false);
                Objects.<Preference>requireNonNull(findPreference("cyrovik_server_error_431")).setVisible(true);
                updateAccountSummary(this, findPreference("cyrovik_server_error_431"));
            } else {
                Objects.<Preference>requireNonNull(findPreference("cyrovik_server")).setVisible(true);
                Objects.<Preference>requireNonNull(findPreference("cyrovik_server_error_431")).setVisible(false);
                updateAccountSummary(this, findPreference("cyrovik_server"));
            }

            Preference version = findPreference("app_version");
            if (version != null)
                version.setSummary(Utils.getAppVersionName());

            // Action 3 differs from GeneralPreferenceFragment: the listener casts to
            // SimplePreferenceFragment and uses the parent fragment manager.
            Objects.<Preference>requireNonNull(findPreference("reset_settings")).setOnPreferenceClickListener(new PreferenceActionClickListener(this, 3));
        }
    }

    /**
     * Opens the given URL in a view activity.
     *
     * @param fragment the fragment asking for the web link opening
     * @param url the URL in String format
     */
    public static void openUrl(Fragment fragment, String url) {
        // The probe URL only finds an app that handles any https link; its own host is never
        // opened.
        Intent check = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com"));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        PackageManager manager = fragment.requireActivity().getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(check, 0);
        // Direct the link to the first app that handles a generic web URL
        boolean empty = infos.isEmpty();
        // When a browser-like app exists, the intent is pinned to the first match's package;
        // with none, the system picks. startActivity is still called either way.
        if (!empty)
            intent.setPackage(infos.get(0).activityInfo.packageName);
        fragment.requireActivity().startActivity(intent);
    }

    /**
     * A dialog fragment telling the user that no documentation is available
     */
    public static class DocumentationInfoDialogFragment extends DialogFragment {
        @Override
        public final Dialog onCreateDialog(final Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.error_no_documentation_header)
                    .setMessage(getString(R.string.error_no_documentation_text))
                    .setPositiveButton(R.string.error_no_documentation_button, new DialogActionClickListener(this, 0))
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }
    }

    @Override
    public final void injectFragment(Fragment fragment) {
        // Fails after onDestroy, because activityGraph is set to null there.
        activityGraph.inject(fragment);
    }

    @Override
    public final void onStatusMessage(String msg) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle(msg);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The activity graph must be built and injected before super.onCreate, so fragments
        // restored by super can be injected through injectFragment.
        ObjectGraph applicationGraph = ((EsConsoleApplication) getApplication()).graph;
        activityGraph = applicationGraph.plus(Collections.singletonList(new ActivityModule(this)).toArray());
        activityGraph.inject(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_preferences);
        Toolbar toolbar = findViewById(R.id.toolbar); // Attaching the layout to the toolbar object
        setSupportActionBar(toolbar);                 // Setting toolbar as the ActionBar
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // The detail container exists only in the two-pane layout, so its presence decides the
        // mode for this instance.
        if (findViewById(R.id.detail_content_wrapper) != null) { // Are we running in the two-pane layout?
            twoPane = true;
        }
        // In two-pane mode, settings are presented both as a list of Headers
        // and as a general settings page. In single-pane mode, only the settings page is shown.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment currentFragment;
            if (!twoPane) { // Just list the simple view
                currentFragment = new SimplePreferenceFragment();
                fragmentTransaction.replace(R.id.content_wrapper, currentFragment);
            } else { // List the Headers on the left, followed by the settings, defaulting to general settings
                currentFragment = new GeneralPreferenceFragment();
                Fragment headerFragment = new HeaderPreferenceFragment();
                fragmentTransaction.replace(R.id.content_wrapper, headerFragment);
                fragmentTransaction.replace(R.id.detail_content_wrapper, currentFragment);
            }
            fragmentTransaction.commit();
        }
        onStatusMessage(getString(R.string.settings));
    }

    @Override
    public final void onDestroy() {
        activityGraph = null;
        super.onDestroy();
    }

    /**
     * Opens the settings page requested by the intent's action
     *
     * @param intent the new intent
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        final String action = intent.getAction();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The three actions are checked separately; a single transaction is committed at the end
        // even when no branch added anything.
        if (Objects.equals(action, "com.cyrovik.mcc.prefs.NOTIFICATIONS")) {
            NotificationPreferenceFragment currentFragment = new NotificationPreferenceFragment();
            transaction.replace(R.id.content_wrapper, currentFragment);
            transaction.addToBackStack("NotificationFragment");
            setTitle(R.string.notifications_settings);
        }
        if (Objects.equals(action, "com.cyrovik.mcc.prefs.DOCUMENTATION")) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            // With no stored document list the page is not shown; a dialog offers the general
            // documentation link instead.
            if (sharedPreferences.getString("document_files", null) != null) {
                DocumentationPreferenceFragment currentFragment = new DocumentationPreferenceFragment();
                transaction.replace(R.id.content_wrapper, currentFragment);
                transaction.addToBackStack(null);
                setTitle(R.string.documentation);
            } else {
                DocumentationInfoDialogFragment dialog = new DocumentationInfoDialogFragment();
                dialog.show(fragmentManager, "DocumentationInfoDialog");
            }
        }
        if (Objects.equals(action, "com.cyrovik.mcc.prefs.LICENSE")) {
            LicensePreferenceFragment currentFragment = new LicensePreferenceFragment();
            transaction.replace(R.id.content_wrapper, currentFragment);
            transaction.addToBackStack("LicenseFragment");
            setTitle(R.string.license_agreements);
        }

        transaction.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // In two-pane mode the Up button closes settings; otherwise it pops one page and
            // restores the title if a page was stacked.
            if (twoPane) finish(); // On two pane layout, just exit
            else {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) setTitle(R.string.settings);
                getOnBackPressedDispatcher().onBackPressed();
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onPause() {
        // Paired with the registration in onResume, so the listener is held only while the screen
        // is in the foreground.
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public final boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        // Instantiate the new Fragment
        final Bundle args = pref.getExtras();
        // The preference must name a fragment class; a preference without one throws here.
        final Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), Objects.requireNonNull(pref.getFragment()));
        fragment.setArguments(args);
        // In two-pane mode the sub-page replaces the detail side and the headers stay visible.
        int id = twoPane ? R.id.detail_content_wrapper : R.id.content_wrapper;
        // Replace the existing Fragment with the new Fragment
        getSupportFragmentManager().beginTransaction()
                .replace(id, fragment)
                .addToBackStack(null)
                .commit();
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
}
