package com.cyrovik.mcc.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Patterns;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.HttpLinkMatchFilter;
import com.cyrovik.mcc.ui.IdentityUrlTransformFilter;

import listeners.DismissClickListener;

import java.util.Objects;

/**
 * Shows the help text with web URLs made clickable.
 */
public class HelpDialogFragment extends DialogFragment {
    /**
     * Function which creates the dialog
     *
     * @param savedInstanceState which is a R/W snapshot of the received saved state
     * @return a new dialog instance
     */
    @Override
    public @NonNull Dialog onCreateDialog(final Bundle savedInstanceState) {
        SpannableString message = new SpannableString(getResources().getString(R.string.help_text));
        Linkify.addLinks(message, Patterns.WEB_URL, "http://",
                new HttpLinkMatchFilter(1),
                new IdentityUrlTransformFilter(1));

        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.help)
                .setPositiveButton(R.string.close, new DismissClickListener(this, 1))
                .setMessage(message)
                .create();
    }

    /**
     * Function which makes the links in the help message clickable
     */
    @Override
    public void onStart() {
        // The message view exists only once the dialog is shown, so the movement method is set
        // here rather than in onCreateDialog.
        super.onStart();

        ((TextView) Objects.requireNonNull(getDialog())
                .findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }
}
