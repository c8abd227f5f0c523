/*
 * Routes the station detail screen's callbacks to its fragment. The toolbar's remove item asks for
 * confirmation, and pull-to-refresh reloads the station. A dialog result is dispatched by mode: 2
 * saves an edited field, 3 deletes the station, 4 sends a message, and any other mode reboots the
 * station.
 */
package com.cyrovik.mcc.ui.fragments;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentResultListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyrovik.mcc.R;

public final class StationDescriptionListener implements Toolbar.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        FragmentResultListener {

    public final StationDescriptionFragment fragment;
    public final int mode;

    public StationDescriptionListener(StationDescriptionFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the remove item is consumed; returning false for any other item lets the toolbar
        // handle it.
        if (item.getItemId() == R.id.remove) {
            fragment.confirmRemove();
            return true;
        }
        return false;
    }

    @Override
    public void onRefresh() {
        StationDescriptionFragment.refresh(fragment);
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        // Although written first, default only matches modes other than 2, 3 and 4, such as 0 or
        // 1.
        switch (mode) {
            default:
                String rebootMessage = result.getString("messageString");
                fragment.rebootStation(rebootMessage);
                break;
            case 2:
                // getInt yields 0 when "dialogId" is absent, and getString yields null for a
                // missing "editorString"; both are passed on as is.
                int editorId = result.getInt("dialogId");
                String savedResult = result.getString("editorString");
                fragment.updateStation(editorId, savedResult);
                break;
            case 3:
                // The bundle is ignored; receiving the result is itself the confirmation.
                fragment.deleteStation();
                break;
            case 4:
                String message = result.getString("messageString");
                fragment.sendMessage(message);
                break;
        }
    }
}
