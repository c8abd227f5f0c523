/*
 * Binds the pager field of a NewbiesPagerFragment to the ViewPager with ID pager, throwing at
 * construction if it is missing or of another type, and nulls it again in unbind.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.cyrovik.mcc.R;

public class NewbiesPagerFragment_ViewBinding implements Unbinder {
  private NewbiesPagerFragment target;

  @UiThread
  public NewbiesPagerFragment_ViewBinding(NewbiesPagerFragment target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewbiesPagerFragment target = this.target;
    // Only one unbind is allowed; a repeat finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
  }
}
