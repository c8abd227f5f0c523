/*
 * Binds six rows of top-virus views into the fragment, each row made of a name text, a count text
 * and a LineProgressView. Each of the three fragment fields is filled from six lookups in
 * virus1-to-virus6 order, so the views for one row share the same rank in all three fields. No
 * listeners are attached, and unbind only clears the three fields.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.views.LineProgressView;

public class TopVirusesFragment_ViewBinding implements Unbinder {
  private TopVirusesFragment target;

  @UiThread
  public TopVirusesFragment_ViewBinding(TopVirusesFragment target, View source) {
    this.target = target;

    // Keep the argument order the same across all three calls. The first argument of each call is
    // virus1, virus1_count and virus1_progress, so changing the order in one call alone would pair
    // a name with another row's count and progress.
    target.virusNames = Utils.g(
        Utils.e(source, R.id.virus1, "field 'virusNames'", TextView.class),
        Utils.e(source, R.id.virus2, "field 'virusNames'", TextView.class),
        Utils.e(source, R.id.virus3, "field 'virusNames'", TextView.class),
        Utils.e(source, R.id.virus4, "field 'virusNames'", TextView.class),
        Utils.e(source, R.id.virus5, "field 'virusNames'", TextView.class),
        Utils.e(source, R.id.virus6, "field 'virusNames'", TextView.class));
    target.virusCounts = Utils.g(
        Utils.e(source, R.id.virus1_count, "field 'virusCounts'", TextView.class),
        Utils.e(source, R.id.virus2_count, "field 'virusCounts'", TextView.class),
        Utils.e(source, R.id.virus3_count, "field 'virusCounts'", TextView.class),
        Utils.e(source, R.id.virus4_count, "field 'virusCounts'", TextView.class),
        Utils.e(source, R.id.virus5_count, "field 'virusCounts'", TextView.class),
        Utils.e(source, R.id.virus6_count, "field 'virusCounts'", TextView.class));
    target.virusProgresses = Utils.g(
        Utils.e(source, R.id.virus1_progress, "field 'virusProgresses'", LineProgressView.class),
        Utils.e(source, R.id.virus2_progress, "field 'virusProgresses'", LineProgressView.class),
        Utils.e(source, R.id.virus3_progress, "field 'virusProgresses'", LineProgressView.class),
        Utils.e(source, R.id.virus4_progress, "field 'virusProgresses'", LineProgressView.class),
        Utils.e(source, R.id.virus5_progress, "field 'virusProgresses'", LineProgressView.class),
        Utils.e(source, R.id.virus6_progress, "field 'virusProgresses'", LineProgressView.class));
    }

  @Override
  @CallSuper
  public void unbind() {
    // Uses the same once-only guard as the other bindings, so a second unbind throws
    // IllegalStateException.
    TopVirusesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.virusNames = null;
    target.virusCounts = null;
    target.virusProgresses = null;
  }
}
