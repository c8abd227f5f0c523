/*
 * Binds the statistics fragment's refresh layout, result layouts and period spinner on top of the
 * base error-view binding, and routes spinner selections to the fragment. The statistics_period
 * view is looked up twice, once as a typed Spinner field and once to attach the item-selected
 * listener. That listener's view is kept here so unbind can remove it. unbind clears this class's
 * fields and listener before calling super.unbind.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.base.BaseErrorFragment_ViewBinding;

public class StatisticsFragment_ViewBinding extends BaseErrorFragment_ViewBinding {
  private StatisticsFragment target;

  private View statisticsPeriodView;

  @UiThread
  public StatisticsFragment_ViewBinding(final StatisticsFragment target, View source) {
    // super runs first, so the base error views are bound before this class's fields.
    super(target, source);

    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.e(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noThreatsTextValue = Utils.e(source, R.id.no_threats_text, "field 'noThreatsTextValue'", TextView.class);
    target.statisticsLayout = Utils.c(source, R.id.statistics_layout, "field 'statisticsLayout'", LinearLayout.class);
    target.noThreatsLayout = Utils.e(source, R.id.no_threats_layout, "field 'noThreatsLayout'", LinearLayout.class);
    target.noActionsLayout = Utils.e(source, R.id.no_actions_layout, "field 'noActionsLayout'", LinearLayout.class);
    target.statisticsPeriod = Utils.e(source, R.id.statistics_period, "field 'statisticsPeriod'", Spinner.class);
    // This second lookup of statistics_period serves the listener only. The description string
    // names the handler method for the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.statistics_period, "method 'onPeriodSelected'");
    statisticsPeriodView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(
        AdapterView<?> parent,
        View selectedView,
        int position,
        long id
      ) {
        // Only the position is forwarded. For example, choosing the third spinner entry calls
        // onPeriodSelected(2), and the selected view and row id are dropped.
        target.onPeriodSelected(position);
      }

      // No handler is called when the selection is cleared.
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    }

  @Override
  public void unbind() {
    StatisticsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.noThreatsTextValue = null;
    target.statisticsLayout = null;
    target.noThreatsLayout = null;
    target.noActionsLayout = null;
    target.statisticsPeriod = null;

    ((AdapterView<?>) statisticsPeriodView).setOnItemSelectedListener(null);
    statisticsPeriodView = null;

    // super.unbind runs last, after this class has nulled its own fields and detached the spinner
    // listener.
    super.unbind();
  }
}
