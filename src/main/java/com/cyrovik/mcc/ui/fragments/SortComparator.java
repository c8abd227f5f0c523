/*
 * Comparator with four orderings picked by mode, each sorting largest first by comparing the
 * second argument to the first: stations by state, components by status, notifications by
 * created_time, and map entries by BigDecimal value.
 */
package com.cyrovik.mcc.ui.fragments;

import com.cyrovik.mcc.model.json.Component;
import com.cyrovik.mcc.model.json.NotificationsList;
import com.cyrovik.mcc.model.json.Station;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Map;

public final class SortComparator implements Comparator {
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        switch (this.mode) {
            case 0:
                Station station = (Station) first;
                Station otherStation = (Station) second;
                // state 1 is ranked as 8
                int state = station.state;
                if (state == 1) {
                    state = 8;
                }
                int otherState = otherStation.state;
                if (otherState == 1) {
                    otherState = 8;
                }
                // Because the second state is compared to the first, higher states come first.
                // States 3 and 1 order as 1 then 3, and a state of 1 ties with a real 8.
                return Integer.compare(otherState, state);
            case 1:
                return Integer.compare(((Component) second).status, ((Component) first).status);
            case 2:
                return ((NotificationsList.NotificationListItem) second).created_time.compareTo(((NotificationsList.NotificationListItem) first).created_time);
            default:
                // BigDecimal.compareTo ignores scale, so 2.0 and 2.00 tie. Entries must hold
                // non-null BigDecimal values.
                return ((BigDecimal) ((Map.Entry) second).getValue()).compareTo((BigDecimal) ((Map.Entry) first).getValue());
        }
    }
}
