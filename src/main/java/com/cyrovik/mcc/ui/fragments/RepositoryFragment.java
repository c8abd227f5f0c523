/*
 * Shows the server's repositories, each with its localized name and last modification time, plus
 * the time the bases were last updated, and lets the user ask the server to update them.
 * onCreateView binds the views, and every onResume calls loadRepositoriesState, which sends a
 * state request through spiceManager; RepositoriesStateRequestListener then rebuilds the row list
 * from the reply. The update button leads to updateRepositories, whose listener only reports the
 * outcome in a toast. Both requests are bracketed by progressHelper (which is given this fragment
 * as its listener) calling startRequest and finishRequest, and onLoadingChanged mirrors the
 * loading flag onto the swipe-refresh spinner. checkConnection runs first in both request paths
 * and shows an error panel when offline.
 */
package com.cyrovik.mcc.ui.fragments;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import binding.FragmentRepositoryBinding;
import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.ServerRepositoriesState;
import com.cyrovik.mcc.model.json.ServerTasks;
import com.cyrovik.mcc.ui.RepositoryActivity;
import com.cyrovik.mcc.ui.base.BaseFragment;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.Logger;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.NetworkManager;
import com.cyrovik.mcc.util.RequestProgressHelper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;
import app.server.request.ApiCommandRequest;
import app.server.request.ApiRequest;
import app.server.request.NewbiesTaskRequest;
import app.viewbinding.ListViewBinding;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Fragment with repositories info
 */
