/*
 * Shows the quarantined objects of one station or one group for the current quarter, lets the user
 * check several of them, and asks the server to delete the checked ones. newInstance sets the
 * owner's id, name and kind as arguments. Each resume calls loadObjects, and its response listener
 * stores the list in objects, then refreshes the adapter and the action bar. Checked items live in
 * checkedObjects, which the adapter, both menus, the back handler and the deletion request all
 * read, and which survives recreation through the saved state. Inside the right drawer,
 * updateActionBar drives the menu through the drawer toolbar; elsewhere a MenuProvider registered
 * on the activity does.
 */
package com.cyrovik.mcc.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import app.server.request.ApiCommandRequest;
import app.server.request.ApiRequest;
import app.server.request.StationRequest;
import app.viewbinding.ListViewBinding;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.Group;
import com.cyrovik.mcc.model.json.GroupsQuarantineObjects;
import com.cyrovik.mcc.model.json.QuarantineDelete;
import com.cyrovik.mcc.model.json.QuarantineObject;
import com.cyrovik.mcc.model.json.StationsQuarantineObjects;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.NavigationClickListener;
import com.cyrovik.mcc.ui.QuarantineObjectDescriptionActivity;
import com.cyrovik.mcc.ui.base.BaseActionBarActivity;
import com.cyrovik.mcc.ui.base.BaseErrorSwipeRefreshListFragment;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.GroupHelper;
import com.cyrovik.mcc.util.Logger;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.NetworkManager;
import com.cyrovik.mcc.util.Period;
import com.cyrovik.mcc.util.RequestProgressHelper;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A swipe-to-refresh list that also reacts to connection changes, request progress and back
 * presses from the main activity. These events end in loadObjects, onLoadingChanged or
 * onBackPressed below.
 */
