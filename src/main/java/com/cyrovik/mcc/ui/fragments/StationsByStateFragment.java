/*
 * Shows the stations of one state in a swipe-refresh list and lets the user select several rows
 * and run bulk actions on them. The "state" argument is parsed into stateId in onCreate, and
 * stateId then picks the list slice, circle colors, empty text and action bar title. loadStations
 * sends a cached list request on resume, on connection change, on retry and on refresh; its
 * listener stores the slice, prunes the selection and redraws. checkedStationIds is the shared
 * selection: row toggles, menu items and back presses change it, updateActionBar restyles the bar
 * from it, and the delete, reboot, message and update requests send its ids and report through
 * progressHelper. Tapping a row opens details in the right drawer when the layout has one, and
 * otherwise starts StationActivity.
 */
package com.cyrovik.mcc.ui.fragments;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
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
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import animation.CircleRotator;

import app.server.request.ApiRequest;
import app.server.request.StationRequest;

import app.viewbinding.ListItemBinding;
import app.viewbinding.ListViewBinding;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.Station;
import com.cyrovik.mcc.model.json.StationTypeInfo;
import com.cyrovik.mcc.model.json.StationsListResponse;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.ScannerActivity;
import com.cyrovik.mcc.ui.StationActivity;
import com.cyrovik.mcc.ui.base.BaseErrorSwipeRefreshListFragment;
import com.cyrovik.mcc.ui.dialogs.ConfirmDialogFragment;
import com.cyrovik.mcc.ui.dialogs.RebootStationDialogFragment;
import com.cyrovik.mcc.ui.dialogs.SendMessageDialogFragment;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.FavoritesManager;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.NetworkManager;
import com.cyrovik.mcc.util.RequestProgressHelper;
import com.cyrovik.mcc.util.ShowFragmentDialogHelper;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for connection changes only between onResume and onPause, receives loading changes from
 * progressHelper, and takes back presses while a selection exists.
 */
public class StationsByStateFragment extends BaseErrorSwipeRefreshListFragment implements NetworkManager.ConnectionChangeListener, RequestProgressHelper.RequestProgressListener, MainActivity.OnBackPressedListener
{
    /**
     * Holds no data of its own and reads the fragment's fields, so callers must call
     * notifyDataSetChanged after changing stations, checkedStationIds, pendingRemovedIds or
     * selectedStationId.
     */
    public class StationsAdapter extends BaseAdapter
    {
        /**
         * Caches a row's child views and its rotator, and is stored as the row's tag so that
         * getView can reuse it.
         */
        public class StationViewHolder
        {
            public final StationsAdapter adapter = StationsAdapter.this;
            public final View itemView;

            public final ListItemBinding binding;

            public final FrameLayout circleView;
            public final FrameLayout circleSelectedView;
            public final TextView nameView;
            public final TextView osView;
            public final ImageView iconView;

            public final CircleRotator rotator;
            /**
             * Not final, because getView rewrites it when a recycled row is bound to another
             * station.
             */
            public int position;

            public StationViewHolder(LinearLayout view, int position)
            {
                this.position = position;

                itemView = view;

                binding = ListItemBinding.bind(view);

                circleView = binding.circle;
                circleSelectedView = binding.circleSelected;
                nameView = binding.title;
                osView = binding.subtitle;
                iconView = binding.typeIcon;

                rotator = new CircleRotator(circleView, circleSelectedView);

                // stateId never changes after onCreate, so either every holder in this list gets
                // the error icon or none does.
                if (stateId == STATE_WITH_UPDATE_ERRORS) {
                    nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(requireContext(), R.drawable.error_station), null, null, null);
                }

                // Each of the three favorite-area views gets its own
                // StationsByStateFavoriteClickListener bound to this holder, told apart by the
                // codes 0, 1 and 2.
                view.findViewById(R.id.circle).setOnClickListener(new StationsByStateFavoriteClickListener(this, 0));
                view.findViewById(R.id.circle_selected).setOnClickListener(new StationsByStateFavoriteClickListener(this, 1));
                view.findViewById(R.id.frame_favorite).setOnClickListener(new StationsByStateFavoriteClickListener(this, 2));
            }

