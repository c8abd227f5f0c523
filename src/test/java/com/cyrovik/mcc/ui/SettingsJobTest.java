/*
 * Walks the settings screen reached from MainActivity's drawer: the account and version line, the
 * documentation list opened in a browser, the licence page, and the reset that clears stored data
 * and logs out. SettingsActivity is built with Robolectric's ActivityController from the intent
 * the drawer tap started. Its sub-pages come back as new intents through deliver, which first
 * checks that the manifest declares singleTop. Preference rows are found by their shown text
 * through clickText, and recyclerView and navigationButton search the live view tree by type.
 */
package com.cyrovik.mcc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrovik.mcc.JobTestSupport;
import com.cyrovik.mcc.R;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.FavoritesManager;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.NotificationSettingsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Settings from the drawer, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    private JobTestSupport s;
    /**
     * Kept as a field so that deliver can hand later intents to this same activity instance.
     */
    private ActivityController<SettingsActivity> settingsController;

    @Before
    public void setUp() {
        s = new JobTestSupport();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void settingsShowAccountDocumentsLicenceAndResetLogsOut() throws Exception {
        MainActivity main = s.logIn();
        // the dashboard stores the server's documents
        s.waitFor("the document list", () -> PreferenceManager.getDefaultSharedPreferences(main).getString("document_files", null) != null);

        // The settings entry lives in the drawer, which is opened and idled before the tap.
        main.drawerLayout.openDrawer(GravityCompat.START);
        JobTestSupport.idle();
        JobTestSupport.click(main.findViewById(R.id.settings));
        Intent started = s.startedIntent(SettingsActivity.class);
        // setup drives the new activity through create, start and resume so its views exist before
        // they are searched.
        settingsController = Robolectric.buildActivity(SettingsActivity.class, started).setup();
        SettingsActivity settings = settingsController.get();
        // The expected first line is the server URL, the login in parentheses, a space and a line
        // break, then the version label, a colon and LogonManager's formatted version.
        String account = s.serverUrl() + " (" + JobTestSupport.LOGIN + ") \n" + settings.getString(R.string.version) + ": "
                + LogonManager.getFormattedVersion();
        s.waitFor("the account and version", () -> JobTestSupport.shows(settings, account));
        // The package's versionName must also show somewhere on the page.
        assertTrue(JobTestSupport.shows(settings, settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0).versionName));

        // documentation: the server's documents, opened in a browser whose process is named apart from its package
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        // addActivityIfNotPresent returns the ActivityInfo, whose process name is made to differ
        // from its package. The getPackage assertion below therefore fails if the browser's
        // package were taken from the process name.
        shadowOf(settings.getPackageManager()).addActivityIfNotPresent(browser).processName = "org.example.browser:web";
        // An https VIEW filter lets the document link resolve to this browser activity.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        shadowOf(settings.getPackageManager()).addIntentFilterForActivity(browser, web);
        clickText(settings, settings.getString(R.string.documentation));
        // The documentation row starts SettingsActivity again for its page, and deliver passes
        // that intent to the running instance.
        deliver(settings, s.startedIntent(SettingsActivity.class));
        s.waitFor("the documents", () -> JobTestSupport.shows(settings, settings.getString(R.string.pref_doc_admin)));
        clickText(settings, settings.getString(R.string.pref_doc_admin));
        // getNextStartedActivity takes the next queued started intent, which here is the browser's
        // VIEW intent.
        Intent view = shadowOf(s.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The stub builds each link as /docs/ plus the language (en when none is sent) plus the
        // file, so the first document gives /docs/en/admin-manual.pdf on the server URL.
        assertEquals(s.serverUrl() + "/docs/en/admin-manual.pdf", view.getDataString());
        assertEquals("org.example.browser", view.getPackage());
        // Back returns to the main settings page, and the wait below checks that it is showing
        // again.
        settings.getOnBackPressedDispatcher().onBackPressed();
        JobTestSupport.idle();

        // licence agreements
        s.waitFor("the settings page", () -> JobTestSupport.shows(settings, settings.getString(R.string.license_agreements)));
        clickText(settings, settings.getString(R.string.license_agreements));
        deliver(settings, s.startedIntent(SettingsActivity.class));
        s.waitFor("the licence page", () -> JobTestSupport.shows(settings, settings.getString(R.string.pref_license_agreement)));
        clickText(settings, settings.getString(R.string.pref_license_agreement));
        // The licence row starts LicenseActivity, which s.open then brings up so its text can be
        // checked.
        LicenseActivity licence = s.open(LicenseActivity.class);
        s.waitFor("the licence text", () -> JobTestSupport.shows(licence, "LICENSE AGREEMENT"));
        // The toolbar's navigation button must finish LicenseActivity.
        JobTestSupport.click(navigationButton(licence.toolbar));
        assertTrue(licence.isFinishing());
        settings.getOnBackPressedDispatcher().onBackPressed();
        JobTestSupport.idle();

        // reset settings: accounts, favourites and notification settings go, the user is logged out
        String server = s.serverUrl();
        // The server URL is captured earlier because the reset clears current_server. A favourite
        // and a notification setting are added so the reset has something of each kind to remove.
        FavoritesManager.addGroup("grp-office", "Office", server);
        NotificationSettingsManager.setEnabled("3", true);
        s.waitFor("the settings page", () -> JobTestSupport.shows(settings, settings.getString(R.string.license_agreements)));
        RecyclerView list = recyclerView(settings.getWindow().getDecorView());
        // The reset row is the last one, and a RecyclerView lays out only visible rows, so the
        // list scrolls to the end before findViewsWithText can see that row.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        s.waitFor("the end of the settings page", () -> JobTestSupport.shows(settings, settings.getString(R.string.reset_settings)));
        clickText(settings, settings.getString(R.string.reset_settings));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation dialog must carry the reset_settings_confirm text before its positive
        // button is pressed.
        assertEquals(settings.getString(R.string.reset_settings_confirm), shadowOf(dialog).getMessage().toString());
        JobTestSupport.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        assertTrue(AccountManager.getAccounts().isEmpty());
        assertTrue(FavoritesManager.getGroups(server).isEmpty());
        // The settings table of NotificationSettingsManager's database is counted directly, and
        // try-with-resources closes the cursor.
        try (Cursor c = NotificationSettingsManager.DatabaseHolder.database.getReadableDatabase()
                .rawQuery("select count(*) from settings", null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
        assertNull(LogonManager.currentAccount);
        assertNull(PreferenceManager.getDefaultSharedPreferences(settings).getString("current_server", null));
        // The reset is expected to start EmptyActivity and to finish the settings screen.
        s.startedIntent(EmptyActivity.class);
        assertTrue(settings.isFinishing());
    }

    /** Hands an intent the settings page started for its own activity over as the manifest's launch mode does. */
    private void deliver(SettingsActivity settings, Intent intent) throws PackageManager.NameNotFoundException {
        // The launch mode is read from the manifest's ActivityInfo for the intent's component.
        ActivityInfo info = settings.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        assertEquals("SettingsActivity takes its pages' intents itself", ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
        // newIntent delivers the intent to the existing activity's onNewIntent, as singleTop does
        // when that activity is on top.
        settingsController.newIntent(intent);
        JobTestSupport.idle();
    }

    private static void clickText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the given text, ignoring case,
        // so a longer label containing it can also match, and the first match in traversal order
        // is used.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // The climb goes from the matching view up through its parents to the first clickable
            // and shown one, because a preference title is usually not clickable itself while its
            // row is.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable() && v.isShown()) {
                    JobTestSupport.click(v);
                    return;
                }
            }
        }
        throw new AssertionError("nothing to click shows " + text);
    }

    private static RecyclerView recyclerView(View view) {
        // A depth-first search in child order; it returns the first RecyclerView found, or null
        // when the tree has none.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recyclerView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The first ImageButton child of the toolbar is taken as its navigation button.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }
}
