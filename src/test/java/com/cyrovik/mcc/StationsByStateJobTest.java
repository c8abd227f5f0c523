/*
 * Robolectric tests cover StationsByStateFragment, reached from the dashboard's online, offline
 * and update-errors rows. They check the stations each state lists, the error view when a refresh
 * fails, the toolbar commands sent for the checked stations, the favourite star and removal. Each
 * test logs in through a fresh JobTestSupport, waits for the dashboard's statistics request and
 * then taps a row. rows polls until the list holds exactly the expected number of laid-out rows
 * and returns their titles, and section asserts that the container holds the fragment. Commands
 * pass through menu, dialog and confirm, and their requests and results are checked on the stub
 * server, whose maps are read under its lock.
 */
package com.cyrovik.mcc;

import static com.cyrovik.mcc.JobTestSupport.click;
import static com.cyrovik.mcc.JobTestSupport.idle;
import static com.cyrovik.mcc.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.dialogs.RebootStationDialogFragment;
import com.cyrovik.mcc.ui.dialogs.SendMessageDialogFragment;
import com.cyrovik.mcc.ui.fragments.StationsByStateFragment;
import com.cyrovik.mcc.util.FavoritesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Stations by state: the dashboard's online, offline and update-error rows, the selection
 * commands on the checked stations, the favourite star.
 */
