/*
 * Connects the stations-by-state screen's dialogs and pull-to-refresh to its fragment. Mode 0
 * deletes the selected stations, and mode 1 sends the dialog's message to them. Every other mode
 * reboots them, passing the message along. A refresh reloads the list.
 */
package com.cyrovik.mcc.ui.fragments;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class StationsByStateListener implements FragmentResultListener, SwipeRefreshLayout.OnRefreshListener {

    public final StationsByStateFragment fragment;
    public final int mode;

    public StationsByStateListener(StationsByStateFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        switch (mode) {
            case 0:
                // The result bundle is not read; the dialog's result alone confirms the delete.
                fragment.deleteSelectedStations();
                break;
            case 1:
                String message = result.getString("messageString");
                fragment.sendMessageToSelected(message);
                break;
            default:
                // Any mode other than 0 or 1 reaches here, and a missing "messageString" is passed
                // as null.
                String rebootMessage = result.getString("messageString");
                fragment.rebootSelectedStations(rebootMessage);
        }
    }

    @Override
    public void onRefresh() {
        StationsByStateFragment.refresh(fragment);
    }
}
