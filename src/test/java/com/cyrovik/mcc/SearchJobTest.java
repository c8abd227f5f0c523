/*
 * Robolectric tests drive the search of the network screens against a CentralServerStub through
 * JobTestSupport. Each test logs in, opens the network section and types a query into a screen's
 * search field. It then checks the request the stub server received, the screen that follows and
 * the intent a tapped result starts. In the shared flow, submit waits for the screen's SearchView,
 * expands it and submits the query. search then waits for the search request and for
 * SearchResultFragment to take over MainActivity's container. setUp makes a fresh JobTestSupport
 * for each test and tearDown stops it, while foundTariffOpensAsTariff swaps in one built on a stub
 * whose server type is "AVDesk".
 */
package com.cyrovik.mcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyrovik.mcc.model.json.Group;
import com.cyrovik.mcc.model.json.Station;
import com.cyrovik.mcc.ui.GroupActivity;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.StationActivity;
import com.cyrovik.mcc.ui.base.BaseSearchableListFragment;
import com.cyrovik.mcc.ui.fragments.GroupFragment;
import com.cyrovik.mcc.ui.fragments.NetworkFragment;
import com.cyrovik.mcc.ui.fragments.SearchResultFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.CentralServerStub;

import java.util.ArrayList;

/** The search of the network screens. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    /**
     * Owns the stub server and the app for one test; foundTariffOpensAsTariff reassigns it, so
     * tearDown stops whichever support is current.
     */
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
    public void searchListsMatchesAndOpensThem() {
        MainActivity main = s.logIn();
        NetworkFragment network = GroupDetailsJobTest.openNetwork(s, main);

        // a group, from the network screen
        ListView groups = search(main, network, "sal");
        // Results arrive from an asynchronous request, so the row is polled for; the query "sal"
        // must then yield exactly one row.
        JobTestSupport.waitFor("the found group", () -> GroupDetailsJobTest.row(groups, "Sales") != null);
        assertEquals(1, groups.getAdapter().getCount());
        JobTestSupport.click(GroupDetailsJobTest.row(groups, "Sales"));
        Intent group = s.startedIntent(GroupActivity.class);
        // The tapped group reaches GroupActivity as the Parcelable extra "group", whose id must be
        // grp-sales.
        assertEquals("grp-sales", ((Group) group.getParcelableExtra("group")).id);

        // stations, from a group's screen
        GroupDetailsJobTest.back(main);
        // Back pops the results, so the container shows the NetworkFragment again; its list is
        // read anew rather than reused from the search.
        ListView list = ((NetworkFragment) GroupDetailsJobTest.shown(main)).getListView();
        JobTestSupport.waitFor("the groups", () -> GroupDetailsJobTest.row(list, "Servers") != null);
        View servers = GroupDetailsJobTest.row(list, "Servers");
        // The click passes the adapter position that getPositionForView derives from the row, and
        // idle lets the fragment transaction to the group's screen run.
        list.performItemClick(servers, list.getPositionForView(servers), 0);
        JobTestSupport.idle();
        GroupFragment inServers = (GroupFragment) GroupDetailsJobTest.shown(main);
        // The group's station list is loaded before searching, so the query is typed into that
        // group's screen.
        s.waitForRequest("/api/groups/stations_list.ds?id=grp-servers");
        ListView stations = search(main, inServers, "srv-");
        JobTestSupport.waitFor("the found stations", () -> GroupDetailsJobTest.row(stations, "SRV-FILES") != null
                && GroupDetailsJobTest.row(stations, "SRV-BACKUP") != null);
        View backup = GroupDetailsJobTest.row(stations, "SRV-BACKUP");
        stations.performItemClick(backup, stations.getPositionForView(backup), 0);
        JobTestSupport.idle();
        Intent station = s.startedIntent(StationActivity.class);
        ArrayList<Station> shown = station.getParcelableArrayListExtra("stations");
        // StationActivity gets the whole list of found stations plus the index of the tapped one;
        // that index must select st-05, the SRV-BACKUP row.
        assertEquals("st-05", shown.get(station.getIntExtra("position", -1)).id);
    }

    @Test
    public void searchWithoutMatchShowsNoData() {
        MainActivity main = s.logIn();
        NetworkFragment network = GroupDetailsJobTest.openNetwork(s, main);
        submit(network, "nothing-like-this");
        s.waitForRequest("/api/server/search.ds?query=nothing-like-this");
        JobTestSupport.waitFor("the answer", () -> ShadowToast.getLatestToast() != null);
        // A query with no match leaves the network screen in place and only shows the
        // no_data_found toast.
        assertEquals(main.getString(R.string.no_data_found), ShadowToast.getTextOfLatestToast());
        assertTrue(GroupDetailsJobTest.shown(main) instanceof NetworkFragment);
    }

    @Test
    public void foundTariffOpensAsTariff() {
        // The default support is stopped first, so only the AVDesk-typed stub serves this test.
        s.stop();
        CentralServerStub avdesk = new CentralServerStub(0, JobTestSupport.LOGIN, JobTestSupport.PASSWORD);
        avdesk.serverType = "AVDesk";
        s = new JobTestSupport(avdesk);
        MainActivity main = s.logIn();
        NetworkFragment network = GroupDetailsJobTest.openNetwork(s, main);

        ListView found = search(main, network, "prem");
        // On this server type the search request also carries groups=yes and tariffs=yes, which
        // this full address checks.
        s.waitForRequest("/api/server/search.ds?query=prem&groups=yes&tariffs=yes");
        JobTestSupport.waitFor("the found tariff", () -> GroupDetailsJobTest.row(found, "Premium") != null);
        JobTestSupport.click(GroupDetailsJobTest.row(found, "Premium"));
        // A found tariff opens in GroupActivity, which then loads the tariff through
        // tariffs/info.ds.
        GroupActivity tariff = s.open(GroupActivity.class);
        s.waitForRequest("/api/tariffs/info.ds?id=tariff-premium");
        JobTestSupport.waitFor("the tariff's details", () -> JobTestSupport.shows(tariff, "Premium license"));
    }

    /** Types the query into the screen's search field and submits it; returns the results' list. */
    private ListView search(MainActivity main, BaseSearchableListFragment screen, String query) {
        submit(screen, query);
        s.waitForRequest("/api/server/search.ds?query=" + query);
        // The results replace the searched screen in MainActivity's container, so the wait ends
        // once a SearchResultFragment is shown there.
        JobTestSupport.waitFor("the results", () -> GroupDetailsJobTest.shown(main) instanceof SearchResultFragment);
        return ((SearchResultFragment) GroupDetailsJobTest.shown(main)).getListView();
    }

    private static void submit(BaseSearchableListFragment screen, String query) {
        // mSearchView may still be null just after the screen opens, so it is polled for;
        // assertNotNull then reports a failure if it never appeared.
        JobTestSupport.waitFor("the search field", () -> screen.mSearchView != null);
        assertNotNull(screen.mSearchView);
        // setIconified(false) expands the field; setQuery with true both fills it and submits, and
        // idle runs the work the submit posts.
        screen.mSearchView.setIconified(false);
        screen.mSearchView.setQuery(query, true);
        JobTestSupport.idle();
    }
}
