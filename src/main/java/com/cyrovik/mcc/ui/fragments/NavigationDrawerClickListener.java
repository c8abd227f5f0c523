/*
 * Handles every tap in the navigation drawer, with the action picked by mode. Mode 0 expands or
 * collapses the account area. Mode 1 logs out: it queues push unregistration for the current
 * account, closes the drawer, logs out, and restarts the activity. Modes 2 to 6 select drawer
 * items, and mode 7 opens settings. Any other mode acts as the toolbar's navigation button.
 */
package com.cyrovik.mcc.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cyrovik.mcc.gcm.GcmRegistrationService;
import com.cyrovik.mcc.ui.SettingsActivity;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.Utils;

public final class NavigationDrawerClickListener implements View.OnClickListener {
    public final NavigationDrawerFragment fragment;
    public final int mode;

    public NavigationDrawerClickListener(NavigationDrawerFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // XOR with true flips the flag; the icon is then redrawn from the new value.
                fragment.expanded ^= true;
                fragment.updateExpandIcon();
                break;
            case 1: {
                Activity activity = fragment.getActivity();
                // A detached fragment has no activity, so the whole logout is skipped rather than
                // run partway.
                if (activity != null) {
                    AccountManager.Account account = LogonManager.getCurrentAccount();
                    // The unregistration is queued only when someone is logged in, but logout and
                    // the restart still run either way.
                    if (account != null) {
                        // The registration id comes from Utils for this activity, not from the
                        // account's stored gcmId, and the account's credentials are read before
                        // logout runs.
                        GcmRegistrationService.enqueueUnregistration(activity, Utils.getRegistrationId(activity), account.server,
                                account.user, account.pass, account.accessToken);
                    }
                    DrawerLayout drawerLayout = fragment.drawerLayout;
                    if (drawerLayout != null) {
                        drawerLayout.closeDrawer(fragment.drawerView);
                    }
                    // The account area is collapsed before logout so the drawer is not left
                    // expanded for the next user.
                    fragment.expanded = false;
                    fragment.updateExpandIcon();
                    LogonManager.logout();
                    // Restart the activity on the first section
                    Intent intent = activity.getIntent();
                    // Reusing the activity's own launch intent keeps its component and other
                    // extras; only selected_position is overwritten.
                    intent.putExtra("selected_position", 0);
                    fragment.startActivity(intent);
                }
                break;
            }
            // Modes 2 through 6 map to drawer items 0 through 4, that is, mode minus 2.
            case 2:
                fragment.selectItem(0);
                break;
            case 3:
                fragment.selectItem(1);
                break;
            case 4:
                fragment.selectItem(2);
                break;
            case 5:
                fragment.selectItem(3);
                break;
            case 6:
                fragment.selectItem(4);
                break;
            case 7: {
                // Settings is started before the drawer closes; closing is skipped when there is
                // no drawer layout.
                fragment.startActivity(new Intent(fragment.getActivity(), SettingsActivity.class));
                DrawerLayout drawerLayout = fragment.drawerLayout;
                if (drawerLayout != null) {
                    drawerLayout.closeDrawer(fragment.drawerView);
                }
                break;
            }
            default:
                // Requires drawerLayout and drawerToggle to be set. An open end drawer is closed
                // first. Otherwise, with the hamburger indicator enabled, the start drawer is
                // toggled. With no indicator, the tap is treated as Back.
                if (fragment.drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    fragment.drawerLayout.closeDrawer(GravityCompat.END);
                } else if (fragment.drawerToggle.isDrawerIndicatorEnabled()) {
                    if (fragment.drawerLayout.isDrawerVisible(GravityCompat.START)) {
                        fragment.drawerLayout.closeDrawer(GravityCompat.START);
                    } else {
                        fragment.drawerLayout.openDrawer(GravityCompat.START);
                    }
                } else if (fragment.getActivity() != null) {
                    fragment.getActivity().getOnBackPressedDispatcher().onBackPressed();
                }
                break;
        }
    }
}
