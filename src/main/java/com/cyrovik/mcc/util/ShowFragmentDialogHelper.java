/*
 * Shows a dialog fragment through a transaction committed with state loss allowed. A null manager
 * shows nothing.
 */
package com.cyrovik.mcc.util;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class ShowFragmentDialogHelper {

    private ShowFragmentDialogHelper() {}

    public static void show(DialogFragment dialog, FragmentManager fmanager, String tag) {
        if (fmanager != null) {
            fmanager.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
        }
    }
}
