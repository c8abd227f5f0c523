package listeners;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.cyrovik.mcc.ui.dialogs.EditTextDialogFragment;

/**
 * Buttons of the text dialog: mode 0 (OK) reports the dialog's id ("dialogId") and the text
 * ("editorString") under "editorKey", mode 1 (cancel) only closes the dialog.
 */
public final class EditTextClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    @NonNull
    public final EditTextDialogFragment fragment;

    public EditTextClickListener(@NonNull EditTextDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mode == 0) {
            Bundle result = new Bundle();
            // requireArguments throws when the fragment has no arguments; a missing "id" gives 0.
            result.putInt("dialogId", fragment.requireArguments().getInt("id"));
            // Read at click time, so the text as currently typed is sent.
            result.putString("editorString", fragment._inputView.getText().toString());
            fragment.getParentFragmentManager().setFragmentResult("editorKey", result);
        }
        fragment.dismiss();
    }
}
