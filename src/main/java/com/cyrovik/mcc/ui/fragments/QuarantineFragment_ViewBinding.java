/*
 * Binds the empty-list TextView and ImageView of a QuarantineFragment after the base swipe-refresh
 * list binding has done its lookups, and clears them in unbind before the base is released.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.base.BaseErrorSwipeRefreshListFragment_ViewBinding;

public class QuarantineFragment_ViewBinding extends BaseErrorSwipeRefreshListFragment_ViewBinding {
  private QuarantineFragment target;

  @UiThread
  public QuarantineFragment_ViewBinding(QuarantineFragment target, View source) {
    super(target, source);

    this.target = target;

    // Missing or mistyped views throw IllegalStateException here.
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_list_text, "field 'emptyTextView'", TextView.class);
    target.emptyTextIcon = Utils.findRequiredViewAsType(source, R.id.empty_list_icon, "field 'emptyTextIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    QuarantineFragment target = this.target;
    // Throws if unbind already ran, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyTextView = null;
    target.emptyTextIcon = null;

    super.unbind();
  }
}
