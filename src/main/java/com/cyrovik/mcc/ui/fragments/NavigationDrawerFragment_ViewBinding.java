/*
 * Binds a NavigationDrawerFragment to its drawer layout without any base binding: the constructor
 * fills the fragment's progress, server and menu fields and routes clicks on the menu entries, the
 * expand row and the exit entry to fragment handler methods. unbind nulls every field it set,
 * detaches each click listener and can run only once; because it is marked CallSuper, any subclass
 * override must call it.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.cyrovik.mcc.R;

/**
 * Implements Unbinder directly, so it is the root of its own unbind chain.
 */
public class NavigationDrawerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state is what unbind uses to reject a second
   * call.
   */
  private NavigationDrawerFragment target;

  /**
   * Saved so unbind can remove the listener after target.controlPanel is cleared; the other view
   * fields follow the same pattern, and expandLayoutView and exitView are the only references the
   * binding keeps to those two views.
   */
  private View controlPanelView;

  private View networkView;

  private View notificationsView;

  private View quarantineView;

  private View favoritesView;

  private View settingsView;

  private View expandLayoutView;

  private View exitView;

  @UiThread
  public NavigationDrawerFragment_ViewBinding(final NavigationDrawerFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw IllegalStateException mentioning the quoted field when the ID is
    // absent or the view's type does not match, so a drawer layout lacking any of these views
    // fails at construction.
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", FrameLayout.class);
    // Fetched without a type, so mProgressView accepts any View.
    target.mProgressView = Utils.findRequiredView(source, R.id.progress, "field 'mProgressView'");
    target.mServerView = Utils.findRequiredViewAsType(source, R.id.server, "field 'mServerView'", TextView.class);
    target.mExpand = Utils.findRequiredViewAsType(source, R.id.expand, "field 'mExpand'", ImageView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", LinearLayout.class);
    target.mServersLayout = Utils.findRequiredViewAsType(source, R.id.servers_layout, "field 'mServersLayout'", LinearLayout.class);
    target.mServersList = Utils.findRequiredViewAsType(source, R.id.servers_list, "field 'mServersList'", LinearLayout.class);
    // Each menu entry is fetched once, cast to TextView for the field and given a click listener;
    // its matching frame layout is bound right after as a field only.
    view = Utils.findRequiredView(source, R.id.control_panel, "field 'controlPanel' and method 'cpClicked'");
    target.controlPanel = Utils.castView(view, R.id.control_panel, "field 'controlPanel'", TextView.class);
    controlPanelView = view;
    // A click arriving before the listener re-enables itself on the main thread is ignored, so a
    // double tap calls cpClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cpClicked();
      }
    });
    target.controlPanelFrame = Utils.findRequiredViewAsType(source, R.id.control_panel_frame, "field 'controlPanelFrame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.network, "field 'network' and method 'networkClicked'");
    target.network = Utils.castView(view, R.id.network, "field 'network'", TextView.class);
    networkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.networkClicked();
      }
    });
    target.networkFrame = Utils.findRequiredViewAsType(source, R.id.network_frame, "field 'networkFrame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.notifications, "field 'notifications' and method 'notificaitonsClicked'");
    target.notifications = Utils.castView(view, R.id.notifications, "field 'notifications'", TextView.class);
    notificationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler name is used exactly as declared on the fragment; renaming it there requires
        // the same change here.
        target.notificaitonsClicked();
      }
    });
    target.notificationsFrame = Utils.findRequiredViewAsType(source, R.id.notifications_frame, "field 'notificationsFrame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.quarantine, "field 'quarantine' and method 'quarantineClicked'");
    target.quarantine = Utils.castView(view, R.id.quarantine, "field 'quarantine'", TextView.class);
    quarantineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.quarantineClicked();
      }
    });
    target.quarantineFrame = Utils.findRequiredViewAsType(source, R.id.quarantine_frame, "field 'quarantineFrame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.favorites, "field 'favorites' and method 'favoritesClicked'");
    target.favorites = Utils.castView(view, R.id.favorites, "field 'favorites'", TextView.class);
    favoritesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.favoritesClicked();
      }
    });
    target.favoritesFrame = Utils.findRequiredViewAsType(source, R.id.favorites_frame, "field 'favoritesFrame'", FrameLayout.class);
    // settings has no frame field, unlike the other menu entries.
    view = Utils.findRequiredView(source, R.id.settings, "field 'settings' and method 'settingsClicked'");
    target.settings = Utils.castView(view, R.id.settings, "field 'settings'", TextView.class);
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.settingsClicked();
      }
    });
    // expand_layout and exit only trigger handlers; the fragment gets no field for them.
    view = Utils.findRequiredView(source, R.id.expand_layout, "method 'onExpand'");
    expandLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExpand();
      }
    });
    view = Utils.findRequiredView(source, R.id.exit, "method 'exitClicked'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exitClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationDrawerFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared, frame layouts included, so the fragment keeps
    // no views once unbound.
    target.mProgressLayout = null;
    target.mProgressView = null;
    target.mServerView = null;
    target.mExpand = null;
    target.mMainLayout = null;
    target.mServersLayout = null;
    target.mServersList = null;
    target.controlPanel = null;
    target.controlPanelFrame = null;
    target.network = null;
    target.networkFrame = null;
    target.notifications = null;
    target.notificationsFrame = null;
    target.quarantine = null;
    target.quarantineFrame = null;
    target.favorites = null;
    target.favoritesFrame = null;
    target.settings = null;

    // Listeners are detached through the saved references, since the fragment fields were nulled
    // just above and the expand and exit views were never stored on the fragment.
    controlPanelView.setOnClickListener(null);
    controlPanelView = null;
    networkView.setOnClickListener(null);
    networkView = null;
    notificationsView.setOnClickListener(null);
    notificationsView = null;
    quarantineView.setOnClickListener(null);
    quarantineView = null;
    favoritesView.setOnClickListener(null);
    favoritesView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    expandLayoutView.setOnClickListener(null);
    expandLayoutView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
