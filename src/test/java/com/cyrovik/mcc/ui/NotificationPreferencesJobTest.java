/*
 * Drives the notification preferences screen end to end under Robolectric against the stub held by
 * JobTestSupport. open walks the drawer and the settings list to the preference fragment by
 * tapping real views. The test then flips a switch and a category popup. After each step it
 * compares the fragment's switch states, the enabled ids parsed from the recorded change.ds
 * request, NotificationSettingsManager's stored ids and the stub's per-alert setting. Each test
 * gets a fresh JobTestSupport in setUp that tearDown stops, so recorded requests and stub state do
 * not carry between tests.
 */
package com.cyrovik.mcc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrovik.mcc.JobTestSupport;
import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.fragments.NotificationPreferenceFragment;
import com.cyrovik.mcc.util.NotificationSettingsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The notification preferences show the stand-in's enabled alerts; a switch, or a category's
 * "turn all on", sends notifications/change.ds with exactly the enabled ids and keeps them in
 * notification_settings.db; opened again, the screen shows what was saved.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationPreferencesJobTest {
    /**
     * Created anew for each test; its stub records requests and holds the server-side settings,
     * which are read under its lock.
     */
    private JobTestSupport s;

    @Before
    public void setUp() {
        s = new JobTestSupport();
    }

    @After
    public void tearDown() {
        // Runs even when the test fails, so the next test starts from a new support object.
        s.stop();
    }

    /** Drawer, settings, "Notification settings", as the user goes; returns the preferences shown. */
    private NotificationPreferenceFragment open(MainActivity main) throws PackageManager.NameNotFoundException {
        // Clearing first means the settings.ds request waited for at the end comes from this
        // opening rather than an earlier one.
        s.stub.requests.clear();
        JobTestSupport.click(main.findViewById(R.id.settings));
        // Robolectric does not launch started activities by itself, so the settings screen is
        // built from the intent the click started.
        ActivityController<SettingsActivity> settings =
                Robolectric.buildActivity(SettingsActivity.class, s.startedIntent(SettingsActivity.class)).setup();
        JobTestSupport.idle();
        // Tapping the row by its shown title goes through the list's own click handling, as a user
        // would.
        tap(row(settings.get(), s.app.getString(R.string.notifications_settings)));

        // The tap started a second SettingsActivity intent, and its action names the notifications
        // page.
        Intent action = s.startedIntent(SettingsActivity.class);
        assertEquals("com.cyrovik.mcc.prefs.NOTIFICATIONS", action.getAction());
        // delivered as Android delivers it to the activity on top, by the manifest's launch mode
        ActivityInfo info = s.app.getPackageManager().getActivityInfo(action.getComponent(), 0);
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
            settings.newIntent(action);
        } else {
            // Any other launch mode gets a new instance built from the intent, which from here on
            // is the screen being checked.
            settings = Robolectric.buildActivity(SettingsActivity.class, action).setup();
        }
        JobTestSupport.idle();
        SettingsActivity screen = settings.get();
        // The fragment lands in content_wrapper asynchronously, so the test polls for it before
        // casting.
        s.waitFor("the notification preferences", () ->
                screen.getSupportFragmentManager().findFragmentById(R.id.content_wrapper) instanceof NotificationPreferenceFragment);
        // The switches only reflect the server after this settings.ds load.
        s.waitForRequest("/api/notifications/settings.ds");
        return (NotificationPreferenceFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content_wrapper);
    }

    /**
     * An unknown key makes findPreference return null and isChecked throw; a key of a non-switch
     * preference fails the cast.
     */
    private static boolean checked(PreferenceFragmentCompat fragment, String key) {
        return ((TwoStatePreference) fragment.findPreference(key)).isChecked();
    }

    /** The list row (preference) whose title is this text, scrolled into view. */
    private static View row(android.app.Activity activity, String title) {
        // Depth-first search of the whole window for a TextView with exactly this text. The first
        // match in child order wins, so a duplicated title resolves to the earliest row.
        View found = find(activity.getWindow().getDecorView(), title);
        if (found == null) {
            throw new AssertionError("no row " + title);
        }
        // Climbs from the title text to the direct child of the RecyclerView, the whole row that
        // takes the click. With no RecyclerView above the title, the loop climbs past the root and
        // throws.
        while (!(found.getParent() instanceof RecyclerView)) {
            found = (View) found.getParent();
        }
        return found;
    }

    private static View find(View view, String text) {
        // contentEquals compares characters of the CharSequence, so styled or spanned titles still
        // match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger tap at the middle of the view. */
    private static void tap(View view) {
        // Both events share one down time; the up is stamped 50 ms later, so it reads as a short
        // tap rather than a long press.
        long now = SystemClock.uptimeMillis();
        // Coordinates are relative to the view, since events go to the view's own
        // dispatchTouchEvent; for example, a 400×80 row is tapped at (200, 40).
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        // Idling runs the click and whatever it posts before the caller checks the result.
        JobTestSupport.idle();
    }

    private static View showRow(NotificationPreferenceFragment fragment, String key) {
        // A RecyclerView only has views for rows on screen, and row() searches existing views, so
        // the preference is scrolled into view first.
        fragment.scrollToPreference(key);
        JobTestSupport.idle();
        return row(fragment.requireActivity(), fragment.findPreference(key).getTitle().toString());
    }

    /** Taps the item of the shown popup menu that has this title. */
    private static void tapPopupItem(String title) {
        // A popup menu lives in its own window, not in the activity's decor view, so every root
        // window is searched.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View item = find(windows.getRootView(name), title);
            if (item == null) {
                continue;
            }
            while (!(item.getParent() instanceof ListView)) {
                item = (View) item.getParent();
            }
            ListView list = (ListView) item.getParent();
            // performItemClick goes through the ListView's item listener with the adapter's
            // position and id, as a real selection would.
            int position = list.getPositionForView(item);
            list.performItemClick(item, position, list.getItemIdAtPosition(position));
            JobTestSupport.idle();
            return;
        }
        throw new AssertionError("no popup item " + title);
    }

    private static Set<String> enabledIds(String changeRequest) {
        Set<String> out = new TreeSet<>();
        // Takes the query after '?'. With no '?', indexOf gives -1 and the whole string is used.
        // For example, "change.ds?notification_1=yes&notification_7=no" gives {1}.
        for (String p : changeRequest.substring(changeRequest.indexOf('?') + 1).split("&")) {
            if (p.startsWith("notification_") && p.endsWith("=yes")) {
                // Strips the prefix and the suffix, so "notification_14=yes" becomes "14".
                out.add(p.substring("notification_".length(), p.length() - "=yes".length()));
            }
        }
        return out;
    }

    private int setting(int alert) {
        // Reads under the stub's lock; an alert with no entry reads as 0.
        synchronized (s.stub) {
            return s.stub.notificationSettings.getOrDefault(alert, 0);
        }
    }

    @Test
    public void switchesAndCategoryAreSavedOnServerAndLocally() throws Exception {
        MainActivity main = s.logIn();
        // the dashboard has loaded its period statistics
        s.waitForRequest("/statistics.ds");
        // this device still has an alert on that the server has off: the server's value wins
        NotificationSettingsManager.setEnabled("3", true);
        // Opening now shows whether the server's answer replaces the locally enabled 3.
        NotificationPreferenceFragment prefs = open(main);
        // Switch 7 being on is the sign that the server's settings have reached the screen.
        s.waitFor("the enabled alerts", () -> checked(prefs, "7"));
        assertTrue(checked(prefs, "1"));
        assertFalse(checked(prefs, "3"));
        assertFalse(checked(prefs, "14"));
        // The local store now holds exactly the server's set, with 3 dropped.
        assertEquals(new TreeSet<>(List.of("1", "2", "4", "5", "7", "8")), new TreeSet<>(NotificationSettingsManager.getEnabledIds()));

        // one switch off
        tap(showRow(prefs, "7"));
        // The switch flips at once, before the server answers.
        assertFalse(checked(prefs, "7"));
        String change = s.waitForRequest("/api/notifications/change.ds");
        // The request carries the full enabled set, the six from before minus 7, not just the one
        // change.
        assertEquals(new TreeSet<>(List.of("1", "2", "4", "5", "8")), enabledIds(change));
        // The stub's value is polled rather than asserted at once; alert 1 staying on shows that
        // only 7 changed.
        s.waitFor("the stand-in turns 7 off", () -> setting(7) == 0);
        assertEquals(1, setting(1));
        assertEquals(new TreeSet<>(List.of("1", "2", "4", "5", "8")), new TreeSet<>(NotificationSettingsManager.getEnabledIds()));

        // the newbies category from its popup
        s.stub.requests.clear();
        // Tapping the category row opens its popup instead of toggling a switch.
        tap(showRow(prefs, "pref_newbies"));
        tapPopupItem(s.app.getString(R.string.notifications_enable_all));
        change = s.waitForRequest("/api/notifications/change.ds");
        // Turning all on adds the category's 14 and 17 to the five already on.
        assertEquals(new TreeSet<>(List.of("1", "2", "4", "5", "8", "14", "17")), enabledIds(change));
        // A fresh settings.ds request follows the change, and the switches are checked only after
        // it.
        s.waitForRequest("/api/notifications/settings.ds");
        s.waitFor("the category's switches on", () -> checked(prefs, "14") && checked(prefs, "17"));
        assertEquals(1, setting(14));
        assertEquals(new TreeSet<>(List.of("1", "2", "4", "5", "8", "14", "17")), new TreeSet<>(NotificationSettingsManager.getEnabledIds()));

        // opened again: the saved state
        prefs.requireActivity().finish();
        JobTestSupport.idle();
        NotificationPreferenceFragment again = open(main);
        // Seven still off and 14, 17 and 1 on show that both changes survived reopening.
        s.waitFor("the saved alerts", () -> checked(again, "14"));
        assertFalse(checked(again, "7"));
        assertTrue(checked(again, "17"));
        assertTrue(checked(again, "1"));
    }
}
