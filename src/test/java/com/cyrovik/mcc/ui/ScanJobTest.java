/*
 * Runs the group scan flow end to end under Robolectric, with JobTestSupport logging in against
 * CentralServerStub. The test ticks two groups in the network list, starts the scanner screen from
 * the menu, and sets the scan type, three action selectors and the reboot switch before sending.
 * The request the stub records is split into its path, its id parameters and the remaining
 * parameters. The ids are compared as a sorted list, while the other parameters must appear in
 * their exact order. A second scan, sent after both groups are removed from the stub's data, must
 * end in the failure toast.
 */
package com.cyrovik.mcc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.ListFragment;

import com.cyrovik.mcc.JobTestSupport;
import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.dialogs.SelectorDialogFragment;
import com.cyrovik.mcc.ui.fragments.ScannerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The scan screen opened on a selection of groups sends start-scanner.ds with the chosen type,
 * the action chosen for each threat kind, the reboot switch and exactly the selected ids, and shows
 * the stand-in's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanJobTest {
    /**
     * Harness used by the helpers and the test, replaced in setUp for each test and stopped in
     * tearDown.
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

    /** Taps the selection circle of the list row titled with the text. */
    private static void select(ListFragment list, String title) {
        ListView view = list.getListView();
        // Only rows currently laid out as children of the ListView are searched, so a row scrolled
        // out of view is not found and the method fails with an AssertionError.
        for (int i = 0; i < view.getChildCount(); i++) {
            View row = view.getChildAt(i);
            TextView text = row.findViewById(R.id.title);
            // Rows without a title view are skipped; contentEquals compares directly with the
            // CharSequence the TextView holds.
            if (text != null && title.contentEquals(text.getText())) {
                JobTestSupport.click(row.findViewById(R.id.circle));
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Taps a row of the scan screen and picks an entry in the selector it opens. */
    private static void choose(ScannerFragment fragment, int row, int entry) {
        // The tap must open a SelectorDialogFragment tagged selector_dialog in the scanner
        // fragment's child manager, otherwise the assertNotNull below fails.
        JobTestSupport.click(fragment.requireView().findViewById(row));
        SelectorDialogFragment dialog =
                (SelectorDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("selector_dialog");
        assertNotNull("no selector", dialog);
        ListView entries = ((AlertDialog) dialog.requireDialog()).getListView();
        // The entry index is passed as both position and id, and it must be a row already laid out
        // in the dialog's list, because getChildAt gives null for any other index.
        entries.performItemClick(entries.getChildAt(entry), entry, entry);
        JobTestSupport.idle();
    }

    private int scanRequests() {
        // The list is locked while it is streamed, because a synchronizedList does not lock
        // iteration by itself and the stub's server threads may add requests meanwhile.
        synchronized (s.stub.requests) {
            return (int) s.stub.requests.stream().filter(r -> r.contains("start-scanner.ds")).count();
        }
    }

    @Test
    public void scanOfSelectedGroupsSendsChosenSettingsAndShowsAnswer() {
        MainActivity main = s.logIn();
        // The dashboard asks for the period statistics a second after it opens.
        s.waitForRequest("/statistics.ds");
        JobTestSupport.click(main.findViewById(R.id.network_layout));
        s.waitFor("the groups", () -> JobTestSupport.shows(main, "Servers") && JobTestSupport.shows(main, "Office"));
        // The network section sits in R.id.container as a ListFragment, which is what select
        // needs.
        ListFragment network = (ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        select(network, "Office");
        select(network, "Servers");
        // The start_scanner menu item acts on the two groups just ticked.
        shadowOf(main).clickMenuItem(R.id.start_scanner);

        ScannerActivity screen = s.open(ScannerActivity.class);
        ScannerFragment scanner = (ScannerFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        JobTestSupport.click(screen.findViewById(R.id.full_scan));
        // Entry indexes match the values asserted below: infected entry 2 gives
        // action-infected-files=quarantine, suspicious entry 0 gives delete, and infected mail
        // entry 2 gives ignore, which is also why "Ignore" must show.
        choose(scanner, R.id.infected_layout, 2);
        choose(scanner, R.id.suspicious_layout, 0);
        choose(scanner, R.id.infected_mail_layout, 2);
        assertTrue(JobTestSupport.shows(screen, "Ignore"));
        // Turning the switch on is what makes the request carry reboot=yes.
        JobTestSupport.click(screen.findViewById(R.id.auto_reboot));
        shadowOf(screen).clickMenuItem(R.id.scan);

        String request = s.waitForRequest("start-scanner.ds");
        // The limit of 2 makes only the first question mark separate the path from the query.
        String[] parts = request.split("\\?", 2);
        assertEquals("/api/groups/start-scanner.ds", parts[0]);
        List<String> ids = new ArrayList<>();
        List<String> params = new ArrayList<>();
        // Each parameter starting with id= goes into ids and every other one into params, both
        // keeping their request order.
        for (String p : parts[1].split("&")) {
            (p.startsWith("id=") ? ids : params).add(p);
        }
        // The actions not touched above are included here as well, and the comparison is by order,
        // so a reordered or extra parameter fails the test.
        assertEquals(Arrays.asList("type=full", "action-infected-files=quarantine", "action-suspicious-files=delete",
                "action-incurable-files=quarantine", "action-adware=report", "action-dialers=report",
                "action-jokes=report", "action-hacktools=report", "action-infected-archive=quarantine",
                "action-infected-boot=cure", "action-infected-container=quarantine", "action-infected-mail=ignore",
                "action-riskware=report", "reboot=yes", "format=json"), params);
        // Sorting with null uses natural order, so the order of the ids within the query is not
        // checked.
        ids.sort(null);
        assertEquals(Arrays.asList("id=grp-office", "id=grp-servers"), ids);
        s.waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(s.app.getString(R.string.start_scanner_request_succeded), ShadowToast.getTextOfLatestToast());

        // The stand-in no longer knows the groups: every id of its answer has failed.
        synchronized (s.stub) {
            // The change is made under the stub's monitor, which its HTTP threads also hold while
            // routing. For start-scanner.ds the stub acknowledges each id only if groups still
            // contains it, so both ids now answer failed and head.status is false.
            s.stub.groups.remove("grp-office");
            s.stub.groups.remove("grp-servers");
        }
        // Clearing the toasts keeps the earlier success toast from satisfying the wait for the
        // second answer.
        ShadowToast.reset();
        shadowOf(screen).clickMenuItem(R.id.scan);
        // The wait for a second start-scanner.ds request comes first, so the toast that is read
        // belongs to that request.
        s.waitFor("the second scan", () -> scanRequests() == 2);
        s.waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(s.app.getString(R.string.start_scanner_request_failed), ShadowToast.getTextOfLatestToast());
    }
}
