/*
 * Classifies a Group by its type number: 11 and 12 are tariff types, and type 0 or a true
 * custom_tariff flag makes a station type.
 */
package com.cyrovik.mcc.util;

import com.cyrovik.mcc.model.json.Group;

public class GroupHelper {

    public static boolean isTariffType(Group group) {
        switch (group.type) {
            case 11:
            case 12:
                return true;
        }

        return false;
    }

    public static boolean isStationType(Group group) {
        return group.type == 0 || group.custom_tariff;
    }

}