            public final void toggleSelection()
            {
                // The checked ids, not the row's activated state, which also marks the station
                // open in the right drawer.
                Station station = stations.get(position);
                boolean wasActivated = checkedStationIds.contains(station.id);

                // The row's activated state is set at once, and the circle turns +90 degrees when
                // the row is selected and -90 when it is deselected, so the animation follows the
                // new state.
                itemView.setActivated(!wasActivated);

                if (!wasActivated) {
                    checkedStationIds.add(station.id);
                    rotator.rotate(90.f, true);
                } else {
                    checkedStationIds.remove(station.id);
                    rotator.rotate(-90.f, false);
                }

                // Keeps the count in the title and the bulk-action menu in step with the
                // selection.
                updateActionBar();
            }
        }

        public final LayoutInflater inflater;
        public final StationsByStateFragment fragment = StationsByStateFragment.this;

        public StationsAdapter(@NonNull FragmentActivity context)
        {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            // stations stays null until the first successful load, so the list shows as empty
            // instead of failing.
            if (stations != null) {
                return stations.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            StationViewHolder viewHolder;
            Station station = stations.get(position);
            boolean animationActive = pendingRemovedIds.contains(station.id);
            boolean checked = checkedStationIds.contains(station.id);

            // A recycled row is kept only if it carries a holder and its activated state already
            // matches the selection, because a mismatch would leave the circle turned the wrong
            // way; otherwise a fresh row is inflated. Rows whose ids are in pendingRemovedIds are
            // exempt: after a back press a row is still activated but no longer checked, and it
            // keeps its view so its rotator can finish.
            if (convertView == null || (viewHolder = (StationViewHolder) convertView.getTag()) == null || (viewHolder.itemView.isActivated() != checked && !animationActive)) {
                viewHolder = new StationViewHolder(ListItemBinding.bind(inflater.inflate(R.layout.list_item_station, parent, false)).getRoot(), position);
                convertView = viewHolder.itemView;
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (StationViewHolder) convertView.getTag();
                // Rebinding the position lets toggleSelection look up the right station on this
                // reused row.
                viewHolder.position = position;
            }

            ListItemBinding binding = viewHolder.binding;
            TextView osView = viewHolder.osView;
            ImageView iconView = viewHolder.iconView;
            FrameLayout circleView = viewHolder.circleView;

            viewHolder.nameView.setText(station.name);

            StationTypeInfo stationTypeInfo = station.station_type_info;
            if (stationTypeInfo != null) {
                // 1 - workstation, 2 - virtual agent, 3 - scanning server
                switch (stationTypeInfo.nextStationType()) {
                    case 1 -> iconView.setImageResource(R.drawable.station_white);
                    case 2 -> iconView.setImageResource(R.drawable.virtual_agent_white);
                    case 3 -> iconView.setImageResource(R.drawable.scanning_server_white);
                }
            }

            // Online rows are always green and offline rows always gray. The update-errors list
            // mixes states, so there the station's own state decides: 1 gives green and any other
            // value gives gray.
            switch (stateId) {
                case STATE_ONLINE -> circleView.setBackgroundResource(R.drawable.circle_green);
                case STATE_OFFLINE -> circleView.setBackgroundResource(R.drawable.circle_lightgray);
                case STATE_WITH_UPDATE_ERRORS -> {
                    if (station.state == 1) {
                        circleView.setBackgroundResource(R.drawable.circle_green);
                    } else {
                        circleView.setBackgroundResource(R.drawable.circle_lightgray);
                    }
                }
            }

            // The literal "unknown" from the server is replaced with a localized string; any other
            // value is shown as it is.
            if ("unknown".equals(station.os_name)) {
                osView.setText(R.string.unknown_os);
            } else {
                osView.setText(station.os_name);
            }

            // Favorites are kept per server, so the star, the activation and the circle swap below
            // are only applied while an account is logged in.
            AccountManager.Account account = LogonManager.getCurrentAccount();
            if (account != null) {
                if (FavoritesManager.hasStation(station.id, account.server)) {
                    binding.favoriteIcon.setImageResource(R.drawable.star_orange);
                } else {
                    binding.favoriteIcon.setImageResource(R.drawable.star_lightgray);
                }

                // A row is highlighted when it is checked or, in the two-pane layout, when it is
                // the station shown in the right drawer.
                convertView.setActivated(checked || (rightDrawer != null && station.id.equals(selectedStationId)));

                // Checked and still-animating rows show the selected circle in place of the plain
                // one.
                if (checked || animationActive) {
                    viewHolder.circleView.setVisibility(View.INVISIBLE);
                    viewHolder.circleSelectedView.setVisibility(View.VISIBLE);
                }

                if (animationActive) {
                    CircleRotator rotator = viewHolder.rotator;
                    // Posting defers setAnimationFinished until after getView has returned,
                    // instead of running it while the row is being bound.
                    rotator.handler.post(rotator::setAnimationFinished);
                }
            }

            return convertView;
        }
    }

