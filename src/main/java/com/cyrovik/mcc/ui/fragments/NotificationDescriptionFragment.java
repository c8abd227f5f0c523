/*
 * Shows one notification's subject, body and time as fetched from the server, and lets the user
 * toggle its removable mark or delete it. newInstance stores the arguments, onCreate reads them
 * back, and onResume calls loadInfo each time; the response fills the bound views and sets the
 * marked flag. Every request picks credentials the same way: an explicit server and token win,
 * else the logged-on account is used, else nothing is sent. The marked flag chooses the menu
 * resource for both the activity menu provider and, inside MainActivity, the toolbar menu that
 * updateToolbar rebuilds. progressHelper starts after each request is queued and finishes in every
 * callback, and it drives the refresh spinner.
 */
package com.cyrovik.mcc.ui.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import app.server.request.ApiCommandRequest;
import app.server.request.ApiRequest;
import app.viewbinding.ListViewBinding;
import app.viewbinding.NotificationItemBinding;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.DeleteResponse;
import com.cyrovik.mcc.model.json.NotificationsInfo;
import com.cyrovik.mcc.model.json.NotificationsMarkAsNotRemovableRequest;
import com.cyrovik.mcc.model.json.NotificationsMarkAsRemovableRequest;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.NotificationActivity;
import com.cyrovik.mcc.ui.base.BaseErrorFragment;
import com.cyrovik.mcc.util.ApiErrorHelper;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.Logger;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.NetworkManager;
import com.cyrovik.mcc.util.RequestProgressHelper;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Objects;

/**
 * A notification detail page that works inside NotificationActivity or in MainActivity's drawer;
 * onMarkCompleted lets another component push a new mark state in.
 */
public class NotificationDescriptionFragment extends BaseErrorFragment implements RequestProgressHelper.RequestProgressListener, NotificationsFragment.OnMarkCompleted {

    /**
     * Used in every request URL or id array, and as the key removed from NotificationActivity's
     * list after a delete.
     */
    public String notificationId;
    /**
     * True selects the notification_marked menu, and it is passed to setRemovable, so a marked
     * item gets a mark-as-removable request and becomes unmarked.
     */
    public boolean marked;

    /**
     * When server and token are both non-empty they take priority over the current account in
     * every request.
     */
    public String server;
    public String token;

    /**
     * Assigned in onCreateView and shared with the base class, which shows errors through
     * errorLayout.
     */
    public NotificationItemBinding binding;
    /**
     * The helper gets this fragment as its listener, so its loading state arrives in
     * onLoadingChanged.
     */
    public final RequestProgressHelper progressHelper = new RequestProgressHelper(this);

    /**
     * Values go into the arguments bundle so a recreated fragment gets them back; onCreate reads
     * the same three keys.
     */
    public static NotificationDescriptionFragment newInstance(String id, String server, String token) {
        NotificationDescriptionFragment fragment = new NotificationDescriptionFragment();

        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("server", server);
        args.putString("token", token);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onMarkCompleted(boolean isMarked) {
        // Replaces the flag and rebuilds only the drawer toolbar menu; the activity options menu
        // is left as it is.
        marked = isMarked;
        updateToolbar();
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        // Acts only when the requested state differs from the spinner's, so repeated calls with
        // the same value do nothing.
        if (loading != ((SwipeRefreshLayout) binding.swiperefresh).isRefreshing()) {
            if (loading) {
                TypedValue typedValue = new TypedValue();
                // The resolved action bar height becomes the spinner's end offset, so it comes to
                // rest below the bar instead of under it.
                requireActivity().getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true);
                ((SwipeRefreshLayout) binding.swiperefresh).setProgressViewOffset(false, 0, getResources().getDimensionPixelSize(typedValue.resourceId));
            }
            ((SwipeRefreshLayout) binding.swiperefresh).setRefreshing(loading);
        }
    }

    @Override
    public ListViewBinding getErrorViews() {
        // Bound from the error_layout child in onCreateView.
        return (ListViewBinding) binding.errorLayout;
    }

