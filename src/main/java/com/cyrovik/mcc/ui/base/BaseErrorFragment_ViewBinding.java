/*
 * Attaches the three error-display views of a BaseErrorFragment and releases them again. The
 * constructor passes the root view, a resource id, a field description and a widget class to d_2.e
 * for each view and stores the result in the fragment. unbind nulls those fields so the fragment
 * no longer holds the views.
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

public class BaseErrorFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind call, which makes unbind single-use.
   */
  private BaseErrorFragment target;

  @UiThread
  public BaseErrorFragment_ViewBinding(BaseErrorFragment target, View source) {
    this.target = target;

    target.errorLayout = d_2.e(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
    target.errorText = d_2.e(source, R.id.error_text, "field 'errorText'", TextView.class);
    target.errorIcon = d_2.e(source, R.id.error_right_icon, "field 'errorIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseErrorFragment target = this.target;
    // A second unbind call throws here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorLayout = null;
    target.errorText = null;
    target.errorIcon = null;
  }
}
