package com.cyrovik.mcc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.cyrovik.mcc.JobTestSupport;
import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.fragments.SelectGroupFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Objects;

import stub.CentralServerStub;

/**
 * The dashboard's newbies row lists the stand-in's newbies; their details page through a
 * pager; reject, cancel and approve into a group chosen in SelectGroupFragment act on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewbiesJobTest {
    private JobTestSupport s;
    /**
     * Set by openNewbie; rotate recreates through it, so it always drives the screen most recently
     * built.
     */
    private ActivityController<NewbieActivity> controller;

    @After
    public void tearDown() {
        s.stop();
    }

    /** Taps the list row whose view holds the text. */
    private static void tap(ListFragment list, int textId, String text) {
        ListView view = list.getListView();
        for (int i = 0; i < view.getChildCount(); i++) {
            TextView t = view.getChildAt(i).findViewById(textId);
            if (t != null && text.contentEquals(t.getText())) {
                int position = view.getFirstVisiblePosition() + i;
                view.performItemClick(view.getChildAt(i), position, view.getItemIdAtPosition(position));
                JobTestSupport.idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The details page of the station, once the pager has made it. */
    private View page(NewbieActivity screen, String stationId) {
        // A one-slot array lets the lambda hand back the fragment it found.
        Fragment[] page = new Fragment[1];
        // ViewPager2's FragmentStateAdapter tags each page "f" plus its item id, so the adapter's
        // id for a station must be Objects.hash(stationId). Only the current page reaches RESUMED,
        // so this also waits for the page to be the one shown.
        s.waitFor("the page of " + stationId, () -> (page[0] = screen.getSupportFragmentManager()
                .findFragmentByTag("f" + Objects.hash(stationId))) != null && page[0].isResumed());
        return page[0].requireView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Read under the stub's monitor. Null means either the station is gone or it has no such key.
     */
    private Object station(String id, String key) {
        synchronized (s.stub) {
            return s.stub.stations.containsKey(id) ? s.stub.stations.get(id).get(key) : null;
        }
    }

    /** Logs in, opens the newbies from the dashboard and the details of the one named. */
    private NewbieActivity openNewbie(String name) {
        MainActivity main = s.logIn();
        // The dashboard asks for the period statistics a second after it opens.
        s.waitForRequest("/statistics.ds");
        // The newbies row only becomes visible once the statistics have loaded.
        s.waitFor("the newbies row", () -> main.findViewById(R.id.newbies_layout).isShown());
        JobTestSupport.click(main.findViewById(R.id.newbies_layout));
        s.waitForRequest("/api/stations/list-by-state.ds?state=newbies");
        s.waitFor("the newbies", () -> JobTestSupport.shows(main, "NEW-PC-01")
                && JobTestSupport.shows(main, "NEW-PC-02") && JobTestSupport.shows(main, "NEW-LINUX-03"));
        // Only stations in the newbies state are listed.
        assertFalse(JobTestSupport.shows(main, "WS-SALES-01"));
        tap((ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.container), R.id.name, name);
        // covered by the details screen, as on a device
        s.mainController.pause().stop();
        controller = Robolectric.buildActivity(NewbieActivity.class, s.startedIntent(NewbieActivity.class)).setup();
        JobTestSupport.idle();
        return controller.get();
    }

    /** The screen turned: made again from its saved state. */
    private NewbieActivity rotate() {
        // Saves state, destroys and rebuilds. controller.get() is a new instance afterwards, so
        // callers must drop views and fragments taken from the old one.
        controller.recreate();
        JobTestSupport.idle();
        return controller.get();
    }

    @Test
    public void newbiesAreListedRejectedCancelledAndApprovedIntoAChosenGroup() {
        s = new JobTestSupport();
        NewbieActivity screen = openNewbie("NEW-PC-01");
        View first = page(screen, "nb-01");
        assertEquals("NEW-PC-01", text(first, R.id.name));
        assertEquals("tcp://10.0.4.1:2193", text(first, R.id.network_address));
        ViewPager2 pager = screen.findViewById(R.id.pager);

        // Swiping shows the next newbie; rejecting it removes it on the stand-in.
        pager.setCurrentItem(1);
        View second = page(screen, "nb-02");
        assertEquals("NEW-PC-02", text(second, R.id.name));
        JobTestSupport.click(second.findViewById(R.id.reject));
        s.waitForRequest("action=reject&id=nb-02");
        // The page only marks the station as going to be rejected, but the stub drops it at once.
        s.waitFor("the rejection", () -> text(second, R.id.state).contains(s.app.getString(R.string.will_be_rejected)));
        synchronized (s.stub) {
            assertFalse(s.stub.stations.containsKey("nb-02"));
        }

        // The third has an approval scheduled: cancel undoes it.
        pager.setCurrentItem(2);
        View third = page(screen, "nb-03");
        // nb-03 arrives with an approval already scheduled. Approve stays hidden until that
        // approval is cancelled.
        s.waitFor("the scheduled action", () -> text(third, R.id.state).contains(s.app.getString(R.string.will_be_approved)));
        assertEquals(View.GONE, third.findViewById(R.id.accept).getVisibility());
        JobTestSupport.click(third.findViewById(R.id.modify));
        s.waitForRequest("action=cancelonconnect&id=nb-03");
        s.waitFor("the cancel", () -> third.findViewById(R.id.accept).getVisibility() == View.VISIBLE);
        // The cancel leaves the station's onconnect at 0.
        assertEquals(0, station("nb-03", "onconnect"));

        // Back on the first: choose a group, then approve into it.
        pager.setCurrentItem(0);
        View again = page(screen, "nb-01");
        JobTestSupport.click(again.findViewById(R.id.select_group_layout));
        // The group picker is the fragment in the right drawer.
        SelectGroupFragment picker = (SelectGroupFragment) screen.getSupportFragmentManager().findFragmentByTag("right_drawer_fragment");
        s.waitFor("the groups", () -> JobTestSupport.shows(screen, "Servers"));
        // Tariffs are not offered as a group on this server type.
        assertFalse(JobTestSupport.shows(screen, "Tariffs"));

        // Select with no group checked is refused: the picker stays and nothing is sent.
        shadowOf(screen).clickMenuItem(R.id.select);
        assertTrue(picker.isAdded());
        tap(picker, R.id.group, "Servers");
        shadowOf(screen).clickMenuItem(R.id.select);
        s.waitFor("the picker to close", () -> !picker.isAdded());
        View chosen = page(screen, "nb-01");
        assertEquals("/Servers", text(chosen, R.id.group));
        // Choosing a group only fills the page; no approval goes out until accept is pressed.
        assertNull(s.request("action=approve"));

        JobTestSupport.click(chosen.findViewById(R.id.accept));
        s.waitForRequest("action=approve&id=nb-01&group=grp-servers");
        s.waitFor("the station to move", () -> "grp-servers".equals(station("nb-01", "group")));
        // An online station's page closes once approved; back on the list it is gone.
        s.waitFor("the screen to close", screen::isFinishing);
        s.mainController.restart().resume();
        s.waitFor("the list without it", () -> JobTestSupport.shows(s.main(), "NEW-LINUX-03")
                && !JobTestSupport.shows(s.main(), "NEW-PC-01") && !JobTestSupport.shows(s.main(), "NEW-PC-02"));
    }

    /** On a server with tariffs the tariff picked in SelectGroupFragment goes with the approval. */
    @Test
    public void approvingIntoAChosenTariffSendsItsRate() {
        CentralServerStub stub = new CentralServerStub(0, JobTestSupport.LOGIN, JobTestSupport.PASSWORD);
        stub.serverType = "AVDesk";
        s = new JobTestSupport(stub);
        NewbieActivity screen = openNewbie("NEW-PC-02");
        View page = page(screen, "nb-02");
        assertTrue(page.findViewById(R.id.select_tariff_layout).isShown());
        JobTestSupport.click(page.findViewById(R.id.select_tariff_layout));
        SelectGroupFragment picker = (SelectGroupFragment) screen.getSupportFragmentManager().findFragmentByTag("right_drawer_fragment");
        // On this server type the picker lists the children of the tariffs root instead of groups.
        s.waitForRequest("/api/groups/list.ds?parent-group=" + CentralServerStub.TARIFFS_ROOT);
        s.waitFor("the tariffs", () -> JobTestSupport.shows(screen, "Premium"));
        tap(picker, R.id.group, "Premium");

        // Turned while offline, the picker keeps the checked row; select waits for the list.
        ConnectivityManager connectivity = s.app.getSystemService(ConnectivityManager.class);
        // Kept so the connection can be restored after going offline.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Null active network info is how the screen sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NewbieActivity turned = rotate();
        // Recreation gives a new picker instance, so it is looked up again.
        SelectGroupFragment again = (SelectGroupFragment) turned.getSupportFragmentManager().findFragmentByTag("right_drawer_fragment");
        shadowOf(turned).clickMenuItem(R.id.select);
        // Offline, the list has not reloaded, so select is refused even though the checked row
        // survived the turn.
        assertTrue(again.isAdded());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The error view's retry reloads the tariffs now that the network is back.
        JobTestSupport.click(again.requireView().findViewById(R.id.error_layout));
        s.waitFor("the tariffs again", () -> JobTestSupport.shows(turned, "Premium"));
        shadowOf(turned).clickMenuItem(R.id.select);
        s.waitFor("the picker to close", () -> !again.isAdded());
        assertEquals("Premium", text(page(turned, "nb-02"), R.id.tariff));

        // Turned once more, the page keeps the chosen tariff for the approval.
        NewbieActivity last = rotate();
        View chosen = page(last, "nb-02");
        assertEquals("Premium", text(chosen, R.id.tariff));

        JobTestSupport.click(chosen.findViewById(R.id.accept));
        // No group was chosen, so the approval goes to the root group, with the tariff's id as
        // rate.
        s.waitForRequest("action=approve&id=nb-02&group=" + CentralServerStub.ROOT_GROUP + "&rate=tariff-premium");
        s.waitFor("the approval", () -> "tariff-premium".equals(station("nb-02", "tariff")));
        assertEquals(CentralServerStub.ROOT_GROUP, station("nb-02", "group"));
    }
}
