/*
 * Routes a login screen button press. Mode 0 starts the fragment's login attempt. Any other mode
 * shows a new HelpDialogFragment on the parent fragment manager under the tag "help_dialog".
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;

import com.cyrovik.mcc.ui.dialogs.HelpDialogFragment;
import com.cyrovik.mcc.util.ShowFragmentDialogHelper;

public final class LoginClickListener implements View.OnClickListener {
    public final LoginFragment fragment;
    public final int mode;

    public LoginClickListener(LoginFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (mode == 0) {
            fragment.attemptLogin();
        } else {
            ShowFragmentDialogHelper.show(new HelpDialogFragment(), fragment.getParentFragmentManager(), "help_dialog");
        }
    }
}
