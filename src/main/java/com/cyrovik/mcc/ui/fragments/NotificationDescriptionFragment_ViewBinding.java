/*
 * Adds the swipe-refresh view and the subject, time and body TextViews of a
 * NotificationDescriptionFragment to what the base error binding sets up. The base runs first in
 * the constructor and last in unbind; there are no listeners, so unbind only nulls the four
 * fields.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.base.BaseErrorFragment_ViewBinding;

public class NotificationDescriptionFragment_ViewBinding extends BaseErrorFragment_ViewBinding {
  private NotificationDescriptionFragment target;

  @UiThread
  public NotificationDescriptionFragment_ViewBinding(NotificationDescriptionFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the ID is missing or the view
    // is not of the requested type.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.subjectView = Utils.findRequiredViewAsType(source, R.id.subject, "field 'subjectView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeView'", TextView.class);
    target.bodyView = Utils.findRequiredViewAsType(source, R.id.body, "field 'bodyView'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationDescriptionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.subjectView = null;
    target.timeView = null;
    target.bodyView = null;

    super.unbind();
  }
}
