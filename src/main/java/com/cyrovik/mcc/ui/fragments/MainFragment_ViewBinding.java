/*
 * Wires a MainFragment to its inflated layout after the base error binding has done its own
 * lookups: each view is found by ID and stored on the fragment, and click and item-selection
 * listeners forward to fragment methods. unbind reverses this once, nulling the fragment's fields,
 * detaching every listener and then releasing the base binding. The private View fields keep the
 * clickable views reachable after the fragment's fields are cleared, so their listeners can still
 * be removed.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.base.BaseErrorFragment_ViewBinding;

public class MainFragment_ViewBinding extends BaseErrorFragment_ViewBinding {
  private MainFragment target;

  /**
   * Kept apart from target.newbiesLayout so unbind can detach its listener after that field is
   * nulled; the network, online, offline and repository views below have no fragment field at all,
   * so these references are the only way to reach them.
   */
  private View newbiesLayoutView;

  private View updateErrorsLayoutView;

  private View networkLayoutView;

  private View onlineLayoutView;

  private View offlineLayoutView;

  private View repositoryLayoutView;

  private View statisticsPeriodView;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    // Base lookups run first, so any failure there happens before this fragment's fields are set.
    super(target, source);

    this.target = target;

    View view;
    // A required lookup throws IllegalStateException naming the quoted field if source lacks the
    // ID or holds another view type, so a layout missing any of these views fails here rather than
    // later.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.onlineValue = Utils.findRequiredViewAsType(source, R.id.online_value, "field 'onlineValue'", TextView.class);
    target.offlineValue = Utils.findRequiredViewAsType(source, R.id.offline_value, "field 'offlineValue'", TextView.class);
    // Optional: the field stays null when the layout lacks the ID, as do newbiesIcon and
    // updateErrorsIcon below, so the fragment must null-check them.
    target.dividerLayout = Utils.findOptionalViewAsType(source, R.id.divider_layout, "field 'dividerLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.newbies_layout, "field 'newbiesLayout' and method 'onShowNewbies'");
    // The view is both a field and a click target, so it is fetched once untyped and then cast,
    // which fails on a type mismatch.
    target.newbiesLayout = Utils.castView(view, R.id.newbies_layout, "field 'newbiesLayout'", LinearLayout.class);
    newbiesLayoutView = view;
    // A click arriving before this listener re-enables itself on the main thread is dropped, so a
    // double tap calls onShowNewbies once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowNewbies();
      }
    });
    target.newbiesValue = Utils.findRequiredViewAsType(source, R.id.newbies_value, "field 'newbiesValue'", TextView.class);
    target.updateDateValue = Utils.findRequiredViewAsType(source, R.id.update_date_value, "field 'updateDateValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.update_errors_layout, "field 'updateErrorsLayout' and method 'onShowStationsWithUpdateErrors'");
    target.updateErrorsLayout = Utils.castView(view, R.id.update_errors_layout, "field 'updateErrorsLayout'", LinearLayout.class);
    updateErrorsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowStationsWithUpdateErrors();
      }
    });
    target.updateErrorsValue = Utils.findRequiredViewAsType(source, R.id.update_errors_value, "field 'updateErrorsValue'", TextView.class);
    target.noThreatsTextValue = Utils.findRequiredViewAsType(source, R.id.no_threats_text, "field 'noThreatsTextValue'", TextView.class);
    // Plain findViewById, so statisticsLayout is null rather than an exception when the ID is
    // missing.
    target.statisticsLayout = source.findViewById(R.id.statistics_layout);
    target.noThreatsLayout = Utils.findRequiredViewAsType(source, R.id.no_threats_layout, "field 'noThreatsLayout'", LinearLayout.class);
    target.noActionsLayout = Utils.findRequiredViewAsType(source, R.id.no_actions_layout, "field 'noActionsLayout'", LinearLayout.class);
    target.statisticsPeriod = Utils.findRequiredViewAsType(source, R.id.statistics_period, "field 'statisticsPeriod'", Spinner.class);
    target.newbiesIcon = Utils.findOptionalViewAsType(source, R.id.newbies_icon, "field 'newbiesIcon'", FrameLayout.class);
    target.updateErrorsIcon = Utils.findOptionalViewAsType(source, R.id.update_errors_icon, "field 'updateErrorsIcon'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.network_layout, "method 'onShowNetwork'");
    networkLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowNetwork();
      }
    });
    view = Utils.findRequiredView(source, R.id.online_layout, "method 'onShowOnline'");
    onlineLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowOnline();
      }
    });
    view = Utils.findRequiredView(source, R.id.offline_layout, "method 'onShowOffline'");
    offlineLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowOffline();
      }
    });
    view = Utils.findRequiredView(source, R.id.repository_layout, "method 'onRepositoryClicked'");
    repositoryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRepositoryClicked();
      }
    });
    // Second lookup of statistics_period, already bound as a field above, to attach the item
    // listener, which needs an AdapterView cast.
    view = Utils.findRequiredView(source, R.id.statistics_period, "method 'onPeriodSelected'");
    statisticsPeriodView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position is forwarded: picking the third entry calls onPeriodSelected(2), and
        // the row view and id are dropped.
        target.onPeriodSelected(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // The first unbind nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.onlineValue = null;
    target.offlineValue = null;
    target.dividerLayout = null;
    target.newbiesLayout = null;
    target.newbiesValue = null;
    target.updateDateValue = null;
    target.updateErrorsLayout = null;
    target.updateErrorsValue = null;
    target.noThreatsTextValue = null;
    target.statisticsLayout = null;
    target.noThreatsLayout = null;
    target.noActionsLayout = null;
    target.statisticsPeriod = null;
    target.newbiesIcon = null;
    target.updateErrorsIcon = null;

    // Detached through the saved references because the fragment fields pointing at these views
    // were nulled above.
    newbiesLayoutView.setOnClickListener(null);
    newbiesLayoutView = null;
    updateErrorsLayoutView.setOnClickListener(null);
    updateErrorsLayoutView = null;
    networkLayoutView.setOnClickListener(null);
    networkLayoutView = null;
    onlineLayoutView.setOnClickListener(null);
    onlineLayoutView = null;
    offlineLayoutView.setOnClickListener(null);
    offlineLayoutView = null;
    repositoryLayoutView.setOnClickListener(null);
    repositoryLayoutView = null;
    ((AdapterView<?>) statisticsPeriodView).setOnItemSelectedListener(null);
    statisticsPeriodView = null;

    // The base binding is released last, mirroring the constructor's order.
    super.unbind();
  }
}
