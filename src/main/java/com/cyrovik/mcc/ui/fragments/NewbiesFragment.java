/*
 * Loads the stations in the newbie state from the current account's server and shows them in a
 * swipe-refresh list. loadNewbies is where every load starts: onResume, connectivity changes,
 * retry and the static refresh all call it. The request listener replaces the stations field and
 * notifies the adapter, which reads that same field on every call instead of holding its own copy.
 * progressHelper brackets each request with reset, startRequest and finishRequest, and
 * onLoadingChanged, the progress listener callback, keeps the swipe spinner in step. A tap opens
 * the station in the right drawer or in NewbieActivity.
 */
package com.cyrovik.mcc.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.server.request.ApiRequest;
import app.server.request.StationRequest;
import app.viewbinding.ListViewBinding;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.Station;
import com.cyrovik.mcc.model.json.StationsListResponse;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.NewbieActivity;
import com.cyrovik.mcc.ui.base.BaseErrorSwipeRefreshListFragment;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.NetworkManager;
import com.cyrovik.mcc.util.RequestProgressHelper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the newbie stations, the ones waiting for approval. A tap shows the station in the right
 * drawer when the layout has one; otherwise NewbieActivity pages through the list from the tapped
 * station.
 */
public class NewbiesFragment extends BaseErrorSwipeRefreshListFragment
        implements NetworkManager.ConnectionChangeListener, RequestProgressHelper.RequestProgressListener
{
    static final String TAG = "AdminConsole";

    /**
     * State number of the newbies in the stations list-by-state request.
     */
    private static final int STATE_NEWBIES = 9;

    /**
     * Shared by every load: loadNewbies resets and starts it, and the request listener finishes it
     * on both success and failure.
     */
    public final RequestProgressHelper progressHelper = new RequestProgressHelper(this);

    /**
     * Set in onCreateView; its root becomes the base list's container, and its empty and error
     * views are filled in here and in getErrorViews.
     */
    public ListViewBinding binding;

    /**
     * The last list request; a new load cancels it before sending another.
     */
    public ApiRequest request;

    /**
     * Null until the first successful reply, and replaced as a whole on each later one; getCount
     * treats null as an empty list.
     */
    public List<Station> stations;

    public class NewbiesRequestListener implements RequestListener<StationsListResponse>
    {
        @Override
        public void onRequestFailure(@NonNull SpiceException spiceException)
        {
            // A failed request only logs and stops the progress: the rows from the last good reply
            // stay on screen and no error view is shown.
            Log.w(TAG, "Newbies request failed: " + spiceException);
            progressHelper.finishRequest();
        }

        @Override
        public void onRequestSuccess(StationsListResponse data)
        {
            // Finished before the branch so the spinner stops whether the reply carries stations
            // or an error.
            progressHelper.finishRequest();

            // A reply can succeed at the transport level and still carry an error; then the
            // current rows stay and the error code is shown instead.
            if (data.getError() == null) {
                // Only the reference changes, so the adapter must be told to recount and redraw.
                stations = data.getNewbieStations();
                ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
            } else {
                showErrorMessage(data.getErrorCode(), false);
            }
        }
    }

    public class NewbiesAdapter extends BaseAdapter
    {
        public final LayoutInflater inflater;

        public NewbiesAdapter(FragmentActivity activity)
        {
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount()
        {
            // Before the first reply, or after a null list, this gives zero rows, and the base
            // fragment can show the empty text and image.
            return stations != null ? stations.size() : 0;
        }

        @Override
        public Object getItem(int position)
        {
            // Assumes stations is set, which holds because the list only asks for positions under
            // getCount.
            return stations.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Recycled rows keep their old views, so every field below is set on each call to
            // avoid showing the previous station.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_newbie, parent, false);
            }
            Station station = stations.get(position);
            ((TextView) convertView.findViewById(R.id.name)).setText(station.name);
            ((TextView) convertView.findViewById(R.id.network_address)).setText(station.last_seen_addr);
            // Only state 1 counts as online and gets the green circle.
            convertView.findViewById(R.id.circle).setBackgroundResource(station.state == 1
                    ? R.drawable.circle_green : R.drawable.circle_lightgray);
            return convertView;
        }
    }

    @Override
    public void onConnectionChanged(boolean isConnected)
    {
        // Fires for both directions: going offline reaches loadNewbies, which shows the retryable
        // no-connection error; coming back sends a new request.
        loadNewbies();
    }

    @Override
    public ListViewBinding getErrorViews()
    {
        // The error layout inside the list binding is itself bound as a ListViewBinding, which the
        // base class expects.
        return (ListViewBinding) binding.errorLayout;
    }

    @Override
    public void retry()
    {
        loadNewbies();
    }

    @Override
    public void onLoadingChanged(boolean active)
    {
        // Only calls showRefreshing when the spinner differs, so a repeated false or true leaves
        // it as it is.
        if (active != mSwipeRefreshLayout.isRefreshing()) {
            showRefreshing(active);
        }
    }

    public static void refresh(NewbiesFragment fragment)
    {
        // Cached replies are cleared first; otherwise the CachedSpiceRequest below could answer
        // from cache within cacheDuration and return the old list.
        fragment.spiceManager.removeAllDataFromCache();
        fragment.loadNewbies();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A station approved in the right drawer posts this result, and the list is reloaded.
        getParentFragmentManager().setFragmentResultListener("right_fragment_newbies", this, new NewbiesRefreshListener(this));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle saved)
    {
        binding = ListViewBinding.inflate(inflater, container);
        // The inflated root is passed as the container, so the base list is built inside this
        // layout.
        return super.onCreateView(inflater, (LinearLayout) binding.root, saved);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) binding.emptyText).setText(R.string.no_newbies);
        ((ImageView) binding.emptyImage).setImageResource(R.drawable.no_station);
        // The adapter takes only the activity's inflater; its data comes from the stations field.
        setListAdapter(new NewbiesAdapter(requireActivity()));
        setRefreshListener(new NewbiesRefreshListener(this));
    }

    @Override
    public void onListItemClick(@NonNull ListView listView, @NonNull View view, int position, long id)
    {
        super.onListItemClick(listView, view, position, id);
        FragmentActivity activity = requireActivity();
        // If the activity has a right drawer, this is the tablet layout: details open in the
        // drawer. Otherwise a separate activity pages through the whole list.
        View rightDrawer = activity.findViewById(R.id.right_drawer);
        if (rightDrawer != null) {
            FragmentManager fragmentManager = getParentFragmentManager();
            // Pops the back stack down to and including the "skip" entry, so details from earlier
            // taps do not pile up under the new one.
            fragmentManager.popBackStack("skip", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            NewbieDescriptionFragment fragment = new NewbieDescriptionFragment();
            Bundle args = new Bundle();
            // The tapped station goes in the arguments as a Parcelable; the row exists, so
            // stations is not null here.
            args.putParcelable("station", stations.get(position));
            fragment.setArguments(args);
            // Tagged "right_fragment", replacing whatever the drawer container held.
            fragmentManager.beginTransaction().replace(R.id.right_drawer_container, fragment, "right_fragment").commit();
            View drawer = activity.findViewById(R.id.drawer_layout);
            if (drawer instanceof DrawerLayout) {
                DrawerLayout drawerLayout = (DrawerLayout) drawer;
                // Posting defers the opening to the drawer's message queue, after this click
                // handler has returned.
                drawer.post(() -> drawerLayout.openDrawer(rightDrawer));
            }
        } else {
            Intent intent = new Intent(activity, NewbieActivity.class);
            // The whole list is copied with the tapped position, so NewbieActivity can page from
            // that station to the others.
            intent.putParcelableArrayListExtra("stations", new ArrayList<Parcelable>(stations));
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        ((MainActivity) requireActivity()).setToolbarTitle(getString(R.string.newbies));
        // Registered only while resumed; onPause removes it, so a paused fragment gets no
        // connectivity callbacks.
        NetworkManager.addListener(this);
        // Reloaded on every resume, so stations approved or rejected elsewhere leave the list.
        loadNewbies();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        NetworkManager.removeListener(this);
        // Clears the spinner on leave; a request still in flight can finish later and call the
        // listener.
        onLoadingChanged(false);
    }

    /**
     * Offline shows the retryable error and sends nothing; without an account nothing is sent
     * either.
     */
    public final void loadNewbies()
    {
        // With no active connected network nothing is sent, and the error view is shown with the
        // retry option.
        if (!NetworkManager.isNetworkAvailable()) {
            showErrorView(true, R.string.error_no_connection, true);
            return;
        }
        // Any earlier error view is hidden before a new attempt.
        showErrorView(false, 0, false);

        // When no account can be restored, or none is current, nothing is sent and no error is
        // shown.
        if (LogonManager.restoreCurrentAccount()) {
            AccountManager.Account account = LogonManager.getCurrentAccount();
            if (account != null) {
                progressHelper.reset();
                // The previous request is cancelled before the field is replaced, so a slow
                // earlier reply and a new one are not both pending.
                if (request != null) request.cancel();
                request = new StationRequest(account.server, account.user, account.pass, STATE_NEWBIES);
                // The cache key is the request's tag, so the same server, user and state map to
                // the same cached reply.
                spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), cacheDuration), new NewbiesRequestListener());
                progressHelper.startRequest();
            }
        }
    }
}
