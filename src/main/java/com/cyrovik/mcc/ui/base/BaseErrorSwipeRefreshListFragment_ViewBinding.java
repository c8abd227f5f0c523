/*
 * Binds the same three error views as the BaseErrorFragment binding, but for a
 * BaseErrorSwipeRefreshListFragment. The binding classes for FavoritesFragment and GroupFragment
 * extend this class and call its unbind last.
 */
package com.cyrovik.mcc.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import b.d_2;

import butterknife.Unbinder;

import com.cyrovik.mcc.R;

public class BaseErrorSwipeRefreshListFragment_ViewBinding implements Unbinder {
  /**
   * Private, so each subclass keeps its own reference to the fragment and runs its own
   * already-cleared check.
   */
  private BaseErrorSwipeRefreshListFragment target;

  @UiThread
  public BaseErrorSwipeRefreshListFragment_ViewBinding(BaseErrorSwipeRefreshListFragment target,
      View source) {
    this.target = target;

    target.errorLayout = d_2.e(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
    target.errorText = d_2.e(source, R.id.error_text, "field 'errorText'", TextView.class);
    target.errorIcon = d_2.e(source, R.id.error_right_icon, "field 'errorIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseErrorSwipeRefreshListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorLayout = null;
    target.errorText = null;
    target.errorIcon = null;
  }
}
