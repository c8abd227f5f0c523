/*
 * Shows the current account's notifications as a list, with a filter spinner placed in the
 * activity toolbar, multi-selection, and commands sent to the server through the spice manager. A
 * load fetches the full list into notifications and sorts it. applyFilter then copies the matching
 * entries into items, which the adapter draws. Filters 0 to 3 reuse the stored list, while the
 * configured filter fetches again with its own period. Checked ids put the screen into a selection
 * mode that changes the toolbar colour, title and menu. Each server call pairs
 * progressHelper.startRequest with finishRequest, and onLoadingChanged mirrors that state onto the
 * swipe refresh indicator.
 */
package com.cyrovik.mcc.ui.fragments;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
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
import app.viewbinding.ListViewBinding;
import app.viewbinding.NotificationItemBinding;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.DeleteResponse;
import com.cyrovik.mcc.model.json.NotificationsList;
import com.cyrovik.mcc.model.json.NotificationsMarkAsNotRemovableRequest;
import com.cyrovik.mcc.model.json.NotificationsMarkAsRead;
import com.cyrovik.mcc.model.json.NotificationsMarkAsRemovableRequest;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.NotificationActivity;
import com.cyrovik.mcc.ui.base.BaseErrorSwipeRefreshListFragment;
import com.cyrovik.mcc.ui.dialogs.ConfigureFilterDialogFragment;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.ApiErrorHelper;
import com.cyrovik.mcc.util.Logger;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.NetworkManager;
import com.cyrovik.mcc.util.RequestBuilder;
import com.cyrovik.mcc.util.RequestProgressHelper;
import com.cyrovik.mcc.util.ShowFragmentDialogHelper;
import com.cyrovik.mcc.util.Utils;
import com.google.api.client.http.HttpResponseException;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the connection, progress and back-press callbacks so NetworkManager, progressHelper
 * and the activity can trigger reloads, drive the refresh indicator and leave selection mode.
 */
