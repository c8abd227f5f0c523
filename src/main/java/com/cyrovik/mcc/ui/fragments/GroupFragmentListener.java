/*
 * Routes fragment results and swipe-to-refresh on the group screen back into GroupFragment. Each
 * instance is fixed to one mode, and onFragmentResult ignores the request key and acts on that
 * mode alone.
 */
package com.cyrovik.mcc.ui.fragments;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class GroupFragmentListener implements FragmentResultListener, SwipeRefreshLayout.OnRefreshListener {
    public final GroupFragment fragment;
    public final int mode;

    public GroupFragmentListener(GroupFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // androidx.fragment.app.FragmentResultListener
    public void onFragmentResult(String requestKey, Bundle bundle) {
        switch (this.mode) {
            // Mode 0 hands deselectAllThen a GroupFragmentTask in mode 1, and that task posts a
            // back press to the main looper as a later message.
            case 0: {
                GroupFragment groupFragment = this.fragment;
                groupFragment.deselectAllThen(new GroupFragmentTask(groupFragment, 1));
                return;
            }
            // selectedStationId is cleared first, so showDescriptionDrawer and
            // loadGroupsAndStations both run with no station selected.
            case 1: {
                GroupFragment groupFragment = this.fragment;
                groupFragment.selectedStationId = null;
                groupFragment.showDescriptionDrawer();
                groupFragment.loadGroupsAndStations();
                return;
            }
            case 2:
                this.fragment.deleteSelected();
                return;
            case 3: {
                String message = bundle.getString("messageString");
                this.fragment.sendMessageToSelected(message);
                return;
            }
            // Any mode other than 0 to 3 reboots. Like mode 3, it reads messageString, which
            // Bundle.getString returns as null when the key is absent.
            default: {
                String message = bundle.getString("messageString");
                this.fragment.rebootSelected(message);
                return;
            }
        }
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        GroupFragment.reload(this.fragment);
    }
}