    @Override
    public void retry() {
        if (NetworkManager.isNetworkAvailable()) {
            // Retrying when online clears the error view and reloads the info.
            loadInfo();
        } else {
            // Offline, the no-connection error is shown again and no request is made.
            showErrorView(true, R.string.error_no_connection, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getString returns null for a missing key; a null server or token makes every request
        // fall back to the logged-on account.
        notificationId = requireArguments().getString("id");
        server = requireArguments().getString("server");
        token = requireArguments().getString("token");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds by hand: each required child is looked up in order, and missingId always holds the
        // id checked last.
        View view = inflater.inflate(R.layout.fragment_notification_description, container, false);
        // Every child view is required; the first missing one is reported by its resource name.
        int missingId = R.id.body;
        TextView body = ViewBindings.findChildViewById(view, R.id.body);
        if (body != null) {
            missingId = R.id.error_layout;
            View errorView = ViewBindings.findChildViewById(view, R.id.error_layout);
            if (errorView != null) {
                ListViewBinding errorLayout = ListViewBinding.bind(errorView);
                missingId = R.id.icon_frame;
                FrameLayout iconFrame = ViewBindings.findChildViewById(view, R.id.icon_frame);
                if (iconFrame != null) {
                    missingId = R.id.subject;
                    TextView subject = ViewBindings.findChildViewById(view, R.id.subject);
                    if (subject != null) {
                        missingId = R.id.swiperefresh;
                        SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(view, R.id.swiperefresh);
                        if (swipeRefresh != null) {
                            missingId = R.id.time;
                            TextView time = ViewBindings.findChildViewById(view, R.id.time);
                            if (time != null) {
                                FrameLayout root = (FrameLayout) view;
                                NotificationItemBinding itemBinding = new NotificationItemBinding(root, body, errorLayout, iconFrame, subject, swipeRefresh, time);
                                // The same binding object goes to the base class and this
                                // fragment, so both work on the same views.
                                super.binding = itemBinding;
                                binding = itemBinding;
                                return root;
                            }
                        }
                    }
                }
            }
        }
        // Reaching here means one lookup returned null; its resource name is put in the exception
        // message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the content refreshes whenever the page is shown again.
        loadInfo();

        Activity activity = requireActivity();
        // In NotificationActivity the title is blanked and the up arrow swapped for a close icon;
        // elsewhere updateToolbar styles MainActivity's toolbar.
        if (activity instanceof NotificationActivity) {
            activity.setTitle("");

            ActionBar actionBar = ((NotificationActivity) activity).getSupportActionBar();
            Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(false);
            ((NotificationActivity) activity).toolbar.setNavigationIcon(R.drawable.close_black);
        } else {
            updateToolbar();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((SwipeRefreshLayout) binding.swiperefresh).setEnabled(false);

        // In the right drawer the activity menu is skipped, because updateToolbar puts the same
        // items on the drawer toolbar instead.
        if ((getView() == null || getView().getParent() == null) || ((ViewGroup) getView().getParent()).getId() != R.id.right_drawer_container) {
            // Tying the provider to the view lifecycle at RESUMED removes the menu automatically
            // when the view is destroyed or paused, so in the pager only the page shown has it.
            requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
        }
    }

    /**
     * Builds the activity menu from the marked flag and handles item clicks; updateToolbar sends
     * toolbar clicks here too.
     */
    public final MenuProvider menuProvider = new MenuProvider() {

        @Override
        public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
            // Re-run after each invalidateOptionsMenu, so the inflated resource follows the latest
            // marked value.
            if (marked) {
                inflater.inflate(R.menu.notification_marked, menu);
            } else {
                inflater.inflate(R.menu.notification, menu);
            }
        }

        @Override
        public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
            int itemId = menuItem.getItemId();
            if (itemId == R.id.mark) {
                // Passes the current flag: true sends mark-as-removable and clears it, false sends
                // mark-as-not-removable and sets it.
                setRemovable(marked);
                return true;
            }
            if (itemId == R.id.remove) {
                deleteNotification();
                return true;
            }
            // Returning false leaves any other item for other handlers.
            return false;
        }
    };

    /**
     * Fetches the notification and fills the views; offline it shows the no-connection error
     * instead.
     */
    public void loadInfo() {
        if (NetworkManager.isNetworkAvailable()) {
            // Hides any earlier error before a new attempt.
            showErrorView(false, 0, false);
            ApiRequest request;

            AccountManager.Account account = LogonManager.getCurrentAccount();

            // Token path, for example server S and id 42 give
            // S/api/notifications/info.ds?id=42&format=json.
            if (server != null && !server.isEmpty() && token != null && !token.isEmpty()) {
                String url = String.format(server + "/api/notifications/info.ds?id=%s&format=json", notificationId);
                request = new ApiCommandRequest(url, token, NotificationsInfo.class);
            } else if (account != null) {
                String url = String.format(account.server + "/api/notifications/info.ds?id=%s&format=json", notificationId);
                request = new ApiCommandRequest(url, account.user, account.pass, NotificationsInfo.class, true);
            } else {
                // With neither credentials nor account, returns before startRequest, so no spinner
                // shows and the views stay empty.
                return;
            }

            // Cache key uses the request tag plus cacheDuration, so cached info responses are separated
            // per user.
            spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), cacheDuration), new RequestListener<NotificationsInfo>() {
                @Override
                public void onRequestFailure(SpiceException e) {
                    Logger.log("NotificationsInfo request failed: " + e);
                    progressHelper.finishRequest();
                    // A failure replaces the content with an error message built from the
                    // request's error code.
                    showErrorMessage(ApiErrorHelper.getErrorCode(e), true);
                }

                @Override
                public void onRequestSuccess(NotificationsInfo info) {
                    progressHelper.finishRequest();
                    NotificationsInfo.Notification notification = info.getNotification();
                    // A response without a notification leaves the views, flag and menus
                    // unchanged.
                    if (notification != null) {
                        binding.iconFrame.setVisibility(View.VISIBLE);

                        binding.subject.setText(notification.subject);
                        binding.body.setText(notification.body);
                        // created_time is in seconds; multiplying by 1000L keeps the arithmetic in
                        // long, since 1,700,000,000 times 1000 would overflow an int.
                        binding.time.setText(DateUtils.formatDateTime(getActivity(), notification.created_time * 1000L, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH));

                        // Any read state other than 0 or 1 counts as marked.
                        marked = notification.iread != 0 && notification.iread != 1;
                        // Makes onCreateMenu run again with the new flag.
                        requireActivity().invalidateOptionsMenu();
                        updateToolbar();
                    }
                }
            });
            // Called after execute; every callback above calls finishRequest to balance it.
            progressHelper.startRequest();
        } else {
            showErrorView(true, R.string.error_no_connection, true);
        }
    }

    /**
     * Deletes the notification on the server, then removes its page from NotificationActivity's
     * pager.
     */
    public void deleteNotification() {
        ApiRequest request;

        AccountManager.Account account = LogonManager.getCurrentAccount();

        if (server != null && !server.isEmpty() && token != null && !token.isEmpty()) {
            // The constructor gets an empty URL and the full delete URL is assigned afterwards.
            request = new ApiCommandRequest("", token, DeleteResponse.class);
            request.url = server + "/api/notifications/delete.ds?id=" + notificationId + "&format=json";
        } else if (account != null) {
            // The account path sends the id in an array with a numeric argument that differs per
            // action: 15 here, 20 and 18 in setRemovable.
            request = new ApiCommandRequest(account.server, account.user, account.pass, new String[]{notificationId}, 15);
        } else {
            // Without credentials nothing is sent and the user gets no message.
            return;
        }

        // The delete and mark requests pass ALWAYS_EXPIRED as their cache duration instead of cacheDuration.
        spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED), new RequestListener<DeleteResponse>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                Logger.log("NotificationsDelete request failed: " + e);
                progressHelper.finishRequest();
                // Failure leaves the page in place and only shows a toast.
                Toast.makeText(getActivity(), R.string.remove_notification_failed, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onRequestSuccess(DeleteResponse response) {
                progressHelper.finishRequest();

                FragmentActivity activity = getActivity();
                // Only NotificationActivity drops the page; in other hosts a successful delete
                // changes nothing on screen.
                if (activity instanceof NotificationActivity) {
                    NotificationActivity notificationActivity = (NotificationActivity) activity;
                    // The index is taken before removal so the neighbouring page can be chosen.
                    int index = notificationActivity.notificationIds.indexOf(notificationId);
                    if (index != -1) {
                        notificationActivity.notificationIds.remove(notificationId);
                        if (notificationActivity.notificationIds.isEmpty()) {
                            // With the last id gone the activity finishes, but the adapter update
                            // and page change below still run.
                            notificationActivity.finish();
                        }
                        notificationActivity.adapter.notifyDataSetChanged();
                        // With ids a, b, c, deleting c at index 2 leaves size 2, so page 1 is
                        // shown; deleting a at index 0 keeps page 0, now showing b.
                        notificationActivity.pager.setCurrentItem(index >= notificationActivity.notificationIds.size() ? index - 1 : index);
                    }
                }
            }
        });
        progressHelper.startRequest();
    }

    /**
     * Sends the mark request matching the given state; only a successful response flips the flag
     * and refreshes both menus.
     */
    public void setRemovable(boolean marked) {
        ApiRequest request;

        AccountManager.Account account = LogonManager.getCurrentAccount();

        // The parameter shadows the field, so the callbacks below name the field through the outer
        // this.
        if (marked) {
            if (server != null && !server.isEmpty() && token != null && !token.isEmpty()) {
                request = new ApiCommandRequest("", token, NotificationsMarkAsRemovableRequest.class);
                request.url = server + "/api/notifications/mark-as-removable.ds?id=" + notificationId + "&format=json";
            } else if (account != null) {
                request = new ApiCommandRequest(account.server, account.user, account.pass, new String[]{notificationId}, 20);
            } else {
                return;
            }

            spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED), new RequestListener<NotificationsMarkAsRemovableRequest>() {
                @Override
                public void onRequestFailure(SpiceException e) {
                    Logger.log("NotificationsMarkAsRemovable request failed: " + e);
                    // Failure only logs; the flag and menus stay as they were and the user sees
                    // nothing.
                    progressHelper.finishRequest();
                }

                @Override
                public void onRequestSuccess(NotificationsMarkAsRemovableRequest result) {
                    progressHelper.finishRequest();
                    // Both the options menu and the drawer toolbar menu built by updateToolbar
                    // are rebuilt for the new state.
                    NotificationDescriptionFragment.this.marked = false;
                    requireActivity().invalidateOptionsMenu();
                    updateToolbar();
                }
            });
        } else {
            if (server != null && !server.isEmpty() && token != null && !token.isEmpty()) {
                request = new ApiCommandRequest("", token, NotificationsMarkAsNotRemovableRequest.class);
                request.url = server + "/api/notifications/mark-as-not-removable.ds?id=" + notificationId + "&format=json";
            } else if (account != null) {
                request = new ApiCommandRequest(account.server, account.user, account.pass, new String[]{notificationId}, 18);
            } else {
                return;
            }

            spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED), new RequestListener<NotificationsMarkAsNotRemovableRequest>() {
                @Override
                public void onRequestFailure(SpiceException e) {
                    Logger.log("NotificationsMarkAsNotRemovable request failed: " + e);
                    progressHelper.finishRequest();
                }

                @Override
                public void onRequestSuccess(NotificationsMarkAsNotRemovableRequest result) {
                    progressHelper.finishRequest();
                    NotificationDescriptionFragment.this.marked = true;
                    requireActivity().invalidateOptionsMenu();
                    updateToolbar();
                }
            });
        }
        // Covers whichever branch queued a request; the early returns above skip it.
        progressHelper.startRequest();
    }

    /**
     * Styles MainActivity's toolbar for this page and fills it with the menu for the current flag;
     * other hosts are left alone.
     */
    public void updateToolbar() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            Toolbar toolbar = ((MainActivity) activity).binding.toolbar;
            if (toolbar != null) {
                toolbar.setTitle("");
                toolbar.setBackgroundColor(Color.TRANSPARENT);
                toolbar.setNavigationIcon(R.drawable.close_black);
                // The close icon closes the sidebar instead of navigating up.
                toolbar.setNavigationOnClickListener(v -> ((MainActivity) activity).closeSidebar());
                // Clearing first keeps repeated calls from stacking a second copy of the items.
                toolbar.getMenu().clear();
                if (marked) {
                    toolbar.inflateMenu(R.menu.notification_marked);
                } else {
                    toolbar.inflateMenu(R.menu.notification);
                }
                // Toolbar clicks go through the menu provider's handler, so both menus do the same
                // thing.
                toolbar.setOnMenuItemClickListener(menuProvider::onMenuItemSelected);
            }
        }
    }
}