    public class StationsListByStateRequestListener implements RequestListener<StationsListResponse>
    {
        @Override
        public void onRequestFailure(@NonNull SpiceException spiceException)
        {
            Log.w(TAG, "StationsListByState request failed: " + spiceException);
            progressHelper.finishRequest();
            // A transport failure shows the generic error, code 0.
            showErrorMessage(0, false);
        }

        @Override
        public void onRequestSuccess(StationsListResponse data)
        {
            progressHelper.finishRequest();

            // A null error means success, even though the response came through the success
            // callback.
            if (data.getError() == null) {
                // Only these three states select a slice; for any other stateId the previous
                // stations value is kept.
                switch (stateId) {
                    case STATE_ONLINE -> stations = data.getOnlineStations();
                    case STATE_OFFLINE -> stations = data.getOfflineStations();
                    case STATE_WITH_UPDATE_ERRORS -> stations = data.getNewbieStations();
                }
                // Runs StationFilterPredicate against the new list to drop ids from the selection
                // before the redraw and the title update read it.
                checkedStationIds.removeIf(new StationFilterPredicate(StationsByStateFragment.this, stations, 1));

                ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
                updateActionBar();
            } else {
                showErrorMessage(data.getErrorCode(), false);
            }
        }
    }

    /**
     * Counts the requests in flight and reports loading changes back through onLoadingChanged.
     */
    public final RequestProgressHelper progressHelper = new RequestProgressHelper(this);

    /**
     * Also used as the log tag by the result listeners.
     */
    static final String TAG = "AdminConsole";

    private static final String PARAM_STATE = "state";
    private static final String PARAM_STATION_ID = "station_ids";

    /**
     * The first key and the last key are saved-state keys, and the three in between are the tags
     * of the dialogs.
     */
    private static final String LIST_CHECKED_KEY = "list_checked";
    private static final String TAG_DELETE = "remove_dialog";
    private static final String TAG_REBOOT = "reboot_station_dialog";
    private static final String TAG_SEND_MESSAGE = "send_message_dialog";
    private static final String SELECTED_STATION_ID_KEY = "selected_station";

    /**
     * These match the numbering in newInstance (1, 2 and 10); only these three states get their
     * own slice, colors and title.
     */
    private static final int STATE_ONLINE = 1;
    private static final int STATE_OFFLINE = 2;
    private static final int STATE_WITH_UPDATE_ERRORS = 10;

    public int stateId;

    public List<Station> stations;

    /**
     * Not final, because onViewStateRestored replaces it with the saved list; it keeps ids in the
     * order they were selected.
     */
    public ArrayList<String> checkedStationIds = new ArrayList<>();
    /**
     * Holds the ids whose rows were deselected by a back press while their rotate-back animation
     * still runs, and is emptied 500 ms later.
     */
    public final ArrayList<String> pendingRemovedIds = new ArrayList<>();
    /**
     * The station shown in the right drawer, which stays highlighted in the list.
     */
    public String selectedStationId;

    public ListViewBinding binding;

    /**
     * Null in layouts without a right drawer, which getView uses to tell single-pane from
     * two-pane.
     */
    public View rightDrawer;

    @Override
    public void onConnectionChanged(boolean isConnected)
    {
        // Every connectivity change reloads; when offline, loadStations only shows the
        // no-connection view.
        loadStations();
    }

