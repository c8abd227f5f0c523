/*
 * Fills the drawer layout and toolbar fields of a QuarantineObjectDescriptionActivity from its
 * view tree, and clears them on unbind so the activity no longer holds those views.
 */
package com.cyrovik.mcc.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrovik.mcc.R;

public class QuarantineObjectDescriptionActivity_ViewBinding implements Unbinder {
  private QuarantineObjectDescriptionActivity target;

  @UiThread
  public QuarantineObjectDescriptionActivity_ViewBinding(QuarantineObjectDescriptionActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the field if the id is missing or
    // the view has the wrong class.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuarantineObjectDescriptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.toolbar = null;
  }
}
