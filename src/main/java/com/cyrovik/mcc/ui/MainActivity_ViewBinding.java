/*
 * Binds a MainActivity to its view tree: three required views, five optional images that each
 * forward clicks to one activity handler, and two optional drawer views. Each image that is found
 * is stored both on the activity and in a private field here, so unbind can detach its listener.
 * An absent image leaves its activity field null and gets no listener.
 */
package com.cyrovik.mcc.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovik.mcc.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Set only when the control panel image exists; unbind uses it to detach the click listener, and
   * the other four view fields work the same way.
   */
  private View controlPanelView;

  private View networkView;

  private View notificationsView;

  private View quarantineView;

  private View favoritesView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'logo'", ImageView.class);
    View view;
    // findViewById is used instead of a required lookup, so a layout without this id still binds
    // and the field stays null; castView still fails on a view of the wrong class.
    view = source.findViewById(R.id.control_panel_image);
    target.controlPanelImage = Utils.castView(view, R.id.control_panel_image, "field 'controlPanelImage'", ImageView.class);
    if (view != null) {
      controlPanelView = view;
      // DebouncingOnClickListener drops a click that arrives before the previous one has been
      // re-enabled on the main thread, so a fast double tap calls onControlPanelClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          // The listener captures the constructor's target parameter, not this.target, so it keeps
          // calling the activity until unbind removes the listener.
          target.onControlPanelClicked();
        }
      });
    }
    view = source.findViewById(R.id.network_image);
    target.networkImage = Utils.castView(view, R.id.network_image, "field 'networkImage'", ImageView.class);
    if (view != null) {
      networkView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onNetworkClicked();
        }
      });
    }
    view = source.findViewById(R.id.notifications_image);
    target.notificationsImage = Utils.castView(view, R.id.notifications_image, "field 'notificationsImage'", ImageView.class);
    if (view != null) {
      notificationsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onNotificationsClicked();
        }
      });
    }
    view = source.findViewById(R.id.quarantine_image);
    target.quarantineImage = Utils.castView(view, R.id.quarantine_image, "field 'quarantineImage'", ImageView.class);
    if (view != null) {
      quarantineView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onQuarantineClicked();
        }
      });
    }
    view = source.findViewById(R.id.favorites_image);
    target.favoritesImage = Utils.castView(view, R.id.favorites_image, "field 'favoritesImage'", ImageView.class);
    if (view != null) {
      favoritesView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onFavoritesClicked();
        }
      });
    }
    // Optional lookups return null when the id is absent, so layouts without a right drawer still
    // bind; callers must null-check these two fields.
    target.rightDrawerToolbar = Utils.findOptionalViewAsType(source, R.id.right_drawer_toolbar, "field 'rightDrawerToolbar'", Toolbar.class);
    target.rightDrawer = Utils.findOptionalViewAsType(source, R.id.navigation_drawer_right, "field 'rightDrawer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.toolbar = null;
    target.logo = null;
    target.controlPanelImage = null;
    target.networkImage = null;
    target.notificationsImage = null;
    target.quarantineImage = null;
    target.favoritesImage = null;
    target.rightDrawerToolbar = null;
    target.rightDrawer = null;

    // Removing each stored listener drops the image view's reference to this activity; views that
    // were never found were never stored and are skipped.
    if (controlPanelView != null) {
      controlPanelView.setOnClickListener(null);
      controlPanelView = null;
    }
    if (networkView != null) {
      networkView.setOnClickListener(null);
      networkView = null;
    }
    if (notificationsView != null) {
      notificationsView.setOnClickListener(null);
      notificationsView = null;
    }
    if (quarantineView != null) {
      quarantineView.setOnClickListener(null);
      quarantineView = null;
    }
    if (favoritesView != null) {
      favoritesView.setOnClickListener(null);
      favoritesView = null;
    }
  }
}
