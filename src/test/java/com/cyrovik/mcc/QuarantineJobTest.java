/*
 * Covers the quarantine list in three places: the drawer's section for the root group, a group's
 * details and a station's details. Each list is checked against the stub's quarantine map,
 * filtered by the same calendar quarter and station ids the requests ask for. Lists are compared
 * as sorted sets of "file name / threat" strings built from both sides. List entries are matched
 * back to the stub's entries through the object:station_id:q_time key. The first test also opens
 * an object's details, checks the shown fields, rescans, deletes after a confirmation, and deletes
 * two rows chosen by their checkboxes.
 */
package com.cyrovik.mcc;

import static com.cyrovik.mcc.JobTestSupport.click;
import static com.cyrovik.mcc.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cyrovik.mcc.ui.GroupActivity;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.QuarantineObjectDescriptionActivity;
import com.cyrovik.mcc.ui.StationActivity;
import com.cyrovik.mcc.ui.fragments.QuarantineFragment;
import com.cyrovik.mcc.ui.fragments.QuarantineObjectDescriptionFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import stub.CentralServerStub;

/** The quarantine section, an object's details, rescan and delete; a group's and a station's quarantine. */
@RunWith(RobolectricTestRunner.class)
public class QuarantineJobTest {
    private JobTestSupport s;

