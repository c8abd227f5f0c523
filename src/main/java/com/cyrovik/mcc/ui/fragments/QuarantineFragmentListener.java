/*
 * Forwards toolbar menu clicks and swipe-to-refresh on the quarantine screen to
 * QuarantineFragment, which does the work.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class QuarantineFragmentListener implements SwipeRefreshLayout.OnRefreshListener, Toolbar.OnMenuItemClickListener {
    public final QuarantineFragment quarantineFragment;

    public QuarantineFragmentListener(QuarantineFragment quarantineFragment) {
        this.quarantineFragment = quarantineFragment;
    }

    @Override // androidx.appcompat.widget.Toolbar.OnMenuItemClickListener
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The boolean from handleMenuItem goes back to the Toolbar unchanged and tells it whether
        // the click was handled.
        return this.quarantineFragment.handleMenuItem(menuItem);
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        QuarantineFragment.reload(this.quarantineFragment);
    }
}
