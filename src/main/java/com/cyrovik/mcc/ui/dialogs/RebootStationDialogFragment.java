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

/**
 * Prompt for a reboot message, limited to the max_chars resource; the result is posted by
 * ButtonClickListener case 3.
 */
public class RebootStationDialogFragment extends DialogFragment {
    /** Key of the typed text in the "rebootStationKey" result. */
    public static final String ARG_MESSAGE = "messageString";

    public EditText _inputView;
    public int _maxChars;

    /**
     * Function which creates a new instance of a dialog fragment
     * used to confirm station reboot
     *
     * @param title which is a dialog title
     * @return a dialog fragment object
     */
    public static @NonNull RebootStationDialogFragment newInstance(String title) {
        RebootStationDialogFragment dialogFragment = new RebootStationDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    /**
     * Function which is used to create a dialog
     * used to type the station reboot message
     *
     * @param savedInstanceState is a R/W snapshot of the received saved state
     * @return a dialog object
     */
    @Override
    public @NonNull Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The title comes only from arguments, so use newInstance to create this fragment.
        String title = requireArguments().getString("title");

        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_reboot_station, null);
        _inputView = view.findViewById(R.id.input);
        // The limit is read on every creation so the click check always has a value.
        _maxChars = getResources().getInteger(R.integer.max_chars);

        if (savedInstanceState != null) {
            _inputView.setText(savedInstanceState.getString("message"));
        }

        AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, new DismissClickListener(this, 2))
                .setView(view)
                .create();

        // Show action 1 wires OK to validate and post "rebootStationKey".
        dialog.setOnShowListener(new DialogShowListener(this, dialog, 1));

        return dialog;
    }

    /**
     * Function which is used to save the dialog state
     *
     * @param outState which is a R/W snapshot of dialog current state
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("message", _inputView.getText().toString());
    }
}
