/*
 * Drives the main screen: station counts, the notifications menu flag, the repository update time,
 * the stored document links and per-period statistics shown by two child fragments. loadAllData
 * runs from onResume, swipe refresh, connectivity changes and retry. It issues four cached spice
 * requests and, one second later, applyPeriod, which starts loads in InfectionsFragment and
 * TopVirusesFragment. Every request or child load is counted by progressHelper through
 * startRequest and ended by finishRequest in its listener or callback, and the helper reports
 * through onLoadingChanged to drive the swipe spinner. The views come from fragmentBinding and
 * periodBarBinding, both set in onCreateView and used by every callback.
 */
package com.cyrovik.mcc.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.MenuProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.preference.PreferenceManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import app.server.request.ApiCommandRequest;
import app.server.request.ApiRequest;
import app.server.request.PlainApiRequest;
import app.server.request.ServerTypeRequest;
import app.server.request.StationRequest;
import app.viewbinding.ListViewBinding;
import app.viewbinding.PeriodBarBinding;
import app.viewbinding.ProfileBinding;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.AdminsNumberOfImportantNotifications;
import com.cyrovik.mcc.model.json.DocumentsInfo;
import com.cyrovik.mcc.model.json.ServerRepositoriesState;
import com.cyrovik.mcc.model.json.StationsStates;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.SettingsActivity;
import com.cyrovik.mcc.ui.adapters.SpinnerPeriodAdapter;
import com.cyrovik.mcc.ui.base.BaseErrorFragment;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.Logger;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.NetworkManager;
import com.cyrovik.mcc.util.Period;
import com.cyrovik.mcc.util.RequestProgressHelper;
import com.cyrovik.mcc.util.Utils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;


/**
 * Serves as the error-capable host of the two child fragments and receives their callbacks
 * (onScanResult, showError, updateEmptyState), connectivity changes and progress changes.
 */
public class MainFragment extends BaseErrorFragment implements NetworkManager.ConnectionChangeListener, InfectionsFragment.DataLoaded, TopVirusesFragment.DataLoaded, RequestProgressHelper.RequestProgressListener
{
    /**
     * Counts outstanding loads; it is constructed with this fragment as its listener, so
     * onLoadingChanged receives its loading state.
     */
    public final RequestProgressHelper progressHelper = new RequestProgressHelper(this);

    /**
     * Holds the same object as the base class binding field, typed as ProfileBinding so the fields
     * of this layout can be read directly.
     */
    public ProfileBinding fragmentBinding;
    public PeriodBarBinding periodBarBinding;
    public SpinnerPeriodAdapter periodAdapter;
    /**
     * Set only by the notifications listener; read by the menu provider each time the menu is
     * recreated.
     */
    public boolean hasNewNotifications;
    public TopVirusesFragment topVirusesFragment;
    public InfectionsFragment infectionsFragment;
    /**
     * Registered in onViewCreated against the view lifecycle, so it is added while the view is at
     * least RESUMED and removed with the view.
     */
    public final MenuProvider menuProvider = new MenuProvider()
    {
        @Override
        public final void onCreateMenu(Menu menu, MenuInflater menuInflater)
        {
            // The flag picks one of two menu resources; invalidateOptionsMenu in the notifications
            // listener makes this run again with the new value.
            if (hasNewNotifications)
                menuInflater.inflate(R.menu.main_new_notifications, menu);
            else
                menuInflater.inflate(R.menu.main, menu);
        }

        @Override
        public final boolean onMenuItemSelected(MenuItem item)
        {
            // Only the notifications item is handled here; returning false for any other item
            // leaves it to other handlers.
            if (item.getItemId() == R.id.action_notifications)
            {
                ((MainActivity) requireActivity()).openPage(2);
                return true;
            }
            return false;
        }
    };

    /**
     * Empties the spice cache before reloading, so what loadAllData() requests comes from the
     * server.
     */
    public static void refresh(MainFragment fragment)
    {
        // Clearing first matters because every request in loadAllData is wrapped in a
        // CachedSpiceRequest that could otherwise be answered from the cache.
        fragment.spiceManager.removeAllDataFromCache();
        fragment.loadAllData();
    }