public class QuarantineFragment extends BaseErrorSwipeRefreshListFragment implements NetworkManager.ConnectionChangeListener,
    RequestProgressHelper.RequestProgressListener, MainActivity.OnBackPressedListener {
    /**
     * Set in onCreateView. onViewCreated fills its empty text and image, so it must exist before
     * then.
     */
    public ListViewBinding binding;

    /**
     * This fragment is passed as the progress listener. Each request below calls startRequest
     * after it is sent, and its listener calls finishRequest.
     */
    public final RequestProgressHelper progressHelper = new RequestProgressHelper(this);

    // Constants.
    private static final String KEY_LIST_CHECKED = "list_checked";

    // Arguments.
    public String  ownerId;
    public String  ownerName;
    /**
     * Chooses between the group and station URL, the response type and listener, and where station
     * ids come from for items and deletions.
     */
    public boolean forGroup;
    /**
     * Worked out in onViewCreated from the parent view's id. onResume, updateActionBar and
     * onListItemClick read it later.
     */
    public boolean inRightDrawer;

    // State.
    public List<QuarantineObject> objects;
    /**
     * Objects selected for deletion. getView tests membership with contains, so a match follows
     * QuarantineObject's equals.
     */
    public ArrayList       checkedObjects = new ArrayList();
    /**
     * The object field of the row last opened in the right drawer. getView keeps that row
     * activated.
     */
    public String          selectedObject;

    /**
     * Empties the whole request cache first, so the next load cannot reuse any earlier cached
     * response.
     */
    public static void reload(QuarantineFragment fragment) {
        fragment.spiceManager.removeAllDataFromCache();
        fragment.loadObjects();
    }

    /**
     * The keys "id", "name" and "for_group" must match the ones read in onCreate.
     */
    public static QuarantineFragment newInstance(String id, String name, boolean forGroup) {
        QuarantineFragment fragment = new QuarantineFragment();

        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("name", name);
        args.putBoolean("for_group", forGroup);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ownerId = requireArguments().getString("id");
        ownerName = requireArguments().getString("name");
        forGroup = requireArguments().getBoolean("for_group");

        // Only the selection is restored. The objects themselves are fetched again in onResume.
        if (savedInstanceState != null) {
            checkedObjects = savedInstanceState.getParcelableArrayList(KEY_LIST_CHECKED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ListViewBinding.inflate(inflater, container);
        // errorViews is assigned before the base class builds its view. The binding root is then
        // passed on as the container it fills.
        errorViews = binding;
        return super.onCreateView(inflater, (LinearLayout) binding.root, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView viewText = (TextView) binding.emptyText;
        viewText.setText(R.string.no_objects_in_quarantine);

        ImageView viewIcon = (ImageView) binding.emptyImage;
        viewIcon.setImageResource(R.drawable.no_quarantine);

        // The adapter reads objects and checkedObjects directly, so changing those fields and
        // calling notifyDataSetChanged is enough to redraw.
        setListAdapter (new QuarantineAdapter(getActivity()));
        // Pull-to-refresh goes to QuarantineFragmentListener, the same class updateActionBar gives
        // the drawer toolbar for menu clicks.
        setRefreshListener(new QuarantineFragmentListener(this));

        // True only when the view's direct parent is the right drawer container. A null view or a
        // missing parent gives false.
        inRightDrawer = getView() != null && getView().getParent() != null && ((ViewGroup) getView().getParent()).getId() == R.id.right_drawer_container;
        // Outside the drawer, menuProvider supplies the menu, bound to the view lifecycle and
        // active only while resumed. Inside the drawer, updateActionBar inflates into the drawer
        // toolbar instead.
        if (!inRightDrawer && isAdded()) {
            requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkManager.addListener(this);

        AppCompatActivity activity = (AppCompatActivity) requireActivity();

        // In the drawer the activity's own bar is left alone, and only the drawer toolbar is set
        // up.
        if (!inRightDrawer) {
            if (activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.selectDrawerItem(3);
            } else {
                activity.setTitle(R.string.quarantine);

                ActionBar actionBar = activity.getSupportActionBar();
                assert actionBar != null;
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        } else {
            updateActionBar();
        }

        // Reloads on every resume, so returning from the description activity after a deletion
        // shows fresh data: the cache duration is reset first, as NetworkFragment does after a
        // deletion, so the list is not served from an older cached entry.
        cacheDuration = DurationInMillis.ALWAYS_EXPIRED;
        loadObjects();
    }

    @Override
    public void onPause() {
        super.onPause();
        NetworkManager.removeListener(this);
        // Requests may still be running after the listener is removed, so the refresh spinner is
        // switched off here explicitly.
        onLoadingChanged(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState (outState);
        outState.putParcelableArrayList (KEY_LIST_CHECKED, checkedObjects);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // A right_drawer view in the activity lets the description appear beside the list. Without
        // one, or when this list is itself in the drawer, a separate activity opens instead.
        View container = requireActivity().findViewById(R.id.right_drawer);
        if (container != null && !inRightDrawer) {
            getParentFragmentManager().popBackStack("skip", FragmentManager.POP_BACK_STACK_INCLUSIVE);

            // The object is taken from the shared list, so the station fields written next stay on
            // the item in objects.
            QuarantineObject object = objects.get(position);
            // As for the activity below, a station's items get the owner's id and name.
            if (!forGroup) {
                object.station_id = ownerId;
                object.station_name = ownerName;
            }

            Fragment fragment = new QuarantineObjectDescriptionFragment();

            Bundle args = new Bundle();
            args.putParcelable("quarantine_object", object);
            fragment.setArguments(args);

            FragmentManager fragmentManager = getParentFragmentManager();
            fragmentManager.popBackStack("skip", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentManager.beginTransaction()
                .replace(R.id.right_drawer_container, fragment, "right_fragment")
                .commit();

            View drawerLayout = requireActivity().findViewById(R.id.drawer_layout);
            if (drawerLayout instanceof DrawerLayout) {
                // Posted to the drawer's message queue, so it runs after this click handling
                // returns.
                drawerLayout.post(new DrawerLockRunnable((DrawerLayout)drawerLayout, container, 6));
            }

            // Highlights this row in getView until another row is opened in the drawer.
            selectedObject = object.object;
            BaseAdapter adapter = (BaseAdapter) getListAdapter();
            assert adapter != null;
            adapter.notifyDataSetChanged();
        } else {
            Intent intent = new Intent(getActivity(), QuarantineObjectDescriptionActivity.class);
            QuarantineObject object = objects.get(position);
            if (!forGroup) {
                object.station_id = ownerId;
                object.station_name = ownerName;
            }
            intent.putExtra("quarantine_object", object);
            startActivity(intent);
        }
    }

    /**
     * Fetches the current quarter's quarantine list for the owner. Without network, the
     * no-connection error view is shown. If no account can be restored, no request is sent. The
     * result arrives in one of the two listeners below, each of which calls finishRequest to match
     * the startRequest here.
     */
    public final void loadObjects () {
        if (NetworkManager.isNetworkAvailable()) {
            showErrorView(false, 0, false);
            if (LogonManager.restoreCurrentAccount() && null != LogonManager.getCurrentAccount()) {
                // Clears earlier progress counting before the new request starts.
                progressHelper.reset();

                if (forGroup) {
                    String groupId = ownerId;
                    AccountManager.Account account   = LogonManager.getCurrentAccount();
                    // The quarter's start and end texts become the from and till query values.
                    Period                 period    = Period.currentQuarter();
                    Group group = new Group();
                    group.id = groupId;

                    // GroupHelper.isTariffType picks the tariffs or groups path from a Group
                    // holding only the id. When it returns false, the URL is server +
                    // "/api/groups/quarantine-objects.ds?id=<id>&from=<start>&till=<end>&format=json".
                    String url = String.format(
                        account.server + "/api/"
                                     + (GroupHelper.isTariffType(group) ? "tariffs" : "groups")
                                     + "/quarantine-objects.ds?id=%s&from=%s&till=%s&format=json",
                            group.id, period.startText, period.endText);

                    ApiRequest request = new ApiCommandRequest(url, account.user, account.pass, GroupsQuarantineObjects.class, true);
                    // request.toTag() is the cache key, and cacheDuration decides whether a cached
                    // response may be reused.
                    spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), cacheDuration), new GroupsQuarantineObjectsRequestListener());
                } else {
                    String stationId = ownerId;
                    AccountManager.Account account   = LogonManager.getCurrentAccount();
                    Period                 period    = Period.currentQuarter();
                    String url = String.format(account.server + "/api/stations/quarantine-objects.ds?id=%s&from=%s&till=%s&format=json",
                        stationId, period.startText, period.endText);
                    ApiRequest request = new StationRequest(url, account.user, account.pass, StationsQuarantineObjects.class, true);
                    spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), cacheDuration), new StationsQuarantineObjectsRequestListener());
                }
                progressHelper.startRequest();
            }
        } else {
            // The third argument is true here and false on the success path above, where the error
            // view is hidden.
            showErrorView(true, R.string.error_no_connection, true);
        }
    }

    /**
     * Handles the group list response. A server error message is shown with its code and true as
     * the second argument, whereas the station listener passes false.
     */
    public class GroupsQuarantineObjectsRequestListener implements RequestListener<GroupsQuarantineObjects> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            Logger.log("GroupsQuarantineObjects request failed: " + spiceException);
            progressHelper.finishRequest();

            // A transport failure has no server error code, so 0 is passed.
            showErrorMessage(0, false);
        }

        @Override
        public void onRequestSuccess(GroupsQuarantineObjects response) {
            progressHelper.finishRequest();

            if (null == response.getErrorMessage()) {
                // The list is replaced, not merged. updateActionBar then offers the quarantine
                // menu only if this list is non-empty.
                objects = response.getList();

                updateActionBar();

                BaseAdapter adapter = (BaseAdapter)getListAdapter();
                assert adapter != null;
                adapter.notifyDataSetChanged();
            } else {
                showErrorMessage(response.getErrorCode(), true);
            }
        }
    }

    /**
     * Same flow as the group listener, except the list comes from getItems.
     */
    public class StationsQuarantineObjectsRequestListener implements RequestListener<StationsQuarantineObjects> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            Logger.log("StationsQuarantineObjects request failed: " + spiceException);
            progressHelper.finishRequest();

            showErrorMessage(0, false);
        }

        @Override
        public void onRequestSuccess(StationsQuarantineObjects response) {
            progressHelper.finishRequest();

            if (null == response.getErrorMessage()) {
                objects = response.getItems();

                updateActionBar();

                BaseAdapter adapter = (BaseAdapter)getListAdapter();
                assert adapter != null;
                adapter.notifyDataSetChanged();
            } else {
                // Unlike the group listener, the second argument here is false.
                showErrorMessage(response.getErrorCode(), false);
            }
        }
    }

    @Override
    public ListViewBinding getErrorViews() {
        return (ListViewBinding) binding.errorLayout;
    }

    @Override
    public void retry() {
        // Retry runs the full load again, including the network check.
        loadObjects();
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        // Both connecting and disconnecting reload. Without a connection, loadObjects shows the
        // no-connection error.
        loadObjects();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Calls showRefreshing only when the state differs, so repeated calls with the same state
        // do nothing.
        if(isLoading != mSwipeRefreshLayout.isRefreshing()) {
            showRefreshing (isLoading);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first clears a selection and is consumed. With nothing checked it returns false,
        // and the activity handles back.
        if (!checkedObjects.isEmpty()) {
            checkedObjects.clear();
            updateActionBar();
            BaseAdapter adapter = (BaseAdapter)getListAdapter();
            assert adapter != null;
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * Reflects the selection in whichever bar this fragment owns. That is the drawer toolbar when
     * inRightDrawer inside MainActivity, and the activity's action bar otherwise. Call it after
     * every change to checkedObjects or objects, since both menus depend on them.
     */
    public final void updateActionBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        if (inRightDrawer && activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            Toolbar toolbar = (Toolbar) mainActivity.binding.rightDrawerToolbar;
            if (null != toolbar) {
                toolbar.setTitle (R.string.quarantine);
                // Toolbar.inflateMenu adds to the existing items, so the menu is cleared first to
                // avoid duplicates.
                toolbar.getMenu().clear();
                if (checkedObjects.isEmpty()) {
                    if (objects != null && !objects.isEmpty()) {
                        toolbar.inflateMenu(R.menu.quarantine);
                    }

                    toolbar.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    toolbar.inflateMenu(R.menu.quarantine_checked_gray);
                    // The title becomes the selection count; with three items checked it reads
                    // "3".
                    toolbar.setTitle(String.valueOf(checkedObjects.size()));
                    toolbar.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimaryDarkGray));
                }

                toolbar.setNavigationIcon (R.drawable.arrleft_gray);
                toolbar.setNavigationOnClickListener (new NavigationClickListener(mainActivity, 5));
                // Drawer menu clicks go to QuarantineFragmentListener, because menuProvider is not
                // registered in this case.
                toolbar.setOnMenuItemClickListener(new QuarantineFragmentListener(this));
            }
        }

        if (!inRightDrawer && activity instanceof BaseActionBarActivity) {
            if (!checkedObjects.isEmpty()) {
                int color = ContextCompat.getColor(requireContext(),
                        activity instanceof MainActivity ? R.color.colorPrimaryGray : R.color.colorPrimaryDarkGray);
                ColorDrawable colorDrawable = new ColorDrawable(color);
                ((BaseActionBarActivity) activity).onStatusMessage(String.valueOf(checkedObjects.size()));
                ActionBar actionBar = activity.getSupportActionBar();
                assert actionBar != null;
                actionBar.setBackgroundDrawable(colorDrawable);
                // The tint flag follows the selection: true while items are checked, false once
                // none are.
                applyStatusBarTint(true);
            } else {
                int color = ContextCompat.getColor(requireContext(), R.color.colorPrimary);
                boolean isMainActivity = activity instanceof MainActivity;
                if (isMainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.selectDrawerItem(3);
                    mainActivity.restoreToolbar();
                } else {
                    // Non-main activities fall back to a transparent bar instead of the primary
                    // colour, and to the title that the count replaced.
                    color = Color.TRANSPARENT;
                    activity.getSupportActionBar().setTitle(R.string.quarantine);
                }
                ColorDrawable colorDrawable = new ColorDrawable(color);
                ActionBar actionBar = activity.getSupportActionBar();
                assert actionBar != null;
                actionBar.setBackgroundDrawable(colorDrawable);
                applyStatusBarTint(false);
            }
        }

        // Makes the activity rebuild its options menu, so menuProvider's onCreateMenu runs again
        // with the current selection.
        requireActivity().invalidateOptionsMenu();
    }

    /**
     * Builds rows straight from the fragment's objects, checkedObjects and selectedObject fields.
     * It keeps no copy of the data.
     */
    public class QuarantineAdapter extends BaseAdapter {
        public final QuarantineFragment fragment = QuarantineFragment.this;
        public final LayoutInflater inflater;

        public QuarantineAdapter (FragmentActivity activity) {
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            // A null list before the first response counts as empty.
            return (objects != null)? objects.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new view gets a holder stored as its tag. A reused view takes the stored holder
            // and only has its position updated.
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_quarantine, parent, false);
                holder = new ViewHolder(convertView, position);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
                holder.position = position;
            }

            QuarantineObject object = objects.get(position);

            // strip folder, keep file name
            String filename = object.file;
            // Keeps the text after the last backslash. "C:\dir\a.exe" gives start 7 and "a.exe".
            // With no backslash, start is 0 and the name is unchanged. A name ending in a
            // backslash gives start equal to the length and is kept whole.
            int start = filename.lastIndexOf("\\") + 1;
            if (start < filename.length()) {
                filename = filename.substring(start);
            }

            holder.filename.setText(filename);

            // The description line is hidden when virus_info is null or empty, so reused views do
            // not show an old text.
            if (object.virus_info != null && !object.virus_info.isEmpty()) {
                holder.description.setVisibility (View.VISIBLE);
                holder.description.setText (object.virus_info);
            } else {
                holder.description.setVisibility (View.GONE);
            }
            // created_time is multiplied by 1000 to give milliseconds, so 60 becomes 60000. It is
            // shown as abbreviated month, day and time, without the year.
            holder.date.setText(DateUtils.formatDateTime(getActivity(), object.created_time *1000L,
                    DateUtils.FORMAT_ABBREV_MONTH|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_NO_YEAR|DateUtils.FORMAT_SHOW_TIME));

            boolean isChecked = checkedObjects.contains(object);
            holder.checkBox.setChecked (isChecked);
            // A row is activated when it is checked or when it is the one opened in the drawer.
            holder.root.setActivated (isChecked || object.object.equals(selectedObject));

            return convertView;
        }

        /**
         * Holds a row's child views so getView does not look them up again, plus the row's current
         * position.
         */
        public class ViewHolder {
            public final QuarantineAdapter adapter = QuarantineAdapter.this;
            public final View      root;
            public int             position;
            public final CheckBox  checkBox;
            public final TextView  filename;
            public final TextView  description;
            public final TextView  date;

            public ViewHolder(View view, int position) {
                root = view;
                // Set at inflation and again by getView when the view is reused for another row.
                this.position = position;

                checkBox = view.findViewById (R.id.checkbox);
                filename = view.findViewById (R.id.filename);
                description = view.findViewById (R.id.description);
                date = view.findViewById (R.id.date);

                View checkBoxLayout = view.findViewById (R.id.checkbox_layout);
                // Clicks on the checkbox area go to ActionClickListener with this holder, whose
                // position getView keeps current as views are reused.
                checkBoxLayout.setOnClickListener(new ActionClickListener(1, this));
            }
        }
    }

    /**
     * Used only outside the right drawer. The quarantine menu needs a non-empty list and no
     * selection. A selection shows quarantine_checked in MainActivity and quarantine_checked_gray
     * elsewhere.
     */
    public final MenuProvider menuProvider = new MenuProvider() {
        @Override
        public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
            if (checkedObjects.isEmpty()){
                if (objects != null && ! objects.isEmpty()) {
                    menuInflater.inflate(R.menu.quarantine, menu);
                }
            } else {
                FragmentActivity activity = getActivity();
                if (! (activity instanceof MainActivity)) {
                    menuInflater.inflate(R.menu.quarantine_checked_gray, menu);
                } else {
                    menuInflater.inflate(R.menu.quarantine_checked, menu);
                }
            }
        }

        @Override
        public boolean onMenuItemSelected(MenuItem menuItem) {
            return handleMenuItem(menuItem);
        }
    };

    /**
     * Returns true for remove, select_all and clear_selection even when nothing changes, and false
     * for any other id. The caller then passes those ids on.
     */
    public final boolean handleMenuItem(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case R.id.remove:
                // With an empty selection, removal does nothing. The selection is cleared only
                // after the server accepts the deletion.
                if (!checkedObjects.isEmpty()) {
                    deleteObjects(checkedObjects);
                }
                return true;
            case R.id.select_all:
                if (objects != null) {
                    // Clearing first stops items that were already checked from being added twice.
                    checkedObjects.clear();
                    checkedObjects.addAll(objects);
                    updateActionBar();
                    BaseAdapter adapter = (BaseAdapter)getListAdapter();
                    assert adapter != null;
                    adapter.notifyDataSetChanged();
                }
                return true;
            case R.id.clear_selection:
                checkedObjects.clear();
                updateActionBar();
                BaseAdapter adapter = (BaseAdapter)getListAdapter();
                assert adapter != null;
                adapter.notifyDataSetChanged();
                return true;

        }
        return false;
    }

    /**
     * Builds one URL listing every object to delete and sends it without cache reuse. Nothing is
     * sent if no account can be restored or the restored account is null.
     */
    public final void deleteObjects(ArrayList objectsToDelete) {
        if (LogonManager.restoreCurrentAccount()) {
            AccountManager.Account account = LogonManager.getCurrentAccount();
            if (null != account) {
                final String urlPrefix = account.server;
                final String username = account.user;
                final String password = account.pass;
                // Created with an empty URL. The real URL is assigned below once the query string
                // is built.
                ApiRequest deletionObjectsRequest = new ApiCommandRequest("", username, password, QuarantineDelete.class, true);
                String url = urlPrefix + "/api/quarantine/delete.ds?";

                StringBuilder request = new StringBuilder(url);
                String separator = "&";

                // Each object is sent as object:station_id:q_time followed by "&"; the trailing
                // separator is then closed by format=json, e.g.
                // "...delete.ds?object=a:s1:5&format=json". A station's items carry no station id,
                // so the owner's is sent.
                for (Object item : objectsToDelete) {
                    QuarantineObject object = (QuarantineObject) item;
                    request.append("object=");
                    request.append(object.object + ":" + (forGroup ? object.station_id : ownerId) + ":" + object.q_time);
                    request.append(separator);
                }
                request.append("format=json");

                deletionObjectsRequest.url = request.toString();
                // A cache duration of -1 is used here, unlike the list loads which use
                // cacheDuration (the cache duration).
                spiceManager.execute(new CachedSpiceRequest<>(deletionObjectsRequest, deletionObjectsRequest.toTag(), DurationInMillis.ALWAYS_EXPIRED), new DeletionRequestListener());
                // Paired with finishRequest in DeletionRequestListener, on both success and
                // failure.
                progressHelper.startRequest();
            }
        }
    }

    /**
     * Reports the outcome of a deletion with a toast, and on acceptance clears the selection and
     * reloads the list.
     */
    private class DeletionRequestListener implements RequestListener<QuarantineDelete> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            Logger.log("QuarantineDelete request failed: " + spiceException);
            progressHelper.finishRequest();

            Toast.makeText(getActivity(), R.string.delete_request_failed, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onRequestSuccess(QuarantineDelete response) {
            progressHelper.finishRequest();

            // When status is false, the whole request was refused. The selection and the list are
            // left as they were.
            if (response.getStatus()) {
                // deletion counts as started when at least one object was not rejected
                boolean initiated = false;
                // Stops at the first entry whose value is not "failed". For entries {a: failed, b:
                // ok}, one "initiated" toast is shown. With no entries, or with all of them
                // failed, the failure toast is shown.
                for (Object item : response.getEntries()) {
                    boolean failed = "failed".equals(((Map.Entry) item).getValue());
                    if (! failed) {
                        Toast.makeText(getActivity(), R.string.delete_initiated, Toast.LENGTH_LONG).show();
                        initiated = true;
                        break;
                    }
                }
                if (!initiated) {
                    Toast.makeText(getActivity(), R.string.delete_request_failed, Toast.LENGTH_LONG).show();
                }

                // After any accepted request, whatever the per-object results, the selection is
                // cleared and the list is loaded again.
                checkedObjects.clear();
                loadObjects();
            } else {
                Toast.makeText(getActivity(), R.string.delete_request_failed, Toast.LENGTH_LONG).show();
                Logger.log("error: " + response.getErrorMessage());
            }
        }
    }
}