    @Override
    public boolean onBackPressed()
    {
        // With an empty selection, false lets the activity handle back normally.
        if (!checkedStationIds.isEmpty()) {
            // Moving the ids to the pending list, instead of only clearing them, lets getView keep
            // those rows through their deselect animation.
            pendingRemovedIds.addAll(checkedStationIds);
            checkedStationIds.clear();
            updateActionBar();
            Handler handler = new Handler();
            final ArrayList<String> ids = pendingRemovedIds;
            // ids is the same list object as the field, so this empties the field's contents after
            // 500 ms.
            handler.postDelayed(ids::clear, 500);
            ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    public ListViewBinding getErrorViews()
    {
        return (ListViewBinding) binding.errorLayout;
    }

    @Override
    public void retry()
    {
        loadStations();
    }

    @Override
    public void onLoadingChanged(boolean active)
    {
        if (active != mSwipeRefreshLayout.isRefreshing()) {
            // Called only when the wanted state differs from what the swipe layout already shows.
            showRefreshing(active);
        }
    }

    /**
     * Turns the numeric state 1 to 10 into the argument string that onCreate parses back; for
     * example, 10 is stored as "WITH_UPDATE_ERRORS" and read back as stateId 10. Any other number
     * throws.
     */
    public static StationsByStateFragment newInstance(int stateId)
    {
        StationsByStateFragment fragment = new StationsByStateFragment();
        Bundle args = new Bundle();
        String state;
        switch (stateId) {
            case 1 -> state = "ONLINE";
            case 2 -> state = "OFFLINE";
            case 3 -> state = "ACTIVATED";
            case 4 -> state = "UNACTIVATED";
            case 5 -> state = "UNINSTALLED";
            case 6 -> state = "EXPIRED";
            case 7 -> state = "BLOCKED";
            case 8 -> state = "NEW";
            case 9 -> state = "NEWBIES";
            case 10 -> state = "WITH_UPDATE_ERRORS";
            default -> throw new NullPointerException();
        }
        args.putString(PARAM_STATE, state);
        fragment.setArguments(args);

        return fragment;
    }

    public static void refresh(StationsByStateFragment fragment)
    {
        // Clears every cached entry of this spiceManager, not only this list, so the reload must
        // go to the server.
        fragment.spiceManager.removeAllDataFromCache();
        fragment.loadStations();
    }

    /**
     * Only changes the duration; the caller must still call loadStations, as
     * DeleteStationsListener does.
     */
    public static void resetCacheTimestamp(StationsByStateFragment fragment)
    {
        fragment.cacheDuration = DurationInMillis.ALWAYS_EXPIRED;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Dialogs shown through getChildFragmentManager post their results under these keys, and
        // each key gets a StationsByStateListener told apart by the code 0, 1 or 2.
        getChildFragmentManager().setFragmentResultListener("confirmKey", this, new StationsByStateListener(this, 0));
        getChildFragmentManager().setFragmentResultListener("sendMessageKey", this, new StationsByStateListener(this, 1));
        getChildFragmentManager().setFragmentResultListener("rebootStationKey", this, new StationsByStateListener(this, 2));

        // read arguments
        String state = requireArguments().getString(PARAM_STATE);
        // The argument must be one of the strings that newInstance writes, or creation fails.
        if (state == null) {
            throw new NullPointerException("Name is null");
        }
        switch (state) {
            case "ONLINE" -> stateId = 1;
            case "OFFLINE" -> stateId = 2;
            case "ACTIVATED" -> stateId = 3;
            case "UNACTIVATED" -> stateId = 4;
            case "UNINSTALLED" -> stateId = 5;
            case "EXPIRED" -> stateId = 6;
            case "BLOCKED" -> stateId = 7;
            case "NEW" -> stateId = 8;
            case "NEWBIES" -> stateId = 9;
            case "WITH_UPDATE_ERRORS" -> stateId = 10;
            default -> throw new IllegalArgumentException("No enum constant com.cyrovik.mcc.request.StationsListByStateRequest.State.".concat(state));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle saved)
    {
        ListViewBinding binding = ListViewBinding.inflate(inflater, container);
        // Kept in a field for getErrorViews and for the empty-view setup in onViewCreated.
        this.binding = binding;
        errorViews = binding;
        LinearLayout listFragmentLayout = (LinearLayout) binding.root;
        return super.onCreateView(inflater, listFragmentLayout, saved);
    }

    @Override
    public void onListItemClick(@NonNull ListView listView, View view, int position, long id)
    {
        super.onListItemClick(listView, view, position, id);
        FragmentManager fragmentManager = getParentFragmentManager();
        // Pops everything down to and including the back-stack entry named "skip" before a new
        // detail is shown.
        fragmentManager.popBackStack("skip", FragmentManager.POP_BACK_STACK_INCLUSIVE);

        FragmentActivity activity = requireActivity();
        // Whether the activity has a right_drawer view decides between the two-pane flow and the
        // separate activity.
        View rightDrawerTmp = activity.findViewById(R.id.right_drawer);
        if (rightDrawerTmp != null) {
            Station station = stations.get(position);
            StationDescriptionFragment fragment = StationDescriptionFragment.newInstance(station.id, station.name);
            fragmentManager.popBackStack("skip", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentManager.beginTransaction().replace(R.id.right_drawer_container, fragment, "right_fragment").commit();
            View drawer = activity.findViewById(R.id.drawer_layout);
            if (drawer instanceof DrawerLayout) {
                DrawerLayout drawerLayout = (DrawerLayout) drawer;
                // The drawer opens on a later pass of the message loop, after this click has been
                // handled and the replace has been committed.
                drawer.post(() -> drawerLayout.openDrawer(rightDrawerTmp));
            }
            // Recording the id and redrawing moves the highlight to the tapped row.
            selectedStationId = station.id;
            ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
        } else {
            Intent intent = new Intent(getActivity(), StationActivity.class);
            // StationActivity receives the whole list together with the tapped position.
            intent.putParcelableArrayListExtra("stations", (ArrayList<? extends Parcelable>) stations);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stops reloads on connection changes while paused and turns off the refresh indicator.
        NetworkManager.removeListener(this);
        onLoadingChanged(false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        NetworkManager.addListener(this);
        // Each resume reloads and restores the title, since the selection or the data may have
        // changed while paused.
        loadStations();
        updateActionBar();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putStringArrayList(LIST_CHECKED_KEY, checkedStationIds);
        savedInstanceState.putString(SELECTED_STATION_ID_KEY, selectedStationId);
    }

    /**
     * Adds the bulk-action menu only while a selection exists; updateActionBar invalidates the
     * menu so that this runs again.
     */
    public final MenuProvider menuProvider = new MenuProvider()
    {
        @Override
        public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater)
        {
            if (!checkedStationIds.isEmpty()) {
                menuInflater.inflate(R.menu.network_checked, menu);
                // Starting the scanner is offered only in the online list.
                if (stateId != STATE_ONLINE) {
                    MenuItem startScannerMenuItem = menu.findItem(R.id.start_scanner);
                    startScannerMenuItem.setVisible(false);
                }
            }
        }

        @Override
        public boolean onMenuItemSelected(@NonNull MenuItem menuItem)
        {
            boolean result;
            int itemId = menuItem.getItemId();
            if (itemId == android.R.id.home) {
                // With a selection, home clears it instead of navigating back.
                if (!checkedStationIds.isEmpty()) {
                    checkedStationIds.clear();
                    updateActionBar();
                    ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
                    result = true;
                } else {
                    requireActivity().getOnBackPressedDispatcher().onBackPressed();
                    result = true;
                }
            } else if (itemId == R.id.start_scanner) {
                if (!checkedStationIds.isEmpty()) {
                    Intent scanIntent = new Intent(getActivity(), ScannerActivity.class);
                    scanIntent.putExtra(PARAM_STATION_ID, checkedStationIds.toArray(new String[0]));
                    startActivity(scanIntent);
                } else {
                    Log.v(TAG, "error: no stations selected to scan");
                }
                result = true;
            } else if (itemId == R.id.favorite) {
                AccountManager.Account account = LogonManager.getCurrentAccount();
                if (account != null) {
                    String server = account.server;
                    List<Station> remove = new ArrayList<>();
                    List<Station> add = new ArrayList<>();
                    // Selected ids that have no station in the current list are skipped.
                    for (String id : checkedStationIds) {
                        Station station = null;
                        for (Station stationTmp : stations) {
                            if (id.equals(stationTmp.id)) {
                                station = stationTmp;
                                break;
                            }
                        }
                        if (station != null) {
                            if (!FavoritesManager.hasStation(station.id, server)) {
                                add.add(station);
                            } else {
                                remove.add(station);
                            }
                        }
                    }
                    // add all if any selected station is not a favorite yet, otherwise remove all
                    if (!add.isEmpty()) {
                        for (Station station : add) {
                            FavoritesManager.addStation(station.id, station.name, server);
                        }
                    } else {
                        for (Station station : remove) {
                            FavoritesManager.removeStation(station.id, server);
                        }
                    }
                }
                ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
                result = true;
            } else if (itemId == R.id.select_all) {
                checkedStationIds.clear();
                // Replaces the selection with every station id, in list order.
                for (Station station : stations) {
                    checkedStationIds.add(station.id);
                }
                updateActionBar();
                ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
                result = true;
            } else if (itemId == R.id.clear_selection) {
                checkedStationIds.clear();
                updateActionBar();
                ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
                result = true;
            } else if (itemId == R.id.remove) {
                // Only asks for confirmation here; the answer comes back through the result
                // listeners registered in onCreate.
                if (!checkedStationIds.isEmpty()) {
                    ShowFragmentDialogHelper.show(ConfirmDialogFragment.newInstance(getResources().getString(R.string.remove_selected_stations_confirm)), getChildFragmentManager(), TAG_DELETE);
                }
                result = true;
            } else if (itemId == R.id.update) {
                updateComponents();
                result = true;
            } else if (itemId == R.id.reboot_stations) {
                // rebootSelectedStations does nothing when the selection is empty.
                ShowFragmentDialogHelper.show(RebootStationDialogFragment.newInstance(getResources().getString(R.string.reboot_selected_stations)), getChildFragmentManager(), TAG_REBOOT);
                result = true;
            } else if (itemId == R.id.send_message) {
                ShowFragmentDialogHelper.show(new SendMessageDialogFragment(), getChildFragmentManager(), TAG_SEND_MESSAGE);
                result = true;
            } else {
                result = false;
            }
            return result;
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity fragmentActivity = requireActivity();
        // Bound to the view lifecycle, so the menu is present only while the fragment is resumed
        // and is removed with the view.
        fragmentActivity.addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);

        // Only the online and offline lists get their own empty text.
        switch (stateId) {
            case STATE_ONLINE -> ((TextView) binding.emptyText).setText(R.string.no_stations_online);
            case STATE_OFFLINE -> ((TextView) binding.emptyText).setText(R.string.no_stations_offline);
        }
        ((ImageView) binding.emptyImage).setImageResource(R.drawable.no_station);
        setListAdapter(new StationsAdapter(getActivity()));
        // The refresh gesture goes to a StationsByStateListener with code 3.
        setRefreshListener(new StationsByStateListener(this, 3));
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);

        // Looked up on every restore, so getView and the restore below see the current layout's
        // drawer, or null.
        rightDrawer = requireActivity().findViewById(R.id.right_drawer);

        if (savedInstanceState != null) {
            checkedStationIds = savedInstanceState.getStringArrayList(LIST_CHECKED_KEY);
            selectedStationId = savedInstanceState.getString(SELECTED_STATION_ID_KEY);
            // The drawer is reopened after a restore only in the two-pane layout and only if a
            // station was shown in it.
            if (rightDrawer != null && selectedStationId != null) {
                View drawer = requireActivity().findViewById(R.id.drawer_layout);
                if (drawer instanceof DrawerLayout) {
                    DrawerLayout drawerLayout = (DrawerLayout) drawer;
                    drawer.post(() -> drawerLayout.openDrawer(rightDrawer));
                }
            }
        }
    }

    /**
     * Does nothing without an account or a selection. ALWAYS_EXPIRED keeps the cache from
     * answering, and DeleteStationsListener ends the progress and reloads on success.
     */
    public final void deleteSelectedStations()
    {
        AccountManager.Account account = LogonManager.getCurrentAccount();
        if (account != null && !checkedStationIds.isEmpty()) {
            // The ids are copied into an array when the request is sent, so later selection
            // changes do not affect it.
            ApiRequest request = new StationRequest(account.server, account.user, account.pass, checkedStationIds.toArray(new String[0]), 0);
            spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED), new DeleteStationsListener(this));
            progressHelper.startRequest();
        }
    }

    /**
     * Follows the same pattern as delete, adding the message and the code 6, with replies handled
     * by RebootStationsListener.
     */
    public final void rebootSelectedStations(String message)
    {
        AccountManager.Account account = LogonManager.getCurrentAccount();
        if (account != null && !checkedStationIds.isEmpty()) {
            ApiRequest request = new StationRequest(account.server, account.user, account.pass, checkedStationIds.toArray(new String[0]), message, 6);
            spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED), new RebootStationsListener(this));
            progressHelper.startRequest();
        }
    }

