/*
 * Shows one newbie station's name, id, address, status, group and tariff, and sends approve,
 * reject and cancel tasks to the current account's server. Each network method checks
 * connectivity, restores the current account, builds a request, runs it through spiceManager and
 * then calls requestProgressHelper.startRequest. Every listener callback calls finishRequest, and
 * onLoadingChanged mirrors the loading state on the SwipeRefreshLayout. Group and tariff come from
 * saved state, the server's newbies info or a "select_group" fragment result, and each path ends
 * in updateGroupAndTariff. station.onconnect is changed locally after a successful task and drives
 * updateStatus, retry and the load on resume.
 */
package com.cyrovik.mcc.ui.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.server.request.ApiCommandRequest;
import app.server.request.ApiRequest;
import app.server.request.NewbiesTaskRequest;
import app.viewbinding.DialogBinding;
import app.viewbinding.ListViewBinding;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.NewbieAction;
import com.cyrovik.mcc.model.json.NewbiesInfo;
import com.cyrovik.mcc.model.json.NewbiesInfoList;
import com.cyrovik.mcc.model.json.ServerTasks;
import com.cyrovik.mcc.model.json.Station;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.NavigationClickListener;
import com.cyrovik.mcc.ui.NewbieActivity;
import com.cyrovik.mcc.ui.base.BaseErrorFragment;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.Logger;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.NetworkManager;
import com.cyrovik.mcc.util.RequestProgressHelper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Objects;

/**
 * Displays a newbie station with actions to approve or reject it
 * and to select its group and tariff.
 */
