/*
 * Predicate over string ids that is true when an id is missing from a reference collection. Mode 0
 * checks a list through GroupFragment.containsId, and mode 1 scans NotificationsFragment.items.
 */
package com.cyrovik.mcc.ui.fragments;

import com.cyrovik.mcc.model.json.NotificationsList;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class RemovalPredicate implements Predicate {
    public final int mode;
    /**
     * Holds the list in mode 0 and the NotificationsFragment in mode 1, and test casts it to
     * match.
     */
    public final Object source;

    public RemovalPredicate(GroupFragment groupFragment, List list) {
        this.mode = 0;
        this.source = list;
    }

    public RemovalPredicate(NotificationsFragment notificationsFragment) {
        this.mode = 1;
        this.source = notificationsFragment;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object candidate) {
        switch (this.mode) {
            case 0:
                return !GroupFragment.containsId((String) candidate, (List) this.source);
            default: {
                String id = (String) candidate;
                // items is read on every test, so changes the fragment makes to its list between
                // calls are seen.
                ArrayList items = ((NotificationsFragment) this.source).items;
                int size = items.size();
                boolean found = false;
                int index = 0;
                while (index < size) {
                    Object item = items.get(index);
                    index++;
                    // Each item's id is compared with equals to the candidate, so a null candidate
                    // matches nothing and tests true. With item ids a and b, candidate c tests
                    // true and a tests false.
                    if (((NotificationsList.NotificationListItem) item).id.equals(id)) {
                        found = true;
                        break;
                    }
                }
                return !found;
            }
        }
    }
}
