/*
 * Opens a single-choice list over the filter dialog for one setting. The picked index goes back
 * through the dialog's child fragment manager, tagged with which setting it belongs to.
 */
package listeners;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.dialogs.ConfigureFilterDialogFragment;

/**
 * Row of the filter dialog: mode 0 picks the severity, mode 1 the source. The choice is reported
 * to the dialog under "selectorKey".
 */
public final class FilterRowClickListener implements View.OnClickListener {
    public final int mode;

    @NonNull
    public final ConfigureFilterDialogFragment fragment;

    public FilterRowClickListener(@NonNull ConfigureFilterDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        final String key;
        final int items;
        final int checked;
        // Any mode other than 0 opens the source list.
        switch (mode) {
            case 0:
                key = "severityKey";
                items = R.array.array_notifications_severity;
                // The current value preselects its row, so it has to be an index into the array,
                // or -1 for no row.
                checked = fragment._severity;
                break;
            default:
                key = "sourceKey";
                items = R.array.array_notifications_source;
                checked = fragment._source;
                break;
        }
        new AlertDialog.Builder(fragment.requireActivity())
                .setSingleChoiceItems(items, checked, (dialog, which) -> {
                    Bundle result = new Bundle();
                    result.putInt("selectedValue", which);
                    result.putString("selectorKey", key);
                    fragment.getChildFragmentManager().setFragmentResult("selectorKey", result);
                    dialog.dismiss();
                })
                .show();
    }
}
