/*
 * Extends the swipe-refresh list binding with the empty-list text and icon, using the same ids and
 * field names as the FavoritesFragment binding.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import b.d_2;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.base.BaseErrorSwipeRefreshListFragment_ViewBinding;

public class GroupFragment_ViewBinding extends BaseErrorSwipeRefreshListFragment_ViewBinding {
  /**
   * Separate from the superclass's private target field, so this class checks and clears its own
   * reference.
   */
  private GroupFragment target4;

  @UiThread
  public GroupFragment_ViewBinding(GroupFragment target, View source) {
    super(target, source);
    this.target4 = target;

    target.emptyTextView = d_2.e(source, R.id.empty_list_text, "field 'emptyTextView'", TextView.class);
    target.emptyTextIcon = d_2.e(source, R.id.empty_list_icon, "field 'emptyTextIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    GroupFragment target = this.target4;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target4 = null;

    target.emptyTextView = null;
    target.emptyTextIcon = null;

    // Clears the error views through the superclass after this fragment's own fields are gone.
    super.unbind();
  }
}
