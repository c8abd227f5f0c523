/*
 * Binds a GroupDescriptionFragment's views and routes clicks on eight views to handler methods on
 * the fragment. The superclass constructor binds the error views first. The constructor then
 * stores plain views in fragment fields and attaches a b_2 listener to each clickable view, whose
 * b override calls one fragment method. unbind nulls the fragment fields, detaches every listener,
 * and calls the superclass unbind last. The listeners capture the fragment directly, so detaching
 * them in unbind is what stops the view tree from keeping the fragment reachable.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.b_2;
import b.d_2;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.base.BaseErrorFragment_ViewBinding;

public class GroupDescriptionFragment_ViewBinding extends BaseErrorFragment_ViewBinding {
  private GroupDescriptionFragment target;

  /**
   * Each of these holds a view that received a click listener, so unbind can detach that listener
   * later.
   */
  private View quarantineLayoutView;
  private View componentsLayoutView;
  private View startScannerView;
  private View sendMessageView;
  private View updateButtonView;
  private View rebootStationsView;
  private View descriptionLayoutView;
  private View statisticsLayoutView;

  @UiThread
  public GroupDescriptionFragment_ViewBinding(final GroupDescriptionFragment target, View source) {
    super(target, source);
    this.target = target;

    target.swipeRefreshLayout = d_2.e(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.groupNameView = d_2.e(source, R.id.name, "field 'groupNameView'", TextView.class);
    target.groupIdView = d_2.e(source, R.id.id, "field 'groupIdView'", TextView.class);
    target.descriptionView = d_2.e(source, R.id.description, "field 'descriptionView'", TextView.class);
    target.imageEditDescription = d_2.e(source, R.id.edit_description, "field 'imageEditDescription'", ImageView.class);
    target.quarantineObjectsValueView = d_2.e(source, R.id.quarantine_objects_value, "field 'quarantineObjectsValueView'", TextView.class);
    target.componentsNumberValueView = d_2.e(source, R.id.components_number_value, "field 'componentsNumberValueView'", TextView.class);
    View view;
    // Quarantine and components layouts are both stored in fragment fields and made clickable, so
    // each needs a fragment field and a binding field.
    target.quarantineLayout = view = d_2.d(source, R.id.quarantine_layout, "field 'quarantineLayout' and method 'onShowQuarantine'");
    quarantineLayoutView = view;
    // The b override ignores the clicked view v and forwards to the fragment handler; the same
    // pattern repeats for each clickable view below.
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onShowQuarantine();
      }
    });
    target.componentsLayout = view = d_2.d(source, R.id.components_layout, "field 'componentsLayout' and method 'onShowComponents'");
    componentsLayoutView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onShowComponents();
      }
    });
    target.circleView = d_2.e(source, R.id.circle, "field 'circleView'", FrameLayout.class);
    // From here on, the clickable views have no fragment field; the binding field is the only
    // place that keeps them for listener removal.
    view = d_2.d(source, R.id.start_scanner, "method 'onStartScanner'");
    startScannerView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onStartScanner();
      }
    });
    view = d_2.d(source, R.id.send_message, "method 'onSendMessage'");
    sendMessageView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onSendMessage();
      }
    });
    view = d_2.d(source, R.id.update_button, "method 'onUpdate'");
    updateButtonView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onUpdate();
      }
    });
    view = d_2.d(source, R.id.reboot_stations, "method 'onReboot'");
    rebootStationsView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onReboot();
      }
    });
    // The description layout is clickable and calls onEditDescription, while the edit icon inside
    // it is bound only as a field at imageEditDescription.
    view = d_2.d(source, R.id.description_layout, "method 'onEditDescription'");
    descriptionLayoutView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onEditDescription();
      }
    });
    view = d_2.d(source, R.id.statistics_layout, "method 'onShowStatistics'");
    statisticsLayoutView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onShowStatistics();
      }
    });
  }

  @Override
  public void unbind() {
    GroupDescriptionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all ten fragment fields bound in the constructor, including the two clickable layouts
    // that also have binding fields.
    target.swipeRefreshLayout = null;
    target.groupNameView = null;
    target.groupIdView = null;
    target.descriptionView = null;
    target.imageEditDescription = null;
    target.quarantineObjectsValueView = null;
    target.componentsNumberValueView = null;
    target.quarantineLayout = null;
    target.componentsLayout = null;
    target.circleView = null;

    // Each listener is set to null before the binding drops its view reference, so no view keeps a
    // path to the captured fragment.
    quarantineLayoutView.setOnClickListener(null);
    quarantineLayoutView = null;
    componentsLayoutView.setOnClickListener(null);
    componentsLayoutView = null;
    startScannerView.setOnClickListener(null);
    startScannerView = null;
    sendMessageView.setOnClickListener(null);
    sendMessageView = null;
    updateButtonView.setOnClickListener(null);
    updateButtonView = null;
    rebootStationsView.setOnClickListener(null);
    rebootStationsView = null;
    descriptionLayoutView.setOnClickListener(null);
    descriptionLayoutView = null;
    statisticsLayoutView.setOnClickListener(null);
    statisticsLayoutView = null;

    // Called last, after this class's own check, so the error views are cleared only once the
    // subclass state is gone.
    super.unbind();
  }
}
