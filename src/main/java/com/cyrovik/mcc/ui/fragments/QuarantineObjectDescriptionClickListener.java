package com.cyrovik.mcc.ui.fragments;

import android.view.View;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.dialogs.ConfirmDialogFragment;
import com.cyrovik.mcc.util.ShowFragmentDialogHelper;

/**
 * Action 0 rescans the quarantined object; any other id asks for confirmation before removal.
 */
public final class QuarantineObjectDescriptionClickListener implements View.OnClickListener {
    public final QuarantineObjectDescriptionFragment fragment;
    public final int actionId;

    public QuarantineObjectDescriptionClickListener(QuarantineObjectDescriptionFragment quarantineObjectDescriptionFragment, int i) {
        this.actionId = i;
        this.fragment = quarantineObjectDescriptionFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                this.fragment.rescanObject();
                return;
            default:
                QuarantineObjectDescriptionFragment quarantineObjectDescriptionFragment = this.fragment;
                // The dialog is tagged "remove_dialog" on the child manager, so its result reaches
                // the fragment and not the activity.
                ShowFragmentDialogHelper.show(ConfirmDialogFragment.newInstance(quarantineObjectDescriptionFragment.getResources().getString(R.string.delete_quarantine_object_confirm)), quarantineObjectDescriptionFragment.getChildFragmentManager(), "remove_dialog");
                return;
        }
    }
}
