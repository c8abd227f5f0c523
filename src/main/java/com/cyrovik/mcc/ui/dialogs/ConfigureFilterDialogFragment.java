/*
 * Builds a filter dialog whose severity and source indices start from the fragment arguments.
 * Saved state replaces them after recreation, and results that child fragments post under
 * "selectorKey" update them later. Each index is shown as the entry at that position in its string
 * array. Tapping a row hands this fragment to FilterRowClickListener. OK has no listener at build
 * time; ButtonClickListener action 2 reads _severity, _source and the spinner position and posts
 * them as "configureFilterKey".
 */
package com.cyrovik.mcc.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cyrovik.mcc.R;

import listeners.DialogShowListener;
import listeners.DismissClickListener;
import listeners.FilterRowClickListener;

public class ConfigureFilterDialogFragment extends DialogFragment {
    /**
     * Index into array_notifications_severity; a value outside that array makes the label lookups
     * throw ArrayIndexOutOfBoundsException.
     */
    public int _severity;
    public int _source;

    public TextView _severityLevelView;
    public TextView _sourceView;
    public Spinner _periodSpinner;

    /**
     * Function which creates the dialog
     *
     * @param savedInstanceState which is a r/w snapshot
     * @return new dialog instance
     */
    @Override
    public @NonNull Dialog onCreateDialog(final Bundle savedInstanceState) {
        _severity = requireArguments().getInt("severity");
        _source = requireArguments().getInt("source");

        // Only results set on this fragment's child manager arrive here, and with this fragment as
        // lifecycle owner they are delivered while it is at least started.
        getChildFragmentManager().setFragmentResultListener("selectorKey", this, (requestKey, result) -> {
            int updatedValue = result.getInt("selectedValue");
            // The payload's own "selectorKey" string, not the request key, decides which value
            // changes, and any other string is ignored. For example, sourceKey with selectedValue
            // 2 sets _source to 2 and shows entry 2 of the source array.
            switch (result.getString("selectorKey")) {
                case "severityKey": {
                    _severity = updatedValue;
                    _severityLevelView.setText(getResources().getStringArray(R.array.array_notifications_severity)[_severity]);
                    break;
                }
                case "sourceKey": {
                    _source = updatedValue;
                    _sourceView.setText(getResources().getStringArray(R.array.array_notifications_source)[_source]);
                    break;
                }
                default: {
                    break;
                }
            }
        });

        // The parent is null because the AlertDialog hosts the layout through setView.
        View dialogLayout = requireActivity().getLayoutInflater().inflate(R.layout.dialog_configure_filter, null);

        LinearLayout severityLinearLayout = dialogLayout.findViewById(R.id.severity_layout);
        severityLinearLayout.setOnClickListener(new FilterRowClickListener(this, 0));

        LinearLayout sourceLinearLayout = dialogLayout.findViewById(R.id.source_layout);
        sourceLinearLayout.setOnClickListener(new FilterRowClickListener(this, 1));

        _severityLevelView = dialogLayout.findViewById(R.id.severity_level);
        _sourceView = dialogLayout.findViewById(R.id.source);
        _periodSpinner = dialogLayout.findViewById(R.id.notifications_period);

        // After recreation the saved indices override the argument values. The spinner is set from
        // the "period" argument only on first creation.
        if (savedInstanceState != null) {
            _severity = savedInstanceState.getInt("severity");
            _source = savedInstanceState.getInt("source");
        } else {
            _periodSpinner.setSelection(requireArguments().getInt("period"));
        }

        // Labels are set after any restore, so they show the final indices rather than the
        // argument values.
        _severityLevelView.setText(getResources().getStringArray(R.array.array_notifications_severity)[_severity]);
        _sourceView.setText(getResources().getStringArray(R.array.array_notifications_source)[_source]);

        // Cancel goes to DismissClickListener action 0. ButtonClickListener action 2 dismisses the
        // dialog itself after posting the result.
        AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.filter)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, new DismissClickListener(this, 0))
                .setView(dialogLayout)
                .create();

        dialog.setOnShowListener(new DialogShowListener(this, dialog, 0));

        return dialog;
    }

    /**
     * Function which saves the selected severity and source
     *
     * @param outState which is the current state
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the two indices are saved; onCreateDialog reads them back before the labels are
        // set.
        outState.putInt("severity", _severity);
        outState.putInt("source", _source);
    }
}
