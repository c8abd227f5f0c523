/*
 * Rewrites the login screen's server field into normalized form when focus leaves it, using
 * LoginFragment.normalizeServerUrl on the field's current text. Any mode other than 0 does
 * nothing.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;

import com.cyrovik.mcc.views.InstantAutoComplete;

/**
 * Mode 0 normalizes the login server field; target is the LoginFragment.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int mode;
    public final Object target;

    public FocusChangeListener(int mode, Object object) {
        this.mode = mode;
        this.target = object;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (mode) {
            case 0: {
                // The cast throws ClassCastException if mode 0 is paired with a target that is not
                // a LoginFragment.
                LoginFragment loginFragment = (LoginFragment) target;
                // Nothing happens on focus gain or while the activity is finishing, so the text is
                // only rewritten as the user leaves the field.
                if (!loginFragment.requireActivity().isFinishing() && !hasFocus) {
                    InstantAutoComplete server = loginFragment.loginBinding.autoComplete;
                    server.setText(LoginFragment.normalizeServerUrl(server.getText().toString()));
                }
                break;
            }
        }
    }
}
