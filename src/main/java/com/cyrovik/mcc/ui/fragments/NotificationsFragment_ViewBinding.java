/*
 * Adds the empty-list text and icon views of a NotificationsFragment on top of the base
 * swipe-refresh list binding, which runs first; unbind nulls the two fields, then releases the
 * base binding.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.base.BaseErrorSwipeRefreshListFragment_ViewBinding;

public class NotificationsFragment_ViewBinding extends BaseErrorSwipeRefreshListFragment_ViewBinding {
  private NotificationsFragment target;

  @UiThread
  public NotificationsFragment_ViewBinding(NotificationsFragment target, View source) {
    super(target, source);

    this.target = target;

    // Both views are required: a layout lacking empty_list_text or empty_list_icon throws at
    // construction.
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_list_text, "field 'emptyTextView'", TextView.class);
    target.emptyTextIcon = Utils.findRequiredViewAsType(source, R.id.empty_list_icon, "field 'emptyTextIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    NotificationsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyTextView = null;
    target.emptyTextIcon = null;

    super.unbind();
  }
}
