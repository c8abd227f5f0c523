/*
 * Checks the dashboard against values computed from CentralServerStub's own data instead of fixed
 * numbers, so the expectations follow whatever the stub seeds. The first test covers the station
 * counts, the repository date, the notifications menu item and a period change. For the period
 * change it checks both the requests' date range and the redrawn totals and top virus. The second
 * test makes one stub call fail, then recovers through pull-to-refresh and through the error
 * view's retry. Reads of the stub's maps lock the stub, whose HTTP threads route under the same
 * monitor.
 */
package com.cyrovik.mcc.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyrovik.mcc.JobTestSupport;
import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.util.Period;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import stub.CentralServerStub;

/** The dashboard, MainActivity's first section, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobTest {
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
    public void dashboardShowsTheServerAndReloadsStatisticsForTheChosenPeriod() {
        MainActivity main = s.logIn();
        CentralServerStub stub = s.stub;

        long online, offline, newbies, updateErrors;
        synchronized (stub) {
            // Stations in the newbies group are not approved, and online means state 1. With the
            // data the stub seeds at construction and nothing changed, this gives 3 online, 3
            // offline, 3 newbies and 1 station with update errors.
            List<Map<String, Object>> approved = stub.stations.values().stream()
                    .filter(st -> !CentralServerStub.NEWBIES_GROUP.equals(st.get("group"))).collect(Collectors.toList());
            online = approved.stream().filter(st -> (Integer) st.get("state") == 1).count();
            offline = approved.size() - online;
            newbies = stub.newbies().size();
            updateErrors = stub.stations.values().stream().filter(st -> Boolean.TRUE.equals(st.get("update_errors"))).count();
        }
        // The wait is on the online text; the other three values are then read directly.
        s.waitFor("the station counts", () -> ("Online: " + online).equals(text(main, R.id.online_value)));
        assertEquals("Offline: " + offline, text(main, R.id.offline_value));
        // The count serves as both the plural quantity and the format argument.
        assertEquals(main.getResources().getQuantityString(R.plurals.new_stations_plural, (int) newbies, (int) newbies),
                text(main, R.id.newbies_value));
        assertEquals(main.getResources().getQuantityString(R.plurals.stations_update_error_plural, (int) updateErrors, (int) updateErrors),
                text(main, R.id.update_errors_value));
        assertTrue(main.findViewById(R.id.newbies_layout).isShown());
        assertTrue(main.findViewById(R.id.update_errors_layout).isShown());

        long bases;
        synchronized (stub) {
            // modified_time is in epoch seconds and is multiplied by 1000 below, because
            // formatDateTime takes milliseconds.
            bases = (Long) stub.repositories.get("10-drwbases").get("modified_time");
        }
        String updated = main.getString(R.string.last_update, DateUtils.formatDateTime(main, bases * 1000L,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        s.waitFor("the repositories' update date", () -> updated.equals(text(main, R.id.update_date_value)));

        // the stand-in has important notifications: the toolbar offers them
        s.waitFor("the important-notification menu", () -> {
            MenuItem item = main.toolbar.getMenu().findItem(R.id.action_notifications);
            // String.valueOf keeps the comparison free of exceptions even when the title is null.
            return item != null && main.getString(R.string.menu_new_important_notifications).equals(String.valueOf(item.getTitle()));
        });

        // the period: this week, as the dashboard opens. The user picks another once its statistics and
        // chart show: until they are answered the stand-in may still be receiving this week's calls.
        String week = String.valueOf(infected(stub, Period.forPreset(4), new TreeMap<>()));
        // Preset 4 is this week, Monday to Sunday, according to PeriodTest's table.
        s.waitFor("this week's statistics and chart", () -> main.findViewById(R.id.statistics_layout).isShown()
                && week.equals(text(main, R.id.value_infected)));
        // then yesterday
        stub.requests.clear();
        ((Spinner) main.findViewById(R.id.statistics_period)).setSelection(2);
        // Spinner position 2 and preset 2 both mean yesterday, so the expected range comes from
        // the same Period. Its texts run from 000000 on that day to 235959 on the same day.
        Period yesterday = Period.forPreset(2);
        String range = "from=" + yesterday.startText + "&till=" + yesterday.endText;
        // The request list was cleared just before the selection, so these matches can only be the
        // reload's calls and not this week's.
        assertTrue(s.waitForRequest("/api/server/statistics.ds?virtop=5&").contains(range));
        assertTrue(s.waitForRequest("/api/groups/infections-chart.ds?id=" + CentralServerStub.ROOT_GROUP).contains(range));

        Map<String, Long> viruses = new TreeMap<>();
        String infectedText = String.valueOf(infected(stub, yesterday, viruses));
        s.waitFor("the chart's totals", () -> infectedText.equals(text(main, R.id.value_infected)));
        assertTrue(main.findViewById(R.id.infected_layout).isShown());
        // Among equal counts, max keeps the first entry in the TreeMap's alphabetical order. The
        // stub's top list sorts a TreeMap's entries stably by count, so both choose the same
        // virus.
        String top = viruses.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey();
        String topCount = String.valueOf(viruses.get(top));
        s.waitFor("the top viruses", () -> main.findViewById(R.id.statistics_layout).isShown()
                && top.equals(text(main, R.id.virus1)) && topCount.equals(text(main, R.id.virus1_count)));

        // the network row opens the network section
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        JobTestSupport.click(main.findViewById(R.id.network_layout));
        // The network section is recognised by a NetworkFragment in the container.
        s.waitFor("the network section", () -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NetworkFragment);
    }

    @Test
    public void failingCallShowsTheErrorViewAndRetryReloads() {
        CentralServerStub stub = s.stub;
        // a station the stand-in cannot read: stations/states.ds answers 500
        synchronized (stub) {
            // A String state makes the stub's (Integer) cast in states.ds throw a
            // ClassCastException. The stub's exchange handler catches it and answers 500.
            stub.stations.get("st-02").put("state", "broken");
        }
        // Logging in only after the state is broken makes the dashboard's first load fail.
        MainActivity main = s.logIn();
        s.waitFor("the error view", () -> main.findViewById(R.id.error_layout).isShown());
        assertEquals(main.getString(R.string.error_api_request), text(main, R.id.error_text));

        // pull to refresh reloads
        synchronized (stub) {
            stub.stations.get("st-02").put("state", 1);
        }
        long online;
        synchronized (stub) {
            // With st-02 restored to state 1, the seeded data gives 4 online stations: st-01 to
            // st-04.
            online = stub.stations.values().stream().filter(st -> !CentralServerStub.NEWBIES_GROUP.equals(st.get("group"))
                    && (Integer) st.get("state") == 1).count();
        }
        // A layout that is still refreshing ignores touches, and pullToRefresh asserts that a
        // refresh starts, so the test first waits for the earlier load to end.
        s.waitFor("the loads to end", () -> !refreshLayout(main).isRefreshing());
        pullToRefresh(refreshLayout(main));
        s.waitFor("the reloaded counts", () -> ("Online: " + online).equals(text(main, R.id.online_value)));
        assertEquals(View.GONE, main.findViewById(R.id.error_layout).getVisibility());

        // without a connection the error view offers a retry
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be restored before the retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the next reload must report no connection instead of calling the
        // server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        s.waitFor("the loads to end", () -> !refreshLayout(main).isRefreshing());
        pullToRefresh(refreshLayout(main));
        s.waitFor("the no-connection error", () -> main.getString(R.string.error_no_connection).equals(text(main, R.id.error_text))
                && main.findViewById(R.id.error_layout).isShown());
        assertTrue(main.findViewById(R.id.error_icon).isShown());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The error view itself acts as the retry once the connection is back.
        JobTestSupport.click(main.findViewById(R.id.error_layout));
        s.waitFor("the dashboard again", () -> main.findViewById(R.id.error_layout).getVisibility() == View.GONE
                && !refreshLayout(main).isRefreshing());
        assertEquals("Online: " + online, text(main, R.id.online_value));
    }

    /** The stand-in's infections in the period, in total and (into viruses) by virus. */
    private static long infected(CentralServerStub stub, Period period, Map<String, Long> viruses) {
        // Both bounds are in epoch seconds and inclusive, like the stub's own event filter, so the
        // totals match what the stub sums for the same range.
        long from = period.startMillis / 1000L, till = period.endMillis / 1000L;
        long infected = 0;
        synchronized (stub) {
            for (Map<String, Object> e : stub.infectionEvents) {
                long time = (Long) e.get("time");
                if (time >= from && time <= till) {
                    infected += (Long) e.get("infected");
                    // Counts are summed per virus; for example, two events of 2 and 1 for the same
                    // virus give 3.
                    viruses.merge((String) e.get("virus"), (Long) e.get("infected"), Long::sum);
                }
            }
        }
        return infected;
    }

    private static String text(MainActivity main, int id) {
        TextView view = main.findViewById(id);
        // A missing view gives an empty string, so the waits can keep polling without a
        // NullPointerException.
        return view == null ? "" : view.getText().toString();
    }

    private static SwipeRefreshLayout refreshLayout(MainActivity main) {
        return main.findViewById(R.id.swiperefresh);
    }

    /**
     * The user's pull on the dashboard or a list: a drag downwards from its top. The layout then tells its
     * listener when its spinner's animation ends; Robolectric draws no frames, so that end is
     * delivered here.
     */
    public static void pullToRefresh(SwipeRefreshLayout layout) {
        // All events share one down time. The pull starts at y 10 and moves in steps of 30 down to
        // y 1200, forty moves in all, before it is released.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 1200; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, x, 1200, 0));
        // If the layout is already refreshing or the pull is too short, this assertion fails.
        assertTrue("the pull starts a refresh", layout.isRefreshing());
        try {
            // The listener given to setOnRefreshListener is read from the private mListener field,
            // so a rename of that field in androidx makes this fail with an AssertionError.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        JobTestSupport.idle();
    }
}
