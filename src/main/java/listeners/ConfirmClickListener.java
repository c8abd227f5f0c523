package listeners;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.cyrovik.mcc.ui.dialogs.ConfirmDialogFragment;

/**
 * Buttons of the confirmation dialog: mode 0 (yes) reports the confirmation under "confirmKey",
 * mode 1 (no) only closes the dialog, so nothing is done.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    @NonNull
    public final DialogFragment fragment;

    public ConfirmClickListener(@NonNull DialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mode == 0) {
            Bundle result = new Bundle();
            result.putBoolean(ConfirmDialogFragment.ARG_CONFIRMATION, true);
            // which is the dialog's button constant, so the receiver can tell which button
            // confirmed.
            result.putInt(ConfirmDialogFragment.BUTTON_KEY, which);
            // Sent through the parent's manager; only a listener registered there for "confirmKey"
            // receives it.
            fragment.getParentFragmentManager().setFragmentResult("confirmKey", result);
        }
        // Both modes close the dialog.
        fragment.dismiss();
    }
}