@RunWith(RobolectricTestRunner.class)
public class StationsByStateJobTest {
    /**
     * The support for the current test; setUp makes it and tearDown stops its server.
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
    public void dashboardRowsOpenTheStationsOfThatState() {
        MainActivity main = s.logIn();
        // The dashboard loads its period statistics a second after it opens.
        s.waitForRequest("/api/server/statistics.ds");
        // The drawer opens on the first run; the user swipes it closed (Robolectric draws no
        // animation frames, so it is closed at once).
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        // Closing without animation leaves the dashboard rows free to be tapped.
        main.drawerLayout.closeDrawer(GravityCompat.START, false);

        click(main.findViewById(R.id.online_layout));
        s.waitForRequest("/api/stations/list-by-state.ds?state=online&format=json");
        // The titles come in list order, with exactly three online stations.
        assertEquals(List.of("WS-SALES-01", "WS-DEV-01", "SRV-FILES"), rows(main, 3));
        back(main);

        click(main.findViewById(R.id.offline_layout));
        s.waitForRequest("/api/stations/list-by-state.ds?state=offline&format=json");
        assertEquals(List.of("WS-SALES-02", "SRV-BACKUP", "LAPTOP-CEO"), rows(main, 3));
        back(main);

        click(main.findViewById(R.id.update_errors_layout));
        s.waitForRequest("/api/stations/list-by-state.ds?state=with_update_errors&format=json");
        // WS-DEV-01 is listed both online and with update errors.
        assertEquals(List.of("WS-DEV-01"), rows(main, 1));

        // With the server gone, a refresh of the list that fails says so.
        View error = section(main).requireView().findViewById(R.id.error_layout);
        assertFalse(error.isShown());
        // With the stub server stopped, the forced refresh fails, and the error view is polled
        // until it shows.
        s.stub.stop();
        StationsByStateFragment.refresh(section(main));
        waitFor("the error view", error::isShown);
    }

    @Test
    public void commandsGoToExactlyTheSelectedStationsAndTheStarToggles() {
        MainActivity main = s.logIn();
        // The dashboard loads its period statistics a second after it opens.
        s.waitForRequest("/api/server/statistics.ds");
        click(main.findViewById(R.id.online_layout));
        rows(main, 3);
        StationsByStateFragment list = section(main);

        // Tapping a row's circle checks it; checkedStationIds then holds st-01 (WS-SALES-01) and
        // st-04 (SRV-FILES).
        click(row(list, "WS-SALES-01").findViewById(R.id.circle));
        click(row(list, "SRV-FILES").findViewById(R.id.circle));
        assertEquals(List.of("st-01", "st-04"), list.checkedStationIds);

        menu(main, R.id.send_message);
        SendMessageDialogFragment message = (SendMessageDialogFragment) dialog(list, "send_message_dialog");
        message._inputView.setText("Hello");
        confirm(message);
        // A multi-station command puts message first and then one id parameter per checked
        // station, in the same order as checkedStationIds.
        s.waitForRequest("/api/stations/send-message.ds?message=Hello&id=st-01&id=st-04&format=json");
        waitFor("the message toast", () -> "Message sent".equals(ShadowToast.getTextOfLatestToast()));

        menu(main, R.id.reboot_stations);
        RebootStationDialogFragment reboot = (RebootStationDialogFragment) dialog(list, "reboot_station_dialog");
        reboot._inputView.setText("Now");
        confirm(reboot);
        s.waitForRequest("/api/stations/reboot.ds?message=Now&id=st-01&id=st-04&format=json");
        waitFor("the reboot toast", () -> "Reboot sent".equals(ShadowToast.getTextOfLatestToast()));

        menu(main, R.id.update);
        s.waitForRequest("/api/stations/update-components.ds?id=st-01&id=st-04&format=json");
        waitFor("the update toast", () -> "Update started".equals(ShadowToast.getTextOfLatestToast()));

        // The star of WS-DEV-01, which is not selected, toggles its favourite and nothing else.
        View star = row(list, "WS-DEV-01").findViewById(R.id.frame_favorite);
        click(star);
        // Favourites are kept per station id and server URL, so the check uses this test's server
        // address.
        String server = s.serverUrl();
        assertTrue(FavoritesManager.hasStation("st-03", server));
        // The first tap stores the favourite and turns the icon into star_orange; the second tap
        // removes it again.
        assertEquals(R.drawable.star_orange, shadowOf(((ImageView) star.findViewById(R.id.favorite_icon)).getDrawable()).getCreatedFromResId());
        click(star);
        assertFalse(FavoritesManager.hasStation("st-03", server));
        // The star changes neither the selection nor the stations the next command goes to.
        assertEquals(List.of("st-01", "st-04"), list.checkedStationIds);

        menu(main, R.id.remove);
        // Removal deletes both checked stations in one request; the list then reloads to the one
        // remaining online station.
        confirm(dialog(list, "remove_dialog"));
        s.waitForRequest("/api/stations/delete.ds?id=st-01&id=st-04&format=json");
        // The stand-in logs a call before it answers: the reload that follows the answer comes first.
        assertEquals(List.of("WS-DEV-01"), rows(main, 1));
        // The stub's station map is read under its lock: both selected stations are gone, and the
        // starred but unselected st-03 remains.
        synchronized (s.stub) {
            assertFalse(s.stub.stations.containsKey("st-01"));
            assertFalse(s.stub.stations.containsKey("st-04"));
            assertTrue(s.stub.stations.containsKey("st-03"));
        }
    }

    // ------------------------------------------------------------------ helpers

    private static StationsByStateFragment section(MainActivity main) {
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.container);
        // The message is the container's fragment, so a failure shows what was there instead.
        assertTrue(String.valueOf(f), f instanceof StationsByStateFragment);
        return (StationsByStateFragment) f;
    }

    /** Waits until the section lists this many stations and returns the names its rows show. */
    private static List<String> rows(MainActivity main, int count) {
        List<String> names = new ArrayList<>();
        waitFor(count + " rows", () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.container);
            if (!(f instanceof StationsByStateFragment) || f.getView() == null) return false;
            ListView list = ((StationsByStateFragment) f).getListView();
            // Both the adapter count and the child count must match, so titles are read only after
            // the rows are laid out; names is cleared so each poll starts afresh.
            if (list.getAdapter() == null || list.getAdapter().getCount() != count || list.getChildCount() != count) return false;
            names.clear();
            for (int i = 0; i < count; i++) names.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
            return true;
        });
        return names;
    }

    /**
     * Searches only laid-out children by their title and throws AssertionError when no row has
     * that name.
     */
    private static View row(StationsByStateFragment fragment, String name) {
        ListView list = fragment.getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + name);
    }

    /** Chooses an item of the selection menu in the toolbar. */
    private static void menu(MainActivity main, int id) {
        // idle applies pending menu updates before the item is looked up, and idle again
        // afterwards runs the dialog or request the item starts.
        idle();
        assertNotNull("no menu item shown", main.toolbar.getMenu().findItem(id));
        assertTrue(main.toolbar.getMenu().performIdentifierAction(id, 0));
        idle();
    }

    private static DialogFragment dialog(Fragment fragment, String tag) {
        idle();
        // Unlike the dialog helper in StationDetailsJobTest, this one does not check that the
        // dialog is showing.
        DialogFragment dialog = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, dialog);
        return dialog;
    }

    private static void confirm(DialogFragment dialog) {
        Dialog shown = dialog.getDialog();
        click(shown.findViewById(android.R.id.button1));
        assertFalse(shown.isShowing());
    }

    /** Back to the dashboard, which loads its period statistics a second after it opens. */
    private static void back(MainActivity main) {
        main.getOnBackPressedDispatcher().onBackPressed();
        // idleFor advances the main looper's clock by two seconds, past the dashboard's one-second
        // delayed statistics load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