public class RepositoryFragment extends BaseFragment implements RequestProgressHelper.RequestProgressListener {
    /**
     * The in-flight state request is kept so that a later load can cancel it before sending a new
     * one.
     */
    public ApiCommandRequest stateRequest;
    /**
     * Same object as the inherited binding, but typed; set only when onCreateView succeeds, and
     * every other method dereferences it without a null check.
     */
    public FragmentRepositoryBinding repositoryBinding;
    public final RequestProgressHelper progressHelper = new RequestProgressHelper(this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_repository, container, false);
        // id of the view that is looked up; reported if it is missing
        int missingId = R.id.components_list;
        // The lookups are nested and missingId is advanced before each one, so the exception below
        // names the first view that is absent; for example, if components_list exists but
        // error_layout does not, the message names error_layout.
        LinearLayout componentsList = ViewBindings.findChildViewById(view, R.id.components_list);
        if (componentsList != null) {
            missingId = R.id.error_layout;
            View errorView = ViewBindings.findChildViewById(view, R.id.error_layout);
            if (errorView != null) {
                ListViewBinding errorLayout = ListViewBinding.bindError(errorView);
                missingId = R.id.server;
                // The server view is only checked for presence; it is not passed into the binding.
                if (ViewBindings.findChildViewById(view, R.id.server) != null) {
                    missingId = R.id.swipe_refresh;
                    SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(view,
                            R.id.swipe_refresh);
                    if (swipeRefresh != null) {
                        missingId = R.id.update_button;
                        Button updateButton = ViewBindings.findChildViewById(view, R.id.update_button);
                        if (updateButton != null) {
                            missingId = R.id.update_date_value;
                            TextView updateDateValue = ViewBindings.findChildViewById(view, R.id.update_date_value);
                            if (updateDateValue != null) {
                                FragmentRepositoryBinding newBinding = new FragmentRepositoryBinding((FrameLayout) view,
                                        componentsList, errorLayout, swipeRefresh, updateButton, updateDateValue);
                                // The base class field and the typed field must both point at the
                                // new binding, because the base class and this class each read
                                // their own one.
                                binding = newBinding;
                                repositoryBinding = newBinding;
                                updateButton.setOnClickListener(new RepositoryClickListener(this, 0));
                                return binding.getRoot();
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        // A missing view is treated as a broken layout and fails hard instead of returning a
        // partial view.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The state is reloaded on every resume, not only on first creation.
        loadRepositoriesState();

        // The cast throws if this fragment is hosted by any other activity, and requireNonNull
        // below throws if that activity has no support action bar.
        RepositoryActivity activity = (RepositoryActivity)requireActivity();
        activity.setTitle(R.string.repository);

        Objects.requireNonNull(activity.getSupportActionBar()).setDisplayHomeAsUpEnabled(false);
        activity.binding.toolbar.setNavigationIcon(R.drawable.close_black);
    }

    @Override
    public final void onLoadingChanged(boolean isRequestLoading) {
        // Acting only when the requested state differs from the spinner's current state avoids
        // restarting the animation on repeated calls.
        if (isRequestLoading != repositoryBinding.swipeRefresh.isRefreshing()) {
            if (isRequestLoading) {
                TypedValue typedValue = new TypedValue();
                requireActivity().getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true);
                // The spinner's end offset is set to one action bar height in pixels, so when
                // shown it settles below the toolbar rather than under it.
                repositoryBinding.swipeRefresh.setProgressViewOffset(false, 0, getResources().getDimensionPixelSize(typedValue.resourceId));
            }
            repositoryBinding.swipeRefresh.setRefreshing(isRequestLoading);
        }
    }

    /**
     * Returns true and hides the error panel when a network is available; otherwise it shows the
     * panel with the no-connection text and refresh image and makes it tappable, and callers abort
     * their request on false.
     */
    public final boolean checkConnection() {
        ListViewBinding errorLayout = repositoryBinding.errorLayout;
        if (NetworkManager.isNetworkAvailable()) {
            ((LinearLayout) errorLayout.errorLayout).setVisibility(View.GONE);
            return true;
        } else {
            ((LinearLayout) errorLayout.errorLayout).setVisibility(View.VISIBLE);
            ((LinearLayout) errorLayout.errorLayout).setOnClickListener(new RepositoryClickListener(this, 1));

            ((TextView) errorLayout.errorText).setText(getResources().getString(R.string.error_no_connection));
            ((ImageView) errorLayout.refreshImage).setVisibility(View.VISIBLE);
        }
        return false;
    }

    public final void updateRepositories() {
        if (!checkConnection()) return;

        AccountManager.Account currentAccount = LogonManager.getCurrentAccount();
        String server = currentAccount.server;
        String user = currentAccount.user;
        String pass = currentAccount.pass;
        // The task id and JSON format are fixed in the query string; the path is appended directly
        // to the account's server value.
        String url = server + "/api/server/tasks.ds?task-id=update_repositories&format=json";
        ApiRequest request = new NewbiesTaskRequest(url, user, pass, ServerTasks.class, true);
        // The request is wrapped with its own tag and the inherited cacheDuration, so identical
        // requests can be served from the cache.
        spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), cacheDuration), new UpdateRepositoriesRequestListener());

        // Resetting before startRequest makes this request the only one counted.
        progressHelper.reset();
        progressHelper.startRequest();
    }

    /**
     * Load repositories state from server
     */
    public final void loadRepositoriesState() {
        if (!checkConnection()) return;
        // Loading is skipped silently if the account cannot be restored, leaving any previous rows
        // on screen.
        if (!LogonManager.restoreCurrentAccount()) return;

        AccountManager.Account currentAccount = LogonManager.getCurrentAccount();
        if (currentAccount != null) {
            // The spinner is shown at once instead of waiting for the progress helper to report.
            onLoadingChanged(true);

            progressHelper.reset();
            // Cancelling the previous request stops an older state reply from landing after this
            // one is sent.
            if (stateRequest != null) stateRequest.cancel();
            stateRequest = new ApiCommandRequest(currentAccount.server, currentAccount.user, currentAccount.pass, 26);
            spiceManager.execute(new CachedSpiceRequest<>(stateRequest, stateRequest.toTag(), cacheDuration), new RepositoriesStateRequestListener());
            progressHelper.startRequest();
        }
    }

    /**
     * Turns the server's repository state into one row per repository in componentsList.
     */
    public final class RepositoriesStateRequestListener implements RequestListener<ServerRepositoriesState> {
        @Override
        public final void onRequestFailure(SpiceException exception) {
            Logger.log("ServerRepositoriesState request failed: " + exception);
            // On failure the list is left as it was; only the log and the progress state change.
            progressHelper.finishRequest();
        }

        @Override
        public final void onRequestSuccess(ServerRepositoriesState repositoriesState) {
            progressHelper.finishRequest();

            // initData gets one chance to fill a missing list; if the field is still null the rows
            // are left untouched.
            if (repositoriesState.repositories == null) repositoriesState.initData();
            ArrayList<ServerRepositoriesState.Repository> repositories = repositoriesState.repositories;
            if (repositories != null) {
                // Old rows are removed first so that repeated loads do not duplicate them.
                repositoryBinding.componentsList.removeAllViews();
                for (ServerRepositoriesState.Repository repository : repositories) {
                    LinearLayout layout = (LinearLayout)View.inflate(getActivity(), R.layout.layout_component_item, null);
                    RepositoryItemHolder itemHolder = new RepositoryItemHolder();
                    itemHolder.name = layout.findViewById(R.id.name);
                    itemHolder.value = layout.findViewById(R.id.value);

                    int nameResId;
                    // Known repository ids map to localized string resources, with both Android
                    // agent ids sharing one; any other id falls back to the name sent by the
                    // server, e.g. an id not listed here shows repository.name unchanged.
                    switch (repository.id) {
                        case "05-drwmeta": nameResId = R.string.cyrovik_server_security_data; break;
                        case "10-drwbases": nameResId = R.string.cyrovik_virus_bases; break;
                        case "10-drwspamdb": nameResId = R.string.antispam_bases; break;
                        case "10-drwgatedb": nameResId = R.string.spider_gate_bases; break;
                        case "10-drwupgrade": nameResId = R.string.cyrovik_updater; break;
                        case "15-drwhashdb": nameResId = R.string.known_hashes; break;
                        case "15-drwappcntrl": nameResId = R.string.application_control_bases; break;
                        case "20-drwagent": nameResId = R.string.cyrovik_agent_windows; break;
                        case "20-drwandroid": case "20-drwandroid11": nameResId = R.string.cyrovik_agent_android; break;
                        case "20-drwunix": nameResId = R.string.cyrovik_agent_unix; break;
                        case "20-drwcs": nameResId = R.string.cyrovik_server; break;
                        case "25-drwcsdoc": nameResId = R.string.cyrovik_server_documentation; break;
                        case "40-drwproxy": nameResId = R.string.cyrovik_proxy_server; break;
                        case "70-drwextra": nameResId = R.string.cyrovik_enterprise_products; break;
                        case "70-drwutils": nameResId = R.string.cyrovik_administrative_utilities; break;
                        case "80-drwnews": nameResId = R.string.cyrovik_news; break;
                            default: nameResId = R.string.unknown_component;
                    }
                    if (nameResId != R.string.unknown_component) itemHolder.name.setText(nameResId);
                    else itemHolder.name.setText(repository.name);
                    // modifiedTime is in seconds and DateUtils expects milliseconds, so 90 becomes
                    // 90000.
                    itemHolder.value.setText(DateUtils.formatDateTime(getActivity(), repository.modifiedTime * 1000L, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH));

                    repositoryBinding.componentsList.addView(layout);
                }
            }

            // The same null-then-initData pattern applies to drwbasesTime; if it stays null the
            // last-update label keeps its previous text.
            if (repositoriesState.drwbasesTime == null) repositoriesState.initData();
            if (repositoriesState.drwbasesTime != null)
                repositoryBinding.updateDateValue.setText(String.format(getResources().getString(R.string.last_update), DateUtils.formatDateTime(getActivity(), repositoriesState.drwbasesTime * 1000L, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE)));
        }
    }

    /**
     * Only reports the outcome of the update task; it does not reload the repository list.
     */
    public class UpdateRepositoriesRequestListener implements RequestListener<ServerTasks> {
        @Override
        public final void onRequestFailure(SpiceException exception) {
            Logger.log("UpdateRepositories request failed: " + exception);
            progressHelper.finishRequest();
            Toast.makeText(getActivity(), R.string.update_repository_request_failed, Toast.LENGTH_LONG).show();
        }

        @Override
        public final void onRequestSuccess(ServerTasks serverTasks) {
            progressHelper.finishRequest();
            Toast.makeText(getActivity(), R.string.update_repository_request_succeded, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Holds a row's two text views while it is filled; it is not attached to the row afterwards.
     */
    public static class RepositoryItemHolder {
        TextView name;
        TextView value;
    }

}
