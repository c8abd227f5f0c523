/*
 * Shows infection and top-virus statistics for one target, a station or a group as the arguments
 * say, over a period picked from a spinner. onCreateView binds the layout and adds an
 * InfectionsFragment and a TopVirusesFragment as child fragments. Each spinner selection computes
 * the period, relabels the spinner and starts a load in both children. The children report back
 * through the callback methods here, each of which finishes one request on the shared
 * RequestProgressHelper, whose loading changes reach onLoadingChanged and drive the swipe-refresh
 * indicator. The network listener is registered only between onResume and onPause.
 */
package com.cyrovik.mcc.ui.fragments;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import app.viewbinding.ListViewBinding;
import app.viewbinding.PeriodBarBinding;

import common.SharedViewBinding;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.adapters.SpinnerPeriodAdapter;
import com.cyrovik.mcc.ui.base.BaseErrorFragment;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.Logger;
import com.cyrovik.mcc.util.NetworkManager;
import com.cyrovik.mcc.util.Period;
import com.cyrovik.mcc.util.RequestProgressHelper;

public class StatisticsFragment extends BaseErrorFragment implements NetworkManager.ConnectionChangeListener, InfectionsFragment.DataLoaded, TopVirusesFragment.DataLoaded, RequestProgressHelper.RequestProgressListener {

