package com.cyrovik.mcc.ui.fragments;

import android.view.View;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.dialogs.SelectorDialogFragment;
import com.cyrovik.mcc.util.ShowFragmentDialogHelper;

/**
 * Each id opens the action selector for one slot of actionSettings, passing the slot index, its
 * option list and its current value.
 */
public final class ScannerClickListener implements View.OnClickListener {
    public final ScannerFragment fragment;
    public final int actionId;

    public ScannerClickListener(ScannerFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0: {
                ScannerFragment scannerFragment = this.fragment;
                // Slot 7, incurable actions.
                ShowFragmentDialogHelper.show(SelectorDialogFragment.newInstance(7, R.array.incurable_actions, scannerFragment.actionSettings[7]), scannerFragment.getChildFragmentManager(), "selector_dialog");
                return;
            }
            case 1: {
                ScannerFragment scannerFragment = this.fragment;
                ShowFragmentDialogHelper.show(SelectorDialogFragment.newInstance(8, R.array.infected_mail_actions, scannerFragment.actionSettings[8]), scannerFragment.getChildFragmentManager(), "selector_dialog");
                return;
            }
            case 2: {
                ScannerFragment scannerFragment = this.fragment;
                ShowFragmentDialogHelper.show(SelectorDialogFragment.newInstance(9, R.array.infected_boot_actions, scannerFragment.actionSettings[9]), scannerFragment.getChildFragmentManager(), "selector_dialog");
                return;
            }
            case 3:
                // Id 3 opens no selector and only shows the no-connection error.
                this.fragment.showNoConnectionError();
                return;
            case 4: {
                ScannerFragment scannerFragment = this.fragment;
                // Slot 0, infection actions.
                ShowFragmentDialogHelper.show(SelectorDialogFragment.newInstance(0, R.array.infection_actions, scannerFragment.actionSettings[0]), scannerFragment.getChildFragmentManager(), "selector_dialog");
                return;
            }
            case 5: {
                ScannerFragment scannerFragment = this.fragment;
                // Slots 10 and 11 share the suspicious option list but are stored separately.
                ShowFragmentDialogHelper.show(SelectorDialogFragment.newInstance(10, R.array.suspicious_actions, scannerFragment.actionSettings[10]), scannerFragment.getChildFragmentManager(), "selector_dialog");
                return;
            }
            case 6: {
                ScannerFragment scannerFragment = this.fragment;
                ShowFragmentDialogHelper.show(SelectorDialogFragment.newInstance(11, R.array.suspicious_actions, scannerFragment.actionSettings[11]), scannerFragment.getChildFragmentManager(), "selector_dialog");
                return;
            }
            case 7: {
                ScannerFragment scannerFragment = this.fragment;
                // Slot 1 uses the incurable list, while slots 2 to 5 below use the suspicious
                // list.
                ShowFragmentDialogHelper.show(SelectorDialogFragment.newInstance(1, R.array.incurable_actions, scannerFragment.actionSettings[1]), scannerFragment.getChildFragmentManager(), "selector_dialog");
                return;
            }
            case 8: {
                ScannerFragment scannerFragment = this.fragment;
                ShowFragmentDialogHelper.show(SelectorDialogFragment.newInstance(2, R.array.suspicious_actions, scannerFragment.actionSettings[2]), scannerFragment.getChildFragmentManager(), "selector_dialog");
                return;
            }
            case 9: {
                ScannerFragment scannerFragment = this.fragment;
                ShowFragmentDialogHelper.show(SelectorDialogFragment.newInstance(3, R.array.suspicious_actions, scannerFragment.actionSettings[3]), scannerFragment.getChildFragmentManager(), "selector_dialog");
                return;
            }
            case 10: {
                ScannerFragment scannerFragment = this.fragment;
                ShowFragmentDialogHelper.show(SelectorDialogFragment.newInstance(4, R.array.suspicious_actions, scannerFragment.actionSettings[4]), scannerFragment.getChildFragmentManager(), "selector_dialog");
                return;
            }
            case 11: {
                ScannerFragment scannerFragment = this.fragment;
                ShowFragmentDialogHelper.show(SelectorDialogFragment.newInstance(5, R.array.suspicious_actions, scannerFragment.actionSettings[5]), scannerFragment.getChildFragmentManager(), "selector_dialog");
                return;
            }
            default: {
                ScannerFragment scannerFragment = this.fragment;
                // Any unknown id ends up editing slot 6, so a typo in an id silently opens this
                // selector.
                ShowFragmentDialogHelper.show(SelectorDialogFragment.newInstance(6, R.array.incurable_actions, scannerFragment.actionSettings[6]), scannerFragment.getChildFragmentManager(), "selector_dialog");
                return;
            }
        }
    }
}
