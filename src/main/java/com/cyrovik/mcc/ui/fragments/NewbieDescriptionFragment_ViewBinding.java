/*
 * Connects a NewbieDescriptionFragment to its layout after the base error binding runs: station
 * detail TextViews and the swipe-refresh view become fields, and the accept, reject and modify
 * buttons plus the tariff and group selector rows are both stored on the fragment and wired to its
 * click handlers. unbind clears the fields, detaches the five listeners through saved view
 * references, then releases the base binding; a second call throws.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.base.BaseErrorFragment_ViewBinding;

public class NewbieDescriptionFragment_ViewBinding extends BaseErrorFragment_ViewBinding {
  private NewbieDescriptionFragment target;

  /**
   * Kept apart from target.acceptButton so unbind can still reach the view after the fragment
   * field is nulled; the four fields below do the same for reject, modify and the two selector
   * rows.
   */
  private View acceptView;

  private View rejectView;

  private View modifyView;

  private View selectTariffLayoutView;

  private View selectGroupLayoutView;

  @UiThread
  public NewbieDescriptionFragment_ViewBinding(final NewbieDescriptionFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing ID or wrong view type throws IllegalStateException naming the quoted field, so the
    // layout must contain every one of these views.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.stationNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'stationNameView'", TextView.class);
    target.stationIdView = Utils.findRequiredViewAsType(source, R.id.id, "field 'stationIdView'", TextView.class);
    target.stationStateView = Utils.findRequiredViewAsType(source, R.id.state, "field 'stationStateView'", TextView.class);
    target.networkAddressView = Utils.findRequiredViewAsType(source, R.id.network_address, "field 'networkAddressView'", TextView.class);
    target.groupView = Utils.findRequiredViewAsType(source, R.id.group, "field 'groupView'", TextView.class);
    target.tariffView = Utils.findRequiredViewAsType(source, R.id.tariff, "field 'tariffView'", TextView.class);
    // Fetched untyped, then cast to Button for the field; the uncast view is what receives the
    // listener.
    view = Utils.findRequiredView(source, R.id.accept, "field 'acceptButton' and method 'onAccept'");
    target.acceptButton = Utils.castView(view, R.id.accept, "field 'acceptButton'", Button.class);
    acceptView = view;
    // A second tap before the listener re-enables itself on the main thread is dropped, so a
    // double tap on accept calls onAccept once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAccept();
      }
    });
    view = Utils.findRequiredView(source, R.id.reject, "field 'rejectButton' and method 'onReject'");
    target.rejectButton = Utils.castView(view, R.id.reject, "field 'rejectButton'", Button.class);
    rejectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReject();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify, "field 'modifyButton' and method 'onModify'");
    target.modifyButton = Utils.castView(view, R.id.modify, "field 'modifyButton'", Button.class);
    modifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModify();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_tariff_layout, "field 'selectTariffLayout' and method 'onSelectTariff'");
    // Stored without a cast, so the row may be any View type in the layout.
    target.selectTariffLayout = view;
    selectTariffLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectTariff();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_group_layout, "field 'selectGroupLayout' and method 'onSelectGroup'");
    target.selectGroupLayout = view;
    selectGroupLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectGroup();
      }
    });
  }

  @Override
  public void unbind() {
    NewbieDescriptionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here is what makes a later unbind fail the check above.
    this.target = null;

    target.swipeRefreshLayout = null;
    target.stationNameView = null;
    target.stationIdView = null;
    target.stationStateView = null;
    target.networkAddressView = null;
    target.groupView = null;
    target.tariffView = null;
    target.acceptButton = null;
    target.rejectButton = null;
    target.modifyButton = null;
    target.selectTariffLayout = null;
    target.selectGroupLayout = null;

    // Removing the listeners stops taps from reaching a fragment that is no longer bound.
    acceptView.setOnClickListener(null);
    acceptView = null;
    rejectView.setOnClickListener(null);
    rejectView = null;
    modifyView.setOnClickListener(null);
    modifyView = null;
    selectTariffLayoutView.setOnClickListener(null);
    selectTariffLayoutView = null;
    selectGroupLayoutView.setOnClickListener(null);
    selectGroupLayoutView = null;

    // Base bindings are cleared last, mirroring the constructor, which made them first.
    super.unbind();
  }
}
