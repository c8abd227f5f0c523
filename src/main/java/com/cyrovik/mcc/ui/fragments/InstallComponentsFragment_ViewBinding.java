/*
 * Binds the inherited-status text and the components list container of an
 * InstallComponentsFragment, and nulls both fields on unbind.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import b.d_2;

import butterknife.Unbinder;

import com.cyrovik.mcc.R;

public class InstallComponentsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by the first unbind call, so the check there rejects a second call.
   */
  private InstallComponentsFragment target;

  @UiThread
  public InstallComponentsFragment_ViewBinding(InstallComponentsFragment target, View source) {
    this.target = target;

    target.inheritedTextView = d_2.e(source, R.id.inherited_text, "field 'inheritedTextView'", TextView.class);
    target.componentsLayout = d_2.e(source, R.id.components_list, "field 'componentsLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstallComponentsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both fields bound in the constructor are cleared, so the fragment holds no views after
    // unbind.
    target.inheritedTextView = null;
    target.componentsLayout = null;
  }
}
