/*
 * Binds the pager view into the stations pager fragment and clears that one field in unbind, which
 * throws IllegalStateException if called twice.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrovik.mcc.R;

public class StationsPagerFragment_ViewBinding implements Unbinder {
  private StationsPagerFragment target;

  @UiThread
  public StationsPagerFragment_ViewBinding(StationsPagerFragment target, View source) {
    this.target = target;

    target.pager = Utils.e(source, R.id.pager, "field 'pager'", ViewPager.class);
    }

  @Override
  @CallSuper
  public void unbind() {
    StationsPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
  }
}
