/*
 * Shows one group's subgroups and stations in a single list, lets the user check entries and run
 * bulk commands on them, and opens a detail pane or screen for a tapped entry. onResume and
 * connection changes call loadGroupsAndStations, which sends two spice requests; their listeners
 * refill allGroups and allStations, rebuild filteredGroups and filteredStations from the search
 * text, drop checked ids that are no longer listed, and redraw StationsAdapter. The adapter puts
 * the filtered groups first and the filtered stations after them, so any position below
 * filteredGroups.size() is a group and any other position is a station offset by that size. The
 * checked ids in selectedGroupIds and selectedStationIds decide which menu menuProvider inflates,
 * the action bar colour and title, and the targets of the reboot, message, update and delete
 * commands, each of which reloads the list when its request succeeds.
 */
package com.cyrovik.mcc.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import animation.CircleRotator;

import app.server.request.ApiCommandRequest;
import app.server.request.ApiRequest;
import app.server.request.StationRequest;

import app.viewbinding.ListItemBinding;
import app.viewbinding.ListViewBinding;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.Group;
import com.cyrovik.mcc.model.json.GroupsList;
import com.cyrovik.mcc.model.json.GroupsStationsList;
import com.cyrovik.mcc.model.json.NewbieAction;
import com.cyrovik.mcc.model.json.Station;
import com.cyrovik.mcc.model.json.StationTypeInfo;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.ScannerActivity;
import com.cyrovik.mcc.ui.StationActivity;
import com.cyrovik.mcc.ui.base.BaseFragment;
import com.cyrovik.mcc.ui.base.BaseSearchableListFragment;
import com.cyrovik.mcc.ui.dialogs.ConfirmDialogFragment;
import com.cyrovik.mcc.ui.dialogs.RebootStationDialogFragment;
import com.cyrovik.mcc.ui.dialogs.SendMessageDialogFragment;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.FavoritesManager;
import com.cyrovik.mcc.util.GroupHelper;
import com.cyrovik.mcc.util.Logger;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.NetworkManager;
import com.cyrovik.mcc.util.RequestProgressHelper;
import com.cyrovik.mcc.util.ShowFragmentDialogHelper;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Fragment class corresponding to the groups-stations list screen
 */
