/*
 * Opens the repositories screen from the dashboard's repository row. It checks that both
 * repository names and their modification times appear, formatted as the app is expected to format
 * them. It then taps update and checks that the update task request is sent and that the success
 * toast appears.
 */
package com.cyrovik.mcc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.format.DateUtils;

import com.cyrovik.mcc.JobTestSupport;
import com.cyrovik.mcc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The dashboard's repository row opens the repositories; "update" sends the update task. */
@RunWith(RobolectricTestRunner.class)
public class RepositoriesJobTest {
    private JobTestSupport s;

    @Before
    public void setUp() {
        s = new JobTestSupport();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    /**
     * Formats the stub's modified_time, which is in seconds, so it is multiplied by 1000 for
     * DateUtils; for example, 1000 seconds becomes 1000000 ms, shown with date, time and
     * abbreviated month.
     */
    private String shownTime(String repositoryId) {
        long seconds;
        synchronized (s.stub) {
            seconds = ((Number) s.stub.repositories.get(repositoryId).get("modified_time")).longValue();
        }
        return DateUtils.formatDateTime(s.app, seconds * 1000L,
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
    }

    @Test
    public void repositoryRowShowsUpdateTimesAndUpdates() {
        MainActivity main = s.logIn();
        // The dashboard asks for the period statistics a second after it opens.
        s.waitForRequest("/statistics.ds");
        JobTestSupport.click(main.findViewById(R.id.repository_layout));

        // open picks up the activity the row click started.
        RepositoryActivity screen = s.open(RepositoryActivity.class);
        s.waitForRequest("/api/server/repositories-state.ds");
        String virusBases = s.app.getString(R.string.cyrovik_virus_bases);
        s.waitFor("the repositories", () -> JobTestSupport.shows(screen, virusBases));
        assertTrue(JobTestSupport.shows(screen, s.app.getString(R.string.cyrovik_updater)));
        assertTrue(JobTestSupport.shows(screen, shownTime("10-drwbases")));
        assertTrue(JobTestSupport.shows(screen, shownTime("20-drwcs")));

        JobTestSupport.click(screen.findViewById(R.id.update_button));
        s.waitForRequest("/api/server/tasks.ds?task-id=update_repositories");
        // Polls until any toast appears, then checks that it is the success text.
        s.waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(s.app.getString(R.string.update_repository_request_succeded), ShadowToast.getTextOfLatestToast());
    }
}
