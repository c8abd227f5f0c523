/*
 * Robolectric tests of StationActivity opened on SRV-FILES (st-04) from the group Servers cover
 * its ViewPager2 pages, its edits of e-mail, description and location, and its membership and
 * component rows. They also cover the station commands and the list of virtual agents. openStation
 * logs in, walks the drawer to the station and builds the activity from the intent MainActivity
 * started. It keeps the ActivityController so a test can recreate the activity. Results are
 * checked on two sides: on screen through texts collected from the view tree, and on the stub
 * server through station and groupComponents, which read its maps under its lock. waitFor polls
 * throughout because pages, dialogs and requests complete asynchronously.
 */
package com.cyrovik.mcc;

import static com.cyrovik.mcc.JobTestSupport.click;
import static com.cyrovik.mcc.JobTestSupport.idle;
import static com.cyrovik.mcc.JobTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.cyrovik.mcc.model.json.Group;
import com.cyrovik.mcc.ui.GroupActivity;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.ScannerActivity;
import com.cyrovik.mcc.ui.StationActivity;
import com.cyrovik.mcc.ui.dialogs.EditTextDialogFragment;
import com.cyrovik.mcc.ui.dialogs.RebootStationDialogFragment;
import com.cyrovik.mcc.ui.dialogs.SendMessageDialogFragment;
import com.cyrovik.mcc.ui.fragments.StationDescriptionFragment;
import com.cyrovik.mcc.ui.fragments.VirtualAgentListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Station details: from the drawer's network section, the group "Servers" and its station
 * SRV-FILES (st-04) open StationActivity, which pages through the group's stations.
 */
@RunWith(RobolectricTestRunner.class)
public class StationDetailsJobTest {
    /**
     * The support for the current test, holding the logged-in app and the stub server; setUp makes
     * it and tearDown stops it.
     */
    private JobTestSupport s;
    /**
     * Set by openStation; showsStationSwipesAndEditsEmailDescriptionAndLocation uses it to rebuild
     * the activity as on a screen rotation.
     */
    private ActivityController<StationActivity> controller;

