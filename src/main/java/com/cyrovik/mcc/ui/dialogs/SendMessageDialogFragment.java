/*
 * Builds a dialog with one text field for a message, limited by the max_chars integer resource
 * read into _maxChars. Typed text survives recreation through the "message" state key. Cancel gets
 * DismissClickListener action 3, the show listener gets action 2, and OK has no listener at build
 * time. ButtonClickListener's default branch reads _inputView and _maxChars, posts text of length
 * 1 to _maxChars under "sendMessageKey", and dismisses the dialog.
 */
package com.cyrovik.mcc.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cyrovik.mcc.R;

import listeners.DialogShowListener;
import listeners.DismissClickListener;

public class SendMessageDialogFragment extends DialogFragment {
    /** Key of the typed message in the "sendMessageKey" result. */
    public static final String ARG_MESSAGE = "messageString";

    public EditText _inputView;
    public int _maxChars;

    /**
     * Function which creates the dialog
     * used to type a message to send
     *
     * @return a dialog object
     */
    @Override
    public @NonNull Dialog onCreateDialog(final Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_send_message, null);
        _inputView = view.findViewById(R.id.input);
        // Read on every creation because ButtonClickListener compares the typed length against it.
        _maxChars = getResources().getInteger(R.integer.max_chars);

        // On first creation the field keeps the text it has after inflation.
        if (savedInstanceState != null) {
            _inputView.setText(savedInstanceState.getString("message"));
        }

        AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.send_message_dialog_title)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, new DismissClickListener(this, 3))
                .setView(view)
                .create();

        dialog.setOnShowListener(new DialogShowListener(this, dialog, 2));

        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved text is restored into the field by onCreateDialog when the dialog is recreated.
        outState.putString("message", _inputView.getText().toString());
    }
}
