/*
 * Shows the server's groups as a searchable, multi-select list and sends bulk commands for the
 * selected ones. loadGroups fetches the list into allGroups, and onSearchFilterChanged copies the
 * matching entries into filteredGroups. GroupsAdapter renders filteredGroups, so row clicks, the
 * adapter and selection toggles all index that list. checkedIds holds the selected group ids; it
 * picks the menu (search or selection actions), sets the toolbar title and each row's checked
 * circle, and is saved across recreation. Each bulk command (update, delete, reboot, message)
 * starts a progress count that its listener class ends when the reply or the failure arrives.
 */
package com.cyrovik.mcc.ui.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import app.server.request.ApiCommandRequest;
import app.server.request.ApiRequest;
import app.viewbinding.ListItemBinding;
import app.viewbinding.ListViewBinding;

import animation.CircleRotator;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.Group;
import com.cyrovik.mcc.model.json.GroupsList;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.ScannerActivity;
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
import java.util.List;
import java.util.Objects;

public class NetworkFragment extends BaseSearchableListFragment
        implements NetworkManager.ConnectionChangeListener,
                   RequestProgressHelper.RequestProgressListener, MainActivity.OnBackPressedListener
{
    /**
     * Counts requests in flight. Every startRequest here is paired with a finishRequest in a
     * listener callback, and loadGroups resets the count when the spice manager has nothing
     * pending.
     */
    public final RequestProgressHelper progressHelper = new RequestProgressHelper(this);

    /**
     * Full group list from the last successful load, replaced as a whole on each success.
     */
    public final ArrayList<Group> allGroups = new ArrayList<>();
    /**
     * Subset of allGroups whose names match the search text; the adapter, row clicks and selection
     * toggles all index into this list.
     */
    public final ArrayList<Group> filteredGroups = new ArrayList<>();
    /**
     * Holds ids rather than positions, so a selection survives refiltering. It is not final
     * because onCreate replaces it with the saved list.
     */
    public ArrayList<String> checkedIds = new ArrayList<>();

    /**
     * True for 500 ms after back clears the selection, so that getView animates the circles back
     * instead of swapping them at once.
     */
    public boolean rotating;
    public ListViewBinding binding;

    public final MenuProvider menuProvider = new MenuProvider()
    {
        @Override
        public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater)
        {
            // updateActionBar calls invalidateOptionsMenu, so this choice follows the selection:
            // the search menu when nothing is selected, the bulk-action menu otherwise.
            if(checkedIds.isEmpty())
            {
                setupSearchMenu(menu, menuInflater);
            }
            else
            {
                menuInflater.inflate(R.menu.network_checked, menu);
            }
        }

        @Override
        public boolean onMenuItemSelected(@NonNull MenuItem item)
        {
            // Favorites and select-all work on the visible filtered list. A selected group hidden
            // by the search is not found by the favorites loop and is left unchanged.
            List<Group> groups = filteredGroups;

            int id = item.getItemId();

            switch(id)
            {
            case android.R.id.home:
                // With a selection, home only clears it. Without one, the break leads to return
                // false, so the activity handles the navigation.
                if(!checkedIds.isEmpty())
                {
                    checkedIds.clear();
                    updateActionBar();
                    ((BaseAdapter) Objects.requireNonNull(getListAdapter())).notifyDataSetChanged();
                    return true;
                }
                break;

            case R.id.update:
                updateComponents();
                return true;

            case R.id.select_all:
                // Cleared first so ids are not duplicated: with 3 visible groups and 1 already
                // checked, the result is exactly 3 ids, not 4.
                checkedIds.clear();
                for(Group g : groups)
                {
                    checkedIds.add(g.id);
                }

                updateActionBar();
                ((BaseAdapter) Objects.requireNonNull(getListAdapter())).notifyDataSetChanged();
                return true;

            case R.id.clear_selection:
                checkedIds.clear();
                updateActionBar();
                ((BaseAdapter) Objects.requireNonNull(getListAdapter())).notifyDataSetChanged();
                return true;

            case R.id.start_scanner:
                if(!checkedIds.isEmpty())
                {
                    final Intent intent = new Intent(requireActivity(), ScannerActivity.class);
                    // Only the ids are passed, as a String array under the group_ids extra.
                    intent.putExtra("group_ids",
                            checkedIds.toArray(new String[0]));
                    startActivity(intent);
                }
                else
                {
                    Log.v("Dr.Web MCC", "error: no groups selected to scan");
                }
                return true;

            case R.id.remove:
                // This only opens the confirm dialog; the delete itself runs from the confirmKey
                // result listener registered in onCreate.
                ShowFragmentDialogHelper.show(ConfirmDialogFragment.newInstance(
                                getResources().getString(R.string.remove_selected_groups_confirm)),
                        getChildFragmentManager(), "remove_dialog");
                return true;

            case R.id.send_message:
                ShowFragmentDialogHelper.show(new SendMessageDialogFragment(),
                        getChildFragmentManager(), "send_message_dialog");
                return true;
            case R.id.reboot_stations:
                ShowFragmentDialogHelper.show(RebootStationDialogFragment.newInstance(
                                getResources().getString(R.string.reboot_stations_in_group)),
                        getChildFragmentManager(), "reboot_station_dialog");
                return true;

            case R.id.favorite:
                final AccountManager.Account account = LogonManager.getCurrentAccount();
                // Without a current account no favorite changes, but the list is still refreshed
                // below.
                if(account != null)
                {
                    final String server = account.server;
                    final ArrayList<Group> addedToFavorites = new ArrayList<>();
                    final ArrayList<Group> removedFromFavorites = new ArrayList<>();

                    // Selected groups that are not favorites yet get added; if all of them already are, they get removed
                    boolean add = false;
                    for(String id_group : checkedIds)
                    {
                        Group group = null;
                        for(Group gr : groups)
                        {
                            if(id_group.equals(gr.id))
                            {
                                group = gr;
                                break;
                            }
                        }

                        if(group != null)
                        {
                            if(!FavoritesManager.hasGroup(group.id, server))
                            {
                                add = true;
                                addedToFavorites.add(group);
                            }
                            else
                            {
                                removedFromFavorites.add(group);
                            }
                        }
                    }

                    // For example, selecting A (already a favorite) and B (not one) adds only B
                    // and leaves A alone, while selecting only the favorites A and C removes both.
                    if(add)
                    {
                        for(Group g : addedToFavorites)
                        {
                            FavoritesManager.addGroup(g.id, g.name, server);
                        }
                    }
                    else
                    {
                        for(Group g : removedFromFavorites)
                        {
                            FavoritesManager.removeGroup(g.id, server);
                        }
                    }
                }

                ((BaseAdapter) Objects.requireNonNull(getListAdapter())).notifyDataSetChanged();
                return true;
            }

            // Unhandled items return false so that other menu providers or the activity can handle
            // them.
            return false;
        }
    };

    /**
     * Does nothing when no groups are selected. The ALWAYS_EXPIRED cache duration passed to
     * CachedSpiceRequest is the same one used by the other bulk commands.
     */
    public void updateComponents()
    {
        if(checkedIds.isEmpty())
            return;

        AccountManager.Account account = LogonManager.getCurrentAccount();
        if(account != null)
        {
            ApiRequest request = new ApiCommandRequest(account.server, account.user, account.pass,
                    checkedIds.toArray(new String[0]), false);
            spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED),
                    new UpdateComponentsListener(this));
            // Started after execute; UpdateComponentsListener ends it on both success and failure.
            progressHelper.startRequest();
        }
    }

    public void updateActionBar()
    {
        // Returns early when the fragment is detached, because requireActivity and requireContext
        // below would throw.
        if(!isAdded() || getActivity() == null)
        {
            return;
        }

        MainActivity activity = (MainActivity) requireActivity();

        if(!checkedIds.isEmpty())
        {
            int selectionModeColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryGray);
            ColorDrawable colorForActionBar = new ColorDrawable(selectionModeColor);
            // Selection mode shows the count as the title; for example, three checked groups give
            // "3".
            activity.setToolbarTitle(String.valueOf(checkedIds.size()));

            final Handler handler = new Handler();
            handler.postDelayed(new androidx.room.FragmentUiTask(this, activity, colorForActionBar, 5), 500);

            if(mSearchView != null)
            {
                // Removing the query listener stops typing from refiltering the list while groups
                // are selected.
                mSearchView.setOnQueryTextListener(null);
            }
        }
        else
        {
            int actionBarColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary);
            ColorDrawable colorForActionBar = new ColorDrawable(actionBarColor);

            Objects.requireNonNull(activity.getSupportActionBar()).setBackgroundDrawable(colorForActionBar);
            activity.setHomeButtonMode(1);
            activity.restoreToolbarTitle();
            applyStatusBarTint(false);

            if(mSearchView != null)
            {
                mSearchView.setOnQueryTextListener(this);
            }
        }

        // Rebuilding the menu makes onCreateMenu switch between the search menu and the selection
        // menu.
        requireActivity().invalidateOptionsMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Dialog results arrive on the child fragment manager under these keys. Registering with
        // this fragment as the lifecycle owner ties each listener to the fragment's lifecycle.
        getChildFragmentManager().setFragmentResultListener("confirmKey", this,
                (requestKey, bundle) ->
                {
                    boolean result = bundle.getBoolean(ConfirmDialogFragment.ARG_CONFIRMATION);
                    if(result)
                    {
                        deleteSelectedGroups();
                    }
                });

        getChildFragmentManager().setFragmentResultListener("sendMessageKey", this,
                (requestKey, bundle) ->
                {
                    String text = bundle.getString(SendMessageDialogFragment.ARG_MESSAGE);
                    if(text != null)
                    {
                        sendMessageToSelected(text);
                    }
                });

        getChildFragmentManager().setFragmentResultListener("rebootStationKey", this,
                (requestKey, bundle) ->
                {
                    String mins = bundle.getString(RebootStationDialogFragment.ARG_MESSAGE);
                    if(mins != null)
                    {
                        rebootSelectedStations(mins);
                    }
                });

        if(savedInstanceState != null)
        {
            // Restores the selection that onSaveInstanceState stored under list_checked.
            checkedIds = savedInstanceState.getStringArrayList("list_checked");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.binding = ListViewBinding.inflate(inflater, container);
        this.errorViews = binding;

        return super.onCreateView(inflater, (LinearLayout) binding.root, savedInstanceState);
    }

    @Override
    public void onListItemClick(@NonNull ListView l, @NonNull View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        // The position indexes filteredGroups, which is the list the adapter shows.
        final Group group = filteredGroups.get(position);

        Fragment fragment = new GroupFragment();
        Bundle args = new Bundle();
        args.putParcelable("group", group);
        fragment.setArguments(args);

        // Added to the back stack so that back returns to this list, which onResume then reloads.
        getParentFragmentManager().beginTransaction()
                .addToBackStack(null)
                .replace(R.id.container, fragment, "child_fragment")
                .commit();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stops connectivity callbacks while paused; onResume adds the listener back, so adding
        // and removing stay paired.
        NetworkManager.removeListener(this);
        // Clears the refresh indicator so it is not left spinning while paused.
        onLoadingChanged(false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        NetworkManager.addListener(this);
        // Reloads on every resume and rebuilds the action bar for any restored or kept selection.
        loadGroups();
        updateActionBar();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("list_checked", checkedIds);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        ((ImageView) binding.emptyImage).setImageResource(R.drawable.no_station);

        // Bound to the view lifecycle and the RESUMED state, so the menu exists only while the
        // fragment is resumed and is dropped with the view.
        requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);

        setListAdapter(new GroupsAdapter(requireActivity()));
        // A pull goes through reloadGroups.
        setRefreshListener(new NetworkFragmentListener(this, 0));
    }

    @NonNull
    @Override
    public ApiCommandRequest createSearchRequest(@NonNull AccountManager.Account account, String filter)
    {
        // Builds a filter request from the given account's server and credentials.
        return new ApiCommandRequest(account.server, account.user, account.pass,
                filter, true, true, false);
    }

    @NonNull
    @Override
    public RequestProgressHelper getProgressHelper()
    {
        return progressHelper;
    }

    @Override
    public void onSearchFilterChanged()
    {
        // Rebuilds filteredGroups from allGroups; for example, the text "lab" keeps "Lab Hosts"
        // but drops "Office". The adapter is not notified here, so callers must refresh it.
        this.filteredGroups.clear();

        // mSearchText is compared against the lowercased name, so it is expected to be lowercase
        // already.
        for(Group group : this.allGroups)
        {
            if(group.name.toLowerCase().contains(this.mSearchText))
                this.filteredGroups.add(group);
        }
    }

    @Override
    public boolean isSearchEnabled()
    {
        // Search is off while any group is selected, which matches the menu choice in
        // onCreateMenu.
        return checkedIds.isEmpty();
    }

    public void deleteSelectedGroups()
    {
        // Nothing is sent when the selection is empty or no account is current, and in both cases
        // the progress count is left untouched.
        if(checkedIds.isEmpty())
        {
            Log.v("Dr.Web MCC", "error: no groups selected to delete");
            return;
        }

        AccountManager.Account account = LogonManager.getCurrentAccount();
        if(account != null)
        {
            ApiRequest request = new ApiCommandRequest(account.server, account.user, account.pass,
                    checkedIds.toArray(new String[0]), false, null);
            spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED),
                    new DeleteGroupsListener(this));
            // Paired with finishRequest in DeleteGroupsListener.
            progressHelper.startRequest();
        }
    }

    public void rebootSelectedStations(String mins)
    {
        if(checkedIds.isEmpty())
        {
            Log.v("Dr.Web MCC", "error: no groups selected to reboot");
            return;
        }

        AccountManager.Account account = LogonManager.getCurrentAccount();
        if(account != null)
        {
            // mins is the string the reboot dialog returned, passed to the request without
            // parsing.
            ApiRequest request = new ApiCommandRequest(account.server, account.user, account.pass,
                    checkedIds.toArray(new String[0]), mins, false, 7);
            spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED),
                    new RebootStationsListener(this));
            progressHelper.startRequest();
        }
    }

    public void sendMessageToSelected(@NonNull String message)
    {
        if(checkedIds.isEmpty())
        {
            Log.v("Dr.Web MCC", "error: no groups selected to send message");
            return;
        }

        AccountManager.Account account = LogonManager.getCurrentAccount();
        if(account != null)
        {
            ApiRequest request = new ApiCommandRequest(account.server, account.user, account.pass,
                    checkedIds.toArray(new String[0]), message, false, 8);
            spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED),
                    new SendMessageListener(this));
            // Paired with finishRequest in SendMessageListener, which runs on both success and
            // failure.
            progressHelper.startRequest();
        }
    }

    /**
     * Receives the group list requested by loadGroups. A failure only ends the progress count and
     * leaves the previous list on screen.
     */
    public class GroupsListRequestListener implements RequestListener<GroupsList>
    {
        @Override
        public void onRequestFailure(SpiceException ex)
        {
            Logger.log("GroupsList request failed: " + ex);
            progressHelper.finishRequest();
        }

        @Override
        public void onRequestSuccess(GroupsList result)
        {
            progressHelper.finishRequest();

            if(result.getErrorMessage() != null)
            {
                // A server-side error is shown instead of the list, and allGroups keeps its old
                // contents.
                showErrorMessage(result.getErrorCode(), false);
            }
            else
            {
                allGroups.clear();
                List<Group> groups = result.getGroups();
                // A valid reply with no groups leaves an empty list.
                if(groups != null)
                    allGroups.addAll(groups);
                onSearchFilterChanged();
                // Pruning runs after refiltering so it sees the new filteredGroups, and before
                // updateActionBar so the title count matches the remaining selection.
                checkedIds.removeIf(new StationFilterPredicate(NetworkFragment.this, filteredGroups, 0));
                updateActionBar();
                ((BaseAdapter) Objects.requireNonNull(getListAdapter())).notifyDataSetChanged();
            }
        }
    }

    /**
     * Renders filteredGroups. Each row's click targets act through its ViewHolder, which carries
     * the row's current position.
     */
    public class GroupsAdapter extends BaseAdapter
    {
        public static final int defaultType = 0;
        public final LayoutInflater inflater;

        public GroupsAdapter(@NonNull FragmentActivity parent)
        {
            this.inflater = LayoutInflater.from(parent);
        }

        @Override
        public int getCount()
        {
            return filteredGroups.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            // Positions double as ids, so a row's id changes whenever the filter changes.
            return position;
        }

        @Nullable
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View v;
            GroupsAdapter.ViewHolder holder;

            // A new row gets a ViewHolder stored as its view tag. A recycled row reuses that
            // holder and only updates its position, so the click listeners act on the group now
            // shown.
            if(convertView == null)
            {
                LinearLayout root = ListItemBinding.bind(inflater.inflate(R.layout.list_item_group, parent, false)).root;
                v = root;
                holder = new GroupsAdapter.ViewHolder(root, position);
                v.setTag(holder);
            }
            else
            {
                v = convertView;
                holder = (GroupsAdapter.ViewHolder)v.getTag();
                holder.position = position;
            }

            CircleRotator animator = holder.animator;
            View itemView = holder.itemView;
            ListItemBinding binding = holder.binding;

            Group group = filteredGroups.get(position);

            // One fixed group id and station-type groups get the folder circle; all other groups
            // get the gray circle.
            if(group.id.equals("20e27d73-d21d-b211-a788-85419c46f0e6") || GroupHelper.isStationType(group))
            {
                binding.circle.setBackgroundResource(R.drawable.circle_folder);
            }
            else
            {
                binding.circle.setBackgroundResource(R.drawable.circle_lightgray);
            }

            TextView textViewName = binding.title;
            ImageView imageViewFavorite = binding.favoriteIcon;
            FrameLayout circleChecked = binding.circleSelected;
            FrameLayout circle = binding.circle;

            textViewName.setText(group.name);
            String inGroup;
            Resources res = NetworkFragment.this.getResources();
            // With child groups, the subtitle joins two counts through the two_parts format; for
            // example, 0 stations and 2 child groups give the no_stations text plus the two-groups
            // plural. Without child groups, only the station count or no_stations is shown.
            if(group.child_groups > 0)
            {
                inGroup = res.getString(R.string.two_parts);
                int stations = group.stations;
                String statsText = (stations == 0) ? res.getString(R.string.no_stations) :
                        res.getQuantityString(R.plurals.stations_plural, stations, stations);
                inGroup = String.format(inGroup, statsText, res.getQuantityString(R.plurals.groups_plural, group.child_groups, group.child_groups));
            }
            else
            {
                int stations = group.stations;
                inGroup = (stations > 0) ? res.getQuantityString(R.plurals.stations_plural, stations, stations) :
                        res.getString(R.string.no_stations);
            }

            binding.subtitle.setText(inGroup);

            AccountManager.Account account = LogonManager.getCurrentAccount();
            if(account != null)
            {
                // The star reflects the favorites stored for the current account's server only.
                if(FavoritesManager.hasGroup(group.id, account.server))
                {
                    imageViewFavorite.setImageResource(R.drawable.star_orange);
                }
                else
                {
                    imageViewFavorite.setImageResource(R.drawable.star_lightgray);
                }
            }

            boolean checked = checkedIds.contains(group.id);
            // Only a change in checked state is applied. A row that toggleSelection already
            // flipped is therefore not animated a second time when it is rebound.
            if(checked != itemView.isActivated())
            {
                itemView.setActivated(checked);
                if(checked)
                {
                    // rotating is true only just after back cleared the selection; otherwise, as
                    // when scrolling or after select-all, the circles are swapped without
                    // animation.
                    if(rotating)
                    {
                        animator.rotate(90, itemView.isActivated());
                    }
                    else
                    {
                        circle.setVisibility(View.GONE);
                        circleChecked.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    if(rotating)
                    {
                        animator.rotate(-90, itemView.isActivated());
                    }
                    else
                    {
                        circleChecked.setVisibility(View.GONE);
                        circle.setVisibility(View.VISIBLE);
                    }
                }
            }

            TextView textViewId = binding.idText;
            // idText and frameInfo may be null in the binding, so they are set only when present.
            if(textViewId != null)
            {
                textViewId.setText(group.id);
            }

            // Listener modes: 0 is the unchecked circle, 1 is the checked circle, 2 is the info
            // view (opens the group's details), and 3 is the favorite star.
            circle.setOnClickListener(new NetworkGroupsClickListener(holder, 0));
            // Each click target gets its own listener mode, built around the same holder so it
            // reads the row's current position.
            circleChecked.setOnClickListener(new NetworkGroupsClickListener(holder, 1));

            FrameLayout info = binding.frameInfo;
            if(info != null)
            {
                info.setOnClickListener(new NetworkGroupsClickListener(holder, 2));
            }

            binding.frameFavorite.setOnClickListener(new NetworkGroupsClickListener(holder, 3));

            return v;
        }

        /**
         * Per-row state that is reused across recycled views: the bound views, the rotator that
         * flips between the plain and checked circles, and the row's current position in
         * filteredGroups.
         */
        public class ViewHolder
        {
            public final NetworkFragment fragment = NetworkFragment.this;
            public final View itemView;
            public final ListItemBinding binding;
            public int position;

            public final CircleRotator animator;

            public ViewHolder(LinearLayout itemView, int position)
            {
                this.position = position;
                this.itemView = itemView;

                this.binding = ListItemBinding.bind(itemView);
                this.animator = new CircleRotator(binding.circle, binding.circleSelected);
            }

            /**
             * Flips the row's activated state and its id in checkedIds, rotating 90 degrees one
             * way or the other. It does not notify the adapter; updateActionBar only refreshes the
             * toolbar and the menu.
             */
            public void toggleSelection()
            {
                boolean isSelected = itemView.isActivated();
                itemView.setActivated(!isSelected);

                Group g = filteredGroups.get(position);

                if(!isSelected)
                {
                    checkedIds.add(g.id);
                    animator.rotate(90, itemView.isActivated());
                }
                else
                {
                    checkedIds.remove(g.id);
                    animator.rotate(-90, itemView.isActivated());
                }

                updateActionBar();
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading)
    {
        // Calls showRefreshing only when the requested state differs from the swipe layout's
        // current state.
        if(isLoading != mSwipeRefreshLayout.isRefreshing())
        {
            showRefreshing(isLoading);
        }
    }

    @Override
    public void onConnectionChanged(boolean isConnected)
    {
        // Reloads on any change; when offline, loadGroups shows the no-connection error instead of
        // sending a request.
        loadGroups();
    }

    @Override
    public boolean onBackPressed()
    {
        // Back first clears a selection and reports it as handled; it returns false only when
        // nothing is selected, letting the activity go back.
        if(!checkedIds.isEmpty())
        {
            checkedIds.clear();
            updateActionBar();

            // Set before notifyDataSetChanged so the rebound rows animate their circles back; the
            // flag is cleared 500 ms later.
            rotating = true;
            new Handler().postDelayed(() ->
                    rotating = false, 500);

            ((BaseAdapter) Objects.requireNonNull(getListAdapter())).notifyDataSetChanged();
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
        loadGroups();
    }

    public static void reloadGroups(@NonNull NetworkFragment fragment)
    {
        // Clearing the whole cache makes the next load go to the server, whatever cacheDuration
        // holds.
        fragment.spiceManager.removeAllDataFromCache();
        fragment.loadGroups();
    }

    public static void resetCacheTimestamp(@NonNull NetworkFragment fragment)
    {
        // loadGroups passes cacheDuration to its request, so with ALWAYS_EXPIRED the next load is
        // not served from an older cached entry.
        fragment.cacheDuration = DurationInMillis.ALWAYS_EXPIRED;
    }

    public void loadGroups()
    {
        // When offline, the error view is shown and nothing is requested.
        if(!NetworkManager.isNetworkAvailable())
        {
            showErrorView(true, R.string.error_no_connection, true);
            return;
        }

        showErrorView(false, 0, false);

        // When no account can be restored, no request is sent and the error view stays hidden.
        if(LogonManager.restoreCurrentAccount())
        {
            AccountManager.Account account = LogonManager.getCurrentAccount();
            if(account != null)
            {
                // The reset happens only when nothing is pending, so the counts of commands still
                // in flight are not lost.
                if(spiceManager.getPendingRequestCount() == 0)
                    progressHelper.reset();

                ApiRequest request = new ApiCommandRequest(account.server, account.user, account.pass, 5);
                // Uses the fragment's cacheDuration, which resetCacheTimestamp sets to always
                // expired after a successful delete.
                spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), cacheDuration),
                        new GroupsListRequestListener());
                progressHelper.startRequest();
            }
        }
    }
}
