/*
 * Click listener for the quarantine object screen: action 0 asks the fragment to rescan the
 * object, and any other action only opens a delete confirmation dialog.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.dialogs.ConfirmDialogFragment;
import com.cyrovik.mcc.util.ShowFragmentDialogHelper;

public final class QuarantineObjectDescriptionClickListener implements View.OnClickListener {
    public final QuarantineObjectDescriptionFragment fragment;
    public final int actionId;

    public QuarantineObjectDescriptionClickListener(QuarantineObjectDescriptionFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                this.fragment.rescanObject();
                return;
            default:
                // Nothing is deleted here. The confirm dialog, with the
                // delete_quarantine_object_confirm text, is added to the fragment's child fragment
                // manager under the tag remove_dialog.
                ShowFragmentDialogHelper.show(ConfirmDialogFragment.newInstance(fragment.getResources().getString(R.string.delete_quarantine_object_confirm)), fragment.getChildFragmentManager(), "remove_dialog");
                return;
        }
    }
}
