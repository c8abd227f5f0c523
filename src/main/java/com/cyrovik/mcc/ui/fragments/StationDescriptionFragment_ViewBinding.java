/*
 * Wires the station description fragment's views to its fields and click handlers when its layout
 * is inflated, and undoes that wiring in unbind. The constructor looks up each id under the source
 * view and stores the views straight into the fragment's fields. It also attaches a debouncing
 * click listener to sixteen clickable views, and each listener forwards to a no-argument method on
 * the fragment. This binding keeps those sixteen views in its own fields, because unbind must
 * still reach them to detach the listeners after it has cleared the fragment's fields. The
 * constructor runs once, and unbind may run only once after it.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovik.mcc.R;

public class StationDescriptionFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. It stays non-null from construction until unbind, and unbind reads a null
   * value here as a sign of a repeated call.
   */
  private StationDescriptionFragment target;

  /**
   * Each of these sixteen fields keeps one view that got a click listener in the constructor. Five
   * of them are the same views also stored on the fragment, and the other eleven exist only here.
   * Without these references unbind could not reach the views to remove their listeners.
   */
  private View connectedStationLayoutView;

  private View tariffGroupLayoutView;

  private View componentsLayoutView;

  private View startScannerView;

  private View runningComponentsLayoutView;

  private View sendMessageView;

  private View updateButtonView;

  private View rebootStationsView;

  private View emailLayoutView;

  private View descriptionLayoutView;

  private View statisticsLayoutView;

  private View quarantineLayoutView;

  private View installedComponentsLayoutView;

  private View parentGroupLayoutView;

  private View groupsLayoutView;

  private View locationLayoutView;

  /**
   * Must be called on the UI thread with the fragment's root view as source, because every id
   * below is looked up under source. A layout missing an id passed to findRequiredView makes
   * construction fail at that point, and the assignments made before it stay in place.
   */
  @UiThread
  public StationDescriptionFragment_ViewBinding(final StationDescriptionFragment target, View source) {
    this.target = target;

    View view;
    // The plain display views come first. They get no listeners, so unbind only has to null them
    // on the fragment.
    target.swipeRefreshLayout = Utils.e(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.errorLayout = Utils.e(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
    target.errorText = Utils.e(source, R.id.error_text, "field 'errorText'", TextView.class);
    target.errorIcon = Utils.e(source, R.id.error_right_icon, "field 'errorIcon'", ImageView.class);
    target.stateCircleView = Utils.e(source, R.id.state_circle, "field 'stateCircleView'", FrameLayout.class);
    target.stationIcon = Utils.e(source, R.id.icon, "field 'stationIcon'", ImageView.class);
    target.stationNameView = Utils.e(source, R.id.name, "field 'stationNameView'", TextView.class);
    target.stationIdView = Utils.e(source, R.id.id, "field 'stationIdView'", TextView.class);
    target.stationTypeView = Utils.e(source, R.id.station_type, "field 'stationTypeView'", TextView.class);
    target.operatingSystemView = Utils.e(source, R.id.operating_system, "field 'operatingSystemView'", TextView.class);
    // A view that is both a field and a click target is found once with findRequiredView. The
    // description string names both uses, so the error for a missing id says which field and which
    // method needed it.
    view = Utils.findRequiredView(source, R.id.connected_station_layout, "field 'connectedStationLayout' and method 'onShowConnectedStation'");
    // The same view object is then passed on with its type. The fragment field and the listener
    // below therefore refer to one view, not two separate lookups.
    target.connectedStationLayout = Utils.b(view, R.id.connected_station_layout, "field 'connectedStationLayout'", LinearLayout.class);
    connectedStationLayoutView = view;
    // The listener ignores the clicked view and calls the handler with no arguments. target is
    // final so the anonymous class can capture it, which means the listener keeps the fragment
    // reachable until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowConnectedStation();
      }
    });
    target.connectedStationHeaderView = Utils.e(source, R.id.connected_station_header, "field 'connectedStationHeaderView'", TextView.class);
    target.connectedStationInfoView = Utils.e(source, R.id.connected_station_info, "field 'connectedStationInfoView'", TextView.class);
    target.connectedStationImage = Utils.e(source, R.id.connected_station_image, "field 'connectedStationImage'", ImageView.class);
    target.networkAddressView = Utils.e(source, R.id.network_address, "field 'networkAddressView'", TextView.class);
    target.emailView = Utils.e(source, R.id.email, "field 'emailView'", TextView.class);
    target.descriptionView = Utils.e(source, R.id.description, "field 'descriptionView'", TextView.class);
    target.quarantineObjectsValueView = Utils.e(source, R.id.quarantine_objects_value, "field 'quarantineObjectsValueView'", TextView.class);
    target.componentsNumberValueView = Utils.e(source, R.id.components_number_value, "field 'componentsNumberValueView'", TextView.class);
    target.installedComponentsNumberValueView = Utils.e(source, R.id.installed_components_number_value, "field 'installedComponentsNumberValueView'", TextView.class);
    target.installedComponentsTitleView = Utils.e(source, R.id.installed_components_title, "field 'installedComponentsTitleView'", TextView.class);
    target.runningComponentsNumberValueView = Utils.e(source, R.id.running_components_number_value, "field 'runningComponentsNumberValueView'", TextView.class);
    target.parentGroupView = Utils.e(source, R.id.parent_group, "field 'parentGroupView'", TextView.class);
    target.groupMembershipView = Utils.e(source, R.id.groups_membership, "field 'groupMembershipView'", TextView.class);
    // The tariff group row follows the same pattern as the connected station row: one lookup, the
    // typed field, the kept reference, then the click handler.
    view = Utils.findRequiredView(source, R.id.tariff_group_layout, "field 'tariffGroupLayout' and method 'onShowTariffGroup'");
    target.tariffGroupLayout = Utils.b(view, R.id.tariff_group_layout, "field 'tariffGroupLayout'", LinearLayout.class);
    tariffGroupLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowTariffGroup();
      }
    });
    target.tariffGroupView = Utils.e(source, R.id.tariff_group, "field 'tariffGroupView'", TextView.class);
    target.tariffInfoLayout = Utils.e(source, R.id.tariff_info_layout, "field 'tariffInfoLayout'", LinearLayout.class);
    target.expirationDateView = Utils.e(source, R.id.expiration_date, "field 'expirationDateView'", TextView.class);
    target.gracePeriodView = Utils.e(source, R.id.grace_period, "field 'gracePeriodView'", TextView.class);
    target.blockingPeriodView = Utils.e(source, R.id.blocking_period, "field 'blockingPeriodView'", TextView.class);
    // Unlike the other clickable fields, componentsLayout receives the found view directly with no
    // typed step, so its field is assigned a plain View.
    view = Utils.findRequiredView(source, R.id.components_layout, "field 'componentsLayout' and method 'onShowComponents'");
    target.componentsLayout = view;
    componentsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowComponents();
      }
    });
    // The scanner button follows the same field-plus-handler pattern, with its field typed as
    // Button.
    view = Utils.findRequiredView(source, R.id.start_scanner, "field 'startScannerButton' and method 'onStartScanner'");
    target.startScannerButton = Utils.b(view, R.id.start_scanner, "field 'startScannerButton'", Button.class);
    startScannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartScanner();
      }
    });
    view = Utils.findRequiredView(source, R.id.running_components_layout, "field 'runningComponentsLayout' and method 'onShowRunningComponents'");
    target.runningComponentsLayout = Utils.b(view, R.id.running_components_layout, "field 'runningComponentsLayout'", LinearLayout.class);
    runningComponentsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowRunningComponents();
      }
    });
    // From here on the views are click targets only. The fragment gets no field for them, so the
    // reference kept in this binding is the only handle unbind has on each one.
    view = Utils.findRequiredView(source, R.id.send_message, "method 'onSendMessage'");
    sendMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_button, "method 'onUpdate'");
    updateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.reboot_stations, "method 'onReboot'");
    rebootStationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReboot();
      }
    });
    view = Utils.findRequiredView(source, R.id.email_layout, "method 'onEditEmail'");
    emailLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.description_layout, "method 'onEditDescription'");
    descriptionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditDescription();
      }
    });
    view = Utils.findRequiredView(source, R.id.statistics_layout, "method 'onShowStatistics'");
    statisticsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowStatistics();
      }
    });
    view = Utils.findRequiredView(source, R.id.quarantine_layout, "method 'onShowQuarantine'");
    quarantineLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowQuarantine();
      }
    });
    view = Utils.findRequiredView(source, R.id.installed_components_layout, "method 'onShowInstalledComponents'");
    installedComponentsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowInstalledComponents();
      }
    });
    view = Utils.findRequiredView(source, R.id.parent_group_layout, "method 'onShowParentGroup'");
    parentGroupLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowParentGroup();
      }
    });
    view = Utils.findRequiredView(source, R.id.groups_layout, "method 'onShowGroupMembership'");
    groupsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowGroupMembership();
      }
    });
    view = Utils.findRequiredView(source, R.id.location_layout, "method 'onShowLocation'");
    locationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowLocation();
      }
    });
    }

  @Override
  @CallSuper
  public void unbind() {
    // target is read into a local and the field is nulled before any other work. A second call
    // therefore fails at the check, even if the first call throws partway through.
    StationDescriptionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every fragment field drops the fragment's references to views of the released
    // layout. Any later read of one of these fields sees null.
    target.swipeRefreshLayout = null;
    target.errorLayout = null;
    target.errorText = null;
    target.errorIcon = null;
    target.stateCircleView = null;
    target.stationIcon = null;
    target.stationNameView = null;
    target.stationIdView = null;
    target.stationTypeView = null;
    target.operatingSystemView = null;
    target.connectedStationLayout = null;
    target.connectedStationHeaderView = null;
    target.connectedStationInfoView = null;
    target.connectedStationImage = null;
    target.networkAddressView = null;
    target.emailView = null;
    target.descriptionView = null;
    target.quarantineObjectsValueView = null;
    target.componentsNumberValueView = null;
    target.installedComponentsNumberValueView = null;
    target.installedComponentsTitleView = null;
    target.runningComponentsNumberValueView = null;
    target.parentGroupView = null;
    target.groupMembershipView = null;
    target.tariffGroupLayout = null;
    target.tariffGroupView = null;
    target.tariffInfoLayout = null;
    target.expirationDateView = null;
    target.gracePeriodView = null;
    target.blockingPeriodView = null;
    target.componentsLayout = null;
    target.startScannerButton = null;
    target.runningComponentsLayout = null;

    // Each kept view has its listener removed before the reference is dropped. The listener
    // captures the fragment and would otherwise keep it reachable through the view.
    connectedStationLayoutView.setOnClickListener(null);
    connectedStationLayoutView = null;
    tariffGroupLayoutView.setOnClickListener(null);
    tariffGroupLayoutView = null;
    componentsLayoutView.setOnClickListener(null);
    componentsLayoutView = null;
    startScannerView.setOnClickListener(null);
    startScannerView = null;
    runningComponentsLayoutView.setOnClickListener(null);
    runningComponentsLayoutView = null;
    sendMessageView.setOnClickListener(null);
    sendMessageView = null;
    updateButtonView.setOnClickListener(null);
    updateButtonView = null;
    rebootStationsView.setOnClickListener(null);
    rebootStationsView = null;
    emailLayoutView.setOnClickListener(null);
    emailLayoutView = null;
    descriptionLayoutView.setOnClickListener(null);
    descriptionLayoutView = null;
    statisticsLayoutView.setOnClickListener(null);
    statisticsLayoutView = null;
    quarantineLayoutView.setOnClickListener(null);
    quarantineLayoutView = null;
    installedComponentsLayoutView.setOnClickListener(null);
    installedComponentsLayoutView = null;
    parentGroupLayoutView.setOnClickListener(null);
    parentGroupLayoutView = null;
    groupsLayoutView.setOnClickListener(null);
    groupsLayoutView = null;
    locationLayoutView.setOnClickListener(null);
    locationLayoutView = null;
  }
}
