package com.cyrovik.mcc.ui.base;

import android.view.MenuItem;

/**
 * This listener keeps the fragment's expanded flag in sync so it can be saved in
 * onSaveInstanceState.
 */
class BaseSearchableListFragment$1 implements MenuItem.OnActionExpandListener {
    public final BaseSearchableListFragment fragment;

    public BaseSearchableListFragment$1(final BaseSearchableListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemActionCollapse(final MenuItem menuItem) {
        fragment.mIsSearchExpanded = false;
        // Returning true allows the collapse to go ahead.
        return true;
    }

    @Override
    public final boolean onMenuItemActionExpand(final MenuItem menuItem) {
        fragment.mIsSearchExpanded = true;
        // Returning true allows the expansion to go ahead.
        return true;
    }
}
