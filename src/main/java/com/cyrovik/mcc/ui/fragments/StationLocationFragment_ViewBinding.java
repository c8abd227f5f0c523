/*
 * Binds the station location fragment's refresh layout, error views and eight editable location
 * fields from its layout, and clears them again in unbind. No listeners are attached, so the
 * binding keeps no views of its own and unbind only has to null the fragment's fields. The
 * constructor must run on the UI thread, and unbind may be called only once.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrovik.mcc.R;

public class StationLocationFragment_ViewBinding implements Unbinder {
  private StationLocationFragment target;

  @UiThread
  public StationLocationFragment_ViewBinding(StationLocationFragment target, View source) {
    this.target = target;

    // The refresh layout and the three error views use the same ids as in the station description
    // binding, so both layouts must define them.
    target.swipeRefreshLayout = Utils.e(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.errorLayout = Utils.e(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
    target.errorText = Utils.e(source, R.id.error_text, "field 'errorText'", TextView.class);
    target.errorIcon = Utils.e(source, R.id.error_right_icon, "field 'errorIcon'", ImageView.class);
    // The eight location fields are all typed AutoCompleteTextView, running from organization and
    // department down to floor and room.
    target.organizationView = Utils.e(source, R.id.organization, "field 'organizationView'", AutoCompleteTextView.class);
    target.departmentView = Utils.e(source, R.id.department, "field 'departmentView'", AutoCompleteTextView.class);
    target.countryView = Utils.e(source, R.id.country, "field 'countryView'", AutoCompleteTextView.class);
    target.provinceView = Utils.e(source, R.id.province, "field 'provinceView'", AutoCompleteTextView.class);
    target.cityView = Utils.e(source, R.id.city, "field 'cityView'", AutoCompleteTextView.class);
    target.streetView = Utils.e(source, R.id.street, "field 'streetView'", AutoCompleteTextView.class);
    target.floorView = Utils.e(source, R.id.floor, "field 'floorView'", AutoCompleteTextView.class);
    target.roomView = Utils.e(source, R.id.room, "field 'roomView'", AutoCompleteTextView.class);
    }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be nulled first, so a repeat call hits the check and throws
    // IllegalStateException.
    StationLocationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the twelve fragment fields are cleared, since no listener was set that would need
    // detaching.
    target.swipeRefreshLayout = null;
    target.errorLayout = null;
    target.errorText = null;
    target.errorIcon = null;
    target.organizationView = null;
    target.departmentView = null;
    target.countryView = null;
    target.provinceView = null;
    target.cityView = null;
    target.streetView = null;
    target.floorView = null;
    target.roomView = null;
  }
}
