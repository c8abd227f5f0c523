package com.cyrovik.mcc.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Single-choice list over a string array. The picked index comes back to the parent fragment
 * manager as the "selectorKey" result, with SELECTED_VALUE (the index) and SELECTED_ID (the id
 * given to newInstance).
 */
public class SelectorDialogFragment extends DialogFragment {
    public static final String SELECTED_VALUE = "selected_value";
    public static final String SELECTED_ID = "selected_id";

    /**
     * @param id       returned unchanged as SELECTED_ID, so the caller knows which setting it is
     * @param arrayRes string array of the entries
     * @param current  index of the entry shown as checked
     * @return a new dialog fragment
     */
    public static @NonNull SelectorDialogFragment newInstance(int id, int arrayRes, int current) {
        SelectorDialogFragment dialogFragment = new SelectorDialogFragment();

        Bundle bundle = new Bundle();
        // Kept in the arguments, which survive recreation of the dialog, and read back in
        // onCreateDialog.
        bundle.putInt("id", id);
        bundle.putInt("array_res", arrayRes);
        bundle.putInt("current", current);

        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    @Override
    public @NonNull Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Throws when the fragment was made without newInstance.
        final Bundle arguments = requireArguments();

        // Picking an entry answers and closes the dialog at once.
        return new AlertDialog.Builder(requireActivity())
                .setSingleChoiceItems(arguments.getInt("array_res"), arguments.getInt("current"), (dialog, which) -> {
                    Bundle result = new Bundle();
                    // Every selector answers under the same key, so the id is what tells the
                    // settings apart.
                    result.putInt(SELECTED_ID, arguments.getInt("id"));
                    result.putInt(SELECTED_VALUE, which);
                    // The parent fragment manager holds the result until a listener for
                    // "selectorKey" takes it. Cancel sets no result.
                    getParentFragmentManager().setFragmentResult("selectorKey", result);
                    dismiss();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