    @Override
    public final void onAttach(Context context)
    {
        // Calls the activity's showPage(0) as soon as the fragment is attached; onResume repeats
        // the call.
        super.onAttach(context);

        ((MainActivity) requireActivity()).showPage(0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without attaching to the container; the fragment framework attaches the
        // returned root view.
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        // divider, newbies icon and update errors icon are present only in some layout variants
        FrameLayout dividerLayout = ViewBindings.findChildViewById(view, R.id.divider_layout);
        // Before each required lookup missingId is set to that view's ID, so whichever lookup
        // first returns null leaves its ID here for the exception below. For example, if
        // error_layout is found but network_layout is not, missingId is R.id.network_layout and
        // the message names that resource.
        int missingId = R.id.error_layout;
        View errorLayout = ViewBindings.findChildViewById(view, R.id.error_layout);
        if (errorLayout != null)
        {
            // The error area is bound as a ListViewBinding and returned by getErrorViews for the
            // base class error handling.
            ListViewBinding errorBinding = ListViewBinding.bind(errorLayout);
            missingId = R.id.network_layout;
            LinearLayout networkLayout = ViewBindings.findChildViewById(view, R.id.network_layout);
            if (networkLayout != null)
            {
                FrameLayout newbiesIcon = ViewBindings.findChildViewById(view, R.id.newbies_icon);
                missingId = R.id.newbies_layout;
                LinearLayout newbiesLayout = ViewBindings.findChildViewById(view, R.id.newbies_layout);
                if (newbiesLayout != null)
                {
                    missingId = R.id.newbies_value;
                    TextView newbiesValue = ViewBindings.findChildViewById(view, R.id.newbies_value);
                    if (newbiesValue != null)
                    {
                        missingId = R.id.offline_layout;
                        LinearLayout offlineLayout = ViewBindings.findChildViewById(view, R.id.offline_layout);
                        if (offlineLayout != null)
                        {
                            missingId = R.id.offline_value;
                            TextView offlineValue = ViewBindings.findChildViewById(view, R.id.offline_value);
                            if (offlineValue != null)
                            {
                                missingId = R.id.online_layout;
                                LinearLayout onlineLayout = ViewBindings.findChildViewById(view, R.id.online_layout);
                                if (onlineLayout != null)
                                {
                                    missingId = R.id.online_value;
                                    TextView onlineValue = ViewBindings.findChildViewById(view, R.id.online_value);
                                    if (onlineValue != null)
                                    {
                                        missingId = R.id.repository_layout;
                                        LinearLayout repositoryLayout = ViewBindings.findChildViewById(view, R.id.repository_layout);
                                        if (repositoryLayout != null)
                                        {
                                            missingId = R.id.swiperefresh;
                                            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, R.id.swiperefresh);
                                            if (refreshLayout != null)
                                            {
                                                missingId = R.id.update_date_value;
                                                TextView updateDateValue = ViewBindings.findChildViewById(view, R.id.update_date_value);
                                                if (updateDateValue != null)
                                                {
                                                    FrameLayout updateErrorsIcon = ViewBindings.findChildViewById(view, R.id.update_errors_icon);
                                                    missingId = R.id.update_errors_layout;
                                                    LinearLayout updateErrorsLayout = ViewBindings.findChildViewById(view, R.id.update_errors_layout);
                                                    if (updateErrorsLayout != null)
                                                    {
                                                        missingId = R.id.update_errors_value;
                                                        TextView updateErrorsValue = ViewBindings.findChildViewById(view, R.id.update_errors_value);
                                                        if (updateErrorsValue != null)
                                                        {
                                                            // The root is cast to FrameLayout, so fragment_main
                                                            // must have a FrameLayout as its root in every
                                                            // layout variant.
                                                            FrameLayout root = (FrameLayout) view;
                                                            // The three optional views (divider, newbies icon,
                                                            // update errors icon) are passed even when null; the
                                                            // stations listener checks them before use.
                                                            ProfileBinding binding = new ProfileBinding(root, dividerLayout, errorBinding,
                                                                    networkLayout, newbiesIcon, newbiesLayout, newbiesValue, offlineLayout,
                                                                    offlineValue, onlineLayout, onlineValue, repositoryLayout, refreshLayout,
                                                                    updateDateValue, updateErrorsIcon, updateErrorsLayout, updateErrorsValue);
                                                            this.binding = binding;
                                                            fragmentBinding = binding;
                                                            // The period bar is bound from the same root, so its
                                                            // views must be in this layout hierarchy.
                                                            periodBarBinding = PeriodBarBinding.bind(root);

                                                            // Both children are created on each view creation,
                                                            // replacing any earlier instances held in these
                                                            // fields.
                                                            topVirusesFragment = new TopVirusesFragment();
                                                            infectionsFragment = new InfectionsFragment();

                                                            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                                                            // The infections chart is always added; the top
                                                            // viruses list only when the layout variant provides
                                                            // its container.
                                                            transaction.add(R.id.infections_container, infectionsFragment);
                                                            if (fragmentBinding.rootView.findViewById(R.id.top_viruses_container) != null)
                                                                transaction.add(R.id.top_viruses_container, topVirusesFragment);
                                                            transaction.commit();

                                                            return fragmentBinding.rootView;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing; the resource name makes the message
        // identify the layout entry.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();

        // Nulling the period bar binding is what the delayed task in loadAllData checks, so it
        // skips applyPeriod once the view is destroyed.
        periodBarBinding = null;
    }

    @Override
    public final void onPause()
    {
        super.onPause();

        // Connectivity callbacks are received only between onResume and onPause, so a change while
        // paused does not trigger loadAllData.
        NetworkManager.removeListener(this);
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // Registration is paired with the removal in onPause.
        NetworkManager.addListener(this);
        ((MainActivity) requireActivity()).showPage(0);

        // Every resume starts a full reload, including the first one after the view is created.
        loadAllData();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Tying the provider to the view lifecycle owner with RESUMED means the menu appears only
        // while this fragment's view is resumed.
        requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);

        // Each summary area gets its own MainFragmentClickListener with a distinct index from 0 to
        // 5; the index is how that listener tells the areas apart.
        fragmentBinding.networkLayout.setOnClickListener(new MainFragmentClickListener(this, 0));
        fragmentBinding.onlineLayout.setOnClickListener(new MainFragmentClickListener(this, 1));
        fragmentBinding.offlineLayout.setOnClickListener(new MainFragmentClickListener(this, 2));
        fragmentBinding.newbiesLayout.setOnClickListener(new MainFragmentClickListener(this, 3));
        fragmentBinding.updateErrorsLayout.setOnClickListener(new MainFragmentClickListener(this, 4));
        fragmentBinding.repositoryLayout.setOnClickListener(new MainFragmentClickListener(this, 5));
        ((Spinner) periodBarBinding.periodSpinner).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The spinner position is passed straight through as the Period preset index.
                applyPeriod(position);
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        // A pull to refresh runs the same loadAllData as resume, so the cache is not cleared here
        // as it is in refresh.
        fragmentBinding.refreshLayout.setOnRefreshListener(this::loadAllData);

        // The adapter is created before the selection is set so that the selection listener's
        // applyPeriod finds a non-null periodAdapter.
        periodAdapter = new SpinnerPeriodAdapter(getActivity());
        ((Spinner) periodBarBinding.periodSpinner).setAdapter(periodAdapter);
        ((Spinner) periodBarBinding.periodSpinner).setSelection(4);
    }

    @Override
    public final ListViewBinding getErrorViews()
    {
        // Supplies the error area bound in onCreateView to the base error handling.
        return fragmentBinding.errorBinding;
    }

    @Override
    public final void retry()
    {
        // When the API version equals 40301 and LogonManager.connected is false, retry opens
        // settings instead of reloading; otherwise it reloads.
        if (LogonManager.apiVersion == 40301 && !LogonManager.connected)
        {
            Intent intent = new Intent(getActivity(), SettingsActivity.class);
            startActivity(intent);
        }
        else
            loadAllData();
    }

    @Override
    public final void onErrorShown()
    {
        // Setting connected here means a retry after an error view has been shown takes the reload
        // path, as long as connected is still true.
        LogonManager.connected = true;
    }

    /**
     * Loads statistics for one preset period: it formats the date range into the spinner label and
     * asks both child fragments to load data for the same start and end times.
     */
    public final void applyPeriod(int period)
    {
        // With no restorable account nothing is loaded and the label is left as it was.
        if (!LogonManager.restoreCurrentAccount())
            return;

        // Both children must exist because each adds one to the progress count below; the log line
        // records which one is null.
        if (infectionsFragment == null || topVirusesFragment == null)
        {
            Logger.log("error: fragments " + infectionsFragment + ", " + topVirusesFragment);
            return;
        }

        // getContext() is null once the fragment is detached, and the date formatting below needs
        // a context.
        if (getContext() == null)
            return;

        // Period.forPreset turns the spinner position into a time range; start and end are epoch
        // milliseconds, as DateUtils expects.
        Period periodWrapper = Period.forPreset(period);
        long start = periodWrapper.startMillis;
        long end = periodWrapper.endMillis;

        // The range is shown with both date and time, so a range inside one day still shows
        // distinct start and end times.
        String dateRange = DateUtils.formatDateRange(getContext(), start, end, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
        // The adapter's mText becomes two lines, the preset's label then the formatted range, and
        // notifyDataSetChanged redraws the spinner with it.
        periodAdapter.mText = periodAdapter.getItem(period) + "\n" + dateRange;
        periodAdapter.notifyDataSetChanged();

        // Each child load is counted: showError or updateEmptyState ends the chart's, onScanResult
        // the top viruses'.
        infectionsFragment.loadGroupInfections(period, start, end);
        progressHelper.startRequest();

        topVirusesFragment.loadServerStatistics(start, end);
        progressHelper.startRequest();
    }

    /**
     * Reloads the whole screen: it checks the network, hides any error view, and for the current
     * account starts four counted requests and schedules the period load.
     */
    public final void loadAllData()
    {
        // Without a network the error view is shown and no request is started, so the progress
        // count is not changed.
        if (!NetworkManager.isNetworkAvailable())
        {
            showErrorView(true, R.string.error_no_connection, true);
            return;
        }

        // Any earlier error view is hidden before new requests start, so a success after a failure
        // is not left behind an error message.
        showErrorView(false, 0, false);

        if (LogonManager.restoreCurrentAccount())
        {
            AccountManager.Account account = LogonManager.getCurrentAccount();
            // A restorable but missing account ends the load before the counter is reset, so no
            // request is counted.
            if (account == null)
                return;

            String server = account.server;

            // The counter is reset before the new batch starts, as on the other screens, so a count
            // left over by an earlier batch does not keep the spinner running.
            progressHelper.reset();

            String login = account.user;
            String password = account.pass;

            // The registration ID from Utils is sent as the token parameter, with token-type
            // android, when asking for the important-notification count.
            String pushToken = Utils.getRegistrationId(getActivity());
            ApiRequest request = new ServerTypeRequest(String.format(account.server + "/api/admins/number-of-important-notifications.ds?token=%s&token-type=android&format=json", pushToken), login, password, AdminsNumberOfImportantNotifications.class, true);
            // Each addListenerIfPending()/execute() pair registers the listener for a cached result under the request tag,
            // then executes the request. One listener instance receives each result, and each request is counted once.
            AdminsNumberOfImportantNotificationsRequestListener notificationsListener = new AdminsNumberOfImportantNotificationsRequestListener();
            spiceManager.addListenerIfPending(AdminsNumberOfImportantNotifications.class, request.toTag(), notificationsListener);
            spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), cacheDuration), notificationsListener);
            progressHelper.startRequest();

            ApiRequest statesRequest = new StationRequest(account.server + "/api/stations/states.ds?format=json", login, password, StationsStates.class, true);
            StationsStatesRequestListener statesListener = new StationsStatesRequestListener();
            spiceManager.addListenerIfPending(StationsStates.class, statesRequest.toTag(), statesListener);
            spiceManager.execute(new CachedSpiceRequest<>(statesRequest, statesRequest.toTag(), cacheDuration), statesListener);
            progressHelper.startRequest();

            // This request is built from the server address and a numeric command instead of a
            // URL, unlike the other three.
            ApiRequest repositoriesRequest = new ApiCommandRequest(server, login, password, 26);
            RepositoriesStateRequestListener repositoriesListener = new RepositoriesStateRequestListener();
            spiceManager.addListenerIfPending(ServerRepositoriesState.class, repositoriesRequest.toTag(), repositoriesListener);
            spiceManager.execute(new CachedSpiceRequest<>(repositoriesRequest, repositoriesRequest.toTag(), cacheDuration), repositoriesListener);
            progressHelper.startRequest();

            // The documents request asks for the language of the first default locale, so the
            // returned document list follows the device's primary language.
            ApiRequest documentsRequest = new PlainApiRequest(String.format(account.server + "/api/server/pdfdoc.ds?language=%s&format=json", LocaleList.getDefault().get(0).getLanguage()), login, password, DocumentsInfo.class, true);
            DocumentRequestListener documentsListener = new DocumentRequestListener();
            spiceManager.addListenerIfPending(DocumentsInfo.class, documentsRequest.toTag(), documentsListener);
            spiceManager.execute(new CachedSpiceRequest<>(documentsRequest, documentsRequest.toTag(), cacheDuration), documentsListener);
            progressHelper.startRequest();

            // A Handler created without a looper posts to the current thread's looper; loadAllData
            // runs from lifecycle and UI callbacks, so the delayed applyPeriod runs there too.
            Handler handler = new Handler();
            // Period statistics are delayed by one second and use whatever spinner position is
            // current when the delay fires; nothing is loaded once the view is gone.
            handler.postDelayed(() -> {
                if (periodBarBinding != null)
                    applyPeriod(((Spinner) periodBarBinding.periodSpinner).getSelectedItemPosition());
            }, 1000L);
        }
    }

    /**
     * Ends the top viruses load counted in applyPeriod and shows the content only for FULL_INFO;
     * every other result shows a message instead.
     */
    @Override
    public final void onScanResult(TopVirusesFragment.ScanResult result)
    {
        progressHelper.finishRequest();
        if (result == TopVirusesFragment.ScanResult.FULL_INFO)
        {
            // A full result shows the statistics content.
            periodBarBinding.contentLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            // INVISIBLE hides the content but keeps its space; NO_VIRUS shows the no-threats text
            // and any other result the no-data text.
            periodBarBinding.contentLayout.setVisibility(View.INVISIBLE);
            if (result == TopVirusesFragment.ScanResult.NO_VIRUS)
                ((TextView) periodBarBinding.messageView).setText(R.string.no_threats_found);
            else
                ((TextView) periodBarBinding.messageView).setText(R.string.no_data_found);
        }
    }

    @Override
    public final void onConnectionChanged(boolean connected)
    {
        // Both connecting and disconnecting reload: loadAllData itself shows the no-connection
        // error when the network is gone.
        loadAllData();
    }

    /**
     * Called by a child fragment when its load fails; it ends that load's count and hides the
     * three period result areas so only the error message remains.
     */
    @Override
    public final void showError(int errorCode)
    {
        progressHelper.finishRequest();
        periodBarBinding.contentLayout.setVisibility(View.GONE);
        periodBarBinding.noThreatsLayout.setVisibility(View.GONE);
        periodBarBinding.noActionsLayout.setVisibility(View.GONE);
        // The error code from the child is passed to the base class message handling.
        showErrorMessage(errorCode, true);
    }

    /**
     * Ends a child load's count and shows at most one of the two empty-state layouts.
     */
    @Override
    public final void updateEmptyState(boolean noActions, boolean noThreats)
    {
        progressHelper.finishRequest();
        // noActions takes precedence: when it is true the no-threats layout is hidden whatever
        // noThreats says.
        if (noActions)
        {
            periodBarBinding.noActionsLayout.setVisibility(View.VISIBLE);
            periodBarBinding.noThreatsLayout.setVisibility(View.GONE);
        }
        else
        {
            periodBarBinding.noThreatsLayout.setVisibility(noThreats ? View.VISIBLE : View.GONE);
            periodBarBinding.noActionsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the progress state and mirrors it on the swipe layout's spinner.
     */
    @Override
    public final void onLoadingChanged(boolean loading)
    {
        // Comparing with the current state avoids restarting the spinner or recomputing its offset
        // when nothing changed.
        if (loading != fragmentBinding.refreshLayout.isRefreshing())
        {
            if (loading)
            {
                // The action bar height is resolved from the theme attribute and converted to
                // pixels.
                TypedValue typedValue = new TypedValue();
                requireActivity().getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true);
                int actionBarSize = getResources().getDimensionPixelSize(typedValue.resourceId);
                // Spinner travel is set from 0 to the action bar height in pixels, so the
                // indicator comes to rest below the action bar instead of under it.
                fragmentBinding.refreshLayout.setProgressViewOffset(false, 0, actionBarSize);
            }
            fragmentBinding.refreshLayout.setRefreshing(loading);
        }
    }

    /**
     * Shows a dialog whose title and text come from the API version string resources; its only
     * button is handled by LogonConfirmClickListener.
     */
    public static class API431ErrorDialogFragment extends DialogFragment
    {
        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState)
        {
            return new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.error_webapi_version)
                    .setMessage(getString(R.string.error_webapi_431_fulltext))
                    .setPositiveButton(R.string.accept, new LogonConfirmClickListener())
                    .create();
        }
    }

    /**
     * Fills the online, offline, new-station and update-error summaries from the station states
     * response.
     */
    public final class StationsStatesRequestListener implements RequestListener<StationsStates>
    {
        /**
         * A failed request still ends its count so the spinner can stop, then the base class turns
         * the exception into an error display.
         */
        @Override
        public final void onRequestFailure(SpiceException spiceException)
        {
            Logger.log("StationsStates request failed: " + spiceException);
            progressHelper.finishRequest();
            handleSpiceError(spiceException);
        }

        @Override
        public final void onRequestSuccess(StationsStates stationsStates)
        {
            // The count is ended before any check, so a null or incomplete response still ends
            // this request.
            progressHelper.finishRequest();
            if (stationsStates == null)
                return;

            Integer online = stationsStates.getOnline();
            Integer offline = stationsStates.getOffline();
            Integer newbies = stationsStates.getNewbies();
            Integer withUpdateErrors = stationsStates.getWithUpdateErrors();
            // All four counts must be present; if any is missing the response is treated as an
            // error and its error code is shown, and no field is updated.
            if (online == null || offline == null || newbies == null || withUpdateErrors == null)
            {
                Logger.log("StationsStates request failed: " + stationsStates);
                showErrorMessage(stationsStates.getErrorCode(), true);
                return;
            }

            fragmentBinding.onlineValue.setText(String.format(getResources().getString(R.string.online_number), online));
            fragmentBinding.offlineValue.setText(String.format(getResources().getString(R.string.offline_number), offline));

            // A new-station or update-error row is shown only when its count is above zero; the
            // null check above lets these comparisons unbox without an exception.
            fragmentBinding.newbiesLayout.setVisibility(newbies > 0 ? View.VISIBLE : View.GONE);
            // The count is passed twice: once to choose the plural form and once as the format
            // argument, so a count of 1 uses the singular string.
            String caption = getResources().getQuantityString(R.plurals.new_stations_plural, newbies, newbies);
            fragmentBinding.newbiesValue.setText(caption);

            fragmentBinding.updateErrorsLayout.setVisibility(withUpdateErrors > 0 ? View.VISIBLE : View.GONE);
            caption = getResources().getQuantityString(R.plurals.stations_update_error_plural, withUpdateErrors, withUpdateErrors);
            fragmentBinding.updateErrorsValue.setText(caption);

            // Layout variants with a divider only toggle it; the divider is visible when either
            // row is visible.
            if (fragmentBinding.dividerLayout != null)
            {
                if (newbies > 0 || withUpdateErrors > 0)
                    fragmentBinding.dividerLayout.setVisibility(View.VISIBLE);
                else
                    fragmentBinding.dividerLayout.setVisibility(View.GONE);
            }
            else if (fragmentBinding.newbiesIcon != null && fragmentBinding.updateErrorsIcon != null)
            {
                // With both rows visible the new-station icon and text are pushed to the end and
                // the update-error ones to the start.
                if (newbies > 0 && withUpdateErrors > 0)
                {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fragmentBinding.newbiesIcon.getLayoutParams();
                    layoutParams.gravity = Gravity.END;
                    fragmentBinding.newbiesIcon.setLayoutParams(layoutParams);

                    layoutParams = (LinearLayout.LayoutParams) fragmentBinding.updateErrorsIcon.getLayoutParams();
                    layoutParams.gravity = Gravity.START;
                    fragmentBinding.updateErrorsIcon.setLayoutParams(layoutParams);

                    layoutParams = (LinearLayout.LayoutParams) fragmentBinding.newbiesValue.getLayoutParams();
                    layoutParams.gravity = Gravity.END;
                    fragmentBinding.newbiesValue.setLayoutParams(layoutParams);

                    layoutParams = (LinearLayout.LayoutParams) fragmentBinding.updateErrorsValue.getLayoutParams();
                    layoutParams.gravity = Gravity.START;
                    fragmentBinding.updateErrorsValue.setLayoutParams(layoutParams);
                }
                else if (newbies > 0 && withUpdateErrors == 0)
                {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fragmentBinding.newbiesIcon.getLayoutParams();
                    layoutParams.gravity = Gravity.START;
                    fragmentBinding.newbiesIcon.setLayoutParams(layoutParams);

                    layoutParams = (LinearLayout.LayoutParams) fragmentBinding.newbiesValue.getLayoutParams();
                    layoutParams.gravity = Gravity.START;
                    fragmentBinding.newbiesValue.setLayoutParams(layoutParams);
                }
                else if (newbies == 0 && withUpdateErrors > 0)
                {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fragmentBinding.updateErrorsIcon.getLayoutParams();
                    layoutParams.gravity = Gravity.START;
                    fragmentBinding.updateErrorsIcon.setLayoutParams(layoutParams);

                    layoutParams = (LinearLayout.LayoutParams) fragmentBinding.updateErrorsValue.getLayoutParams();
                    layoutParams.gravity = Gravity.START;
                    fragmentBinding.updateErrorsValue.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Reads the important-notification count and refreshes the menu so its icon reflects whether
     * there are any.
     */
    public class AdminsNumberOfImportantNotificationsRequestListener implements RequestListener<AdminsNumberOfImportantNotifications>
    {
        @Override
        public final void onRequestFailure(SpiceException exception)
        {
            Logger.log("AdminsNumberOfImportantNotifications request failed: " + exception);

            progressHelper.finishRequest();
            // As in the other listeners, the count is ended before the base class error handling.
            handleSpiceError(exception);
        }

        @Override
        public final void onRequestSuccess(AdminsNumberOfImportantNotifications importantNotifications)
        {
            progressHelper.finishRequest();
            // Without data the menu is not refreshed and the flag keeps its earlier value.
            if (importantNotifications == null || !importantNotifications.hasData())
                return;

            // A server error message is only logged and leaves the flag unchanged, but the menu is
            // still rebuilt below.
            String error = importantNotifications.getErrorMessage();
            if (error != null)
                Logger.log("error: " + error);
            else
                hasNewNotifications = importantNotifications.getNumberOfImportantNotifications() > 0;
            // Invalidating the options menu makes the menu provider run onCreateMenu again with
            // the current flag.
            requireActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Shows the time of the last repository update from the repositories state response.
     */
    public final class RepositoriesStateRequestListener implements RequestListener<ServerRepositoriesState>
    {
        @Override
        public final void onRequestFailure(SpiceException spiceException)
        {
            Logger.log("ServerRepositoriesState request failed: " + spiceException);
            progressHelper.finishRequest();
            handleSpiceError(spiceException);
        }

        @Override
        public final void onRequestSuccess(ServerRepositoriesState serverRepositoriesState)
        {
            progressHelper.finishRequest();
            // A null result changes nothing on screen; only the count is ended.
            if (serverRepositoriesState != null)
            {
                // initData is called only when the time is not yet set, and the field is read
                // again afterwards because initData may fill it.
                if (serverRepositoriesState.drwbasesTime == null)
                    serverRepositoriesState.initData();

                Long drwbasesTime = serverRepositoriesState.drwbasesTime;
                if (drwbasesTime != null)
                {
                    // The time is in seconds and multiplied by 1000 for DateUtils, which takes
                    // milliseconds; for example 90 becomes 90000.
                    CharSequence time = DateUtils.formatDateTime(getActivity(), drwbasesTime * 1000L, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
                    fragmentBinding.updateDateValue.setText(String.format(getResources().getString(R.string.last_update), time));
                }
            }
        }
    }

    /**
     * Keeps the document links in default shared preferences under "document_files", or removes
     * the key whenever no valid list is received.
     */
    public final class DocumentRequestListener implements RequestListener<DocumentsInfo>
    {
        @Override
        public final void onRequestFailure(SpiceException spiceException)
        {
            Logger.log("DocumentRequestListener request failed: " + spiceException);
            progressHelper.finishRequest();
            // On failure the stored links are removed, so no stale list remains after a failed
            // load.
            PreferenceManager.getDefaultSharedPreferences(requireActivity()).edit().remove("document_files").apply();
        }

        @Override
        public final void onRequestSuccess(DocumentsInfo documents)
        {
            progressHelper.finishRequest();
            if (documents != null)
            {
                String error = documents.getErrorMessage();
                // Only a response without an error message is stored, and the early return skips
                // the removal below.
                if (error == null)
                {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(requireActivity());
                    sp.edit().putString("document_files", documents.getAdminLinks()).apply();
                    return;
                }
            }

            // Reached for a null response or one with an error message; either way the stored
            // links are removed.
            PreferenceManager.getDefaultSharedPreferences(requireActivity()).edit().remove("document_files").apply();
        }
    }
}
