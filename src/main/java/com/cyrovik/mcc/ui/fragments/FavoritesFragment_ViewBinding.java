/*
 * Extends the swipe-refresh list binding with the two views of an empty-list message. The
 * superclass constructor runs first and binds the error views, then this constructor binds the
 * empty-list text and icon.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import b.d_2;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.base.BaseErrorSwipeRefreshListFragment_ViewBinding;

public class FavoritesFragment_ViewBinding extends BaseErrorSwipeRefreshListFragment_ViewBinding {
  /**
   * Separate from the superclass's private target field, so this class can check and clear its own
   * copy.
   */
  private FavoritesFragment target3;

  @UiThread
  public FavoritesFragment_ViewBinding(FavoritesFragment target, View source) {
    super(target, source);
    this.target3 = target;

    target.emptyTextView = d_2.e(source, R.id.empty_list_text, "field 'emptyTextView'", TextView.class);
    target.emptyTextIcon = d_2.e(source, R.id.empty_list_icon, "field 'emptyTextIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    FavoritesFragment target = this.target3;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target3 = null;

    target.emptyTextView = null;
    target.emptyTextIcon = null;

    // Runs after the fragment's own fields are cleared, so the superclass clears the error views
    // last with its own already-cleared check.
    super.unbind();
  }
}
