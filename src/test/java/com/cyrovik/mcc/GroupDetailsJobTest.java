/*
 * Opens a group's details from the network list and checks what the details screen shows and
 * sends. The stub server's answers fill the fields, edits and commands are matched by the
 * requests' query strings, and a system group offers no editing. Navigation runs through static
 * helpers that other job tests share: openDetails logs in, opens the network section and taps a
 * row's info button, while dialog, ok and back drive dialogs and the back stack. dialog and back
 * call JobTestSupport.idle, so the next step runs after it.
 */
package com.cyrovik.mcc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyrovik.mcc.ui.GroupActivity;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.ScannerActivity;
import com.cyrovik.mcc.ui.dialogs.EditTextDialogFragment;
import com.cyrovik.mcc.ui.dialogs.RebootStationDialogFragment;
import com.cyrovik.mcc.ui.dialogs.SendMessageDialogFragment;
import com.cyrovik.mcc.ui.fragments.GroupDescriptionFragment;
import com.cyrovik.mcc.ui.fragments.InstallComponentsFragment;
import com.cyrovik.mcc.ui.fragments.NetworkFragment;
import com.cyrovik.mcc.ui.fragments.QuarantineFragment;
import com.cyrovik.mcc.ui.fragments.StatisticsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A group's details from the network screen, and what they offer. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailsJobTest {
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
    public void customGroupDetailsShowEditAndCommand() {
        GroupActivity screen = openDetails(s, "Servers");
        GroupDescriptionFragment details = details(screen);
        // The count is filled from the components answer, so that request is awaited before its
        // text is read.
        s.waitForRequest("/api/groups/components.ds?id=grp-servers");
        JobTestSupport.waitFor("the details", () -> "4 components".contentEquals(details.binding.componentsNumberValue.getText()));
        assertEquals("Servers", details.binding.name.getText().toString());
        assertEquals("grp-servers", details.binding.id.getText().toString());
        assertEquals("Server room", details.binding.description.getText().toString());
        // SRV-FILES and SRV-BACKUP have two objects each in quarantine
        JobTestSupport.waitFor("the quarantine count", () -> "4 objects".contentEquals(details.binding.quarantineObjectsValue.getText()));

        // edit the description
        editDescription(screen, details, "Racks A and B");
        // The whole query is matched, with spaces encoded as %20, so the request has to carry the
        // unchanged name together with the new description.
        s.waitForRequest("/api/groups/change.ds?id=grp-servers&name=Servers&description=Racks%20A%20and%20B");
        JobTestSupport.waitFor("the new description", () -> "Racks A and B".contentEquals(details.binding.description.getText()));
        // The stub's stored group changed too, so the edit reached the server side and not only
        // the view.
        assertEquals("Racks A and B", s.stub.groups.get("grp-servers").get("description"));

        // rename from the toolbar's menu
        assertTrue(screen.toolbar.getMenu().performIdentifierAction(R.id.rename, 0));
        JobTestSupport.idle();
        // The rename dialog belongs to the details fragment's child manager, not the activity's,
        // and dialog looks for it there.
        EditTextDialogFragment rename = dialog(details, "rename_dialog");
        assertEquals("Servers", rename._inputView.getText().toString());
        rename._inputView.setText("Server room 1");
        ok(rename);
        // Only the tail of the query is matched: it shows that the rename is sent with the
        // description set just before.
        s.waitForRequest("name=Server%20room%201&description=Racks%20A%20and%20B");
        JobTestSupport.waitFor("the new name", () -> "Server room 1".contentEquals(details.binding.name.getText()));
        assertEquals("Server room 1", s.stub.groups.get("grp-servers").get("name"));

        // the screens behind the rows
        JobTestSupport.click(screen.findViewById(R.id.components_layout));
        InstallComponentsFragment components = (InstallComponentsFragment) shown(screen);
        JobTestSupport.waitFor("the components", () -> JobTestSupport.shows(screen, "SpIDer Guard")
                && JobTestSupport.shows(screen, "Firewall"));
        assertNotNull(components);
        back(screen);
        // back from them, the details load again and the next edit keeps the new name
        JobTestSupport.waitFor("the details reloaded", () -> !details.binding.swipeRefresh.isRefreshing());
        editDescription(screen, details, "Rack C");
        // The name sent is the renamed one, so the details after back carry the new name rather
        // than the first one loaded.
        s.waitForRequest("/api/groups/change.ds?id=grp-servers&name=Server%20room%201&description=Rack%20C");
        JobTestSupport.waitFor("the renamed group", () -> "Server room 1".contentEquals(details.binding.name.getText()));

        JobTestSupport.click(screen.findViewById(R.id.statistics_layout));
        assertTrue(shown(screen) instanceof StatisticsFragment);
        s.waitForRequest("/api/groups/statistics.ds?id=grp-servers");
        back(screen);

        JobTestSupport.click(screen.findViewById(R.id.quarantine_layout));
        assertTrue(shown(screen) instanceof QuarantineFragment);
        s.waitForRequest("/api/groups/quarantine-objects.ds?id=grp-servers&from=");
        back(screen);
        assertTrue(shown(screen) instanceof GroupDescriptionFragment);

        // the commands for this group
        JobTestSupport.click(screen.findViewById(R.id.start_scanner));
        Intent scan = s.startedIntent(ScannerActivity.class);
        assertArrayEquals(new String[]{"grp-servers"}, scan.getStringArrayExtra("group_ids"));

        JobTestSupport.click(screen.findViewById(R.id.send_message));
        SendMessageDialogFragment message = dialog(details, "send_message_dialog");
        message._inputView.setText("Hello");
        ok(message);
        s.waitForRequest("/api/groups/send-message.ds?id=grp-servers&message=Hello");

        JobTestSupport.click(screen.findViewById(R.id.reboot_stations));
        RebootStationDialogFragment reboot = dialog(details, "reboot_station_dialog");
        reboot._inputView.setText("Going down");
        ok(reboot);
        s.waitForRequest("/api/groups/reboot.ds?id=grp-servers&message=Going%20down");

        JobTestSupport.click(screen.findViewById(R.id.update_button));
        s.waitForRequest("/api/groups/update-components.ds?id=grp-servers");

        // remove, after the confirmation
        assertTrue(screen.toolbar.getMenu().performIdentifierAction(R.id.remove, 0));
        JobTestSupport.idle();
        DialogFragment confirm = dialog(details, "remove_dialog");
        // Nothing has been sent while the confirmation is open; the delete request appears only
        // after ok.
        assertNull(s.request("/api/groups/delete.ds"));
        ok(confirm);
        s.waitForRequest("/api/groups/delete.ds?id=grp-servers");
        // The screen closes once the group is removed, so the test waits for isFinishing instead
        // of checking at once.
        JobTestSupport.waitFor("the screen to close", screen::isFinishing);
        assertFalse(s.stub.groups.containsKey("grp-servers"));
    }

    @Test
    public void systemGroupCannotBeRenamedOrEdited() {
        GroupActivity screen = openDetails(s, "Everyone");
        GroupDescriptionFragment details = details(screen);
        JobTestSupport.waitFor("the details", () -> "All approved stations".contentEquals(details.binding.description.getText()));

        // A system group's toolbar has no rename or remove item, and its description has no edit
        // control.
        assertNull(screen.toolbar.getMenu().findItem(R.id.rename));
        assertNull(screen.toolbar.getMenu().findItem(R.id.remove));
        assertEquals(View.GONE, details.binding.editDescription.getVisibility());
        JobTestSupport.click(screen.findViewById(R.id.description_layout));
        // The row is tapped anyway, and the absence of the tagged dialog shows that the tap opens
        // no editor.
        assertNull(details.getChildFragmentManager().findFragmentByTag("edit_description_dialog"));
    }

    /** From the dashboard, through the drawer's network entry, the info button of a group's row. */
    static GroupActivity openDetails(JobTestSupport s, String group) {
        MainActivity main = s.logIn();
        ListView list = openNetwork(s, main).getListView();
        JobTestSupport.waitFor("the groups", () -> row(list, group) != null);
        // The info view of the row opens the details, whereas a tap on the row itself opens the
        // group's stations, as FavoritesJobTest does.
        JobTestSupport.click(row(list, group).findViewById(R.id.frame_info));
        return s.open(GroupActivity.class);
    }

    /** The drawer's network entry. */
    static NetworkFragment openNetwork(JobTestSupport s, MainActivity main) {
        // the dashboard has loaded its period statistics
        s.waitForRequest("/api/server/statistics.ds");
        section(main, R.id.network);
        // The list request is awaited, but its rows are laid out later, so callers still wait for
        // the row they need.
        s.waitForRequest("/api/groups/list.ds");
        return (NetworkFragment) shown(main);
    }

    /**
     * Taps a section of the navigation drawer. Robolectric does not draw, so the drawer's closing
     * slide never ends; it is ended here, as on a device.
     */
    static void section(MainActivity main, int entry) {
        JobTestSupport.click(main.findViewById(entry));
        main.drawerLayout.closeDrawer(GravityCompat.START, false);
        // Idles after the drawer is closed, so that shown finds the chosen section's fragment in
        // the container.
        JobTestSupport.idle();
    }

    /** The description row, its editor filled with the text and confirmed. */
    static void editDescription(GroupActivity screen, GroupDescriptionFragment details, String text) {
        JobTestSupport.click(screen.findViewById(R.id.description_layout));
        EditTextDialogFragment editor = dialog(details, "edit_description_dialog");
        editor._inputView.setText(text);
        ok(editor);
    }

    static GroupDescriptionFragment details(GroupActivity screen) {
        return (GroupDescriptionFragment) shown(screen);
    }

    static Fragment shown(FragmentActivity screen) {
        // Both MainActivity and GroupActivity put their screens in R.id.container; the result is
        // null when nothing is there.
        return screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void back(FragmentActivity screen) {
        screen.getOnBackPressedDispatcher().onBackPressed();
        JobTestSupport.idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends DialogFragment> T dialog(Fragment owner, String tag) {
        JobTestSupport.idle();
        // The cast is unchecked, so a wrong T only fails with a ClassCastException where the
        // caller assigns the result.
        T dialog = (T) owner.getChildFragmentManager().findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, dialog);
        return dialog;
    }

    /** Presses the dialog's positive button. */
    static void ok(DialogFragment fragment) {
        // getDialog is null before the dialog is created or after it has been dismissed, and the
        // cast below expects an AlertDialog.
        Dialog dialog = fragment.getDialog();
        assertNotNull(dialog);
        JobTestSupport.click(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The shown row of the list that contains a TextView with exactly this text. */
    static View row(ListView list, String text) {
        // Only the children laid out now are searched, so a row scrolled out of view gives null;
        // callers wait until it is non-null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (hasText(child, text)) {
                return child;
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        // contentEquals needs the whole text to match, so "Servers" finds the Servers row but not
        // one labelled "Server room 1".
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // The search goes depth-first through nested ViewGroups, so a label inside the row's inner
        // layouts is found too.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