public class GroupFragment extends BaseSearchableListFragment implements
    NetworkManager.ConnectionChangeListener,
    RequestProgressHelper.RequestProgressListener,
    MainActivity.OnBackPressedListener
{
    /**
     * Read from the "group" argument in onCreate and used without a null check afterwards: its id
     * picks the search flags and the stations endpoint, its name is the idle toolbar title, and
     * its type picks the empty-list text.
     */
    public Group group;                                                // currently displayed group object
    public ListViewBinding binding;                                    // UI elements object
    /**
     * Each startRequest below is balanced by one finishRequest in either callback of the same
     * request, so the count of open requests drives onLoadingChanged.
     */
    public final RequestProgressHelper progressHelper = new RequestProgressHelper(this);       // helper object to track requests' execution
    /**
     * Rebuilt by onSearchFilterChanged from allStations; the adapter shows it after the groups and
     * indexes it with the group count subtracted.
     */
    public final ArrayList<Station> filteredStations = new ArrayList<>();    // list of currently displayed stations
    public final ArrayList<Station> allStations = new ArrayList<>();         // list of all stations in the current group
    public final ArrayList<Group> filteredGroups = new ArrayList<>();        // list of currently displayed groups
    public final ArrayList<Group> allGroups = new ArrayList<>();             // list of all groups in the current group
    /**
     * Not final because onCreate replaces it, and selectedStationIds too, with the lists restored
     * from the saved state.
     */
    public ArrayList<String> selectedGroupIds = new ArrayList<>();     // list of IDs of selected groups
    public ArrayList<String> selectedStationIds = new ArrayList<>();   // list of IDs of selected stations
    /**
     * Set when a station is opened in the right drawer; getView activates that row without adding
     * it to the checked ids, so it does not count as a selection.
     */
    public String selectedStationId;                                   // ID of the last selected station
    /**
     * Filled by deselectAllThen and emptied 500 ms later; while an id is in it getView keeps its
     * row in the checked look and reuses the row's view, so the unchecking animation can finish.
     */
    public final ArrayList<String> fadingIds = new ArrayList<>();            // list of IDs of groups/stations whose checkboxes are fading

    @SuppressLint("NonConstantResourceId")      // for the switch block below
    public final MenuProvider menuProvider = new MenuProvider() {
        // Runs on first display and again each time updateActionBar invalidates the options menu,
        // so the menu switches between the selection set and the search set as entries are checked
        // and unchecked.
        @Override
        public final void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
            if ((!selectedGroupIds.isEmpty()) || !(selectedStationIds.isEmpty())) {

                menuInflater.inflate(R.menu.network_checked, menu);
                // With only stations checked the scanner item is hidden unless at least one
                // checked station has state 1; if any group is checked the item stays as the menu
                // inflates it.
                if (selectedGroupIds.isEmpty()) {
                    MenuItem menuItem = menu.findItem(R.id.start_scanner);
                    menuItem.setVisible(false);

                    // the scanner is offered only if a selected station is online
                    for (String stationId : selectedStationIds) {
                        // Linear lookup in allStations; a checked id that is no longer loaded is
                        // treated as not online.
                        Station found = null;
                        for (Station station : allStations) {
                            if (stationId.equals(station.id)) {
                                found = station;
                                break;
                            }
                        }
                        if (found != null && found.state == 1) {
                            menuItem.setVisible(true);
                            break;
                        }
                    }
                }
            } else setupSearchMenu(menu, menuInflater);
        }

        // The actions below read the filtered lists, so select-all picks only the entries that
        // match the current search, and favourites skip checked ids hidden by the search.
        @Override
        public final boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
            ArrayList<Station> stations = filteredStations;
            ArrayList<Group> groups = filteredGroups;

            switch (menuItem.getItemId()) {
                // While entries are checked, the home button clears the selection instead of going
                // back; only with nothing checked does it go to the back dispatcher.
                case android.R.id.home:
                    if (!selectedGroupIds.isEmpty() || !selectedStationIds.isEmpty()) {
                        selectedGroupIds.clear();
                        selectedStationIds.clear();
                        updateActionBar();
                        ((BaseAdapter) Objects.requireNonNull(getListAdapter())).notifyDataSetChanged();
                    } else requireActivity().getOnBackPressedDispatcher().onBackPressed();
                    return true;
                case R.id.start_scanner:
                    if (!selectedGroupIds.isEmpty() || !selectedStationIds.isEmpty()) {
                        // Both id arrays are always put in the intent; the one for a kind with
                        // nothing checked is simply empty.
                        Intent intent = new Intent(getActivity(), ScannerActivity.class);
                        intent.putExtra("station_ids",
                            selectedStationIds.toArray(new String[0]));
                        intent.putExtra("group_ids", selectedGroupIds.toArray(
                            new String[0]));
                        startActivity(intent);
                    } else Log.v("Dr.Web MCC", "error: no groups and stations selected to scan");
                    return true;
                case R.id.select_all:
                    // Cleared first so select-all does not add an id a second time when it was
                    // already checked.
                    selectedGroupIds.clear();
                    selectedStationIds.clear();

                    for (Group group : groups) {
                        selectedGroupIds.add(group.id);
                    }
                    for (Station station : stations) {
                        selectedStationIds.add(station.id);
                    }
                    updateActionBar();
                    ((BaseAdapter) Objects.requireNonNull(getListAdapter()))
                        .notifyDataSetChanged();
                    return true;
                case R.id.clear_selection:
                    selectedGroupIds.clear();
                    selectedStationIds.clear();
                    updateActionBar();
                    ((BaseAdapter) Objects.requireNonNull(getListAdapter())).notifyDataSetChanged();
                    return true;
                case R.id.favorite:
                    // Without a current account no favourite changes, but the adapter is still
                    // redrawn below.
                    AccountManager.Account account = LogonManager.getCurrentAccount();
                    if (account != null) {
                        String server = account.server;

                        // Groups are switched as a batch: if any checked group is not a favourite,
                        // only the non-favourites are added and existing favourites stay; only
                        // when every checked group already is a favourite are they all removed.
                        // Example: A is a favourite and B is not, so B is added and A is kept.
                        boolean add = false;
                        ArrayList<Group> addList = new ArrayList<>();
                        ArrayList<Group> removeList = new ArrayList<>();
                        for (String groupId : selectedGroupIds) {
                            Group group = null;
                            for (Group g : groups) {
                                if (groupId.equals(g.id)) {
                                    group = g;
                                    break;
                                }
                            }
                            if (group != null) {
                                if (!FavoritesManager.isFavorite(group, server)) {
                                    addList.add(group);
                                    add = true;
                                }
                                else removeList.add(group);
                            }
                        }
                        if (add) {
                            for (Group group : addList) {
                                FavoritesManager.addFavorite(group, server);
                            }
                        }
                        else {
                            for (Group group : removeList) {
                                FavoritesManager.removeFavorite(group, server);
                            }
                        }

                        // Reset so the station batch is decided on its own and does not inherit
                        // the group result.
                        add = false;
                        ArrayList<Station> stationAddList = new ArrayList<>();
                        ArrayList<Station> stationRemoveList = new ArrayList<>();
                        for (String stationId : selectedStationIds) {
                            Station station = null;
                            for (Station s : stations) {
                                if (stationId.equals(s.id)) {
                                    station = s;
                                    break;
                                }
                            }
                            if (station != null) {
                                // Stations are looked up by id through
                                // FavoritesManager.hasStation, while groups above pass the whole
                                // object to isFavorite.
                                if (!FavoritesManager.hasStation(station.id, server)) {
                                    stationAddList.add(station);
                                    add = true;
                                }
                                else stationRemoveList.add(station);
                            }
                        }
                        if (add) {
                            for (Station station : stationAddList) {
                                FavoritesManager.addStation(station.id,
                                    station.name, server);
                            }
                        }
                        else {
                            for (Station station : stationRemoveList) {
                                FavoritesManager.removeStation(station.id, server);
                            }
                        }
                    }
                    ((BaseAdapter) Objects.requireNonNull(getListAdapter())).notifyDataSetChanged();
                    return true;
                case R.id.update:
                    updateSelected();
                    return true;
                case R.id.send_message:
                    // The dialog goes on the child fragment manager, where onCreate registered the
                    // result listener under "sendMessageKey"; the same holds for the reboot dialog
                    // and "rebootStationKey".
                    ShowFragmentDialogHelper.show(new SendMessageDialogFragment(),
                        getChildFragmentManager(), "send_message_dialog");
                    return true;
                case R.id.reboot_stations:
                    ShowFragmentDialogHelper.show(
                        RebootStationDialogFragment.newInstance(
                        getResources().getString(R.string.reboot_selected_stations)),
                        getChildFragmentManager(), "reboot_station_dialog");
                    return true;
                case R.id.remove:
                    // The confirmation text depends on which kinds are checked: groups and
                    // stations, only groups, or only stations; the answer comes back as a child
                    // fragment result under "confirmKey", registered in onCreate.
                    if ((!selectedGroupIds.isEmpty()) || !(selectedStationIds.isEmpty())) {
                        ShowFragmentDialogHelper.show(
                            ConfirmDialogFragment.newInstance(getResources().getString(
                                !selectedGroupIds.isEmpty() ?
                                    !selectedStationIds.isEmpty() ?
                                        R.string.remove_selected_groups_and_stations_confirm :
                                        R.string.remove_selected_groups_confirm :
                                    R.string.remove_selected_stations_confirm)),
                            getChildFragmentManager(),
                            "remove_dialog");
                    }
                    return true;
                // Returning false leaves the item to other menu handlers.
                default:
                    return false;
            }
        }
    };

    /** Drops the spice manager's cached data and reloads the list */
    public static void reload(GroupFragment fragment) {
        // Cached spice data is dropped before the reload so the new requests are issued afresh.
        fragment.spiceManager.removeAllDataFromCache();
        fragment.loadGroupsAndStations();
    }

    /** Makes the next list requests skip cached data */
    public static void resetCacheTimestamp(GroupFragment fragment) { fragment.cacheDuration = DurationInMillis.ALWAYS_EXPIRED; }

    /** Makes the next list requests skip cached data */
    public static void clearCacheTimestamp(GroupFragment fragment) { fragment.cacheDuration = DurationInMillis.ALWAYS_EXPIRED; }

    /**
     * Checks whether a list contains a Group, Station or String whose id is equal to a given id
     * @param id The id to look for
     * @param entityList List of objects to compare against
     * @return true if a Group or Station with this id or an equal String is found, false otherwise
     */
    public static boolean containsId(String id, List entityList) {
        // Each element is compared by its runtime type: a Group or Station by its id field, a
        // String by itself; elements of any other type never match.
        for (Object object : entityList) {
            if (object instanceof Group ? ((Group) object).id.equals(id)
                    : object instanceof Station ? ((Station) object).id.equals(id)
                    : object instanceof String && object.equals(id)) {
                return true;
            }
        }
        // An empty list gives false for every id, so ExclusionPredicate over an empty list removes
        // every checked id.
        return false;
    }

    /** {@inheritDoc} */
    @NonNull
    @Override
    public final RequestProgressHelper getProgressHelper() { return progressHelper; }

    /** {@inheritDoc} */
    @Override
    public final boolean isSearchEnabled() { return selectedGroupIds.isEmpty() && selectedStationIds.isEmpty(); }

    /** {@inheritDoc} */
    @Override
    public final ListViewBinding getErrorViews() { return (ListViewBinding) binding.errorLayout; }

    /** {@inheritDoc} */
    @Override
    public final void retry() { loadGroupsAndStations(); }

    /** {@inheritDoc} */
    @Override
    public final ApiCommandRequest createSearchRequest(AccountManager.Account account,
                                                       String searchText) {
        // Defaults for every other group: subgroups are included in the results and the search is
        // not recursive.
        boolean showGroups = true;
        boolean recursive = false;

        // Two fixed group ids change the flags: the first hides subgroups and searches
        // recursively, the second only hides subgroups.
        switch (group.id) {
            case "994992e8-be71-4d31-a1f5-5b7786262611":
                showGroups = false;
                recursive = true;
                break;
            case "20e27d73-d21d-b211-a788-85419c46f0e6":
                showGroups = false;
        }

        return new ApiCommandRequest(account.server,
                                     account.user,
                                     account.pass,
                                     searchText,
                                     showGroups, recursive, true
        );
    }

    /** {@inheritDoc} */
    @Override
    public final void onSearchFilterChanged() {
        // Both filtered lists are rebuilt from scratch in the order of the full lists, so sorting
        // allStations before this call sets the order shown.
        filteredGroups.clear();
        filteredStations.clear();

        for (Group item : allGroups) {
            // The query is matched against the lower-cased name, so mSearchText is expected to be
            // lower case already; a null name throws here.
            if (item.name.toLowerCase().contains(mSearchText)) {
                filteredGroups.add(item);
            }
        }
        // Example: with mSearchText "lab", stations named "Lab-01" and "Office" leave only
        // "Lab-01" in filteredStations.
        for (Station item : allStations) {
            if (item.name.toLowerCase().contains(mSearchText)) {
                filteredStations.add(item);
            }
        }
    }

    /** Shows or hides the refreshing icon of the swipeRefreshLayout object
     * @param refreshing boolean value whether to show the icon (true) or not (false)
     * */
    @Override
    public final void onLoadingChanged(boolean refreshing) {
        // Only a change of state reaches showRefreshing, so repeated calls with the value already
        // shown do nothing.
        if (refreshing != mSwipeRefreshLayout.isRefreshing()) {
            showRefreshing(refreshing);
        }
    }

    /** Helper method that shows the description drawer */
    public final void showDescriptionDrawer() {
        // When the activity has no right_drawer view nothing opens; onListItemClick uses the same
        // check to choose between the drawer and StationActivity.
        View rightDrawer = requireActivity().findViewById(R.id.right_drawer);
        if (rightDrawer != null) {
            openRightFragment(GroupDescriptionFragment.newInstance(group), rightDrawer);
        }
    }

    /**
     * Initializes the right drawer and shows the right fragment
     * @param fragment A fragment object suitable to be displayed in the right drawer
     * @param rightDrawer View object that corresponds to the drawer
     */
    public final void openRightFragment(BaseFragment fragment, View rightDrawer) {
        FragmentManager fragmentManager = getParentFragmentManager();
        // Back stack entries down to and including the one named "skip" are popped before the
        // drawer content is replaced, so a detail pane stacked from an earlier tap is dropped
        // first.
        fragmentManager.popBackStack("skip", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager
            .beginTransaction()
            .replace(R.id.right_drawer_container, fragment, "right_fragment")
            .commit();

        // The drawer work is posted to the drawer view, so it runs from the view's message queue
        // after this method and the queued transaction have been submitted; nothing is posted when
        // the view is not a DrawerLayout.
        View drawerLayout = requireActivity().findViewById(R.id.drawer_layout);
        if (drawerLayout instanceof DrawerLayout) {
            drawerLayout.post(new androidx.room.FragmentUiTask(this, (DrawerLayout) drawerLayout, rightDrawer, 4));
        }
    }

    /** Sends a reboot command with a message to the checked groups and stations
     * @param message A message to be sent for the Agent to display
     * */
    public final void rebootSelected(String message) {
        // Without a current account nothing is sent; otherwise groups and stations each get their
        // own request, so with both kinds checked there are two requests and up to two reloads.
        AccountManager.Account account = LogonManager.getCurrentAccount();
        if (account != null) {
            if (!selectedGroupIds.isEmpty()) {
                ApiRequest request =
                    new ApiCommandRequest(account.server,
                                          account.user,
                                          account.pass,
                                          selectedGroupIds.toArray(new String[0]),
                                          message,
                                          GroupHelper.isTariffType(allGroups.get(0)),
                                          7
                    );
                // With the ALWAYS_EXPIRED cache duration each command is always sent, never served from
                // cache.
                spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED),
                    new RequestListener() {

                        @Override
                        public void onRequestFailure(SpiceException e) {
                            // On failure the counter is balanced but the list is not reloaded; the
                            // same holds in every command listener below.
                            progressHelper.finishRequest();
                        }

                        @Override
                        public void onRequestSuccess(Object response) {
                            progressHelper.finishRequest();
                            loadGroupsAndStations();
                        }
                    });
                // Counted right after execute; this listener's finishRequest balances it on
                // success or failure.
                progressHelper.startRequest();
            }
            if (!selectedStationIds.isEmpty()) {
                ApiRequest request =
                    new StationRequest(account.server,
                                       account.user,
                                       account.pass,
                                       selectedStationIds.toArray(new String[0]),
                                       message,
                                       6
                );

                spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED),
                    new RequestListener() {

                        @Override
                        public void onRequestFailure(SpiceException e) {
                            progressHelper.finishRequest();
                        }

                        @Override
                        public void onRequestSuccess(Object response) {
                            progressHelper.finishRequest();
                            loadGroupsAndStations();
                        }
                    });
                progressHelper.startRequest();
            }
        }
    }

    /** Sends a message to the checked groups and stations
     * @param message A message to be sent for the Agent to display
     * */
    public final void sendMessageToSelected(String message) {
        AccountManager.Account account = LogonManager.getCurrentAccount();
        if (account != null) {
            // Same pattern as rebootSelected, with a different command number for each kind and
            // the same reload on success.
            if (!selectedGroupIds.isEmpty()) {
                ApiRequest request =
                    new ApiCommandRequest(account.server,
                                          account.user,
                                          account.pass,
                                          selectedGroupIds.toArray(new String[0]),
                                          message,
                                          GroupHelper.isTariffType(allGroups.get(0)),
                                          8
                    );
                spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED),
                    new RequestListener() {

                    @Override
                    public void onRequestFailure(SpiceException e) {
                        progressHelper.finishRequest();
                    }

                    @Override
                    public void onRequestSuccess(Object response) {
                        progressHelper.finishRequest();
                        loadGroupsAndStations();
                    }
                });
                progressHelper.startRequest();
            }
            if (!selectedStationIds.isEmpty()) {
                ApiRequest request =
                    new StationRequest(account.server,
                                       account.user,
                                       account.pass,
                                       selectedStationIds.toArray(new String[0]),
                                       message,
                                       8
                    );
                spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED),
                    new RequestListener() {

                    @Override
                    public void onRequestFailure(SpiceException e) {
                        progressHelper.finishRequest();
                    }

                    @Override
                    public void onRequestSuccess(Object response) {
                        progressHelper.finishRequest();
                        loadGroupsAndStations();
                    }
                });
                progressHelper.startRequest();
            }
        }
    }

    /** Sends an update command for the checked groups and stations
     * */
    public final void updateSelected() {
        AccountManager.Account account = LogonManager.getCurrentAccount();
        if (account != null) {
            // Groups need no command number here, while the station request passes one; both
            // reload the list on success.
            if (!selectedGroupIds.isEmpty()) {
                ApiRequest groupRequest =
                    new ApiCommandRequest(account.server,
                                          account.user,
                                          account.pass,
                                          selectedGroupIds.toArray(new String[0]),
                                          GroupHelper.isTariffType(allGroups.get(0))
                    );

                spiceManager.execute(new CachedSpiceRequest<>(groupRequest, groupRequest.toTag(), DurationInMillis.ALWAYS_EXPIRED),
                    new RequestListener() {

                    @Override
                    public void onRequestFailure(SpiceException e) {
                        progressHelper.finishRequest();
                    }

                    @Override
                    public void onRequestSuccess(Object response) {
                        progressHelper.finishRequest();
                        loadGroupsAndStations();
                    }
                });
                progressHelper.startRequest();
            }
            if (!selectedStationIds.isEmpty()) {
                ApiRequest stationRequest =
                    new StationRequest(account.server,
                                       account.user,
                                       account.pass,
                                       selectedStationIds.toArray(new String[0]),
                                       13
                );

                spiceManager.execute(new CachedSpiceRequest<>(stationRequest, stationRequest.toTag(), DurationInMillis.ALWAYS_EXPIRED),
                    new RequestListener() {

                    @Override
                    public void onRequestFailure(SpiceException e) {
                        progressHelper.finishRequest();
                    }

                    @Override
                    public void onRequestSuccess(Object response) {
                        progressHelper.finishRequest();
                        loadGroupsAndStations();
                    }
                });
                progressHelper.startRequest();
            }
        }
    }

    /** Deselects all currently selected stations and groups then runs a given task. If nothing is
     * selected, runs the given task right away
     * @param task Action to be done once all stations and groups are deselected
     * */
    public final void deselectAllThen(GroupFragmentTask task) {
        // With nothing checked the task runs at once and nothing is redrawn; a null task is
        // allowed in both branches.
        if (selectedGroupIds.isEmpty() && selectedStationIds.isEmpty()) {
            if (task != null) {
                task.run();
            }
        }
        else {
            // Ids move to fadingIds before the selection is cleared, so the redraw below still
            // shows those rows in the checked look and reuses their views for the unchecking
            // animation.
            fadingIds.addAll(selectedGroupIds);
            fadingIds.addAll(selectedStationIds);

            selectedGroupIds.clear();
            selectedStationIds.clear();
            updateActionBar();
            ((BaseAdapter) Objects.requireNonNull(getListAdapter())).notifyDataSetChanged();
            Handler handler = new Handler(Looper.getMainLooper());

            // After 500 ms on the main looper the fading marks are dropped and the task runs, so a
            // task that redraws the list sees plain rows.
            handler.postDelayed(() -> {
                fadingIds.clear();
                if (task != null) {
                    task.run();
                }
            }, 500L);
        }
    }

    /** Deletes the checked groups and stations; for tariffs the id of this group goes along as the
     * new rate
     * */
    public final void deleteSelected() {
        AccountManager.Account account = LogonManager.getCurrentAccount();
        if (account != null) {

            // The group request also carries this group's id; groups and stations are deleted by
            // separate requests, each reloading on success.
            if (!selectedGroupIds.isEmpty()) {
                ApiRequest groupRequest =
                    new ApiCommandRequest(account.server,
                                          account.user,
                                          account.pass,
                                          selectedGroupIds.toArray(new String[0]),
                                          GroupHelper.isTariffType(allGroups.get(0)),
                                          group.id
                );

                spiceManager.execute(new CachedSpiceRequest<>(groupRequest, groupRequest.toTag(), DurationInMillis.ALWAYS_EXPIRED),
                    new RequestListener() {

                    @Override
                    public void onRequestFailure(SpiceException e) {
                        progressHelper.finishRequest();
                    }

                    @Override
                    public void onRequestSuccess(Object response) {
                        progressHelper.finishRequest();
                        // The cached list still holds what was deleted, so it is emptied: a list request
                        // still pending from an earlier command, which this reload joins, then asks the server.
                        spiceManager.removeAllDataFromCache();
                        loadGroupsAndStations();
                    }
                });
                progressHelper.startRequest();
            }
            if (!selectedStationIds.isEmpty()) {
                ApiRequest stationRequest =
                    new StationRequest(account.server,
                                       account.user,
                                       account.pass,
                                       selectedStationIds.toArray(new String[0]),
                                       0);

                spiceManager.execute(new CachedSpiceRequest<>(stationRequest, stationRequest.toTag(), DurationInMillis.ALWAYS_EXPIRED),
                    new RequestListener() {

                    @Override
                    public void onRequestFailure(SpiceException e) {
                        progressHelper.finishRequest();
                    }

                    @Override
                    public void onRequestSuccess(Object response) {
                        progressHelper.finishRequest();
                        // The cached list still holds what was deleted, so it is emptied: a list request
                        // still pending from an earlier command, which this reload joins, then asks the server.
                        spiceManager.removeAllDataFromCache();
                        loadGroupsAndStations();
                    }
                });
                progressHelper.startRequest();
            }
        }
    }

    /** Loads a list of stations and subgroups for this group */
    public final void loadGroupsAndStations() {
        // Without network the no-connection error is shown and nothing is sent; with network any
        // earlier error view is hidden first.
        if (NetworkManager.isNetworkAvailable()) {
            showErrorView(false, 0, false);
            // If no account can be restored nothing is requested, and the error view stays hidden.
            if (LogonManager.restoreCurrentAccount()) {
                AccountManager.Account account = LogonManager.getCurrentAccount();
                if (account != null) {
                    String server = account.server;

                    // Asks for this group's subgroups; the result goes to
                    // GroupsListRequestListener, which refills allGroups.
                    ApiRequest groupRequest = new ApiCommandRequest(server,
                                                                    account.user,
                                                                    account.pass,
                                                                    group,
                                                                    5
                    );
                    // The list requests use cacheDuration as cache duration, so after resetCacheTimestamp
                    // they go to the server instead of the cache.
                    spiceManager.execute(new CachedSpiceRequest<>(groupRequest, groupRequest.toTag(),
                        cacheDuration), new GroupsListRequestListener());
                    progressHelper.startRequest();

                    // Its url is replaced below with one built from the account server, so the
                    // server argument here does not decide where it is sent.
                    ApiRequest stationRequest = new ApiCommandRequest("",
                        account.user,
                        account.pass,
                        GroupsStationsList.class,
                        true
                    );
                    String url = String.format(server + "/api/" + (GroupHelper.isTariffType(group) ? "tariffs" : "groups") + "/stations_list.ds?id=%s&format=json", group.id);
                    // Only version strings longer than four characters are read, from their first
                    // four characters: "1305x" gives 1305, which is at least 1301, so
                    // "&station-type=yes" is appended; null or "1301" gives -1 and the plain url;
                    // non-digit leading characters throw NumberFormatException.
                    String versionString = LogonManager.version;

                    // servers from version 1301 on also report the station type
                    stationRequest.url = (versionString != null && versionString.length() > 4 ?
                            Integer.parseInt(versionString.substring(0, 4)) :
                            -1) >= 1301 ? url.concat("&station-type=yes") : url;
                    spiceManager.execute(new CachedSpiceRequest<>(stationRequest, stationRequest.toTag(),
                        cacheDuration), new GroupsStationsListRequestListener());
                    // The two list requests each raise the counter, so the loading indicator stays
                    // on until both have answered.
                    progressHelper.startRequest();
                }
            }
        }
        else {
            showErrorView(true, R.string.error_no_connection, true);
        }
    }

    /**
     * Initializes this fragment
     * @param savedInstanceState Activity state bundle
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The caller must pass the group under "group"; onListItemClick does this when it opens a
        // subgroup.
        group = requireArguments().getParcelable("group");
        // Drawer results arrive on the parent manager, where the drawer fragments are committed,
        // while dialog results arrive on the child manager, where menuProvider shows the dialogs.
        getParentFragmentManager()
            .setFragmentResultListener("right_fragment", this, new GroupFragmentListener(this, 0));
        getParentFragmentManager()
            .setFragmentResultListener("right_fragment_station", this, new GroupFragmentListener(this, 1));
        getChildFragmentManager()
            .setFragmentResultListener("confirmKey", this, new GroupFragmentListener(this, 2));
        getChildFragmentManager()
            .setFragmentResultListener("sendMessageKey", this, new GroupFragmentListener(this, 3));
        getChildFragmentManager()
            .setFragmentResultListener("rebootStationKey", this, new GroupFragmentListener(this, 4));

        // onSaveInstanceState writes both keys, so a restored state replaces the empty starting
        // lists with the saved selections.
        if (savedInstanceState != null) {
            selectedGroupIds = savedInstanceState.getStringArrayList("list_groups_checked");
            selectedStationIds = savedInstanceState.getStringArrayList("list_stations_checked");
        }
    }

    /** {@inheritDoc} */
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                                   @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {

        // The same binding serves as the error views and as binding, which getErrorViews casts
        // back.
        ListViewBinding listBinding = ListViewBinding.inflate(inflater, container);
        errorViews = listBinding;
        binding = listBinding;
        LinearLayout root = (LinearLayout) listBinding.root;
        // Runs on every view creation, so the drawer shows this group's description whenever the
        // fragment's view is rebuilt, for example on returning from a subgroup.
        showDescriptionDrawer();

        // The inflated root goes to the superclass as its container argument.
        return super.onCreateView(inflater, root, savedInstanceState);
    }

    /** {@inheritDoc} */
    @Override
    public final void onListItemClick(@NonNull ListView list, View view, int position, long id) {
        super.onListItemClick(list, view, position, id);

        FragmentManager fragmentManager = getParentFragmentManager();
        fragmentManager.popBackStack("skip", FragmentManager.POP_BACK_STACK_INCLUSIVE);

        View rightView = requireActivity().findViewById(R.id.right_drawer);
        ArrayList<Group> groups = filteredGroups;
        int groupsSize = groups.size();

        // Positions split as in the adapter. Example: with three groups, position 4 is the station
        // at index 1.
        if (position < groupsSize) {

            Group group = groups.get(position);

            Fragment childFragment;
            // The subgroup screen is added to the back stack, so back returns to this group.
            FragmentTransaction transaction = fragmentManager
                .beginTransaction()
                .addToBackStack(null);

            // display the Newbies list if Newbies is selected, a regular list otherwise
            if ("3367ff21-4b68-4368-919b-f2d30bc99a24".equals(group.id)) {
                childFragment = new NewbiesFragment();
            }
            else {
                // A subgroup opens in a new instance of this fragment with the group passed under
                // "group", which its onCreate reads.
                childFragment = new GroupFragment();
                Bundle args = new Bundle();
                args.putParcelable("group", group);
                childFragment.setArguments(args);
            }
            transaction.replace(R.id.container, childFragment, "child_fragment")
                .commit();

            ((MainActivity) requireActivity()).setToolbarTitle(group.name);

            if (rightView != null) {
                openRightFragment(GroupDescriptionFragment.newInstance(group), rightView);
            }
        }
        else {
            ArrayList<Station> stations = filteredStations;
            // With a right drawer the station opens there and selectedStationId marks its row;
            // without one StationActivity opens instead.
            if (rightView != null) {
                Station station = stations.get(position - groupsSize);

                openRightFragment(
                    StationDescriptionFragment.newInstance(station.id, station.name),
                    rightView);
                selectedStationId = station.id;

                ((BaseAdapter) Objects.requireNonNull(getListAdapter())).notifyDataSetChanged();
            }
            else {
                // StationActivity receives reduced copies holding only id and name, for the whole
                // filtered list, plus the tapped index among the stations.
                ArrayList<Station> stationList = new ArrayList<>();

                for (Station s : stations) {
                    Station station = new Station();
                    station.id = s.id;
                    station.name = s.name;
                    stationList.add(station);
                }
                Intent intent = new Intent(getActivity(), StationActivity.class);
                intent.putParcelableArrayListExtra("stations", stationList);
                intent.putExtra("position", (position - groupsSize));
                startActivity(intent);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void onPause() {
        super.onPause();

        // The listener is removed so no reloads run while paused, and any loading indicator is
        // hidden.
        NetworkManager.removeListener(this);
        onLoadingChanged(false);
    }

    /** {@inheritDoc} */
    @Override
    public final void onResume() {
        super.onResume();

        // Every resume reloads the list and restores the action bar, which may have been changed
        // by another screen.
        NetworkManager.addListener(this);
        loadGroupsAndStations();
        updateActionBar();
    }

    /** {@inheritDoc} */
    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putStringArrayList("list_groups_checked", selectedGroupIds);
        outState.putStringArrayList("list_stations_checked", selectedStationIds);
    }

    /** {@inheritDoc} */
    @Override
    public final void onConnectionChanged(boolean available) {
        // Reloads whatever the new state is; when the network is gone loadGroupsAndStations shows
        // the no-connection error.
        loadGroupsAndStations();
    }

    /** {@inheritDoc} */
    @Override
    public final boolean onBackPressed() {
        // Returning true consumes back so that it only unchecks everything, through
        // deselectAllThen with no follow-up task.
        if ((!selectedGroupIds.isEmpty()) || !selectedStationIds.isEmpty()) {
            deselectAllThen(null);
            return true;
        }
        else return false;
    }

    /** {@inheritDoc} */
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tied to the view lifecycle and the RESUMED state, so the menu is offered only while this
        // view is resumed and is removed with the view.
        requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);

        ((TextView) binding.emptyText).setText(R.string.no_stations_in_group);
        ((ImageView) binding.emptyImage).setImageResource(R.drawable.no_station);

        // The adapter is created here, after the binding exists, and reads the fragment's lists
        // directly on each draw.
        setListAdapter(new StationsAdapter(getActivity()));
        setRefreshListener(new GroupFragmentListener(this, 5));
    }

    /**
     * Sets the internal ActionBar to the appropriate state corresponding to whether any list items
     * are currently selected (then the action AppBar is used) or not (then the regular AppBar
     * is used)
     */
    public final void updateActionBar() {
        // Request callbacks can call this after the fragment is detached; it then returns before
        // touching the activity.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        MainActivity mainActivity = (MainActivity) requireActivity();
        ActionBar actionBar;

        boolean selected;

        // The assignment inside the condition keeps the result for applyStatusBarTint. Example:
        // two stations and one group checked give the title "3" on a gray bar.
        if (selected = !(selectedStationIds.isEmpty() && selectedGroupIds.isEmpty())) {
            int color = ContextCompat.getColor(requireContext(), R.color.colorPrimaryGray);
            ColorDrawable colorDrawable = new ColorDrawable(color);
            int itemsSelected = selectedStationIds.size();

            itemsSelected += selectedGroupIds.size();
            mainActivity.setToolbarTitle(String.valueOf(itemsSelected));

            actionBar = mainActivity.getSupportActionBar();
            Objects.requireNonNull(actionBar).setBackgroundDrawable(colorDrawable);
            // While entries are checked the search view stops filtering; the listener comes back
            // once nothing is checked.
            if (mSearchView != null) {
                mSearchView.setOnQueryTextListener(null);
            }
        }
        else {
            int color = ContextCompat.getColor(requireContext(), R.color.colorPrimary);
            ColorDrawable colorDrawable = new ColorDrawable(color);

            actionBar = mainActivity.getSupportActionBar();
            Objects.requireNonNull(actionBar).setBackgroundDrawable(colorDrawable);
            mainActivity.setToolbarTitle(group.name);
            if (mSearchView != null) {
                mSearchView.setOnQueryTextListener(this);
            }
        }
        applyStatusBarTint(selected);
        // Invalidating the menu reruns onCreateMenu, which picks the selection or search menu from
        // the current ids.
        requireActivity().invalidateOptionsMenu();
    }

    /** Listener class to handle groups list request execution results */
    public class GroupsListRequestListener implements RequestListener<GroupsList> {

        /** {@inheritDoc} */
        @Override
        public final void onRequestFailure(SpiceException e) {
            // On failure the lists stay as they were and only the request counter is balanced.
            Logger.log("GroupsList request failed: " + e);
            progressHelper.finishRequest();
        }

        /** {@inheritDoc} */
        @Override
        public final void onRequestSuccess(GroupsList groupsList) {
            ArrayList<Group> groups = allGroups;

            progressHelper.finishRequest();

            // A response with an error message leaves allGroups unchanged and shows the error for
            // its code instead.
            if (groupsList.getErrorMessage() == null) {
                // Cleared before refilling, so a response without a group list empties the groups
                // shown.
                groups.clear();

                List<Group> groupList = groupsList.getGroups();
                if (groupList != null) {
                    groups.addAll(groupList);
                }
                onSearchFilterChanged();
                // Checked ids not in filteredGroups are dropped, including groups only hidden by
                // the current search. Example: with A and B checked and B filtered out, only A
                // stays checked.
                selectedGroupIds.removeIf(new ExclusionPredicate(filteredGroups));
                ((BaseAdapter) Objects.requireNonNull(getListAdapter())).notifyDataSetChanged();
                updateActionBar();
            }
            else {
                showErrorMessage(groupsList.getErrorCode(), false);
            }
        }
    }

    /** Listener class to handle requests' execution results for the list of groups and the list of stations */
    public class GroupsStationsListRequestListener implements RequestListener<GroupsStationsList> {

        /** {@inheritDoc} */
        @Override
        public final void onRequestFailure(SpiceException e) {
            Logger.log("GroupsStationsList request failed: " + e);
            progressHelper.finishRequest();
        }

        /** {@inheritDoc} */
        @Override
        public final void onRequestSuccess(GroupsStationsList stationsList) {
            ArrayList<Station> stations = allStations;

            progressHelper.finishRequest();

            // Same flow as the groups listener, for allStations.
            if (stationsList.getErrorMessage() == null) {
                stations.clear();

                List<Station> stationList = stationsList.getStationList();
                if (stationList != null) {
                    stations.addAll(stationList);
                }

                // With no stations the empty text changes for group types 10 and 13.
                if (stations.isEmpty()) {
                    int groupType = group.type;

                    if ((groupType == 10) || (groupType == 13)) {
                        ((TextView) binding.emptyText).setText(
                            R.string.error_object_not_supported_in_mcc);
                    }
                }
                // Stations are sorted before filtering so the filtered list keeps the same
                // order; an emptied list is refreshed too, so removed stations leave it.
                stations.sort(new SortingComparator());
                onSearchFilterChanged();
                // Pruned like the group ids, so stations removed on the server or hidden by the
                // search stop counting as checked.
                selectedStationIds.removeIf(new ExclusionPredicate(filteredStations));
                ((BaseAdapter) Objects.requireNonNull(getListAdapter())).notifyDataSetChanged();
                updateActionBar();
            }
            else {
                showErrorMessage(stationsList.getErrorCode(), false);
            }
        }
    }

    /** List adapter showing the subgroups of this group followed by its stations */
    public class StationsAdapter extends BaseAdapter {

        /** Service object to transform XML resources into GUI elements */
        public final LayoutInflater inflater;

        /** View holder of a station list item */
        public class StationViewHolder {
            public final GroupFragment fragment = GroupFragment.this;
            /**
             * Not final: getView updates it when the view is reused for another row, so
             * toggleSelection reads the station now shown.
             */
            public int listPosition;
            public final View view;
            public final FrameLayout circleBackground;
            public final FrameLayout circleSelected;
            public final TextView nameView;
            public final TextView osView;
            public final ImageView typeIcon;
            public final ImageView starIcon;
            public final CircleRotator circleRotator;

            public StationViewHolder(View view, int listPosition) {
                ListItemBinding binding = ListItemBinding.bind(view);
                this.listPosition = listPosition;
                this.view = view;

                this.circleBackground = binding.circle;
                this.circleSelected = binding.circleSelected;
                this.nameView = binding.title;
                this.osView = binding.subtitle;
                this.typeIcon = binding.typeIcon;
                this.starIcon = binding.favoriteIcon;
                this.circleRotator = new CircleRotator(circleBackground, circleSelected);

                view.findViewById(R.id.circle).setOnClickListener(
                    new GroupStationFavoriteClickListener(this, 0)
                );
                view.findViewById(R.id.circle_selected).setOnClickListener(
                    new GroupStationFavoriteClickListener(this, 1)
                );
                view.findViewById(R.id.frame_favorite).setOnClickListener(
                    new GroupStationFavoriteClickListener(this, 2)
                );
            }

            /** Toggles the selection state of this viewholder object and the corresponding
             * station object */
            public final void toggleSelection() {
                View view = this.view;
                // The selection list, not the row's activated state, which also marks the
                // station open in the right drawer, is the source of truth for the toggle.
                Station station = filteredStations.get(listPosition);
                boolean isChecked = selectedStationIds.contains(station.id);
                view.setActivated(!isChecked);

                ArrayList<String> selectedStations = selectedStationIds;
                CircleRotator circleRotator = this.circleRotator;
                // Checking adds the id and turns the circle forward; unchecking removes it and
                // turns it back.
                if (!isChecked) {
                    selectedStations.add(station.id);
                    circleRotator.rotate(90.0F, true);
                }
                else {
                    selectedStations.remove(station.id);
                    circleRotator.rotate(-90.0F, false);
                }
                // Only the action bar and menu are refreshed here; the list is not redrawn.
                updateActionBar();
            }

        }

        /** View holder of a group list item
         */
        public class GroupViewHolder {
            public final GroupFragment fragment = GroupFragment.this;
            /**
             * Updated by getView on reuse, like the station holder, so toggleSelection reads the
             * group now shown.
             */
            public int listPosition;
            public final View view;
            public final FrameLayout circleBackground;
            public final FrameLayout circleSelected;
            public final TextView nameView;
            public final TextView infoView;
            public final TextView idView;
            public final ImageView starIcon;
            public final CircleRotator circleRotator;

            public GroupViewHolder(View view, int position) {
                ListItemBinding binding = ListItemBinding.bind(view);

                this.view = view;
                this.listPosition = position;
                this.circleBackground = binding.circle;
                this.circleSelected = binding.circleSelected;
                this.nameView = binding.title;
                this.starIcon = binding.favoriteIcon;
                this.infoView = binding.subtitle;
                this.idView = binding.idText;
                this.circleRotator = new CircleRotator(circleBackground, circleSelected);

                // The info view (opens the group) may be missing from the group layout, so its
                // listener is set only when it exists.
                View infoFrame = binding.frameInfo;
                if (infoFrame != null) {
                    infoFrame.setOnClickListener(new GroupViewHolderClickListener(this, 0));
                }

                binding.frameFavorite.setOnClickListener(new GroupViewHolderClickListener(this, 1));
                circleBackground.setOnClickListener(new GroupViewHolderClickListener(this, 2));
                circleSelected.setOnClickListener(new GroupViewHolderClickListener(this, 3));
            }

            /**
             * Toggles the selection state of this viewholder object and the corresponding
             * group object
             */
            public final void toggleSelection() {
                View view = this.view;
                // Here the row's activated state is the checked state; getView sets it from
                // selectedGroupIds, so the two agree after each draw.
                boolean isChecked = view.isActivated();
                view.setActivated(!isChecked);

                Group group = filteredGroups.get(listPosition);
                ArrayList<String> selectedGroups = selectedGroupIds;
                CircleRotator circleRotator = this.circleRotator;

                if (!isChecked) {
                    selectedGroups.add(group.id);
                    circleRotator.rotate(90.0F, true);
                }
                else {
                    selectedGroups.remove(group.id);
                    circleRotator.rotate(-90.0F, false);
                }
                // Refreshes the title count and the menu; the list itself is not redrawn.
                updateActionBar();
            }

        }

        /**
         * Initializes this adapter with data corresponding to the list of stations and subgroups
         * of this group
         * @param activity MainActivity object
         */
        public StationsAdapter(FragmentActivity activity) {
            inflater = LayoutInflater.from(activity);
        }

        /** {@inheritDoc} */
        @Override
        public final int getCount() {
            // Groups and stations share one list, so the count is the sum of both filtered lists.
            return filteredStations.size() + filteredGroups.size();
        }

        /** {@inheritDoc} */
        @Override
        public final Object getItem(int position) {
            // Returns null for every position; rows are looked up in the filtered lists by
            // position instead.
            return null;
        }

        /** {@inheritDoc} */
        @Override
        public final long getItemId(int position) {
            return position;
        }

        /** {@inheritDoc} */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

            View itemView = convertView;
            ArrayList<String> fadingIds = GroupFragment.this.fadingIds;
            ArrayList<Group> groups = filteredGroups;
            int groupsSize = groups.size();

            // Group rows come first, so a position below the group count is a group index as it
            // stands.
            if (position < groupsSize) {
                Group group = groups.get(position);
                boolean isChecked = selectedGroupIds.contains(group.id);
                boolean isFading = fadingIds.contains(group.id);
                GroupViewHolder viewHolder;

                // Creates a new view object if the view is either missing or disposable
                if ((itemView == null) ||
                        ((viewHolder = (GroupViewHolder) itemView.getTag(
                            R.layout.list_item_group)) == null) ||
                        (viewHolder.view.isActivated() != isChecked && !isFading)) {
                    // Tags are keyed by layout id, so a recycled station row has no group holder
                    // and is replaced; a group row is also replaced when its activated state
                    // disagrees with the selection and it is not fading, which gives a fresh
                    // holder and rotator.
                    itemView = inflater.inflate(R.layout.list_item_group, parent, false);
                    viewHolder = new GroupViewHolder(itemView, position);
                    itemView.setTag(R.layout.list_item_group, viewHolder);
                }
                else {
                    // A reused holder takes the new position so its click handlers act on the
                    // group now shown.
                    viewHolder.listPosition = position;
                }

                ImageView starIcon = viewHolder.starIcon;
                View item = viewHolder.circleBackground;

                // Folder background for this fixed group and for groups GroupHelper marks, gray for other groups
                if (!group.id.equals("20e27d73-d21d-b211-a788-85419c46f0e6") && !GroupHelper.isStationType(group)) {
                    item.setBackgroundResource(R.drawable.circle_lightgray);
                }
                else {
                    item.setBackgroundResource(R.drawable.circle_folder);
                }

                TextView nameView = viewHolder.nameView;
                nameView.setText(group.name);

                String infoString;
                Resources resources = getResources();
                // With child groups the station text and the group text are joined by the
                // two_parts format. Example: 0 stations and 2 child groups give the no_stations
                // text and the plural text for 2 groups; without child groups only the station
                // text is shown.
                if (group.child_groups > 0) {
                    String twoParts = resources.getString(R.string.two_parts);
                    int stations = group.stations;
                    String stationsText = (stations == 0) ?
                        resources.getString(R.string.no_stations) :
                        resources.getQuantityString(R.plurals.stations_plural, stations, stations);
                    String groupsText = resources.getQuantityString(R.plurals.groups_plural,
                        group.child_groups, group.child_groups);
                    infoString = String.format(twoParts, stationsText, groupsText);
                }
                else {
                    int stations = group.stations;
                    infoString = (stations > 0) ?
                        resources.getQuantityString(R.plurals.stations_plural, stations, stations) :
                        resources.getString(R.string.no_stations);
                }

                TextView infoView = viewHolder.infoView;
                infoView.setText(infoString);

                // The star is set only when an account exists, since favourites are kept per
                // server.
                AccountManager.Account account = LogonManager.getCurrentAccount();
                if (account != null) {
                    if (FavoritesManager.isFavorite(group, account.server)) {
                        starIcon.setImageResource(R.drawable.star_orange);
                    }
                    else starIcon.setImageResource(R.drawable.star_lightgray);
                }
                viewHolder.view.setActivated(isChecked);

                // Checked and fading rows show the selected circle instead of the plain one.
                if (isChecked || isFading) {
                    item.setVisibility(View.INVISIBLE);
                    viewHolder.circleSelected.setVisibility(View.VISIBLE);
                }
                // For a fading row the rotator's finishing step is posted to its own handler, so
                // it runs after this row has been drawn.
                if (isFading) {
                    CircleRotator circleRotator = viewHolder.circleRotator;
                    Handler handler = circleRotator.handler;
                    handler.post(circleRotator::setAnimationFinished);
                }

                TextView idView = viewHolder.idView;

                // The id text is set only when the layout has that view.
                if (idView != null) {
                    idView.setText(group.id);
                }
            }
            else {
                // Station rows follow the groups, so the group count is subtracted to index
                // filteredStations.
                position -= groupsSize;
                ArrayList<Station> stations = filteredStations;
                Station station = stations.get(position);

                boolean checked = selectedStationIds.contains(station.id);
                boolean fading = fadingIds.contains(station.id);
                StationViewHolder viewHolder;

                // Creates a new view object if the view is either missing or disposable
                if ((itemView == null) ||
                        ((viewHolder = (StationViewHolder) itemView.getTag(
                            R.layout.list_item_station)) == null) ||
                        (viewHolder.view.isActivated() != checked && !fading)) {
                    itemView = inflater.inflate(R.layout.list_item_station, parent, false);
                    viewHolder = new StationViewHolder(itemView, position);
                    itemView.setTag(R.layout.list_item_station, viewHolder);
                }
                else {
                    viewHolder.listPosition = position;
                }

                ImageView starIcon = viewHolder.starIcon;
                TextView osView = viewHolder.osView;
                View item = viewHolder.circleBackground;
                ImageView typeIcon = viewHolder.typeIcon;

                TextView nameView = viewHolder.nameView;
                nameView.setText(station.name);

                // Show a localized label for an unknown OS
                if ("unknown".equals(station.os_name)) {
                    osView.setText(R.string.unknown_os);
                }
                else {
                    osView.setText(station.os_name);
                }

                StationTypeInfo stationTypeInfo = station.station_type_info;
                if (stationTypeInfo != null) {
                    // The type index picks the icon for 0, 1 or 2; any other value leaves the icon
                    // as it was.
                    switch (NewbieAction.typeIndex(stationTypeInfo.nextStationType())) {
                        case 2:
                            typeIcon.setImageResource(R.drawable.scanning_server_white);
                            break;
                        case 1:
                            typeIcon.setImageResource(R.drawable.virtual_agent_white);
                            break;
                        case 0:
                            typeIcon.setImageResource(R.drawable.station_white);
                    }
                }

                // State 1 is the same value the scanner menu and the sorting treat as online.
                if (station.state == 1) {
                    item.setBackgroundResource(R.drawable.circle_green);
                }
                else {
                    item.setBackgroundResource(R.drawable.circle_lightgray);
                }

                AccountManager.Account account = LogonManager.getCurrentAccount();
                if (account != null) {
                    if (FavoritesManager.hasStation(station.id, account.server)) {
                        starIcon.setImageResource(R.drawable.star_orange);
                    }
                    else starIcon.setImageResource(R.drawable.star_lightgray);
                }
                // The row open in the drawer is activated too, so it also counts as activated in
                // the reuse check above.
                viewHolder.view.setActivated(checked || station.id.equals(selectedStationId));

                if (checked || fading) {
                    item.setVisibility(View.INVISIBLE);
                    viewHolder.circleSelected.setVisibility(View.VISIBLE);
                }
                if (fading) {
                    CircleRotator circleRotator = viewHolder.circleRotator;
                    Handler handler = circleRotator.handler;
                    handler.post(circleRotator::setAnimationFinished);
                }
            }
            return itemView;
        }
    }

    /** Predicate class to filter out IDs that are not present in a given list */
    private static class ExclusionPredicate implements Predicate<String> {

        /** Items whose IDs are kept */
        private final List entityList;

        /** Initializes this predicate object for a given list of items to filter against
         * @param entityList List object of items whose IDs should be kept
         * */
        private ExclusionPredicate(List entityList) { this.entityList = entityList; }

        /** {@inheritDoc} */
        @Override
        public boolean test(String id) {
            // True tells removeIf to drop the id, so only ids found in the list stay.
            return !containsId(id, entityList);
        }
    }

    /** Sorting comparator class for a list of stations */
    private static class SortingComparator implements Comparator<Station> {

        /** {@inheritDoc}
         * Places stations that are not online before online ones; stations of the same state
         * are ordered by their type
         * */
        @Override
        public int compare(Station o1, Station o2) {
            int state1 = o1.state;
            int state2 = o2.state;

            // Stations with state 1 sort after all others. Example: states 0 and 1 give -1, so the
            // station with state 0 comes first.
            if ((state1 == 1) && (state2 != 1)) {
                return 1;
            }
            else if ((state1 != 1) && (state2 == 1)) {
                return -1;
            }
            else {
                // A station without type info counts as type 0.
                int nextStationType = 0;
                StationTypeInfo stationTypeInfo = o1.station_type_info;

                if (stationTypeInfo != null) {
                    nextStationType = NewbieAction.typeIndex(stationTypeInfo.nextStationType());
                }

                int nextStationType2 = 0;
                stationTypeInfo = o2.station_type_info;

                if (stationTypeInfo != null) {
                    nextStationType2 = NewbieAction.typeIndex(stationTypeInfo.nextStationType());
                }

                // With equal state the lower type index comes first. Example: types 2 and 0 give a
                // positive result, so the second station is placed first.
                return Integer.compare(nextStationType, nextStationType2);
            }
        }
    }
}
