/*
 * Logs in, opens the drawer's network section and checks its top-level groups, a pull-to-refresh
 * that fetches them again, and the selection commands (update, message, reboot, favourite, select
 * all, clear, delete with cancel and confirm). Every command's request must carry exactly the
 * selected group ids. The static helpers below are shared with GroupJobTest. They find rows by
 * title among the ListView's attached children, so only rows currently laid out count. Selection
 * is read back through each row's activated state and through the action bar's title, which shows
 * the count.
 */
package com.cyrovik.mcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.fragments.DashboardJobTest;
import com.cyrovik.mcc.ui.fragments.NetworkFragment;
import com.cyrovik.mcc.util.FavoritesManager;
import com.cyrovik.mcc.util.LogonManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stub.CentralServerStub;

/**
 * The drawer's network section lists the stand-in's top-level groups, and the selection
 * commands reach the stand-in for exactly the selected groups.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobTest {
    private JobTestSupport s;
    private MainActivity main;

    @Before
    public void setUp() {
        // setUp leaves the stub's data as it is, so the network section shows its default groups.
        s = new JobTestSupport();
        main = s.logIn();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void networkSectionCommandsTheSelectedGroups() {
        openNetwork(s, main);
        // Each name is polled because the list fills only after the response is posted to the main
        // looper.
        for (String name : new String[] {"Everyone", "Tariffs", "Newbies", "Office", "Servers"}) {
            JobTestSupport.waitFor("group " + name + " listed", () -> row(main, name) != null);
        }
        assertNull("a subgroup is not top-level", row(main, "Sales"));
        // a pull asks the stand-in again
        synchronized (s.stub) {
            // The rename is made under the stub's lock before the pull, so only a new request can
            // bring "All stations" to the screen.
            s.stub.groups.get(CentralServerStub.ROOT_GROUP).put("name", "All stations");
        }
        // The section is looked up in the container and cast to NetworkFragment to reach its swipe
        // layout; the cast fails the test if another section is shown.
        DashboardJobTest.pullToRefresh(((NetworkFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)).mSwipeRefreshLayout);
        JobTestSupport.waitFor("the renamed group", () -> row(main, "All stations") != null);

        select(main, "Office");
        select(main, "Servers");
        // Two selected rows give the count "2" as the action bar title.
        assertEquals("2", title(main));
        Set<String> selected = new HashSet<>(Arrays.asList("grp-office", "grp-servers"));

        shadowOf(main).clickMenuItem(R.id.update);
        assertEquals(selected, ids(s.waitForRequest("/api/groups/update-components.ds?")));

        shadowOf(main).clickMenuItem(R.id.send_message);
        answer("Hello", DialogInterface.BUTTON_POSITIVE);
        // The request is matched by its path only; the message parameter is checked separately.
        String message = s.waitForRequest("/api/groups/send-message.ds?");
        assertTrue(message, message.contains("message=Hello"));
        assertEquals(selected, ids(message));

        shadowOf(main).clickMenuItem(R.id.reboot_stations);
        answer("5", DialogInterface.BUTTON_POSITIVE);
        String reboot = s.waitForRequest("/api/groups/reboot.ds?");
        assertTrue(reboot, reboot.contains("message=5"));
        assertEquals(selected, ids(reboot));

        String server = LogonManager.getCurrentAccount().server;
        // Starring from the menu applies to every selected group, while grp-sales, which is not
        // selected, stays unstarred.
        shadowOf(main).clickMenuItem(R.id.favorite);
        assertTrue(FavoritesManager.hasGroup("grp-office", server));
        assertTrue(FavoritesManager.hasGroup("grp-servers", server));
        assertFalse(FavoritesManager.hasGroup("grp-sales", server));

        shadowOf(main).clickMenuItem(R.id.select_all);
        // Select all counts the five top-level groups listed above.
        assertEquals("5", title(main));
        shadowOf(main).clickMenuItem(R.id.clear_selection);
        // With nothing selected, the title goes back to the section name.
        assertEquals(main.getString(R.string.network), title(main));
        // The rows' activated state is polled, not asserted at once, so any work posted by the
        // clear can run first.
        JobTestSupport.waitFor("the rows unselected", () -> !row(main, "Office").isActivated() && !row(main, "Newbies").isActivated());

        select(main, "Office");
        shadowOf(main).clickMenuItem(R.id.remove);
        // The negative button dismisses the confirmation without sending anything.
        answer(null, DialogInterface.BUTTON_NEGATIVE);
        assertTrue("cancelling leaves the selection", row(main, "Office").isActivated());

        shadowOf(main).clickMenuItem(R.id.remove);
        answer(null, DialogInterface.BUTTON_POSITIVE);
        // Only the row selected again after the clear is deleted, so the request must carry a
        // single id.
        assertEquals(new HashSet<>(Arrays.asList("grp-office")), ids(s.waitForRequest("/api/groups/delete.ds?")));
        JobTestSupport.waitFor("the deleted group to leave the list", () -> row(main, "Office") == null);
        synchronized (s.stub) {
            assertFalse(s.stub.groups.containsKey("grp-office"));
        }
        assertNotNull(row(main, "Servers"));
        // Exactly one delete request in the whole log proves the cancelled confirmation sent none.
        assertEquals("the cancelled delete sent a request", 1, count(s, "/delete.ds"));
    }

    static int count(JobTestSupport s, String part) {
        // The request log is read under its own lock, and the stream's long count is narrowed to
        // int.
        synchronized (s.stub.requests) {
            return (int) s.stub.requests.stream().filter(r -> r.contains(part)).count();
        }
    }

    /** Opens the network section from the navigation drawer and waits for its group list. */
    static void openNetwork(JobTestSupport s, MainActivity main) {
        // Waiting for the statistics request first makes sure the drawer entry is clicked only
        // after the dashboard has loaded.
        s.waitForRequest("/api/server/statistics.ds"); // the dashboard has loaded
        View entry = main.findViewById(R.id.network_frame);
        // Clicks the frame when it carries the click handler, and otherwise the inner network
        // view.
        JobTestSupport.click(entry != null && entry.hasOnClickListeners() ? entry : main.findViewById(R.id.network));
        // The drawer slides shut while drawn frames run, which Robolectric does not draw: end the slide.
        main.drawerLayout.closeDrawer(GravityCompat.START, false);
        // The top-level list is the request with format=json; a group's subgroups use a
        // parent-group query instead.
        s.waitForRequest("/api/groups/list.ds?format=json");
    }

    static ListView list(MainActivity main) {
        Fragment section = main.getSupportFragmentManager().findFragmentById(R.id.container);
        // Gives null instead of throwing while the container holds no list section or its view is
        // not created yet, so callers can poll row().
        return section instanceof ListFragment && section.getView() != null ? ((ListFragment) section).getListView() : null;
    }

    /** The shown row whose title is the name, or null. */
    static View row(MainActivity main, String name) {
        ListView list = list(main);
        if (list == null) {
            return null;
        }
        // Only attached children are searched, so a row scrolled out of view counts as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            // contentEquals compares the name against any CharSequence the title holds, so a
            // styled text still matches.
            if (title != null && name.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the selection circle of a row and lets its flip run. */
    static void select(MainActivity main, String name) {
        View row = row(main, name);
        assertNotNull(name + " not listed", row);
        // Clicks whichever circle view matches the row's current state.
        JobTestSupport.click(row.findViewById(row.isActivated() ? R.id.circle_selected : R.id.circle));
        JobTestSupport.waitFor(name + " selected", row::isActivated);
    }

    static String title(MainActivity main) {
        // String.valueOf turns a null title into "null" instead of throwing, so the comparison
        // simply fails.
        return String.valueOf(main.getSupportActionBar().getTitle());
    }

    /** Types the text (if any) into the dialog shown last and presses one of its buttons. */
    static void answer(String text, int button) {
        // Idling first lets a dialog posted by the menu handler be shown before it is looked up.
        JobTestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        assertTrue(dialog.isShowing());
        // A null text skips the input field, for confirmation dialogs that have none.
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.input)).setText(text);
        }
        // The cast to the androidx AlertDialog is needed to reach its buttons by the
        // DialogInterface constants.
        JobTestSupport.click(((AlertDialog) dialog).getButton(button));
        assertFalse("dialog still open", dialog.isShowing());
    }

    /** The id parameters of a "path?query" call. */
    static Set<String> ids(String call) {
        List<String> ids = new ArrayList<>();
        // Splits the query after '?' on '&' and keeps the id= values without URL-decoding them:
        // "…reboot.ds?message=5&id=grp-office&id=grp-servers" gives {grp-office, grp-servers}.
        // Without a '?', indexOf gives -1, so the whole string is parsed.
        for (String part : call.substring(call.indexOf('?') + 1).split("&")) {
            if (part.startsWith("id=")) {
                ids.add(part.substring(3));
            }
        }
        // The list keeps duplicates and the set does not, so a size difference means an id was
        // sent twice.
        assertEquals("an id sent twice: " + call, new HashSet<>(ids).size(), ids.size());
        return new HashSet<>(ids);
    }
}
