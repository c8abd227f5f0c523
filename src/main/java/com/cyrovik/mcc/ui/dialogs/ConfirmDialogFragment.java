package com.cyrovik.mcc.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cyrovik.mcc.R;

import listeners.ConfirmClickListener;

/**
 * Yes/no dialog whose answers are handled by ConfirmClickListener.
 */
public class ConfirmDialogFragment extends DialogFragment {
    /** Keys of the "confirmKey" result posted on yes: true, and the button pressed. */
    public static final String ARG_CONFIRMATION = "confirmation";
    public static final String BUTTON_KEY = "button";

    /**
     * Function which creates a removal confirmation dialog
     *
     * @param station which is the text shown in the dialog
     * @return a new dialog fragment
     */
    public static @NonNull ConfirmDialogFragment newInstance(String station) {
        ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();

        Bundle bundle = new Bundle();
        // The id is fixed at 0 for the removal confirmation.
        bundle.putInt("id", 0);
        bundle.putInt("title_res", R.string.remove);
        bundle.putString("text", station);

        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    /**
     * Function which creates a new dialog with the given title and text
     *
     * @param savedInstanceState is a R/W snapshot of the received saved state
     * @return a new instance of Dialog
     */
    @Override
    public @NonNull Dialog onCreateDialog(final Bundle savedInstanceState) {
        int titleRes = requireArguments().getInt("title_res");
        // Missing text falls back to an empty message.
        String text = requireArguments().getString("text", "");

        return new AlertDialog.Builder(requireActivity())
                .setTitle(titleRes)
                .setPositiveButton(android.R.string.yes, new ConfirmClickListener(this, 0))
                .setNegativeButton(android.R.string.no, new ConfirmClickListener(this, 1))
                .setMessage(text)
                .create();
    }
}
