/*
 * Copies the license text view and toolbar from a LicenseActivity view tree into its fields, and
 * later clears them so the activity stops referencing those views.
 */
package com.cyrovik.mcc.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.cyrovik.mcc.R;

public class LicenseActivity_ViewBinding implements Unbinder {
  private LicenseActivity target;

  @UiThread
  public LicenseActivity_ViewBinding(LicenseActivity target, View source) {
    this.target = target;

    // Required lookup, so a missing id or a view of the wrong class throws at bind time.
    target.licenseText = Utils.findRequiredViewAsType(source, R.id.license_text, "field 'licenseText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LicenseActivity target = this.target;
    // Clearing target before the fields makes any second unbind fail here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.licenseText = null;
    target.toolbar = null;
  }
}
