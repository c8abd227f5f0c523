/*
 * Robolectric test of a group's statistics screen. It opens the "Servers" group, switches to
 * statistics and changes the period in the spinner. It then checks that both the chart request and
 * the top-viruses request are sent again with other dates, and that the chart and virus names
 * appear. It ends by driving a LineChartView that is not attached to the screen, to check how it
 * groups a month of daily values. Small helpers read the shared request log, pick one query
 * parameter out of a request, and search the view tree.
 */
package com.cyrovik.mcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.cyrovik.mcc.ui.GroupActivity;
import com.cyrovik.mcc.ui.fragments.StatisticsFragment;
import com.cyrovik.mcc.views.LineChartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A group's statistics for the chosen period. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobTest {
    /**
     * Any one of these names on screen counts as the top-viruses list being shown; shownVirus
     * tries each in turn.
     */
    private static final String[] VIRUSES = {"EICAR Test File", "Trojan.Siggen.1234", "Adware.Agent.77",
            "BackDoor.Bot.42", "Tool.Miner.9", "Trojan.PWS.Stealer.11", "Program.Unwanted.5"};

    /**
     * A new one is built for each test in setUp and stopped in tearDown.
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
    public void groupStatisticsReloadForAnotherPeriod() {
        GroupActivity screen = GroupDetailsJobTest.openDetails(s, "Servers");
        JobTestSupport.click(screen.findViewById(R.id.statistics_layout));
        StatisticsFragment statistics = (StatisticsFragment) GroupDetailsJobTest.shown(screen);
        // The first pair of requests is kept so that waitForOther can tell the requests of the new
        // period apart from them.
        String firstChart = s.waitForRequest("/api/groups/infections-chart.ds?id=grp-servers&from=");
        String firstTop = s.waitForRequest("/api/groups/statistics.ds?id=grp-servers&virtop=5&from=");

        // last month always holds infections of SRV-FILES and SRV-BACKUP
        Spinner period = statistics.requireView().findViewById(R.id.statistics_period);
        // Item 0 must be a different period from the one shown first, or no new requests follow
        // and the waits below time out.
        period.setSelection(0);
        // Lets the spinner's selection callback run before the log is polled.
        JobTestSupport.idle();
        String chart = waitForOther(firstChart, "/api/groups/infections-chart.ds?id=grp-servers&from=");
        String top = waitForOther(firstTop, "/api/groups/statistics.ds?id=grp-servers&virtop=5&from=");
        // The chart request is compared on its start date and the top request on its end date, so
        // each of the two requests must change its own parameter.
        assertNotEquals(query(firstChart, "from"), query(chart, "from"));
        assertNotEquals(query(firstTop, "till"), query(top, "till"));

        JobTestSupport.waitFor("the top viruses", () -> shownVirus(screen));
        LineChartView lineChart = find(statistics.requireView(), LineChartView.class);
        assertNotNull(lineChart);
        // The values arrive later than the screen, so they are polled for instead of read at once.
        JobTestSupport.waitFor("the chart", () -> lineChart.values != null && !lineChart.values.isEmpty());
        assertTrue(lineChart.isShown());
        assertFalse(lineChart.labels.isEmpty());

        // a month of days given to a chart not yet laid out: grouped once it has its width, and
        // again from the same list, which stays as given
        LineChartView monthChart = new LineChartView(screen, null);
        List<long[]> days = new ArrayList<>();
        for (int day = 0; day < 31; day++) {
            days.add(new long[] {1, 0, 0, 0, 0});
        }
        // setValues runs on its own thread, so a call that blocks before layout fails the test
        // after ten seconds instead of hanging it. As a daemon, a stuck thread cannot keep the
        // test process alive.
        Thread set = new Thread(() -> monthChart.setValues(days));
        set.setDaemon(true);
        set.start();
        try {
            set.join(10_000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertFalse("setValues returns", set.isAlive());
        // Giving it the real chart's size provides the width that starts the grouping.
        monthChart.layout(0, 0, lineChart.getWidth(), lineChart.getHeight());
        long grouped = monthChart.maxValue;
        // Each day's first value is 1, so a maximum above 1 shows that several days were added
        // together into one point.
        assertTrue(grouped > 1);
        monthChart.setValues(days);
        // Grouping the same list a second time gives the same maximum, so sums do not pile up
        // across calls.
        assertEquals(grouped, monthChart.maxValue);
        // The caller's arrays are left unchanged.
        assertEquals(1, days.get(0)[0]);
    }

    /**
     * Polls until the log holds a request that contains part but is not exactly first, and returns
     * it. The one-element array lets the lambda pass its result out.
     */
    private String waitForOther(String first, String part) {
        String[] found = new String[1];
        JobTestSupport.waitFor("another " + part, () -> {
            // The log is read while holding its own lock.
            synchronized (s.stub.requests) {
                for (String r : s.stub.requests) {
                    // An identical string means the same period, so it is skipped.
                    if (r.contains(part) && !r.equals(first)) {
                        found[0] = r;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Splits the text after the first '?' into name=value pairs. For example, "x?from=5&till=9"
     * with "till" gives "9". Matching on name + "=" keeps "from" from matching a longer name that
     * starts with it; null means the parameter is absent.
     */
    private static String query(String request, String name) {
        for (String pair : request.substring(request.indexOf('?') + 1).split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static boolean shownVirus(GroupActivity screen) {
        for (String virus : VIRUSES) {
            if (JobTestSupport.shows(screen, virus)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Breadth-first search, so the match closest to the root wins; returns null if no view of that
     * type exists.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        List<View> queue = new ArrayList<>();
        queue.add(view);
        while (!queue.isEmpty()) {
            View v = queue.remove(0);
            if (type.isInstance(v)) {
                return type.cast(v);
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    queue.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return null;
    }
}