public class NotificationsFragment extends BaseErrorSwipeRefreshListFragment
        implements NetworkManager.ConnectionChangeListener, RequestProgressHelper.RequestProgressListener, MainActivity.OnBackPressedListener
{
    /**
     * Spinner position of the active filter. 0 keeps all, 1 keeps entries Utils.isReadNotification
     * rejects, 2 keeps entries Utils.isRemovableNotification rejects, 3 keeps severity 5 and up,
     * and 4 applies the configured severity, source and period.
     */
    public int filter;
    /**
     * Configured-filter level from the dialog. applyFilter maps 0 to a minimum severity of 0, 1 to
     * 3, and any other value to 5.
     */
    public int severity;
    /**
     * Configured-filter source. 0 accepts every source, and any other value n matches
     * notifications whose source is n - 1.
     */
    public int source;
    /**
     * Sent to the request builder only while filter is 4. The other filters always request with 7,
     * so this default makes both paths fetch the same range until the dialog changes it.
     */
    public int period = 7;
    /**
     * Set just before the spinner is put back on position 4 programmatically, so the listener
     * reloads instead of opening the configuration dialog. The listener clears it after every
     * selection.
     */
    public boolean suppressFilterChange;

    public ListViewBinding binding;
    public final RequestProgressHelper progressHelper = new RequestProgressHelper(this);
    /**
     * Set when a load finds no network. onConnectionChanged then retries once a connection is
     * reported.
     */
    public boolean needsReload;
    /**
     * Full sorted list from the last successful load or from saved state. It is raw typed and cast
     * to the list item type wherever it is read.
     */
    public List notifications;
    /**
     * Entries of notifications that pass the current filter. Adapter rows, list click positions
     * and toggleRemovable positions all index into this list.
     */
    public final ArrayList<NotificationsList.NotificationListItem> items = new ArrayList<>();
    /**
     * Ids of the rows the user has checked. A non-empty list means selection mode, which changes
     * the toolbar, the menu, and the handling of Back and Up.
     */
    public ArrayList<String> checkedIds = new ArrayList<>();
    /**
     * Makes the next onResume start a load. It is set on first creation and before launching the
     * full-screen activity, then cleared once the load starts.
     */
    public boolean reloadOnResume;

    /**
     * Receives true when the server accepted a mark-as-not-removable, false for mark-as-removable.
     */
    public interface OnMarkCompleted {
        void onMarkCompleted(boolean isNotRemovable);
    }

    /**
     * Id of the notification shown in the side drawer. getView keeps its row activated, and
     * deleteNotifications compares deleted ids against it.
     */
    public String selectedId;

    @Override
    public void onConnectionChanged(boolean connected) {
        // Only retries when an earlier load was stopped by a missing connection.
        if (needsReload && connected) {
            loadNotifications();
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Called by progressHelper. Comparing with the indicator's current state avoids restarting
        // the refresh animation when nothing changed.
        if (isLoading != mSwipeRefreshLayout.isRefreshing()) {
            showRefreshing(isLoading);
        }
    }

    @Override
    public ListViewBinding getErrorViews() {
        return (ListViewBinding) binding.errorLayout;
    }

    @Override
    public boolean onBackPressed() {
        // Consumes Back only to leave selection mode: it clears the checks, restores the toolbar
        // and redraws the checkboxes. Returning false lets the activity handle Back normally.
        if (!checkedIds.isEmpty()) {
            checkedIds.clear();
            updateActionBar();
            ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void retry() {
        loadNotifications();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter dialog is shown on the child fragment manager, so its result listener is
        // registered there, before any dialog can answer.
        getChildFragmentManager().setFragmentResultListener("configureFilterKey", this, new NotificationsResultListener(this));
        // After recreation the saved list is refiltered locally without a network call. Only a
        // fresh fragment schedules a load for onResume.
        if (savedInstanceState != null) {
            checkedIds = savedInstanceState.getStringArrayList("list_checked");
            filter = savedInstanceState.getInt("filter");
            severity = savedInstanceState.getInt("severity");
            source = savedInstanceState.getInt("source");
            period = savedInstanceState.getInt("period");
            notifications = savedInstanceState.getParcelableArrayList("list_notifications");
            applyFilter();
        } else {
            reloadOnResume = true;
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ListViewBinding.inflate(inflater, container);
        errorViews = binding;

        // Setup filtering spinner
        final Toolbar toolbar = requireActivity().findViewById(R.id.toolbar);
        // The spinner lives in the activity's toolbar rather than in this fragment's view. Looking
        // it up by tag adds it only once when the view is created again.
        View spinner = toolbar.findViewWithTag("spinner");
        if (spinner == null) {
            final AppCompatSpinner spinnerWidget = new AppCompatSpinner(requireActivity()) {
                // Notify the listener even when the already selected position is selected again
                @Override
                public void setSelection(int position) {
                    // The position is compared before the super call, because afterwards the two
                    // always match.
                    final boolean sameSelected = position == getSelectedItemPosition();
                    super.setSelection(position);
                    if (sameSelected) {
                        final OnItemSelectedListener listener = getOnItemSelectedListener();
                        listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
                    }
                }

                @Override
                public void setSelection(int position, boolean animate) {
                    final boolean sameSelected = position == getSelectedItemPosition();
                    super.setSelection(position, animate);
                    if (sameSelected) {
                        final OnItemSelectedListener listener = getOnItemSelectedListener();
                        listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
                    }
                }
            };
            spinnerWidget.setTag("spinner");

            // The label order must match the positions the selection listener and applyFilter
            // switch on, with position 4 as the configured filter.
            final String[] texts = getResources().getStringArray(R.array.array_notifications_filter);
            final FragmentActivity activity = requireActivity();
            spinnerWidget.setAdapter(new ArrayAdapter<String>(requireActivity(), android.R.layout.simple_spinner_dropdown_item, texts) {
                @NonNull
                @Override
                public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                    // Views are tagged with the layout they came from. A recycled view from the
                    // other layout, toolbar or dropdown, is inflated anew instead of being reused.
                    if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
                        convertView = activity.getLayoutInflater().inflate(R.layout.toolbar_spinner_item_dropdown, parent, false);
                        convertView.setTag("DROPDOWN");
                    }
                    TextView textView = convertView.findViewById(android.R.id.text1);
                    // Positions outside the label array show empty text instead of throwing.
                    textView.setText(position >= 0 && position < texts.length ? texts[position] : "");
                    return convertView;
                }

                @Override
                public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                    if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
                        convertView = activity.getLayoutInflater().inflate(R.layout.toolbar_spinner_item_actionbar, parent, false);
                        convertView.setTag("NON_DROPDOWN");
                    }
                    TextView textView = convertView.findViewById(android.R.id.text1);
                    textView.setText(position >= 0 && position < texts.length ? texts[position] : "");
                    return convertView;
                }
            });

            spinnerWidget.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView parent, View view, int pos, long id) {
                    if (suppressFilterChange && pos == 4) {
                        // restoring the configured filter reloads the list instead of opening the dialog
                        loadNotifications();
                    } else {
                        // Any other choice stores the position. Position 4 asks for settings
                        // first, while 0 to 3 refilter the stored list at once.
                        filter = pos;
                        if (pos == 4) {
                            openConfigDialog();
                        } else {
                            applyFilter();
                        }
                    }

                    // Cleared after each selection, so only the one programmatic restore is
                    // treated as a reload.
                    suppressFilterChange = false;
                }

                // Passes the current configured values to the dialog as arguments, so it opens
                // with them. It is shown on the child fragment manager, where onCreate registered
                // the result listener.
                private void openConfigDialog() {
                    ConfigureFilterDialogFragment dialog = new ConfigureFilterDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("severity", severity);
                    bundle.putInt("source", source);
                    bundle.putInt("period", period);
                    dialog.setArguments(bundle);

                    ShowFragmentDialogHelper.show(dialog, getChildFragmentManager(), "configure_filter_dialog");
                }

                @Override
                public void onNothingSelected(AdapterView parent) {
                }
            });

            // Resolves the theme's selectable background so the spinner gets the standard touch
            // feedback. Its start padding equals the base text size.
            TypedValue outValue = new TypedValue();
            requireActivity().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            spinnerWidget.setBackgroundResource(outValue.resourceId);
            spinnerWidget.setPaddingRelative((int) Utils.getBaseTextSize(), 0, 0, 0);

            toolbar.addView(spinnerWidget);
        }

        // The following setSelection fires the listener even when the position is unchanged,
        // because of the override, and so reapplies the filter. For position 4 the flag turns that
        // call into a reload instead of reopening the dialog.
        if (filter == 4) {
            suppressFilterChange = true;
        }
        ((AppCompatSpinner) toolbar.findViewWithTag("spinner")).setSelection(filter);

        return super.onCreateView(inflater, (LinearLayout) binding.root, savedInstanceState);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Pops any back stack entries named "skip" before showing a new notification.
        getParentFragmentManager().popBackStack("skip", FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // Set up Description Screen
        final View container = requireActivity().findViewById(R.id.right_drawer);
        // With a right drawer in the layout, the detail opens beside the list. Otherwise a
        // separate activity opens.
        if (container != null) {// show in Description Section
            final NotificationsList.NotificationListItem notif;
            notif = items.get(position);

            Fragment fragment = NotificationDescriptionFragment.newInstance(notif.id, null, null);
            FragmentManager fm = getParentFragmentManager();
            fm.popBackStack("skip", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // The tag "right_fragment" is how the mark listeners in toggleRemovable find this
            // detail fragment later.
            fm.beginTransaction().replace(R.id.right_drawer_container, fragment, "right_fragment").commit();

            final View drawerLayout = requireActivity().findViewById(R.id.drawer_layout);
            if (drawerLayout instanceof DrawerLayout) {
                // Posting queues the task on the drawer layout's message queue, so it runs after
                // the current click has been handled.
                drawerLayout.post(new androidx.room.FragmentUiTask(this, (DrawerLayout) drawerLayout, container, 6));
            }

            // The adapter redraw that follows activates this row and deactivates the previously
            // shown one.
            selectedId = notif.id;
            ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
        } else {// full screen
            // The activity receives every visible id, in the current filtered order, plus the
            // tapped position within that list.
            final ArrayList<String> notifIds = new ArrayList<>();
            for (final NotificationsList.NotificationListItem notif : items) {
                notifIds.add(notif.id);
            }
            final Intent intent = new Intent(getActivity(), NotificationActivity.class);
            intent.putStringArrayListExtra("ids", notifIds);
            intent.putExtra("position", position);
            // Set so that returning from the activity fetches the list again.
            reloadOnResume = true;
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the listener means no connection-change reload starts while paused. The
        // indicator is also forced off.
        NetworkManager.removeListener(this);
        onLoadingChanged(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkManager.addListener(this);
        // The flag is cleared after the load starts, so later resumes do not reload.
        if (reloadOnResume) {
            loadNotifications();
            reloadOnResume = false;
        }
        // Reapplies the selection-mode toolbar state each time the fragment is shown.
        updateActionBar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match the ones onCreate reads. The full list is saved so that recreation needs no
        // network.
        outState.putStringArrayList("list_checked", checkedIds);
        outState.putInt("filter", filter);
        outState.putInt("severity", severity);
        outState.putInt("source", source);
        outState.putInt("period", period);
        outState.putParcelableArrayList("list_notifications", (ArrayList) notifications);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tied to the view lifecycle with state RESUMED, so the menu provider is active only while
        // the fragment is resumed and is dropped with the view.
        requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);

        ((TextView) binding.emptyText).setText(R.string.no_notifications);
        ((ImageView) binding.emptyImage).setImageResource(R.drawable.no_notifications);
        // The adapter reads items directly, so applyFilter and the listeners only have to notify
        // it.
        setListAdapter(new NotificationsAdapter(getActivity()));
        setRefreshListener(new NotificationsResultListener(this));
    }

    /**
     * Rebuilds items from notifications for the current filter. With no list loaded, items stays
     * empty. The null adapter check covers the call from onCreate, which runs before onViewCreated
     * sets the adapter.
     */
    public final void applyFilter() {
        items.clear();
        if (notifications != null) {
            switch (filter) {
                case 0:// All
                    items.addAll(notifications);
                    break;
                case 1:
                    for (NotificationsList.NotificationListItem notif : (List<NotificationsList.NotificationListItem>)notifications) {
                        if (!Utils.isReadNotification(notif)) {
                            items.add(notif);
                        }
                    }
                    break;
                case 2:
                    for (NotificationsList.NotificationListItem notif : (List<NotificationsList.NotificationListItem>)notifications) {
                        if (!Utils.isRemovableNotification(notif)) {
                            items.add(notif);
                        }
                    }
                    break;
                case 3:
                    for (NotificationsList.NotificationListItem notif : (List<NotificationsList.NotificationListItem>)notifications) {
                        // Keeps severity 5 and above, the same bound the configured filter uses
                        // for any level of 2 or more.
                        if (notif.severity >= 5) {
                            items.add(notif);
                        }
                    }
                    break;
                case 4:// Configured filter
                    for (NotificationsList.NotificationListItem notif : (List<NotificationsList.NotificationListItem>)notifications) {
                        // Example: severity 1 and source 3 keep notifications with severity of at
                        // least 3 and source 2. Source 0 drops the source test entirely.
                        int sev;
                        if (severity == 0) sev = 0;
                        else if (severity == 1) sev = 3;
                        else sev = 5;
                        int src = source - 1;
                        if (notif.severity >= sev && (source == 0 || notif.source == src)) {
                            items.add(notif);
                        }
                    }
                    break;
            }
        }

        if (getListAdapter() != null) {
            ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Sends one command covering all the ids. The caller has already updated those items locally,
     * so the response only ends the progress, and a failure is just logged.
     */
    public void markAsRead(final String[] notifIds) {
        final RequestListener<NotificationsMarkAsRead> listener = new RequestListener<NotificationsMarkAsRead>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                Logger.log("NotificationsMarkAsRead request failed: " + spiceException);
                progressHelper.finishRequest();
            }

            @Override
            public void onRequestSuccess(NotificationsMarkAsRead read) {
                progressHelper.finishRequest();
            }
        };

        AccountManager.Account acc = LogonManager.getCurrentAccount();

        // With no current account nothing is sent and progress is not started, which keeps
        // startRequest and finishRequest paired.
        if (acc != null) {
            ApiRequest request;

            // command 19: mark as read
            request = new ApiCommandRequest(acc.server, acc.user, acc.pass, notifIds, 19);
            spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED), listener);
            progressHelper.startRequest();
        }
    }

    /**
     * Serves a row's mark control. On success only the captured item changes, and the fragment
     * under "right_fragment" is told if it implements OnMarkCompleted. The list is not redrawn
     * here.
     */
    public void toggleRemovable(final int position, final boolean marked) {
        // The item is taken at request time, so a list refiltered or reloaded meanwhile cannot
        // give the answer another item or a stale position.
        final NotificationsList.NotificationListItem item = items.get(position);
        final RequestListener<NotificationsMarkAsRemovableRequest> markAsRemovableListener = new RequestListener<NotificationsMarkAsRemovableRequest>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                Logger.log("NotificationsMarkAsRemovable request failed: " + spiceException);
                progressHelper.finishRequest();
            }

            @Override
            public void onRequestSuccess(NotificationsMarkAsRemovableRequest result) {
                progressHelper.finishRequest();
                // Keeps the read state and moves iread to the values this code uses after
                // mark-as-removable: 1 when read, 0 when not.
                item.iread = Utils.isReadNotification(item) ? 1 : 0;

                Fragment fragment = getParentFragmentManager().findFragmentByTag("right_fragment");
                if (fragment instanceof OnMarkCompleted) {
                    ((OnMarkCompleted) fragment).onMarkCompleted(false);
                }
            }
        };
        final RequestListener<NotificationsMarkAsNotRemovableRequest> markAsNotRemovableListener = new RequestListener<NotificationsMarkAsNotRemovableRequest>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                Logger.log("NotificationsMarkAsNotRemovable request failed: " + spiceException);
                progressHelper.finishRequest();
            }

            @Override
            public void onRequestSuccess(NotificationsMarkAsNotRemovableRequest result) {
                progressHelper.finishRequest();
                // For not removable the values are 3 when read and 2 when not.
                item.iread = Utils.isReadNotification(item) ? 3 : 2;

                Fragment fragment = getParentFragmentManager().findFragmentByTag("right_fragment");
                if (fragment instanceof OnMarkCompleted) {
                    ((OnMarkCompleted) fragment).onMarkCompleted(true);
                }
            }
        };

        AccountManager.Account acc = LogonManager.getCurrentAccount();

        if (acc != null) {
            ApiRequest request;

            // marked chooses the command: true sends mark-as-removable, false sends
            // mark-as-not-removable, each with its own listener type.
            if (marked) {
                // command 20: mark as removable
                request = new ApiCommandRequest(acc.server, acc.user, acc.pass, new String[] { item.id },
                        20);
                spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED), markAsRemovableListener);
            } else {
                // command 18: mark as not removable
                request = new ApiCommandRequest(acc.server, acc.user, acc.pass, new String[] { item.id },
                        18);
                spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED), markAsNotRemovableListener);
            }

            progressHelper.startRequest();
        }
    }

    /**
     * Works by id rather than position. On success it updates the matching entry in items and in
     * notifications, redraws the list, and calls onComplete. On failure or with no account,
     * onComplete is never called.
     */
    public void setRemovable(final String notificationId, final boolean marked, final OnMarkCompleted onComplete) {
        final RequestListener<NotificationsMarkAsRemovableRequest> markAsRemovableListener = new RequestListener<NotificationsMarkAsRemovableRequest>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                Logger.log("NotificationsMarkAsRemovable request failed: " + spiceException);
                progressHelper.finishRequest();
            }

            @Override
            public void onRequestSuccess(NotificationsMarkAsRemovableRequest result) {
                progressHelper.finishRequest();
                // Each loop stops at the first entry with the id, so at most one entry per list is
                // changed.
                for (final NotificationsList.NotificationListItem item : items) {
                    if (item.id.equals(notificationId)) {
                        item.iread = Utils.isReadNotification(item) ? 1 : 0;
                        break;
                    }
                }
                for (final NotificationsList.NotificationListItem item : (List<NotificationsList.NotificationListItem>) notifications) {
                    if (item.id.equals(notificationId)) {
                        item.iread = Utils.isReadNotification(item) ? 1 : 0;
                        break;
                    }
                }
                ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
                onComplete.onMarkCompleted(false);
            }
        };
        final RequestListener<NotificationsMarkAsNotRemovableRequest> markAsNotRemovableListener = new RequestListener<NotificationsMarkAsNotRemovableRequest>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                Logger.log("NotificationsMarkAsNotRemovable request failed: " + spiceException);
                progressHelper.finishRequest();
            }

            @Override
            public void onRequestSuccess(NotificationsMarkAsNotRemovableRequest result) {
                progressHelper.finishRequest();
                for (final NotificationsList.NotificationListItem item : items) {
                    if (item.id.equals(notificationId)) {
                        item.iread = Utils.isReadNotification(item) ? 3 : 2;
                        break;
                    }
                }
                for (final NotificationsList.NotificationListItem item : (List<NotificationsList.NotificationListItem>) notifications) {
                    if (item.id.equals(notificationId)) {
                        item.iread = Utils.isReadNotification(item) ? 3 : 2;
                        break;
                    }
                }

                ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
                onComplete.onMarkCompleted(true);
            }
        };

        AccountManager.Account acc = LogonManager.getCurrentAccount();

        if (acc != null) {
            ApiRequest request;

            if (marked) {
                // command 20: mark as removable
                request = new ApiCommandRequest(acc.server, acc.user, acc.pass, new String[]{notificationId},
                        20);
                spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED), markAsRemovableListener);
            } else {
                // command 18: mark as not removable
                request = new ApiCommandRequest(acc.server, acc.user, acc.pass, new String[]{notificationId},
                        18);
                spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED), markAsNotRemovableListener);
            }

            progressHelper.startRequest();
        }
    }

    /**
     * Loads only with a connection and a restored current account. Offline it shows the
     * no-connection error and sets needsReload, so a later connection change retries. Each load
     * that starts adds one startRequest.
     */
    public void loadNotifications() {
        if (NetworkManager.isNetworkAvailable()) {
            showErrorView(false, 0, false);
            if (LogonManager.restoreCurrentAccount() && LogonManager.getCurrentAccount() != null) {
                // Resets the progress count only when no request is pending, so requests still
                // running keep their start counted.
                if (spiceManager.getPendingRequestCount() == 0) {
                    progressHelper.reset();
                }
                ApiRequest request;
                // Only the configured filter asks the server for its own period. Every other
                // filter fetches with 7 and narrows the result in memory.
                if (filter == 4) {
                    request = RequestBuilder.buildNotificationsRequest(period, Utils.getRegistrationId(getActivity()));
                } else {// filtering will be done in memory
                    request = RequestBuilder.buildNotificationsRequest(7, Utils.getRegistrationId(getActivity()));
                }

                // The listener is attached to any request already pending under the same tag, and
                // a new request is executed as well. The one listener instance is told once, so
                // the one startRequest is paired with its finishRequest.
                NotificationsListRequestListener requestListener = new NotificationsListRequestListener();
                spiceManager.addListenerIfPending(NotificationsList.class, request.toTag(), requestListener);

                spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED),
                        requestListener);
                progressHelper.startRequest();
            }
        } else {
            showErrorView(true, R.string.error_no_connection, true);
            needsReload = true;
        }
    }

    public final MenuProvider menuProvider = new MenuProvider() {
        @Override
        public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
            // Selection mode gets the checked menu. Otherwise the normal menu appears only when
            // the filtered list has rows for its actions to work on.
            if (checkedIds.isEmpty()) {
                if (!items.isEmpty()) menuInflater.inflate(R.menu.notifications, menu);
            } else {
                menuInflater.inflate(R.menu.notifications_checked, menu);
            }
        }

        @Override
        public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
            // Collects the ids that read_all or remove_all send to the server.
            ArrayList<String> removeIds = new ArrayList<>();
            switch (menuItem.getItemId()) {
                case R.id.read_all:
                    for (NotificationsList.NotificationListItem item : items) {
                        // Items already read are skipped. Each remaining item flips
                        // to its read value within the same removable pair before the server call,
                        // so the list updates at once.
                        if (!Utils.isReadNotification(item)) {
                            removeIds.add(item.id);
                            // Example: an unread item that Utils reports removable becomes 1, and
                            // one it reports not removable becomes 3.
                            item.iread = Utils.isRemovableNotification(item) ? 1 : 3;
                        }
                    }
                    // Nothing is redrawn or sent when every visible item was already read.
                    if (!removeIds.isEmpty()) {
                        ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
                        markAsRead(removeIds.toArray(new String[0]));
                    }
                    return true;
                case R.id.select_all:
                    checkedIds.clear();
                    for (NotificationsList.NotificationListItem item : items) {
                        checkedIds.add(item.id);
                    }
                    updateActionBar();
                    ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
                    return true;
                case R.id.remove:
                    if (!checkedIds.isEmpty()) {
                        // The visible list changes only after the server confirms, through the
                        // reload started in deleteNotifications.
                        deleteNotifications(checkedIds.toArray(new String[0]));
                        return true;
                    }
                    return true;
                case R.id.remove_all:
                    for (NotificationsList.NotificationListItem item : items) {
                        removeIds.add(item.id);
                    }
                    if (!removeIds.isEmpty()) {
                        // Empties the visible list at once. The reload after a successful delete
                        // then replaces it from the server.
                        items.clear();
                        ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
                        deleteNotifications(removeIds.toArray(new String[0]));
                        return true;
                    }
                    return true;
                case android.R.id.home:// Up button
                    // Up leaves selection mode when it is active. Otherwise false lets the
                    // activity handle navigation.
                    if (!checkedIds.isEmpty()) {
                        checkedIds.clear();
                        updateActionBar();
                        ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
                        return true;
                    }
                    return false;
                case R.id.clear_selection:
                    checkedIds.clear();
                    updateActionBar();
                    ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
                    return true;
                default:
                    return false;
            }
        }
    };

    /**
     * On success it reloads the list. When the layout has the right drawer and the deleted ids
     * include the one shown there, it posts a DrawerLockRunnable to the drawer layout. A failure
     * only logs and ends the progress.
     */
    public void deleteNotifications(final String[] notifIds) {
        final RequestListener<DeleteResponse> listener = new RequestListener<DeleteResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                Logger.log("NotificationsDelete request failed: " + spiceException);
                progressHelper.finishRequest();
            }

            @Override
            public void onRequestSuccess(DeleteResponse response) {
                progressHelper.finishRequest();
                loadNotifications();

                final View container = requireActivity().findViewById(R.id.right_drawer);
                if (container != null) {
                    for (String id : notifIds) {
                        // Acts only when the notification open in the drawer is among the deleted
                        // ids, and stops at the first match.
                        if (id.equals(selectedId)) {
                            final View rightDrawer = requireActivity().findViewById(R.id.right_drawer);
                            if (rightDrawer != null) {
                                final View drawerLayout = requireActivity().findViewById(R.id.drawer_layout);
                                if (drawerLayout instanceof DrawerLayout) {
                                    drawerLayout.post(new DrawerLockRunnable((DrawerLayout) drawerLayout, rightDrawer, 5));
                                }
                            }
                            break;
                        }
                    }
                }
            }
        };
        AccountManager.Account acc = LogonManager.getCurrentAccount();

        if (acc != null) {
            ApiRequest request;
            // command 15: delete
            request = new ApiCommandRequest(acc.server, acc.user, acc.pass, notifIds, 15);
            spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED), listener);
            progressHelper.startRequest();
        }
    }

    public void updateActionBar() {
        // The check makes this a no-op when called while the fragment is not attached, as can
        // happen from server callbacks.
        if (isAdded() && getActivity() != null) {
            final MainActivity activity = (MainActivity)requireActivity();
            // Selection mode: the title is the number of checked ids, for example 3 checked rows
            // give the title 3, on a gray bar with a tinted status bar.
            if (!checkedIds.isEmpty()) {
                int backgroundColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryGray);
                ColorDrawable backgroundDrawable = new ColorDrawable(backgroundColor);
                activity.setToolbarTitle(String.valueOf(checkedIds.size()));
                activity.getSupportActionBar().setBackgroundDrawable(backgroundDrawable);
                applyStatusBarTint(true);
            } else {
                int backgroundColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary);
                ColorDrawable backgroundDrawable = new ColorDrawable(backgroundColor);

                activity.getSupportActionBar().setBackgroundDrawable(backgroundDrawable);
                // Outside selection mode the primary colour, toolbar mode 2 and the normal title
                // are restored.
                activity.setToolbarMode(2);
                activity.updateToolbarTitle();
                applyStatusBarTint(false);
            }
            // Invalidating makes the MenuProvider inflate again, switching between the normal and
            // the checked menu.
            requireActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Draws rows straight from items and checkedIds. A recycled row's holder is rebound to the new
     * position on every getView.
     */
    public class NotificationsAdapter extends BaseAdapter {
        public final NotificationsFragment fragment = NotificationsFragment.this;
        public final LayoutInflater inflater;

        public NotificationsAdapter(FragmentActivity context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids shift whenever items is rebuilt.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            ViewHolder holder;
            // New rows store a ViewHolder as their tag. Recycled rows update the holder's
            // position, so the click listeners below act on the row now shown.
            if (itemView == null) {
                final RelativeLayout item = (RelativeLayout) NotificationItemBinding.bind(inflater.inflate(R.layout.list_item_notification, parent, false)).root;
                itemView = item;
                holder = new ViewHolder(item, position);
                itemView.setTag(holder);
            } else {
                holder = (ViewHolder) itemView.getTag();
                holder.position = position;
            }
            NotificationItemBinding views = holder.views;
            final NotificationsList.NotificationListItem notif = items.get(position);
            views.notification.setText(notif.subject);

            // A green circle is shown at the start of rows that Utils does not report as read.
            if (Utils.isReadNotification(notif)) {
                views.notification.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            } else {
                views.notification.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(requireContext(), R.drawable.circle_green), null, null, null);
            }

            // created_time is multiplied by 1000 to get the milliseconds DateUtils expects. The
            // long literal keeps values above about 2.1 million from overflowing int.
            views.time.setText(DateUtils.formatDateTime(getActivity(), notif.created_time * 1000L,
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH));
            boolean isChecked = false;
            // The check state is recomputed on every bind with a linear search of checkedIds, so
            // recycled rows never keep a stale check.
            for (String checkedId : checkedIds) {
                if (checkedId.equals(notif.id)) {
                    isChecked = true;
                    break;
                }
            }
            ((CheckBox) views.checkbox).setChecked(isChecked);
            // A row is activated when it is checked or when it is the one open in the drawer.
            holder.itemView.setActivated(isChecked || notif.id.equals(selectedId));
            ((ImageView) views.mark).setSelected(!Utils.isRemovableNotification(notif));

            // New listeners are built on every bind around the holder: 0 is given for the checkbox
            // area and 1 for the mark area.
            views.checkboxLayout.setOnClickListener(new NotificationClickListener(holder, 0));
            views.markLayout.setOnClickListener(new NotificationClickListener(holder, 1));

            return itemView;
        }

        public class ViewHolder {
            public final NotificationsAdapter adapter = NotificationsAdapter.this;
            public int position;
            public final NotificationItemBinding views;
            public final View itemView;

            public ViewHolder(RelativeLayout item, int position) {
                this.position = position;
                this.itemView = item;
                views = NotificationItemBinding.bind(item);
            }
        }
    }

    /**
     * Handles list loads. Each callback first ends the progress that loadNotifications started.
     */
    public class NotificationsListRequestListener implements RequestListener<NotificationsList> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            Logger.log("NotificationsList request failed: " + spiceException);
            progressHelper.finishRequest();
            // Only an HTTP 500 shows the error view, and only timeouts or unknown hosts show a
            // message. Other failures are just logged.
            final Throwable cause = spiceException.getCause();
            if (cause instanceof HttpResponseException) {
                if (500 == ((HttpResponseException) cause).getStatusCode()) {// server error 500
                    showErrorView(true, 0, false);
                }
            } else if (cause instanceof SocketTimeoutException || cause instanceof UnknownHostException) {
                showErrorMessage(ApiErrorHelper.getErrorCode(spiceException), false);
            }
        }

        @Override
        public void onRequestSuccess(final NotificationsList result) {
            progressHelper.finishRequest();
            // A null result only ends progress and keeps the current list.
            if (result == null) return;

            if (result.getErrorMessage() != null) {
                final int errorCode = result.getErrorCode();
                showErrorMessage(errorCode, false);
            } else {
                // Sorted before filtering, so items keep the SortComparator order. Checked ids are
                // then passed through RemovalPredicate, and the toolbar is updated for the
                // remaining count.
                notifications = result.getNotifications();
                notifications.sort(new SortComparator(2));
                applyFilter();// updates view

                checkedIds.removeIf(new RemovalPredicate(NotificationsFragment.this));
                updateActionBar();
            }
        }
    }
}
