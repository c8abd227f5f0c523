package com.cyrovik.mcc.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cyrovik.mcc.R;

import listeners.EditTextClickListener;

/**
 * Single-line text dialog; the entered text is handled by EditTextClickListener.
 */
public class EditTextDialogFragment extends DialogFragment {
    public EditText _inputView;

    /**
     * Function used to set message text
     *
     * @param id which is the message ID
     * @param titleRes which is the title text resource
     * @param initialText which is the initial text
     * @return a dialog fragment object that is used to show a message
     */
    public static @NonNull
    EditTextDialogFragment newInstance(int id, int titleRes, String initialText) {
        EditTextDialogFragment dialogFragment = new EditTextDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("title_res", titleRes);
        // An ok_res of 0 means the positive button uses the default OK label.
        bundle.putInt("ok_res", 0);
        bundle.putString("initial_text", initialText);

        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    /**
     * Function used to create a dialog object
     *
     * @param savedInstanceState which is a R/W snapshot of the requested state
     * @return a dialog object used as an alert message
     */
    @Override
    public @NonNull Dialog onCreateDialog(final Bundle savedInstanceState) {
        int titleRes = requireArguments().getInt("title_res");
        int okRes = requireArguments().getInt("ok_res");
        String initialText = requireArguments().getString("initial_text", "");

        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_edittext, null);
        _inputView = view.findViewById(R.id.input);

        // After recreation the typed text replaces initialText, so edits survive rotation.
        String text = savedInstanceState != null ? savedInstanceState.getString("text") : initialText;
        _inputView.setText(text);

        return new AlertDialog.Builder(requireActivity())
                .setTitle(titleRes)
                .setPositiveButton(okRes != 0 ? okRes : android.R.string.ok, new EditTextClickListener(this, 0))
                .setNegativeButton(android.R.string.cancel, new EditTextClickListener(this, 1))
                .setView(view)
                .create();
    }

    /**
     * Function used to save the dialog state while it is shown
     *
     * @param outState which is used to save the dialog state in the Bundle object form
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // _inputView is assigned in onCreateDialog, which must run before state is saved.
        outState.putString("text", _inputView.getText().toString());
    }
}
