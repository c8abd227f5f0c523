package listeners;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Cancel or close button of a dialog (mode 0 filter, 1 help, 2 reboot, 3 send message): closes
 * the dialog and reports nothing.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    @NonNull
    public final DialogFragment fragment;

    public DismissClickListener(@NonNull DialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every mode and button only closes the dialog; no fragment result is sent.
        fragment.dismiss();
    }
}
