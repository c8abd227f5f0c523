/*
 * Binds nineteen views of an InfectionsFragment with no click handling. It binds nine value
 * TextViews, nine LinearLayout containers whose ids share the same stems (cured, deleted, moved,
 * renamed, locked, infected, modifications, activities, suspicious) and one LineChartView. unbind
 * nulls all nineteen fields in the same order they were bound.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import b.d_2;

import butterknife.Unbinder;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.views.LineChartView;

public class InfectionsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by the first unbind call, so the check there rejects a second call.
   */
  private InfectionsFragment target;

  @UiThread
  public InfectionsFragment_ViewBinding(InfectionsFragment target, View source) {
    this.target = target;

    // Each value TextView has a matching container further down; for example, value_cured pairs
    // with cured_layout, so the two must stay in step when one is added or removed.
    target.curedValue = d_2.e(source, R.id.value_cured, "field 'curedValue'", TextView.class);
    target.deletedValue = d_2.e(source, R.id.value_deleted, "field 'deletedValue'", TextView.class);
    target.movedValue = d_2.e(source, R.id.value_moved, "field 'movedValue'", TextView.class);
    target.renamedValue = d_2.e(source, R.id.value_renamed, "field 'renamedValue'", TextView.class);
    target.lockedValue = d_2.e(source, R.id.value_locked, "field 'lockedValue'", TextView.class);
    target.infectedValue = d_2.e(source, R.id.value_infected, "field 'infectedValue'", TextView.class);
    target.modificationsValue = d_2.e(source, R.id.value_modifications, "field 'modificationsValue'", TextView.class);
    target.activitiesValue = d_2.e(source, R.id.value_activities, "field 'activitiesValue'", TextView.class);
    target.suspiciousValue = d_2.e(source, R.id.value_suspicious, "field 'suspiciousValue'", TextView.class);
    target.curedLayout = d_2.e(source, R.id.cured_layout, "field 'curedLayout'", LinearLayout.class);
    target.deletedLayout = d_2.e(source, R.id.deleted_layout, "field 'deletedLayout'", LinearLayout.class);
    target.movedLayout = d_2.e(source, R.id.moved_layout, "field 'movedLayout'", LinearLayout.class);
    target.renamedLayout = d_2.e(source, R.id.renamed_layout, "field 'renamedLayout'", LinearLayout.class);
    target.lockedLayout = d_2.e(source, R.id.locked_layout, "field 'lockedLayout'", LinearLayout.class);
    target.infectedLayout = d_2.e(source, R.id.infected_layout, "field 'infectedLayout'", LinearLayout.class);
    target.modificationsLayout = d_2.e(source, R.id.modifications_layout, "field 'modificationsLayout'", LinearLayout.class);
    target.activitiesLayout = d_2.e(source, R.id.activities_layout, "field 'activitiesLayout'", LinearLayout.class);
    target.suspiciousLayout = d_2.e(source, R.id.suspicious_layout, "field 'suspiciousLayout'", LinearLayout.class);
    // The chart is the only view here that uses a project class, LineChartView, rather than a
    // platform widget.
    target.chartView = d_2.e(source, R.id.line_chart, "field 'chartView'", LineChartView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfectionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here; a field left out would keep its view
    // attached to the fragment after unbind.
    target.curedValue = null;
    target.deletedValue = null;
    target.movedValue = null;
    target.renamedValue = null;
    target.lockedValue = null;
    target.infectedValue = null;
    target.modificationsValue = null;
    target.activitiesValue = null;
    target.suspiciousValue = null;
    target.curedLayout = null;
    target.deletedLayout = null;
    target.movedLayout = null;
    target.renamedLayout = null;
    target.lockedLayout = null;
    target.infectedLayout = null;
    target.modificationsLayout = null;
    target.activitiesLayout = null;
    target.suspiciousLayout = null;
    target.chartView = null;
  }
}
