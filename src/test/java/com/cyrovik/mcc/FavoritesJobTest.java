/*
 * Stars a group and a station in the network screens, then checks that the favourites section
 * lists them, opens each, and drops the station once it is unstarred. It relies on the stub
 * server's groups and stations and on GroupDetailsJobTest's helpers for finding rows and switching
 * sections. Each test gets its own JobTestSupport, which is stopped afterwards.
 */
package com.cyrovik.mcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyrovik.mcc.model.json.Group;
import com.cyrovik.mcc.model.json.Station;
import com.cyrovik.mcc.ui.GroupActivity;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.StationActivity;
import com.cyrovik.mcc.ui.fragments.FavoritesFragment;
import com.cyrovik.mcc.ui.fragments.GroupFragment;
import com.cyrovik.mcc.util.FavoritesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** What is starred in the network screens shows in the favourites section. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesJobTest {
    private JobTestSupport s;

    @Before
    public void setUp() {
        s = new JobTestSupport();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void starredGroupsAndStationsShowOpenAndGo() {
        // a favourite of an account on another server
        FavoritesManager.addGroup("grp-dev", "Development", "http://10.0.0.9:9080");

        MainActivity main = s.logIn();
        String server = s.serverUrl();
        ListView groups = GroupDetailsJobTest.openNetwork(s, main).getListView();
        // Rows appear only after the list request is answered, so the test waits for the row
        // instead of reading the list at once.
        JobTestSupport.waitFor("the groups", () -> GroupDetailsJobTest.row(groups, "Servers") != null);
        // The star is the row's frame_favorite view; the favourite is checked against the
        // logged-in server right after the click.
        JobTestSupport.click(GroupDetailsJobTest.row(groups, "Servers").findViewById(R.id.frame_favorite));
        assertTrue(FavoritesManager.hasGroup("grp-servers", server));

        // into the group, star a station
        View servers = GroupDetailsJobTest.row(groups, "Servers");
        // performItemClick is a tap on the row itself rather than on its star, with the adapter
        // position taken from getPositionForView; this opens the group's stations.
        groups.performItemClick(servers, groups.getPositionForView(servers), 0);
        JobTestSupport.idle();
        s.waitForRequest("/api/groups/stations_list.ds?id=grp-servers");
        ListView stations = ((GroupFragment) GroupDetailsJobTest.shown(main)).getListView();
        JobTestSupport.waitFor("the stations", () -> GroupDetailsJobTest.row(stations, "SRV-FILES") != null);
        JobTestSupport.click(GroupDetailsJobTest.row(stations, "SRV-FILES").findViewById(R.id.frame_favorite));
        assertTrue(FavoritesManager.hasStation("st-04", server));

        ListView favorites = openFavorites(main);
        JobTestSupport.waitFor("the favourites", () -> GroupDetailsJobTest.row(favorites, "Servers") != null
                && GroupDetailsJobTest.row(favorites, "SRV-FILES") != null);
        assertEquals(2, favorites.getAdapter().getCount());
        assertNull(GroupDetailsJobTest.row(favorites, "Development"));

        // open the group
        JobTestSupport.click(GroupDetailsJobTest.row(favorites, "Servers"));
        Intent groupIntent = s.startedIntent(GroupActivity.class);
        assertEquals("grp-servers", ((Group) groupIntent.getParcelableExtra("group")).id);
        GroupActivity details = JobTestSupport.open(GroupActivity.class, groupIntent);
        JobTestSupport.waitFor("the group's details", () -> JobTestSupport.shows(details, "Server room"));

        // open the station
        View station = GroupDetailsJobTest.row(favorites, "SRV-FILES");
        favorites.performItemClick(station, favorites.getPositionForView(station), 0);
        JobTestSupport.idle();
        Intent stationIntent = s.startedIntent(StationActivity.class);
        ArrayList<Station> list = stationIntent.getParcelableArrayListExtra("stations");
        // The station screen gets the whole list plus an index. If "position" were missing, the
        // default -1 would make get throw and fail the test.
        assertEquals("st-04", list.get(stationIntent.getIntExtra("position", -1)).id);

        // unstar the station: out of favorites.db, and off the list when it is shown again
        JobTestSupport.click(GroupDetailsJobTest.row(favorites, "SRV-FILES").findViewById(R.id.frame_favorite));
        assertFalse(FavoritesManager.hasStation("st-04", server));
        // Switching to another section and back makes the favourites list load again, so the
        // unstarred station's absence is checked on new rows rather than the old ones.
        GroupDetailsJobTest.section(main, R.id.network);
        ListView again = openFavorites(main);
        JobTestSupport.waitFor("the favourites", () -> GroupDetailsJobTest.row(again, "Servers") != null);
        assertNull(GroupDetailsJobTest.row(again, "SRV-FILES"));
        assertEquals(1, again.getAdapter().getCount());
        // Unstarring on this server leaves the other server's favourite in place.
        assertTrue(FavoritesManager.hasGroup("grp-dev", "http://10.0.0.9:9080"));
    }

    /** The drawer's favourites entry. */
    private static ListView openFavorites(MainActivity main) {
        // The cast fails if some other fragment is in the container after the switch.
        GroupDetailsJobTest.section(main, R.id.favorites);
        FavoritesFragment favorites = (FavoritesFragment) GroupDetailsJobTest.shown(main);
        assertNotNull(favorites);
        return favorites.getListView();
    }
}