    /**
     * Follows the same pattern, adding the message and the code 8, with replies handled by
     * SendMessageListener.
     */
    public final void sendMessageToSelected(String message)
    {
        AccountManager.Account account = LogonManager.getCurrentAccount();
        if (account != null && !checkedStationIds.isEmpty()) {
            ApiRequest request = new StationRequest(account.server, account.user, account.pass, checkedStationIds.toArray(new String[0]), message, 8);
            spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED), new SendMessageListener(this));
            progressHelper.startRequest();
        }
    }

    /**
     * With a network, hides the error view and, if an account can be restored, sends the list
     * request for stateId; without one, shows the no-connection error and sends nothing.
     */
    public final void loadStations()
    {
        if (NetworkManager.isNetworkAvailable()) {
            showErrorView(false, 0, false);
            if (LogonManager.restoreCurrentAccount()) {
                AccountManager.Account account = LogonManager.getCurrentAccount();
                if (account != null) {
                    // The helper is reset before the new request is counted.
                    progressHelper.reset();

                    ApiRequest request = new StationRequest(account.server, account.user, account.pass, stateId);
                    // cacheDuration serves as the cache timestamp; after resetCacheTimestamp sets it to
                    // -1, this load bypasses the cached list.
                    spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), cacheDuration), new StationsListByStateRequestListener());
                    progressHelper.startRequest();
                }
            }
        } else {
            showErrorView(true, R.string.error_no_connection, true);
        }
    }

    /**
     * Follows the same pattern as the other bulk requests, using the code 13 and
     * UpdateComponentsListener.
     */
    public final void updateComponents()
    {
        AccountManager.Account account = LogonManager.getCurrentAccount();
        if (account != null && !checkedStationIds.isEmpty()) {
            ApiRequest request = new StationRequest(account.server, account.user, account.pass, checkedStationIds.toArray(new String[0]), 13);
            spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED), new UpdateComponentsListener(this));
            progressHelper.startRequest();
        }
    }

    public final void updateActionBar()
    {
        // Request callbacks and toggles can arrive after the fragment has been detached, so
        // nothing is touched then.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        MainActivity activity = (MainActivity) requireActivity();
        // Selection mode shows a gray bar titled with the count, for example "3" when three
        // stations are checked; otherwise the bar gets the primary color and the state title.
        if (!checkedStationIds.isEmpty()) {
            int color = ContextCompat.getColor(requireContext(), R.color.colorPrimaryGray);
            ColorDrawable colorDrawable = new ColorDrawable(color);
            activity.setActionBarTitle(String.valueOf(checkedStationIds.size()));
            ActionBar actionBar = activity.getSupportActionBar();
            assert actionBar != null;
            actionBar.setBackgroundDrawable(colorDrawable);
            applyStatusBarTint(true);
        } else {
            int color = ContextCompat.getColor(requireContext(), R.color.colorPrimary);
            ColorDrawable colorDrawable = new ColorDrawable(color);
            ActionBar actionBar = activity.getSupportActionBar();
            assert actionBar != null;
            actionBar.setBackgroundDrawable(colorDrawable);
            applyStatusBarTint(false);
            // Only the three handled states set a title; any other keeps whatever title was shown
            // before.
            switch (stateId) {
                case STATE_ONLINE -> activity.setActionBarTitle(getResources().getString(R.string.online));
                case STATE_OFFLINE -> activity.setActionBarTitle(getResources().getString(R.string.offline));
                case STATE_WITH_UPDATE_ERRORS -> activity.setActionBarTitle(getResources().getString(R.string.with_update_errors));
            }
        }
        // Makes the menu providers rebuild the menu, so the bulk actions appear or disappear with
        // the selection.
        requireActivity().invalidateOptionsMenu();
    }
}