    @Before
    public void setUp() {
        s = new JobTestSupport();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void showsStationSwipesAndEditsEmailDescriptionAndLocation() {
        StationActivity activity = openStation();
        // Waits for the resumed page whose stationId is st-04, the station the intent pointed at.
        StationDescriptionFragment page = shownStation(activity, "st-04");
        // Each page loads on resume; the user acts once its loading has ended (the spinner stops).
        waitFor("SRV-FILES's info", () -> loaded(page) && shows(page, "File server") && shows(page, "Windows Server 2019")
                && shows(page, "tcp://10.0.9.1:2193") && shows(page, "Servers"));

        // Swiping shows the group's other station (the group lists offline stations first).
        ((ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(0);
        // Item 0 is st-05 because offline stations come first, and st-04 sits at 1, the position
        // openStation asserts.
        StationDescriptionFragment other = shownStation(activity, "st-05");
        waitFor("SRV-BACKUP's info", () -> loaded(other) && shows(other, "SRV-BACKUP") && shows(other, "tcp://10.0.9.2:2193"));
        ((ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(1);
        StationDescriptionFragment back = shownStation(activity, "st-04");
        waitFor("SRV-FILES loaded again", () -> loaded(back));

        // Each edit taps a row, fills the EditTextDialogFragment found by its tag, presses OK and
        // waits for the value on both the stub server and the page.
        click(back.binding.emailLayout);
        confirm(editor(back, "edit_email_dialog"), "it@example.test");
        waitFor("the new e-mail on the stand-in and on screen", () -> "it@example.test".equals(station("st-04").get("email"))
                && "it@example.test".equals(back.binding.email.getText().toString()));

        click(back.binding.descriptionLayout);
        confirm(editor(back, "edit_description_dialog"), "Main file server");
        waitFor("the new description on the stand-in and on screen", () -> "Main file server".equals(station("st-04").get("description"))
                && "Main file server".equals(back.binding.description.getText().toString()));
        // Editing the description resends the e-mail as it stands.
        assertEquals("it@example.test", station("st-04").get("email"));

        click(back.binding.locationLayout);
        // the screen turned: the form made again still saves
        controller.recreate();
        idle();
        StationActivity turned = controller.get();
        TextView city = turned.findViewById(R.id.city);
        // The rebuilt form still shows the country DE before the city and room are typed.
        assertEquals("DE", ((TextView) turned.findViewById(R.id.country)).getText().toString());
        city.setText("Hamburg");
        ((TextView) turned.findViewById(R.id.room)).setText("2.14");
        // Saving goes through the toolbar's save item; performIdentifierAction returns true only
        // when the item was handled.
        assertTrue(turned.toolbar.getMenu().performIdentifierAction(R.id.save, 0));
        waitFor("the location on the stand-in", () -> "Hamburg".equals(station("st-04").get("city")) && "2.14".equals(station("st-04").get("room")));
        waitFor("the success toast", () -> "Station changed".equals(ShadowToast.getTextOfLatestToast()));
        // After the location save the stub's organization is still Example Ltd.
        assertEquals("Example Ltd", station("st-04").get("organization"));
    }

    @Test
    public void listsMembershipComponentsAndInstalledComponentsAndOpensParentGroup() {
        StationActivity activity = openStation();
        StationDescriptionFragment page = shownStation(activity, "st-04");
        // n is the size of grp-servers' components list on the stub server, and the expected label
        // comes from components_plural for n, so the check follows the stub's data and the app's
        // plural rules.
        int n = groupComponents("grp-servers");
        String components = s.app.getResources().getQuantityString(R.plurals.components_plural, n, n);
        // the rows of components to install and of installed components
        waitFor("membership and component counts", () -> shows(page, "3 groups")
                && components.contentEquals(page.binding.componentsNumberValue.getText())
                && "3 components".contentEquals(page.binding.installedComponentsNumberValue.getText()));

        click(page.binding.groupsLayout);
        LinearLayout groups = activity.findViewById(R.id.groups_list);
        // The membership list shows the three group names in this order, read from the first text
        // of each row.
        assertEquals(List.of("Everyone", "Servers", "Premium"), firstTexts(groups));
        back(activity);

        click(page.binding.componentsLayout);
        waitFor("the components screen", () -> activity.findViewById(R.id.inherited_text) != null
                && ((TextView) activity.findViewById(R.id.inherited_text)).getText().toString().contains("Servers"));
        // The components screen shows one row per component of grp-servers and names Servers as
        // the group they come from.
        assertEquals(groupComponents("grp-servers"), ((ViewGroup) activity.findViewById(R.id.components_list)).getChildCount());
        back(activity);

        // The installed components; the ones the stand-in reports running carry the green mark.
        click(page.binding.installedComponentsLayout);
        ViewGroup list = activity.findViewById(R.id.components_list);
        assertEquals(3, list.getChildCount());
        // Counts the installed-component rows whose icon was created from ok_green; the count must
        // equal the size of st-04's running list on the stub.
        int running = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView icon = list.getChildAt(i).findViewById(R.id.icon);
            if (shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ok_green) running++;
        }
        assertEquals(((List<?>) station("st-04").get("running")).size(), running);
        back(activity);

        click(page.binding.parentGroupLayout);
        // The parent-group row starts GroupActivity with the Group grp-servers, named Servers, as
        // its "group" extra.
        Intent intent = s.startedIntent(GroupActivity.class);
        Group group = intent.getParcelableExtra("group");
        assertEquals("grp-servers", group.id);
        assertEquals("Servers", group.name);
    }

    @Test
    public void sendsCommandsForThisStationAndRemovesItAfterConfirmation() {
        StationActivity activity = openStation();
        StationDescriptionFragment page = shownStation(activity, "st-04");
        // The command buttons are usable once startScanner is visible and the info has loaded.
        waitFor("the info", () -> page.binding.startScanner.getVisibility() == View.VISIBLE && shows(page, "File server"));

        click(page.binding.startScanner);
        // The scanner is started for this one station, as a one-element station_ids array.
        assertArrayEquals(new String[]{"st-04"}, s.startedIntent(ScannerActivity.class).getStringArrayExtra("station_ids"));

        click(page.binding.sendMessage);
        SendMessageDialogFragment message = (SendMessageDialogFragment) dialog(page, "send_message_dialog");
        message._inputView.setText("Please log off");
        confirm(message);
        // A single-station command puts id before message, and the space in the text is sent as
        // %20.
        s.waitForRequest("/api/stations/send-message.ds?id=st-04&message=Please%20log%20off&format=json");

        click(page.binding.rebootStations);
        RebootStationDialogFragment reboot = (RebootStationDialogFragment) dialog(page, "reboot_station_dialog");
        reboot._inputView.setText("Rebooting now");
        confirm(reboot);
        s.waitForRequest("/api/stations/reboot.ds?id=st-04&message=Rebooting%20now&format=json");

        click(page.binding.updateButton);
        s.waitForRequest("/api/stations/update-components.ds?id=st-04&format=json");

        // Removal starts from the toolbar's remove item; idle lets its confirmation dialog appear
        // before it is looked up.
        assertTrue(activity.toolbar.getMenu().performIdentifierAction(R.id.remove, 0));
        idle();
        DialogFragment confirm = dialog(page, "remove_dialog");
        // Until the dialog is confirmed, st-04 still exists on the stub server.
        assertNotNull(s.stub.stations.get("st-04"));
        confirm(confirm);
        s.waitForRequest("/api/stations/delete.ds?id=st-04&format=json");
        waitFor("st-04 gone from the stand-in", () -> station("st-04") == null);
        // Only st-04 is deleted; its group neighbour st-05 remains.
        assertNotNull(station("st-05"));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in, opens the drawer's network section, the group Servers and its station SRV-FILES. */
    @Test
    public void scanningServerListsItsVirtualAgents() {
        // The stub's maps are changed under its lock, as every read of them in this class is;
        // st-06 becomes an agent whose scanning_server is st-04.
        synchronized (s.stub) {
            station("st-04").put("station_type", 2);
            station("st-06").put("station_type", 1);
            station("st-06").put("scanning_server", "st-04");
        }
        StationActivity activity = openStation();
        StationDescriptionFragment page = shownStation(activity, "st-04");
        // The page counts the stations connected to st-04, here the one agent st-06.
        waitFor("the count of its agents", () -> shows(page, "1 station"));

        click(page.binding.connectedStationLayout);
        // The connected-station row replaces the container's fragment with a
        // VirtualAgentListFragment that lists LAPTOP-CEO and st-06.
        waitFor("the virtual agents", () -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof VirtualAgentListFragment
                && JobTestSupport.shows(activity, "LAPTOP-CEO") && JobTestSupport.shows(activity, "st-06"));
    }

    /**
     * The walk depends on this order: dashboard, drawer section, group row, station row; then
     * setup() takes the new activity through create, start and resume.
     */
    private StationActivity openStation() {
        MainActivity main = s.logIn();
        // The dashboard loads its period statistics a second after it opens.
        s.waitForRequest("/api/server/statistics.ds");
        click(main.findViewById(R.id.network));
        clickRow(main, "Servers");
        clickRow(main, "SRV-FILES");
        Intent intent = s.startedIntent(StationActivity.class);
        // SRV-FILES must be the second station of its group, at index 1.
        assertEquals(1, intent.getIntExtra("position", -1));
        controller = Robolectric.buildActivity(StationActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /** Waits for the list section in MainActivity's container to show a row with the text, and taps it. */
    private static void clickRow(MainActivity main, String text) {
        // One-element arrays let the polling lambda hand the list and the child index out, since a
        // lambda can only capture effectively final locals.
        int[] found = {-1};
        ListView[] list = {null};
        waitFor("a row " + text, () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.container);
            if (!(f instanceof ListFragment) || f.getView() == null) return false;
            list[0] = ((ListFragment) f).getListView();
            for (int i = 0; i < list[0].getChildCount(); i++) {
                if (texts(list[0].getChildAt(i)).contains(text)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // The found index counts visible children only, so the adapter position adds the first
        // visible position; for example, first visible 2 and child 1 give position 3.
        int position = list[0].getFirstVisiblePosition() + found[0];
        list[0].performItemClick(list[0].getChildAt(found[0]), position, list[0].getItemIdAtPosition(position));
        idle();
    }

    /** The resumed page of the pager, which must be the station with this id. */
    private static StationDescriptionFragment shownStation(StationActivity activity, String id) {
        StationDescriptionFragment[] page = {null};
        waitFor("the page of " + id, () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // ViewPager2 can hold neighbouring pages as fragments too, so only a resumed one
                // with the wanted stationId counts as shown.
                if (f instanceof StationDescriptionFragment && f.isResumed() && id.equals(((StationDescriptionFragment) f).stationId)) {
                    page[0] = (StationDescriptionFragment) f;
                    return true;
                }
            }
            return false;
        });
        return page[0];
    }

    private static boolean loaded(StationDescriptionFragment page) {
        // A page counts as loaded once its SwipeRefreshLayout spinner has stopped.
        return !page.binding.swiperefresh.isRefreshing();
    }

    private static EditTextDialogFragment editor(StationDescriptionFragment page, String tag) {
        return (EditTextDialogFragment) dialog(page, tag);
    }

    private static DialogFragment dialog(StationDescriptionFragment page, String tag) {
        // idle lets the dialog's fragment transaction commit; the dialog is found by tag in the
        // page's child FragmentManager and must be showing.
        idle();
        DialogFragment dialog = (DialogFragment) page.getChildFragmentManager().findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, dialog);
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    private static void confirm(EditTextDialogFragment editor, String text) {
        editor._inputView.setText(text);
        confirm(editor);
    }

    /** Presses the dialog's positive button. */
    private static void confirm(DialogFragment dialog) {
        Dialog shown = dialog.getDialog();
        click(shown.findViewById(android.R.id.button1));
        // Pressing the positive button must also dismiss the dialog.
        assertFalse(shown.isShowing());
    }

    private static void back(StationActivity activity) {
        // Back through the dispatcher pops the sub-screen opened inside StationActivity and
        // returns to the station page.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    /**
     * Returns null once the station is deleted, as
     * sendsCommandsForThisStationAndRemovesItAfterConfirmation waits for.
     */
    private Map<String, Object> station(String id) {
        synchronized (s.stub) {
            return s.stub.stations.get(id);
        }
    }

    private int groupComponents(String id) {
        synchronized (s.stub) {
            return ((List<?>) s.stub.groups.get(id).get("components")).size();
        }
    }

    private static boolean shows(Fragment fragment, String text) {
        // Matches any visible non-empty text containing the substring, and gives false while the
        // fragment has no view yet.
        return fragment.getView() != null && texts(fragment.getView()).stream().anyMatch(t -> t.contains(text));
    }

    /** The first text of each child row. */
    private static List<String> firstTexts(ViewGroup rows) {
        List<String> out = new ArrayList<>();
        // get(0) needs each row to have at least one visible, non-empty text.
        for (int i = 0; i < rows.getChildCount(); i++) out.add(texts(rows.getChildAt(i)).get(0));
        return out;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Hidden or gone views are skipped together with their children, and empty texts are left
        // out; texts come in depth-first order of the tree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
