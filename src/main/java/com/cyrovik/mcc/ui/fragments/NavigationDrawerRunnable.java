/*
 * Runs deferred drawer work by mode. Mode 0 syncs the drawer toggle's indicator with the drawer
 * state. Any other mode, while the fragment is still added, hides progress and reloads the account
 * list. It then resets selection to the first item, highlights it, navigates to it, and starts
 * RegisterGcmActivity.
 */
package com.cyrovik.mcc.ui.fragments;

import android.content.Intent;

import com.cyrovik.mcc.ui.RegisterGcmActivity;

public final class NavigationDrawerRunnable implements Runnable {
    public final NavigationDrawerFragment fragment;
    public final int mode;

    public NavigationDrawerRunnable(NavigationDrawerFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                fragment.drawerToggle.syncState();
                break;
            default:
                // The isAdded check matters because startActivity and getActivity need the
                // fragment attached to an activity.
                if (fragment.isAdded()) {
                    fragment.showProgress(false);
                    fragment.refreshAccounts();
                    // selectedPosition is set before navigateTo, which is passed its value, so
                    // both stay at 0.
                    fragment.selectedPosition = 0;
                    fragment.highlightItem(0);
                    fragment.navigateTo(fragment.selectedPosition);
                    fragment.startActivity(new Intent(fragment.getActivity(), RegisterGcmActivity.class));
                }
        }
    }
}
