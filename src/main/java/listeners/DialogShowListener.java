package listeners;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cyrovik.mcc.ui.base.ButtonClickListener;

/**
 * Once the dialog shows, its OK button gets the action that checks the input and posts the result
 * before closing: mode 0 the filter, 1 the reboot, 2 the message dialog (ButtonClickListener
 * actions 2, 3 and 4).
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final int mode;

    @NonNull
    public final DialogFragment fragment;

    @NonNull
    public final Dialog dialog;

    public DialogShowListener(@NonNull DialogFragment fragment, @NonNull Dialog dialog, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    /**
     * The button exists only once the dialog shows. Its own click listener replaces the automatic
     * dismiss, so the dialog stays open until the action closes it. Modes 0, 1, 2 map to actions
     * 2, 3, 4.
     */
    @Override
    public void onShow(DialogInterface dialogInterface) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new ButtonClickListener(fragment, dialog, mode + 2));
    }
}
