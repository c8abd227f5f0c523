/*
 * Exercises the notifications list and its detail pager end to end against the stub held by
 * JobTestSupport. openSection logs in and moves to the section. The tests then drive the toolbar's
 * filter spinner, the options menu, each row's star and checkbox views, and NotificationActivity's
 * pager and menu. Each result is checked three ways: the rows the adapter renders, the query of
 * the recorded request, and the stub's notification map, read under its lock. The main field is
 * set only by openSection, so filter() and the menu clicks need that call first.
 */
package com.cyrovik.mcc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.cyrovik.mcc.JobTestSupport;
import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.fragments.NotificationsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * The drawer's notifications section lists the stand-in's notifications; filters, read all,
 * star, remove selected and remove all; a notification opens in NotificationActivity, where
 * swiping shows the next one and the menu marks and removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsJobTest {
    private JobTestSupport s;
    /**
     * Set by openSection and used by filter() and the menu clicks.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        s = new JobTestSupport();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    private String subject(String id) {
        // Reads the stub's map under its lock; an id the stub no longer holds, for example after a
        // delete, makes the inner get throw.
        synchronized (s.stub) {
            return (String) s.stub.notifications.get(id).get("subject");
        }
    }

    /**
     * The tests read the low bit as read and the value 3 as read and starred; unboxing throws if
     * the entry has no iread.
     */
    private int iread(String id) {
        synchronized (s.stub) {
            return (Integer) s.stub.notifications.get(id).get("iread");
        }
    }

    /**
     * Expected rows are built from the stub's own subjects, so the checks follow its data rather
     * than fixed text.
     */
    private List<String> subjects(String... ids) {
        List<String> out = new ArrayList<>();
        for (String id : ids) {
            out.add(subject(id));
        }
        return out;
    }

    private NotificationsFragment openSection() {
        main = s.logIn();
        // the dashboard has loaded its period statistics
        s.waitForRequest("/statistics.ds");
        JobTestSupport.click(main.findViewById(R.id.notifications));
        s.waitForRequest("/api/notifications/list.ds");
        // The section replaces the container fragment; the assert catches a click that opened
        // something else.
        Fragment section = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(section instanceof NotificationsFragment);
        NotificationsFragment fragment = (NotificationsFragment) section;
        // A non-empty adapter means the list.ds answer has been bound, not merely requested.
        s.waitFor("the list", () -> fragment.getListAdapter() != null && fragment.getListAdapter().getCount() > 0);
        return fragment;
    }

    /** The subjects of the rows the list shows, in order. */
    private static List<String> rows(NotificationsFragment fragment) {
        ListView list = fragment.getListView();
        ListAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A new view is built for each adapter position, so rows scrolled off screen count too
            // and the order follows the adapter.
            View row = adapter.getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.notification)).getText().toString());
        }
        return out;
    }

    /** The row view of the list showing this subject. */
    private static View row(NotificationsFragment fragment, String subject) {
        ListView list = fragment.getListView();
        // Unlike rows(), only attached children are searched, so the subject must be laid out; the
        // returned view is the one a user would touch.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (subject.equals(((TextView) row.findViewById(R.id.notification)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + subject);
    }

    private AppCompatSpinner filter() {
        // The spinner is found by its tag inside the activity's toolbar.
        return main.toolbar.findViewWithTag("spinner");
    }

    private void chooseFilter(int position) {
        filter().setSelection(position);
        // a few frames: the list lays out its new rows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void waitForRows(NotificationsFragment fragment, List<String> expected) {
        // Polled because the list is refilled after a request answers; the failure message names
        // the expected subjects.
        s.waitFor("rows " + expected, () -> expected.equals(rows(fragment)));
    }

    /** The configured filter's dialog: severity and source picked from their lists, then the period, then OK. */
    private void configure(NotificationsFragment fragment, int severity, int source, int period) {
        // Position 4 opens the configure dialog as a child fragment instead of filtering at once.
        chooseFilter(4);
        DialogFragment dialog = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("configure_filter_dialog");
        assertNotNull("the filter dialog", dialog);
        // The dialog has its own window, so its views are looked up there rather than in the
        // activity.
        View content = dialog.getDialog().getWindow().getDecorView();
        pick(content.findViewById(R.id.severity_layout), severity);
        pick(content.findViewById(R.id.source_layout), source);
        // the rows show what was picked
        assertEquals(s.app.getResources().getStringArray(R.array.array_notifications_severity)[severity],
                ((TextView) content.findViewById(R.id.severity_level)).getText().toString());
        assertEquals(s.app.getResources().getStringArray(R.array.array_notifications_source)[source],
                ((TextView) content.findViewById(R.id.source)).getText().toString());
        ((Spinner) content.findViewById(R.id.notifications_period)).setSelection(period);
        // OK applies the picks, which callers see as a new list.ds request.
        JobTestSupport.click(((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void pick(View row, int item) {
        // Clicking the row opens a choice dialog, the latest one shown, whose list holds the
        // options.
        JobTestSupport.click(row);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = choice.getListView();
        // The item's view is built from the adapter and clicked with position and id both equal to
        // item.
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
        JobTestSupport.idle();
    }

    @Test
    public void listFiltersMarksAndRemoves() {
        NotificationsFragment fragment = openSection();
        // the load's answer, not the helper's timeout, ends the refresh indicator
        s.waitFor("the refresh indicator to stop", () -> !fragment.mSwipeRefreshLayout.isRefreshing());
        assertFalse(fragment.progressHelper.timedOut);
        // newest first
        List<String> all = subjects("n-01", "n-08", "n-02", "n-04", "n-03", "n-05", "n-06", "n-07");
        assertEquals(all, rows(fragment));
        // shows checks what is on screen, not just the adapter.
        assertTrue(JobTestSupport.shows(main, subject("n-01")));

        chooseFilter(1);   // unread
        assertEquals(subjects("n-01", "n-08", "n-04", "n-03", "n-06"), rows(fragment));
        chooseFilter(2);   // marked
        assertEquals(subjects("n-04", "n-05"), rows(fragment));
        chooseFilter(3);   // important
        assertEquals(subjects("n-01", "n-08", "n-02", "n-06"), rows(fragment));
        chooseFilter(0);
        assertEquals(all, rows(fragment));

        // read all
        assertNotNull(shadowOf(main).getOptionsMenu().findItem(R.id.read_all));
        shadowOf(main).clickMenuItem(R.id.read_all);
        String read = s.waitForRequest("/api/notifications/mark-as-read.ds");
        // Only the unread ids are sent: the five that the unread filter showed.
        assertEquals(new TreeSet<>(Arrays.asList("id=n-01", "id=n-03", "id=n-04", "id=n-06", "id=n-08")), ids(read));
        s.waitFor("the stand-in marks them read", () -> (iread("n-01") & 1) == 1 && (iread("n-04") & 1) == 1);
        // n-04 was already starred, so reading it gives 3; the read bit is added without losing
        // the star.
        assertEquals(3, iread("n-04"));
        // A read row has no leading drawable beside its subject.
        assertNull(((TextView) row(fragment, subject("n-01")).findViewById(R.id.notification)).getCompoundDrawablesRelative()[0]);
        chooseFilter(1);
        // With everything read, the unread filter leaves the list empty.
        assertEquals(new ArrayList<String>(), rows(fragment));
        chooseFilter(0);

        // the star makes a notification not removable, and again removable
        View star = row(fragment, subject("n-01")).findViewById(R.id.mark_layout);
        // The star is the row's mark_layout; each click toggles it and sends the matching request
        // with the id in the query.
        JobTestSupport.click(star);
        s.waitForRequest("/api/notifications/mark-as-not-removable.ds?id=n-01");
        s.waitFor("n-01 starred", () -> iread("n-01") == 3);
        // The row is looked up again because the list may have rebuilt its views after the answer.
        assertTrue(row(fragment, subject("n-01")).findViewById(R.id.mark).isSelected());
        JobTestSupport.click(row(fragment, subject("n-01")).findViewById(R.id.mark_layout));
        s.waitForRequest("/api/notifications/mark-as-removable.ds?id=n-01");
        s.waitFor("n-01 unstarred", () -> iread("n-01") == 1);
        assertFalse(row(fragment, subject("n-01")).findViewById(R.id.mark).isSelected());
        // a star answered after the list is filtered again marks its own notification
        row(fragment, subject("n-02")).findViewById(R.id.mark_layout).performClick();
        // performClick above does not idle, so the star's request is still pending when the filter
        // changes here.
        filter().setSelection(2);
        // The listener is called directly so that the refilter happens at once, before the star's
        // answer arrives.
        filter().getOnItemSelectedListener().onItemSelected(filter(), null, 2, 2);
        // Waits for both the star landing on n-02 and the refresh triggered by the filter to
        // finish.
        s.waitFor("n-02 starred", () -> iread("n-02") == 3 && !fragment.mSwipeRefreshLayout.isRefreshing());
        chooseFilter(0);
        s.waitFor("n-02's star", () -> row(fragment, subject("n-02")).findViewById(R.id.mark).isSelected());
        JobTestSupport.click(row(fragment, subject("n-02")).findViewById(R.id.mark_layout));
        s.waitFor("n-02 unstarred", () -> iread("n-02") == 1);

        // remove selected
        JobTestSupport.click(row(fragment, subject("n-03")).findViewById(R.id.checkbox_layout));
        // The checkbox adds the id to checkedIds, which the remove menu item sends.
        assertEquals(new ArrayList<>(List.of("n-03")), fragment.checkedIds);
        shadowOf(main).clickMenuItem(R.id.remove);
        assertEquals(new TreeSet<>(List.of("id=n-03")), ids(s.waitForRequest("/api/notifications/delete.ds")));
        waitForRows(fragment, subjects("n-01", "n-08", "n-02", "n-04", "n-05", "n-06", "n-07"));
        synchronized (s.stub) {
            assertFalse(s.stub.notifications.containsKey("n-03"));
        }

        // remove all: the marked ones stay
        s.stub.requests.clear();
        shadowOf(main).clickMenuItem(R.id.remove_all);
        // The request names all seven remaining ids, yet afterwards only n-04 and n-05, the marked
        // ones, are left in the list and in the stub.
        assertEquals(7, ids(s.waitForRequest("/api/notifications/delete.ds")).size());
        waitForRows(fragment, subjects("n-04", "n-05"));
        synchronized (s.stub) {
            assertEquals(new TreeSet<>(List.of("n-04", "n-05")), new TreeSet<>(s.stub.notifications.keySet()));
        }
    }

    private static TreeSet<String> ids(String request) {
        TreeSet<String> out = new TreeSet<>();
        // Keeps each "id=" pair whole; for example, "?id=n-01&id=n-03" gives {id=n-01, id=n-03}. A
        // TreeSet makes comparisons ignore order and duplicates.
        for (String p : request.substring(request.indexOf('?') + 1).split("&")) {
            if (p.startsWith("id=")) {
                out.add(p);
            }
        }
        return out;
    }

    @Test
    public void detailsSwipeMarkAndRemove() {
        synchronized (s.stub) {
            // Removing alert_id from n-07 makes the saved-state check at the end cover a
            // notification without that field.
            s.stub.notifications.get("n-07").remove("alert_id");
        }
        NotificationsFragment fragment = openSection();
        ListView list = fragment.getListView();
        View first = row(fragment, subject("n-08"));
        // Clicks position 1, the second row, which is n-08 in the newest-first order.
        list.performItemClick(first, 1, 1);

        Intent started = s.startedIntent(NotificationActivity.class);
        // The activity gets every id in list order plus the clicked position, so it can page
        // through all of them.
        assertEquals(List.of("n-01", "n-08", "n-02", "n-04", "n-03", "n-05", "n-06", "n-07"), started.getStringArrayListExtra("ids"));
        assertEquals(1, started.getIntExtra("position", -1));
        // opened offline: the error view's retry loads the details once online
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the details page shows its error view instead of loading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NotificationActivity details = JobTestSupport.open(NotificationActivity.class, started);
        // The resumed fragment is the page on screen, and its error view is the one checked.
        View error = details.getSupportFragmentManager().getFragments().stream().filter(Fragment::isResumed)
                .findFirst().get().requireView().findViewById(R.id.error_layout);
        s.waitFor("the no-connection error", error::isShown);
        // The network is restored before the retry click, so the retry can load.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        JobTestSupport.click(error);
        s.waitForRequest("/api/notifications/info.ds?id=n-08");
        String body8 = subject("n-08") + ". Details: generated by the stand-in server.";
        s.waitFor("the body", () -> JobTestSupport.shows(details, body8));
        assertTrue(JobTestSupport.texts(details).contains(subject("n-08")));

        // Page 2 is n-02, the third id in the list passed to the activity.
        details.pager.setCurrentItem(2);
        s.waitForRequest("/api/notifications/info.ds?id=n-02");
        s.waitFor("the next body", () -> JobTestSupport.shows(details, subject("n-02") + ". Details"));

        // n-02 is not marked: the menu marks it
        shadowOf(details).clickMenuItem(R.id.mark);
        s.waitForRequest("/api/notifications/mark-as-not-removable.ds?id=n-02");
        s.waitFor("n-02 marked", () -> iread("n-02") == 3);

        // Back to page 1, n-08, whose body is already known.
        details.pager.setCurrentItem(1);
        s.waitFor("n-08 again", () -> JobTestSupport.shows(details, body8));
        shadowOf(details).clickMenuItem(R.id.remove);
        s.waitForRequest("/api/notifications/delete.ds?id=n-08");
        // The activity drops the id from its own list once the delete has answered.
        s.waitFor("n-08 removed", () -> !details.notificationIds.contains("n-08"));
        synchronized (s.stub) {
            assertFalse(s.stub.notifications.containsKey("n-08"));
        }
        // the page that followed takes its place
        s.waitFor("n-02 shown", () -> JobTestSupport.shows(details, subject("n-02") + ". Details"));
        // The index stays 1, which now holds n-02 because n-08's slot is gone.
        assertEquals(1, details.pager.getCurrentItem());

        // the covered list's state, n-07 without alert_id among it, is parcelled as Android keeps it
        Bundle state = new Bundle();
        // Pauses, saves and stops MainActivity in the order Android uses when another activity
        // covers it.
        s.mainController.pause().saveInstanceState(state).stop();
        Parcel parcel = Parcel.obtain();
        // Writing to a Parcel throws if any saved value cannot be parcelled, which is the point of
        // this step; the parcel is then recycled.
        state.writeToParcel(parcel, 0);
        parcel.recycle();
    }

    @Test
    public void configuredFilter() {
        NotificationsFragment fragment = openSection();
        // Clearing makes the list.ds wait below match the configured filter's request.
        s.stub.requests.clear();

        // high severity from stations in this quarter
        configure(fragment, 2, 2, 7);
        s.waitForRequest("/api/notifications/list.ds");
        waitForRows(fragment, subjects("n-01", "n-02"));

        // high severity from the server last week: nothing
        configure(fragment, 2, 1, 1);
        s.waitFor("the empty state", () -> rows(fragment).isEmpty());
        // The list shows its empty view once no rows remain, and it should carry the
        // no-notifications text.
        View empty = fragment.getListView().getEmptyView();
        s.waitFor("the empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertTrue(JobTestSupport.shows(main, s.app.getString(R.string.no_notifications)));
    }
}
