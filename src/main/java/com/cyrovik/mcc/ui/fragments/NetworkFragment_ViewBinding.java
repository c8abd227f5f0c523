/*
 * Extends the swipe-refresh list binding by one required field, emptyTextIcon, set after the base
 * lookups and cleared before the base unbind; a layout without empty_list_icon throws at
 * construction, and unbinding twice throws IllegalStateException.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.base.BaseErrorSwipeRefreshListFragment_ViewBinding;

public class NetworkFragment_ViewBinding extends BaseErrorSwipeRefreshListFragment_ViewBinding {
  private NetworkFragment target;

  @UiThread
  public NetworkFragment_ViewBinding(NetworkFragment target, View source) {
    super(target, source);

    this.target = target;

    target.emptyTextIcon = Utils.findRequiredViewAsType(source, R.id.empty_list_icon, "field 'emptyTextIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    NetworkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so the guard above rejects any repeat call.
    this.target = null;

    target.emptyTextIcon = null;

    super.unbind();
  }
}
