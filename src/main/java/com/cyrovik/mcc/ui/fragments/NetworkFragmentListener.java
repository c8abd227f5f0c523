/*
 * Forwards pull-to-refresh and dialog results from the network screen to its fragment. Refreshing
 * reloads the groups. A dialog result deletes the selected groups in mode 1, sends a message in
 * mode 2, and reboots the selected stations in every other mode.
 */
package com.cyrovik.mcc.ui.fragments;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class NetworkFragmentListener implements SwipeRefreshLayout.OnRefreshListener, FragmentResultListener {

    public final NetworkFragment fragment;
    public final int mode;

    public NetworkFragmentListener(NetworkFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        NetworkFragment.reloadGroups(fragment);
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        switch (mode) {
            case 1:
                // The result bundle is ignored; the dialog's arrival alone confirms the delete.
                fragment.deleteSelectedGroups();
                break;
            case 2:
                // Bundle.getString returns null when "messageString" is absent, and that null is
                // passed on.
                String message = result.getString("messageString");
                fragment.sendMessageToSelected(message);
                break;
            default:
                // Mode 0 and any unlisted mode reach this branch, which reads the same
                // "messageString" key as mode 2.
                String reboot = result.getString("messageString");
                fragment.rebootSelectedStations(reboot);
        }
    }
}
