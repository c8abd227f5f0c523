/*
 * Click listener for the scanner settings screen. Each action opens a selector dialog for one
 * action setting, except action 3, which shows the fragment's no-connection error. Each dialog
 * gets a setting number, the string array of choices and that setting's current value from
 * fragment.actionSettings. All dialogs use the child fragment manager with the tag
 * selector_dialog.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.dialogs.SelectorDialogFragment;
import com.cyrovik.mcc.util.ShowFragmentDialogHelper;

public final class ScannerClickListener implements View.OnClickListener {
    public final ScannerFragment fragment;
    public final int actionId;

    public ScannerClickListener(ScannerFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Click ids differ from setting numbers: click 0 edits setting 7, clicks 1 and 2 edit 8
        // and 9, click 4 edits 0, clicks 5 and 6 edit 10 and 11, clicks 7 to 11 edit 1 to 5, and
        // default edits 6.
        switch (this.actionId) {
            case 0: {
                // In every case the first argument to newInstance and the actionSettings index are
                // the same number, so the dialog opens on the value of the setting it is created
                // for. Changing one without the other would show another setting's value.
                ShowFragmentDialogHelper.show(SelectorDialogFragment.newInstance(7, R.array.incurable_actions, fragment.actionSettings[7]), fragment.getChildFragmentManager(), "selector_dialog");
                return;
            }
            case 1: {
                ShowFragmentDialogHelper.show(SelectorDialogFragment.newInstance(8, R.array.infected_mail_actions, fragment.actionSettings[8]), fragment.getChildFragmentManager(), "selector_dialog");
                return;
            }
            case 2: {
                ShowFragmentDialogHelper.show(SelectorDialogFragment.newInstance(9, R.array.infected_boot_actions, fragment.actionSettings[9]), fragment.getChildFragmentManager(), "selector_dialog");
                return;
            }
            // Action 3 opens no dialog and leaves actionSettings untouched.
            case 3:
                this.fragment.showNoConnectionError();
                return;
            case 4: {
                ShowFragmentDialogHelper.show(SelectorDialogFragment.newInstance(0, R.array.infection_actions, fragment.actionSettings[0]), fragment.getChildFragmentManager(), "selector_dialog");
                return;
            }
            case 5: {
                ShowFragmentDialogHelper.show(SelectorDialogFragment.newInstance(10, R.array.suspicious_actions, fragment.actionSettings[10]), fragment.getChildFragmentManager(), "selector_dialog");
                return;
            }
            case 6: {
                ShowFragmentDialogHelper.show(SelectorDialogFragment.newInstance(11, R.array.suspicious_actions, fragment.actionSettings[11]), fragment.getChildFragmentManager(), "selector_dialog");
                return;
            }
            case 7: {
                ShowFragmentDialogHelper.show(SelectorDialogFragment.newInstance(1, R.array.incurable_actions, fragment.actionSettings[1]), fragment.getChildFragmentManager(), "selector_dialog");
                return;
            }
            case 8: {
                ShowFragmentDialogHelper.show(SelectorDialogFragment.newInstance(2, R.array.suspicious_actions, fragment.actionSettings[2]), fragment.getChildFragmentManager(), "selector_dialog");
                return;
            }
            case 9: {
                ShowFragmentDialogHelper.show(SelectorDialogFragment.newInstance(3, R.array.suspicious_actions, fragment.actionSettings[3]), fragment.getChildFragmentManager(), "selector_dialog");
                return;
            }
            case 10: {
                ShowFragmentDialogHelper.show(SelectorDialogFragment.newInstance(4, R.array.suspicious_actions, fragment.actionSettings[4]), fragment.getChildFragmentManager(), "selector_dialog");
                return;
            }
            case 11: {
                ShowFragmentDialogHelper.show(SelectorDialogFragment.newInstance(5, R.array.suspicious_actions, fragment.actionSettings[5]), fragment.getChildFragmentManager(), "selector_dialog");
                return;
            }
            // Default covers click 12 and any unlisted id, opening setting 6. Since indexes 0 to
            // 11 are read here, actionSettings must hold at least 12 entries.
            default: {
                ShowFragmentDialogHelper.show(SelectorDialogFragment.newInstance(6, R.array.incurable_actions, fragment.actionSettings[6]), fragment.getChildFragmentManager(), "selector_dialog");
                return;
            }
        }
    }
}
