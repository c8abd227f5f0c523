/*
 * Extends the shared error, swipe-refresh and list binding with the two views shown for an empty
 * list. The superclass binds its own views first and is unbound last.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.base.BaseErrorSwipeRefreshListFragment_ViewBinding;

public class StationsByStateFragment_ViewBinding extends BaseErrorSwipeRefreshListFragment_ViewBinding {
  private StationsByStateFragment target;

  @UiThread
  public StationsByStateFragment_ViewBinding(StationsByStateFragment target, View source) {
    // super must run first, so the base views are bound before the empty-list views are set.
    super(target, source);

    this.target = target;

    target.emptyTextView = Utils.e(source, R.id.empty_list_text, "field 'emptyTextView'", TextView.class);
    target.emptyTextIcon = Utils.e(source, R.id.empty_list_icon, "field 'emptyTextIcon'", ImageView.class);
    }

  @Override
  public void unbind() {
    StationsByStateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The subclass fields are cleared before super.unbind. Because this class keeps its own
    // target, a second call throws here before it reaches the superclass.
    this.target = null;

    target.emptyTextView = null;
    target.emptyTextIcon = null;

    super.unbind();
  }
}