    @Before
    public void setUp() {
        // setUp only starts the support. Each test reaches its screen itself, so the station test
        // can edit the stub before logging in.
        s = new JobTestSupport();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void sectionListsOpensRescansAndDeletes() {
        MainActivity main = s.logIn();
        s.waitForRequest("/api/server/statistics.ds"); // the dashboard has loaded
        click(main.findViewById(R.id.quarantine));
        // The section asks for the root group's objects with a from parameter.
        s.waitForRequest("/api/groups/quarantine-objects.ds?id=" + CentralServerStub.ROOT_GROUP + "&from=");
        QuarantineFragment section = (QuarantineFragment) GroupDetailsJobTest.shown(main);
        // A null set of stations keeps the objects of every station.
        List<Map<String, Object>> expected = objectsOfThisQuarter(null);
        // The later steps use rows at positions 0 and 2 of the list.
        assertTrue("the stand-in has objects of this quarter", expected.size() >= 3);
        // Sets are compared, so the rows' order does not matter.
        waitFor("the objects of this quarter", () -> fileNames(section).equals(fileNamesOf(expected)));

        // an object's details
        Map<String, Object> first = object(section, 0);
        String firstKey = key(first);
        ListView list = section.getListView();
        // Taps the first row as an item click at position 0 with id 0.
        list.performItemClick(list.getChildAt(0), 0, 0);
        JobTestSupport.idle();
        // startedIntent takes the newest intent for the details screen and drops any started after
        // it.
        Intent opened = s.startedIntent(QuarantineObjectDescriptionActivity.class);
        QuarantineObjectDescriptionActivity screen = JobTestSupport.open(QuarantineObjectDescriptionActivity.class, opened);
        QuarantineObjectDescriptionFragment details =
                (QuarantineObjectDescriptionFragment) GroupDetailsJobTest.shown(screen);
        String file = (String) first.get("file");
        // The path is split at its last backslash: "C:\Temp\a.exe" shows "a.exe" as the name and
        // "C:\Temp\" as the path. With no backslash, the name is the whole string and the path is
        // empty.
        assertEquals(file.substring(file.lastIndexOf('\\') + 1), text(details.descriptionBinding.filename));
        assertEquals(file.substring(0, file.lastIndexOf('\\') + 1), text(details.descriptionBinding.filepath));
        assertEquals(first.get("virus_info"), text(details.descriptionBinding.threat));
        // The station is shown as its name, a line break, then its id.
        assertEquals(first.get("station_name") + "\n" + first.get("station_id"), text(details.descriptionBinding.station));
        // created_time is held in seconds, so it is multiplied by 1000 to get the milliseconds
        // DateUtils takes; the format shows date, year and time.
        assertEquals(DateUtils.formatDateTime(s.app, (Long) first.get("created_time") * 1000L,
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE),
                text(details.descriptionBinding.date));

        // rescan: the answer is shown
        click(details.descriptionBinding.rescan);
        // Exact equality also pins the order and count of parameters: the object key, then
        // format=json.
        assertEquals("/api/quarantine/rescan.ds?object=" + firstKey + "&format=json",
                s.waitForRequest("/api/quarantine/rescan.ds"));
        waitFor("the rescan answer", () -> s.app.getString(R.string.rescan_initiated).equals(ShadowToast.getTextOfLatestToast()));

        // delete, after the confirmation
        click(details.descriptionBinding.remove);
        DialogFragment confirm = GroupDetailsJobTest.dialog(details, "remove_dialog");
        // Before the confirmation is accepted, no delete request may exist at all.
        assertNull(s.request("/api/quarantine/delete.ds"));
        GroupDetailsJobTest.ok(confirm);
        assertEquals("/api/quarantine/delete.ds?object=" + firstKey + "&format=json",
                s.waitForRequest("/api/quarantine/delete.ds"));
        // The stub is polled until the key is gone, since the request is handled on the server's
        // threads.
        waitFor("the object gone from the stand-in", () -> !quarantine().containsKey(firstKey));
        waitFor("the delete answer", () -> s.app.getString(R.string.delete_initiated).equals(ShadowToast.getTextOfLatestToast()));

        // back in the list, which reloads without it
        screen.getOnBackPressedDispatcher().onBackPressed();
        // MainActivity was never paused while the details screen ran, so pause and resume are
        // driven by hand to give it the lifecycle a return from another screen brings.
        s.mainController.pause().resume();
        // The deleted object is dropped from the expected list by the same key.
        expected.removeIf(o -> key(o).equals(firstKey));
        waitFor("the list without the deleted object", () -> fileNames(section).equals(fileNamesOf(expected)));

        // several selected and removed from the toolbar's menu
        click(list.getChildAt(0).findViewById(R.id.checkbox_layout));
        click(list.getChildAt(2).findViewById(R.id.checkbox_layout));
        // The keys come from the fragment's own object list at the same positions as the tapped
        // rows.
        String a = key(object(section, 0)), b = key(object(section, 2));
        assertEquals("2", String.valueOf(main.getSupportActionBar().getTitle()));
        // The size before the delete lets the next wait prove that exactly two objects went, no
        // more.
        int before = quarantine().size();
        // performIdentifierAction returns true only when the menu item is handled.
        assertTrue(main.toolbar.getMenu().performIdentifierAction(R.id.remove, 0));
        String call = s.waitForRequest("/api/quarantine/delete.ds?object=" + a);
        // Both objects go in one request, in row order, before format=json.
        assertEquals("/api/quarantine/delete.ds?object=" + a + "&object=" + b + "&format=json", call);
        waitFor("exactly those two gone from the stand-in", () -> quarantine().size() == before - 2);
        assertFalse(quarantine().containsKey(a));
        assertFalse(quarantine().containsKey(b));
        expected.removeIf(o -> key(o).equals(a) || key(o).equals(b));
        waitFor("the list without them", () -> fileNames(section).equals(fileNamesOf(expected)));
    }

    @Test
    public void groupQuarantineShowsItsStationsObjectsOnly() {
        GroupActivity screen = GroupDetailsJobTest.openDetails(s, "Servers");
        click(screen.findViewById(R.id.quarantine_layout));
        s.waitForRequest("/api/groups/quarantine-objects.ds?id=grp-servers&from=");
        QuarantineFragment quarantine = (QuarantineFragment) GroupDetailsJobTest.shown(screen);
        // Only objects of the group's stations, st-04 and st-05, are expected.
        List<Map<String, Object>> expected = objectsOfThisQuarter(Set.of("st-04", "st-05"));
        assertFalse(expected.isEmpty());
        waitFor("the group's objects", () -> fileNames(quarantine).equals(fileNamesOf(expected)));
        click(quarantine.getListView().getChildAt(0).findViewById(R.id.checkbox_layout));
        // Selection works on the group's screen too, and its action bar shows the count.
        assertEquals("1", String.valueOf(screen.getSupportActionBar().getTitle()));
    }

    @Test
    public void stationQuarantineShowsItsObjectsOnly() {
        // the station's objects come without an infection type
        synchronized (s.stub) {
            // The edit is made under the stub's lock before logIn, so the station's first
            // quarantine load already lacks the field.
            s.stub.quarantine.values().stream().filter(o -> "st-04".equals(o.get("station_id"))).forEach(o -> o.remove("infection_type"));
        }
        MainActivity main = s.logIn();
        GroupDetailsJobTest.openNetwork(s, main);
        clickRow(main, "Servers");
        // Tapping the station row makes the app start StationActivity, whose intent is opened
        // next.
        clickRow(main, "SRV-FILES");
        StationActivity station = JobTestSupport.open(StationActivity.class, s.startedIntent(StationActivity.class));
        // The quarantine entry is polled because it may be missing or hidden until the station's
        // details have loaded.
        waitFor("the station's details", () -> station.findViewById(R.id.quarantine_layout) != null
                && station.findViewById(R.id.quarantine_layout).isShown());
        click(station.findViewById(R.id.quarantine_layout));
        s.waitForRequest("/api/stations/quarantine-objects.ds?id=st-04&from=");
        QuarantineFragment quarantine = (QuarantineFragment) GroupDetailsJobTest.shown(station);
        List<Map<String, Object>> expected = objectsOfThisQuarter(Set.of("st-04"));
        assertFalse(expected.isEmpty());
        waitFor("the station's objects", () -> fileNames(quarantine).equals(fileNamesOf(expected)));

        // its objects open, their intent parcelled as Android passes it, with the station named
        ListView list = quarantine.getListView();
        list.performItemClick(list.getChildAt(0), 0, 0);
        JobTestSupport.idle();
        // The intent is written to a parcel and read back, as crossing a process does, so its
        // extras must survive parcelling.
        Parcel parcel = Parcel.obtain();
        s.startedIntent(QuarantineObjectDescriptionActivity.class).writeToParcel(parcel, 0);
        // The data position is rewound to 0 so the read starts where the write began.
        parcel.setDataPosition(0);
        QuarantineObjectDescriptionActivity screen =
                JobTestSupport.open(QuarantineObjectDescriptionActivity.class, Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        QuarantineObjectDescriptionFragment details =
                (QuarantineObjectDescriptionFragment) GroupDetailsJobTest.shown(screen);
        assertEquals("SRV-FILES\nst-04", text(details.descriptionBinding.station));
        // An object without an infection type shows the unknown-type text.
        assertEquals(s.app.getString(R.string.unknown_infection_type), text(details.descriptionBinding.type));
    }

    // ------------------------------------------------------------------ helpers

    /** The stand-in's objects (of the given stations, or all) kept in this calendar quarter, newest first. */
    private List<Map<String, Object>> objectsOfThisQuarter(Set<String> stations) {
        LocalDate today = LocalDate.now();
        // The quarter's first month is (month − 1) / 3 * 3 + 1: August (8) gives 7 / 3 = 2, times
        // 3 is 6, plus 1 is July.
        LocalDate first = LocalDate.of(today.getYear(), (today.getMonthValue() - 1) / 3 * 3 + 1, 1);
        long from = first.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        // The end is one second before the next quarter's first midnight in the system time zone,
        // so both bounds are inclusive.
        long till = first.plusMonths(3).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() - 1;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : quarantine().values()) {
            // q_time must be stored as a Long, or the cast throws.
            long q = (Long) o.get("q_time");
            if (q >= from && q <= till && (stations == null || stations.contains(o.get("station_id")))) {
                out.add(o);
            }
        }
        return out;
    }

    private Map<String, Map<String, Object>> quarantine() {
        synchronized (s.stub) {
            // The copy is taken under the stub's lock and keeps the source's iteration order, so
            // callers read it without holding the lock and later server changes don't affect it.
            return new LinkedHashMap<>(s.stub.quarantine);
        }
    }

    private static String key(Map<String, Object> o) {
        // object() looks up the stub's map by this same object:station_id:q_time string.
        return o.get("object") + ":" + o.get("station_id") + ":" + o.get("q_time");
    }

    /** The stand-in's object shown in the list's row at this position. */
    private Map<String, Object> object(QuarantineFragment list, int position) {
        // Builds the same key from the fields of the fragment's entry; the lookup gives null if
        // the stub has no such entry.
        return quarantine().get(list.objects.get(position).object + ":" + list.objects.get(position).station_id
                + ":" + list.objects.get(position).q_time);
    }

    private static Set<String> fileNamesOf(List<Map<String, Object>> objects) {
        // A TreeSet ignores order, and two objects with the same file name and threat collapse
        // into one entry.
        Set<String> out = new TreeSet<>();
        for (Map<String, Object> o : objects) {
            String file = (String) o.get("file");
            out.add(file.substring(file.lastIndexOf('\\') + 1) + " / " + o.get("virus_info"));
        }
        return out;
    }

    /** File name and threat of every row of the list, as the adapter draws them. */
    private static Set<String> fileNames(QuarantineFragment fragment) {
        Set<String> out = new TreeSet<>();
        ListView list = fragment.getListView();
        // Gives an empty set while the adapter is not yet set, so waitFor keeps polling.
        if (list.getAdapter() == null) {
            return out;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for every position, including
            // positions not on screen.
            View row = list.getAdapter().getView(i, null, list);
            out.add(text(row.findViewById(R.id.filename)) + " / " + text(row.findViewById(R.id.description)));
        }
        return out;
    }

    /**
     * Throws if the view is not a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Waits for the list section in MainActivity's container to show a row with the text, and taps it. */
    private static void clickRow(MainActivity main, String text) {
        // One-element arrays let the polling lambda hand the found list and row out to the code
        // after the wait.
        View[] row = {null};
        ListView[] list = {null};
        waitFor("a row " + text, () -> {
            // Returns false while the container holds no list section or its view is not created
            // yet, so the wait keeps polling.
            if (!(GroupDetailsJobTest.shown(main) instanceof androidx.fragment.app.ListFragment)
                    || GroupDetailsJobTest.shown(main).getView() == null) {
                return false;
            }
            list[0] = ((androidx.fragment.app.ListFragment) GroupDetailsJobTest.shown(main)).getListView();
            return (row[0] = GroupDetailsJobTest.row(list[0], text)) != null;
        });
        // getPositionForView maps the attached child to its adapter position before the item
        // click.
        int position = list[0].getPositionForView(row[0]);
        list[0].performItemClick(row[0], position, list[0].getItemIdAtPosition(position));
        JobTestSupport.idle();
    }
}
