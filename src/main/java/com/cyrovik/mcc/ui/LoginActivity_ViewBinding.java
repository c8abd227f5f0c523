/*
 * Copies the view pager and login error text view from a LoginActivity view tree into its fields,
 * and clears them again on unbind.
 */
package com.cyrovik.mcc.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrovik.mcc.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Both lookups are required, so a layout that lacks either id, or holds another view class
    // under it, fails here.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_login, "field 'errorText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.errorText = null;
  }
}