public class NewbieDescriptionFragment extends BaseErrorFragment
implements RequestProgressHelper.RequestProgressListener
{
    /**
     * Created once per fragment with this fragment as its listener. The network methods call
     * startRequest after execute and their callbacks call finishRequest, and loading changes come
     * back through onLoadingChanged.
     */
    public final RequestProgressHelper requestProgressHelper;

    /**
     * Id and display path of the chosen group. Both are null until saved state, server info or a
     * select_group result sets them, and a null groupId is sent as noGroupId in tasks.
     */
    public String groupId, groupPath;

    /**
     * A non-empty tariffId makes sendNewbieTask build its own URL with a rate parameter.
     * tariffName is only the text shown in the tariff field.
     */
    public String tariffId, tariffName;

    /**
     * Comes from the "station" argument or from saved state. Its onconnect value means 0 no
     * action, 1 will be rejected and 2 will be approved, as updateStatus reads it. Together with
     * state it drives the buttons and the status text.
     */
    public Station station;
    /**
     * Decides what a successful approval of a station with state 1 does next. When true the parent
     * gets a fragment result, otherwise the activity finishes.
     */
    public boolean inRightDrawer;

    /**
     * Same object as the base class binding, kept with its concrete type so its views can be
     * reached directly.
     */
    public DialogBinding descriptionBinding;

    /**
     * Required public constructor.
     */
    public NewbieDescriptionFragment()
    {
        requestProgressHelper = new RequestProgressHelper(this);
    }

    /**
     * Acts only when the requested state differs from what the indicator shows, so repeated calls
     * with the same value change nothing.
     */
    @Override
    public void onLoadingChanged(boolean inProgress)
    {
        if (inProgress != descriptionBinding.swipeRefresh.isRefreshing())
        {
            if (inProgress)
            {
                // update offset on pull to refresh graphics
                TypedValue typedValue = new TypedValue();
                // Resolves the theme's action bar size so that the spinner's end offset is moved
                // down by one action bar height.
                requireActivity().getTheme().resolveAttribute(
                        R.attr.actionBarSize,
                        typedValue,
                        true);
                int offset = getResources().getDimensionPixelSize(
                        typedValue.resourceId);
                descriptionBinding.swipeRefresh.setProgressViewOffset(false, 0, offset);
            }
            descriptionBinding.swipeRefresh.setRefreshing(inProgress);
        }
    }

    @Override
    public ListViewBinding getErrorViews()
    {
        return descriptionBinding.errorBinding;
    }

    /**
     * Reloads the info when an action is scheduled. Otherwise it only rechecks connectivity, which
     * hides or shows the error view.
     */
    @Override
    public void retry()
    {
        if (station.onconnect != 0)
        {
            loadNewbieInfo();
        }
        else
        {
            checkConnection();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The argument is read first, and a saved state then replaces it. This keeps an onconnect
        // value changed locally by a task across recreation.
        station = requireArguments().getParcelable("station");

        // The group, the tariff and the station are restored here.
        if (savedInstanceState != null)
        {
            groupId = savedInstanceState.getString("group_id");
            groupPath = savedInstanceState.getString("group_path");
            tariffId = savedInstanceState.getString("rate_id");
            tariffName = savedInstanceState.getString("rate_name");
            station = savedInstanceState.getParcelable("station");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // binding is set to the same object so the base class works with these views.
        descriptionBinding = DialogBinding.inflateNewbieDescription(inflater, container, false);
        binding = descriptionBinding;
        return descriptionBinding.getRoot();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registered on resume, so in the pager the page on screen is the one that gets the
        // group picked for it (one listener per key in the fragment manager).
        // A "select_group" result replaces all four group and tariff values, including with null
        // for any key the result lacks. updateGroupAndTariff only writes non-null values, so the
        // previous text stays on screen in that case.
        getParentFragmentManager().setFragmentResultListener("select_group", this,
                (requestKey, result) -> {
                    tariffId = result.getString("rate_id");
                    tariffName = result.getString("rate_name");
                    groupId = result.getString("group_id");
                    groupPath = result.getString("group_path");
                    updateGroupAndTariff();
                });
        Activity activity = requireActivity();
        // Two host activities are handled, and any other host keeps its toolbar unchanged. The
        // title is cleared and the close icon is set in both cases.
        if (activity instanceof NewbieActivity)
        {
            activity.setTitle("");
            NewbieActivity newbieActivity = (NewbieActivity) activity;
            Objects.requireNonNull(newbieActivity.getSupportActionBar())
                    .setDisplayHomeAsUpEnabled(false);
            newbieActivity.binding.toolbar.setNavigationIcon(R.drawable.close_black);
        }
        else if (activity instanceof MainActivity)
        {
            MainActivity mainActivity = (MainActivity) activity;
            Toolbar bar = (Toolbar) mainActivity.binding.toolbar;
            if (bar != null)
            {
                bar.setTitle("");
                bar.setBackgroundColor(Color.TRANSPARENT);
                bar.setNavigationIcon(R.drawable.close_black);
                bar.setNavigationOnClickListener(new NavigationClickListener(mainActivity, 3));
                // Clears menu items so none from an earlier screen stay on this toolbar.
                bar.getMenu().clear();
            }
        }

        // group and tariff are loaded only for stations with a scheduled action
        if (station.onconnect != 0)
        {
            // Runs on every resume. On success it replaces all four group and tariff values with
            // the server's, including any value picked before.
            loadNewbieInfo();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Keys match those read in onCreate. The station is saved as well so its locally changed
        // onconnect is kept.
        outState.putString("group_id", groupId);
        outState.putString("group_path", groupPath);
        outState.putString("rate_id", tariffId);
        outState.putString("rate_name", tariffName);
        outState.putParcelable("station", station);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The number tells the shared click listener which control was tapped: 0 group, 1 tariff,
        // 2 accept, 3 reject, 4 modify.
        descriptionBinding.selectGroupLayout.setOnClickListener(new NewbieDescriptionClickListener(this, 0));
        descriptionBinding.selectTariffLayout.setOnClickListener(new NewbieDescriptionClickListener(this, 1));

        descriptionBinding.accept.setOnClickListener(new NewbieDescriptionClickListener(this, 2));
        descriptionBinding.reject.setOnClickListener(new NewbieDescriptionClickListener(this, 3));
        descriptionBinding.modify.setOnClickListener(new NewbieDescriptionClickListener(this, 4));

        // SwipeRefreshLayout is used for progress bar only
        descriptionBinding.swipeRefresh.setEnabled(false);

        descriptionBinding.name.setText(station.name);
        descriptionBinding.id.setText(station.id);
        descriptionBinding.networkAddress.setText(station.last_seen_addr);

        // Shows any restored group and tariff and sets the buttons and status from the station
        // before any request returns.
        updateGroupAndTariff();
        updateStatus();

        // Hidden entirely when LogonManager.tariffsSupported is false.
        descriptionBinding.selectTariffLayout.setVisibility(
                LogonManager.tariffsSupported ? View.VISIBLE : View.GONE);

        // Read from the parent container's id. It is false when there is no view or no parent, so
        // by default a successful approval finishes the activity.
        inRightDrawer = getView() != null &&
                getView().getParent() != null &&
                ((ViewGroup) getView().getParent()).getId() == R.id.right_drawer_container;
    }

    /**
     * Checks for connectivity and updates UI error state.
     * Shall be executed each time network request is issued.
     *
     * @return True if there's no connectivity and false otherwise.
     */
    public boolean checkConnection()
    {
        if (NetworkManager.isNetworkAvailable())
        {
            // Clears an error view left from an earlier failed check.
            showErrorView(false, 0, false);
            return false;
        }
        showErrorView(true, R.string.error_no_connection, true);
        return true;
    }

    /**
     * Fetches the station's group and tariff from newbies-info.ds and copies the first entry's
     * parent and tariff fields into the four fields. It returns without a request when offline
     * (error view shown), when the account can't be restored or when it is null.
     */
    public void loadNewbieInfo()
    {
        if (checkConnection())
        {
            return;
        }

        if (!LogonManager.restoreCurrentAccount())
        {
            return;
        }

        AccountManager.Account account = LogonManager.getCurrentAccount();
        if (account == null)
        {
            return;
        }

        // account.server is joined to the format string before formatting, so only the placeholder
        // after id= is filled.
        ApiRequest request = new ApiCommandRequest(String.format(
                account.server + "/api/stations/newbies-info.ds?id=%s&format=json",
                station.id), account.user, account.pass, NewbiesInfoList.class, true);

        // Wrapped with the request's tag as cache key and -1 as cache duration, the same way as in
        // the three task methods.
        spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), -1),
                new RequestListener<NewbiesInfoList>()
                {
                    @Override
                    public void onRequestFailure(SpiceException spiceException)
                    {
                        Logger.log("NewbiesInfo request failed: " + spiceException);
                        requestProgressHelper.finishRequest();
                    }

                    @Override
                    public void onRequestSuccess(NewbiesInfoList newbiesInfoList)
                    {
                        requestProgressHelper.finishRequest();
                        // A null or empty result leaves the current group and tariff unchanged.
                        if (newbiesInfoList == null || newbiesInfoList.getNewbiesInfoList() == null
                                || newbiesInfoList.getNewbiesInfoList().isEmpty())
                        {
                            return;
                        }

                        // Only the first entry is read, and any further entries are ignored.
                        NewbiesInfo info = (NewbiesInfo) newbiesInfoList.getNewbiesInfoList().get(0);

                        if (info == null)
                        {
                            return;
                        }

                        // Null values from the server clear these fields, but updateGroupAndTariff
                        // then leaves the previous text on screen.
                        groupId = info.parent_id;
                        groupPath = info.parent_name;
                        tariffId = info.tariff_id;
                        tariffName = info.tariff_name;

                        updateGroupAndTariff();
                    }
                });
        requestProgressHelper.startRequest();
    }

    /**
     * Sends the task that, on success, marks the station as going to be approved (onconnect 2).
     * With a non-empty tariffId it builds the tasks.ds URL itself with group and rate. Otherwise
     * it passes action 1, the station id and the group to NewbiesTaskRequest.
     */
    public void sendNewbieTask()
    {
        if (checkConnection())
        {
            return;
        }

        if (!LogonManager.restoreCurrentAccount())
        {
            return;
        }

        AccountManager.Account account = LogonManager.getCurrentAccount();
        if (account == null)
        {
            return;
        }

        // Fixed group id sent whenever no group has been chosen. The cancel and reject methods use
        // the same value.
        String noGroupId = "20e27d73-d21d-b211-a788-85419c46f0e6";
        ApiRequest request;
        if (null != tariffId && !tariffId.isEmpty())
        {
            String format = "/api/server/tasks.ds?task-id=newbies&action=%s&id=%s&group=%s&rate=%s&format=json";
            String baseUrl = account.server;
            int action = NewbieAction.indexOf(1);
            // Maps the index to the action parameter: 0 gives approve, 1 cancelonconnect, 2
            // reject, and any other value null, which String.format writes as the text null.
            String actionName = action != 0 ? action != 1 ? action != 2 ? null : "reject" : "cancelonconnect" : "approve";
            // Station id, group and tariff are URL-encoded, while actionName and the server base
            // are inserted as they are.
            String formattedUrl = String.format(baseUrl + format,
                    actionName, Uri.encode(station.id), Uri.encode(groupId != null ? groupId : noGroupId), Uri.encode(tariffId));

            request = new NewbiesTaskRequest(formattedUrl, account.user, account.pass, ServerTasks.class, true);
        } else
        {
            // without a tariff the approve task is sent with group only
            request = new NewbiesTaskRequest(account.server, account.user, account.pass, 1, station.id,
                    groupId != null ? groupId : noGroupId);
        }

        spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), -1),
                new RequestListener<ServerTasks>()
                {
                    @Override
                    public void onRequestFailure(SpiceException spiceException)
                    {
                        Logger.log("ServerTasks request failed: " + spiceException);
                        requestProgressHelper.finishRequest();
                        Toast.makeText(getActivity(), R.string.approve_newbie_failed,
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onRequestSuccess(ServerTasks serverTasks)
                    {
                        requestProgressHelper.finishRequest();

                        if ("success".equals(serverTasks.getTaskStatus()))
                        {
                            Toast.makeText(getActivity(), R.string.approve_newbie_succeded,
                                    Toast.LENGTH_LONG).show();
                            station.onconnect = 2; // cache the approved state
                            updateStatus();
                            // Only for state 1, which updateStatus shows as online, the whole
                            // request cache is cleared and the screen closes. In the right drawer
                            // the parent gets an empty "right_fragment_newbies" result, elsewhere
                            // the activity finishes.
                            if ((station.state == 1))
                            {
                                spiceManager.removeAllDataFromCache();
                                if (inRightDrawer)
                                {
                                    getParentFragmentManager().setFragmentResult(
                                            "right_fragment_newbies", new Bundle());
                                } else
                                {
                                    requireActivity().finish();
                                }
                            }
                        }
                        else if ("No license keys propagated on specified group".equals(serverTasks.getTaskMessage()))
                        {
                            // The server message must match this text exactly to get the specific
                            // toast. Any other non-success result shows the generic failure toast.
                            Toast.makeText(getActivity(), R.string.error_no_license_keys_propagated,
                                    Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            Toast.makeText(getActivity(), R.string.approve_newbie_failed,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
        requestProgressHelper.startRequest();
    }

    /**
     * Sends task 2 to drop the scheduled action. On success it sets onconnect back to 0, so accept
     * and reject show again and group and tariff become clickable. Failures are only logged, with
     * no toast.
     */
    public void cancelOnConnect()
    {
        if (checkConnection())
        {
            return;
        }

        if (!LogonManager.restoreCurrentAccount())
        {
            return;
        }

        AccountManager.Account account = LogonManager.getCurrentAccount();
        if (account == null)
        {
            return;
        }

        String noGroupId = "20e27d73-d21d-b211-a788-85419c46f0e6";
        ApiRequest request = new NewbiesTaskRequest(account.server, account.user, account.pass,
                2, station.id,
                groupId != null ? groupId : noGroupId);

        spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), -1),
                new RequestListener<ServerTasks>()
                {
                    @Override
                    public void onRequestFailure(SpiceException spiceException)
                    {
                        Logger.log("ServerTasks request failed: " + spiceException);
                        requestProgressHelper.finishRequest();
                    }

                    @Override
                    public void onRequestSuccess(ServerTasks serverTasks)
                    {
                        requestProgressHelper.finishRequest();

                        if ("success".equals(serverTasks.getTaskStatus()))
                        {
                            station.onconnect = 0; // no action scheduled any more
                            updateStatus();
                        }
                    }
                });
        requestProgressHelper.startRequest();
    }

    /**
     * Sends task 3 with the station and group. On success it marks the station as going to be
     * rejected (onconnect 1), which hides accept and reject.
     */
    public void rejectNewbie()
    {
        if (checkConnection())
        {
            return;
        }

        if (!LogonManager.restoreCurrentAccount())
        {
            return;
        }

        AccountManager.Account account = LogonManager.getCurrentAccount();
        if (account == null)
        {
            return;
        }

        String noGroupId = "20e27d73-d21d-b211-a788-85419c46f0e6";
        ApiRequest request = new NewbiesTaskRequest(account.server, account.user, account.pass,
                3, station.id,
                groupId != null ? groupId : noGroupId);

        spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), -1),
                new RequestListener<ServerTasks>()
                {
                    @Override
                    public void onRequestFailure(SpiceException spiceException)
                    {
                        Logger.log("ServerTasks request failed: " + spiceException);
                        requestProgressHelper.finishRequest();
                        Toast.makeText(getActivity(), R.string.reject_newbie_failed,
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onRequestSuccess(ServerTasks serverTasks)
                    {
                        requestProgressHelper.finishRequest();

                        if ("success".equals(serverTasks.getTaskStatus()))
                        {
                            Toast.makeText(getActivity(), R.string.reject_newbie_succeded,
                                    Toast.LENGTH_LONG).show();
                            station.onconnect = 1; // cache the rejected state
                            updateStatus();
                        }
                        else
                        {
                            Toast.makeText(getActivity(), R.string.reject_newbie_failed,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
        requestProgressHelper.startRequest();
    }

    /**
     * Updates status fields in the UI.
     */
    public void updateStatus()
    {
        descriptionBinding.accept.setVisibility( // approve and reject only while no action is scheduled
                station.onconnect == 0 ? View.VISIBLE : View.GONE);
        descriptionBinding.reject.setVisibility(
                station.onconnect == 0 ? View.VISIBLE : View.GONE);
        // Modify shows under the opposite condition to accept and reject, so at any time either
        // modify or the pair is visible.
        descriptionBinding.modify.setVisibility(
                station.onconnect != 0 ? View.VISIBLE : View.GONE);

        if(station.onconnect != 0)
        {
            // group and tariff can't be changed while an action is scheduled
            descriptionBinding.selectTariffLayout.setClickable(false);
            descriptionBinding.selectGroupLayout.setClickable(false);
        }
        else
        {
            descriptionBinding.selectTariffLayout.setClickable(true);
            descriptionBinding.selectGroupLayout.setClickable(true);
        }

        TextView stateView = descriptionBinding.state;
        String status;
        // States 2 and 3 and unknown values set the text and return early, so onconnect is shown
        // only for states 0 and 1. For example, state 1 with onconnect 2 formats two_parts with
        // the online text and will_be_approved.
        switch (station.state)
        {
            case 0:
                status = getResources().getString(R.string.offline);
                break;
            case 1:
                status = getResources().getString(R.string.online);
                break;
            case 2:
                stateView.setText(getResources().getString(R.string.server_access_approved));
                return;
            case 3:
                stateView.setText(getResources().getString(R.string.server_access_rejected));
                return;
            default:
                // Unknown states clear the text instead of keeping the previous status.
                stateView.setText(null);
                return;
        }
        // Any onconnect other than 1 or 2, 0 included, shows the bare status.
        switch (station.onconnect)
        {
            case 1:
                stateView.setText(String.format(getResources().getString(R.string.two_parts),
                            status,
                            getResources().getString(R.string.will_be_rejected)));
                break;
            case 2:
                stateView.setText(String.format(getResources().getString(R.string.two_parts),
                            status,
                            getResources().getString(R.string.will_be_approved)));
                break;
            default:
                stateView.setText(status);
                break;
        }
    }

    /**
     * Updates group and tariff fields in the UI.
     */
    public void updateGroupAndTariff()
    {
        // Null values are skipped, so a field keeps its last text, or the layout's default, until
        // a non-null value arrives.
        if (groupPath != null)
        {
            descriptionBinding.group.setText(groupPath);
        }
        if (tariffName != null)
        {
            descriptionBinding.tariff.setText(tariffName);
        }
    }
}