    public final RequestProgressHelper progressHelper = new RequestProgressHelper(this);
    public InfectionsFragment infectionsFragment;
    public TopVirusesFragment topVirusesFragment;
    public SharedViewBinding rootBinding;
    public PeriodBarBinding contentBinding;
    public String targetId;
    public boolean isStation;
    public SpinnerPeriodAdapter periodAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once here; every later load in the selection listener uses targetId and isStation.
        targetId = requireArguments().getString("id");
        isStation = requireArguments().getBoolean("station");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_statistics, container, false);
        // id always holds the view being looked up, so the exception at the end names the first
        // view that was missing.
        int id = R.id.error_layout;
        View errorLayout = ViewBindings.findChildViewById(root, R.id.error_layout);
        if (errorLayout != null) {
            ListViewBinding errorStatusBinding = ListViewBinding.bind(errorLayout);
            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(root, R.id.swipe_refresh);
            if (swipeRefresh != null) {
                FrameLayout rootView = (FrameLayout) root;

                // binding is the field shared with the base class; rootBinding keeps the same
                // object under its concrete type for the casts below.
                this.binding = new SharedViewBinding(rootView, errorStatusBinding,
                        swipeRefresh, 3);
                this.rootBinding = (SharedViewBinding) binding;

                // Bound against the same root, so the spinner and the content and empty-state
                // layouts all come from the one inflated layout.
                this.contentBinding = PeriodBarBinding.bind(rootView);

                infectionsFragment = new InfectionsFragment();
                topVirusesFragment = new TopVirusesFragment();
                // Added through the child fragment manager, so each child's getParentFragment() is
                // this fragment; TopVirusesFragment casts that parent to its DataLoaded interface
                // in onCreate.
                FragmentTransaction t = this.getChildFragmentManager().beginTransaction();
                t.add(R.id.infections_container, infectionsFragment);
                t.add(R.id.top_viruses_container, topVirusesFragment);
                t.commit();

                return (FrameLayout) rootBinding.root;
            }
        }

        // Reached only when a lookup returned null; getResourceName turns the recorded id into its
        // resource name for the message.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with addListener in onResume, so no connection callbacks reach this fragment
        // while it is paused.
        NetworkManager.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        NetworkManager.addListener(this);

        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        // Inside MainActivity the activity's own toolbar is restyled and the method returns early;
        // any other host, or a null toolbar, falls through to the action bar title and up button.
        if (activity instanceof MainActivity) {
            MainActivity parentActivity = (MainActivity) activity;
            Toolbar toolbar = parentActivity.binding.toolbar;
            if (toolbar != null) {
                toolbar.setTitle(R.string.statistics);
                toolbar.setNavigationIcon(R.drawable.arrleft_gray);
                toolbar.setNavigationOnClickListener(new MainActivityClickListener(parentActivity, 10));

                return;
            }
        }
        activity.setTitle(R.string.statistics);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((Spinner) contentBinding.periodSpinner).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // When this returns false no load starts, so the progress count is left unchanged.
                if (!LogonManager.restoreCurrentAccount()) {
                    return;
                }

                // The children are created in onCreateView; if either is missing the selection is
                // only logged and nothing is loaded.
                if (infectionsFragment == null || topVirusesFragment == null) {
                    Logger.log("error: fragments " + infectionsFragment + ", " + topVirusesFragment);
                    return;
                }

                // The spinner position is used as the preset index; the period's start and end
                // millis feed both the label and the two loads.
                Period period = Period.forPreset(pos);
                long start = period.startMillis;
                long end = period.endMillis;
                String periodText = DateUtils.formatDateRange(getActivity(), start, end,
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
                // The spinner shows the preset name with its formatted date and time range on a
                // second line; notifyDataSetChanged makes it redraw with the new text.
                periodAdapter.mText = periodAdapter.getItem(pos) + "\n" + periodText;
                periodAdapter.notifyDataSetChanged();

                // isStation is passed on so each child picks the station or group endpoint; only
                // the infections load also receives the preset position.
                infectionsFragment.loadInfections(targetId, start, end, pos, isStation);
                topVirusesFragment.loadStatistics(targetId, start, end, isStation);
                // The request count starts once for each of the two loads, and it is finished
                // again by each result or error callback.
                progressHelper.startRequest();
                progressHelper.startRequest();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ((SwipeRefreshLayout) rootBinding.swipeRefresh).setEnabled(false);

        ((Spinner) contentBinding.periodSpinner).setAdapter(periodAdapter = new SpinnerPeriodAdapter(getActivity()));
        ((Spinner) contentBinding.periodSpinner).setSelection(4);
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // The indicator's current state is compared first, so setRefreshing runs only on a real
        // change and the offset is set only when loading starts.
        boolean started = ((SwipeRefreshLayout) rootBinding.swipeRefresh).isRefreshing();
        if (isLoading != started) {

            // place the indicator below the action bar
            if (isLoading) {
                TypedValue tv = new TypedValue();
                // actionBarSize resolves to a dimension resource id, which getDimensionPixelSize
                // turns into pixels for the indicator's end offset.
                requireActivity().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true);

                ((SwipeRefreshLayout) rootBinding.swipeRefresh).setProgressViewOffset(false, 0,
                        getResources().getDimensionPixelSize(tv.resourceId));
            }

            ((SwipeRefreshLayout) rootBinding.swipeRefresh).setRefreshing(isLoading);
        }
    }

    @Override
    public void retry() {
        // do nothing
    }

    @Override
    public ListViewBinding getErrorViews() {
        return (ListViewBinding) rootBinding.errorLayout;
    }

    @Override
    public void showError(int errorCode) {
        // This callback ends one of the requests started by a selection, whether or not it carries
        // data.
        progressHelper.finishRequest();

        // On error all three content areas are hidden before the error message is shown.
        contentBinding.contentLayout.setVisibility(View.GONE);
        contentBinding.noThreatsLayout.setVisibility(View.GONE);
        contentBinding.noActionsLayout.setVisibility(View.GONE);

        showErrorMessage(errorCode, true);
    }

    @Override
    public void updateEmptyState(boolean noActions, boolean noThreats) {
        progressHelper.finishRequest();

        // noActions takes precedence: when both flags are true only the no-actions layout is shown
        // and noThreats is ignored.
        if (noActions) {
            contentBinding.noActionsLayout.setVisibility(View.VISIBLE);
            contentBinding.noThreatsLayout.setVisibility(View.GONE);
        } else {
            contentBinding.noThreatsLayout.setVisibility(noThreats ? View.VISIBLE : View.GONE);
            contentBinding.noActionsLayout.setVisibility(View.GONE);
        }

        showErrorMessage(0, false);
    }

    @Override
    public void onScanResult(TopVirusesFragment.ScanResult result) {
        progressHelper.finishRequest();

        // FAILURE and NO_DATA both end in the no-data message; only NO_VIRUS shows the no-threats
        // text. INVISIBLE keeps the content's space, unlike the GONE used in showError.
        if (result == TopVirusesFragment.ScanResult.FULL_INFO) {
            contentBinding.contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentBinding.contentLayout.setVisibility(View.INVISIBLE);
            if (result == TopVirusesFragment.ScanResult.NO_VIRUS) {
                ((TextView) contentBinding.messageView).setText(R.string.no_threats_found);
            } else {
                ((TextView) contentBinding.messageView).setText(R.string.no_data_found);
            }
        }
    }

}
