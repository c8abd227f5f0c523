/*
 * Walks into the Office group from the network section and checks what it lists: its subgroups
 * Sales and Development and its own station, but not a station that belongs to a subgroup. It then
 * goes into Sales and back, toggles favourite stars, and selects one group and one station
 * together. Each selection command must split into a groups request and a stations request, and
 * each request must carry only the ids of its own kind. The row, select, answer, ids and list
 * helpers are shared from NetworkJobTest, and every check polls the main looper through
 * JobTestSupport.waitFor.
 */
package com.cyrovik.mcc;

import static com.cyrovik.mcc.NetworkJobTest.answer;
import static com.cyrovik.mcc.NetworkJobTest.ids;
import static com.cyrovik.mcc.NetworkJobTest.list;
import static com.cyrovik.mcc.NetworkJobTest.row;
import static com.cyrovik.mcc.NetworkJobTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.util.FavoritesManager;
import com.cyrovik.mcc.util.LogonManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A group's subgroups and stations from the stand-in, one level down and back, the selection
 * commands on groups and stations together, and the stars.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobTest {
    private JobTestSupport s;
    private MainActivity main;

    @Before
    public void setUp() {
        s = new JobTestSupport();
        // The edit is made under the stub's lock, the same lock the tests take to read its maps,
        // so the server threads see one consistent change.
        synchronized (s.stub) {
            // Office gets a station of its own beside its subgroups Sales and Development.
            s.stub.stations.get("st-06").put("group", "grp-office");
        }
        // Logging in only after the edit means the first lists the app fetches already place st-06
        // under Office.
        main = s.logIn();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void groupContentsCommandsAndStars() {
        NetworkJobTest.openNetwork(s, main);
        open("Office");
        // Opening a group sends two separate requests, one for the subgroups by parent and one for
        // the group's own stations, and both rows kinds depend on them.
        s.waitForRequest("/api/groups/list.ds?parent-group=grp-office");
        s.waitForRequest("/api/groups/stations_list.ds?id=grp-office");
        for (String name : new String[] {"Sales", "Development", "LAPTOP-CEO"}) {
            // Rows appear only after the responses are posted back to the main looper, so each
            // name is polled, not asserted at once.
            JobTestSupport.waitFor(name + " listed in Office", () -> row(main, name) != null);
        }
        assertNull("a station of a subgroup shows one level up", row(main, "WS-SALES-01"));

        open("Sales");
        JobTestSupport.waitFor("the stations of Sales", () -> row(main, "WS-SALES-01") != null && row(main, "WS-SALES-02") != null);
        assertNull(row(main, "LAPTOP-CEO"));
        // Waiting for both a subgroup and the station after back shows that both lists of Office
        // were rebuilt.
        main.getOnBackPressedDispatcher().onBackPressed();
        JobTestSupport.waitFor("back in Office", () -> row(main, "Development") != null && row(main, "LAPTOP-CEO") != null);

        // Favourites are looked up per server, so the account's server is the key the checks need.
        String server = LogonManager.getCurrentAccount().server;
        // Only the star frame inside the row is clicked, not the row's content that open() taps.
        JobTestSupport.click(row(main, "LAPTOP-CEO").findViewById(R.id.frame_favorite));
        assertTrue(FavoritesManager.hasStation("st-06", server));
        JobTestSupport.click(row(main, "Sales").findViewById(R.id.frame_favorite));
        assertTrue(FavoritesManager.hasGroup("grp-sales", server));
        JobTestSupport.click(row(main, "LAPTOP-CEO").findViewById(R.id.frame_favorite));
        assertFalse("the star toggles back", FavoritesManager.hasStation("st-06", server));

        select(main, "Development");
        select(main, "LAPTOP-CEO");
        // One group plus one station gives the count "2", so the action bar's count spans both
        // kinds.
        assertEquals("2", String.valueOf(main.getSupportActionBar().getTitle()));
        Set<String> group = new HashSet<>(Arrays.asList("grp-dev"));
        Set<String> station = new HashSet<>(Arrays.asList("st-06"));

        shadowOf(main).clickMenuItem(R.id.update);
        // ids() also fails if an id appears twice in the query.
        assertEquals(group, ids(s.waitForRequest("/api/groups/update-components.ds?")));
        assertEquals(station, ids(s.waitForRequest("/api/stations/update-components.ds?")));

        shadowOf(main).clickMenuItem(R.id.send_message);
        answer("Hello", DialogInterface.BUTTON_POSITIVE);
        // The typed text travels as the first query parameter, ahead of the ids, in both requests.
        assertEquals(group, ids(s.waitForRequest("/api/groups/send-message.ds?message=Hello&")));
        assertEquals(station, ids(s.waitForRequest("/api/stations/send-message.ds?message=Hello&")));

        shadowOf(main).clickMenuItem(R.id.reboot_stations);
        answer("5", DialogInterface.BUTTON_POSITIVE);
        assertEquals(group, ids(s.waitForRequest("/api/groups/reboot.ds?message=5&")));
        assertEquals(station, ids(s.waitForRequest("/api/stations/reboot.ds?message=5&")));

        shadowOf(main).clickMenuItem(R.id.remove);
        // A null text types nothing; the delete confirmation is only answered with its positive
        // button.
        answer(null, DialogInterface.BUTTON_POSITIVE);
        assertEquals(group, ids(s.waitForRequest("/api/groups/delete.ds?")));
        assertEquals(station, ids(s.waitForRequest("/api/stations/delete.ds?")));
        JobTestSupport.waitFor("the deleted group and station to leave the list",
                () -> row(main, "Development") == null && row(main, "LAPTOP-CEO") == null);
        // The stub's maps are read under its lock to prove the server really dropped both entries.
        synchronized (s.stub) {
            assertFalse(s.stub.groups.containsKey("grp-dev"));
            assertFalse(s.stub.stations.containsKey("st-06"));
        }
        // Sales stays listed, so the delete reached only the selected group.
        assertTrue(row(main, "Sales") != null);
    }

    /** Taps a row's content, as the user opens a group. */
    private void open(String name) {
        JobTestSupport.waitFor(name + " listed", () -> row(main, name) != null);
        View row = row(main, name);
        ListView list = list(main);
        // A child index counts only laid-out rows, so the first visible position is added to turn
        // it into an adapter position: with first visible 3 and the row as child 1, the position
        // is 4.
        int position = list.getFirstVisiblePosition() + list.indexOfChild(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        JobTestSupport.idle();
    }
}
