/*
 * Keeps only the string ids that do not already appear in the given list. Mode 0 compares against
 * both Group and Station elements, while any other mode compares against Station elements alone.
 * Items passed to test must be Strings.
 */
package com.cyrovik.mcc.ui.fragments;

import com.cyrovik.mcc.model.json.Station;
import com.cyrovik.mcc.model.json.Group;
import com.cyrovik.mcc.ui.base.BaseErrorSwipeRefreshListFragment;

import java.util.List;
import java.util.function.Predicate;

public final class StationFilterPredicate implements Predicate {
    public final int mode;
    public final BaseErrorSwipeRefreshListFragment fragment;
    public final List list;

    public StationFilterPredicate(BaseErrorSwipeRefreshListFragment fragment, List list, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.list = list;
    }

    // Accepts an id only when no item of the list carries it
    @Override
    public final boolean test(Object item) {
        // A non-String item throws ClassCastException.
        String id = (String) item;
        switch (mode) {
            case 0:
                for (Object element : list) {
                    // Elements that are neither Group nor Station never match. For a list of Group
                    // "a" and Station "b", mode 0 rejects "a" and "b" and accepts "c".
                    if (element instanceof Group
                            ? ((Group) element).id.equals(id)
                            : element instanceof Station && ((Station) element).id.equals(id)) {
                        return false;
                    }
                }
                return true;
            default:
                // Here groups are skipped, so with the same list "a" is accepted and only "b" is
                // rejected.
                for (Object element : list) {
                    if (element instanceof Station && ((Station) element).id.equals(id)) {
                        return false;
                    }
                }
                return true;
        }
    }
}
