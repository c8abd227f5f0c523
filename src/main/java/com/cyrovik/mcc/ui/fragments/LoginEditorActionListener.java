/*
 * Submits the login form from the keyboard. An action id equal to R.id.password, or 0
 * (EditorInfo.IME_NULL), triggers attemptLogin and is consumed by returning true. Other ids return
 * false, so default handling continues.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.KeyEvent;
import android.widget.TextView;

import com.cyrovik.mcc.R;

public final class LoginEditorActionListener implements TextView.OnEditorActionListener {
    public final LoginFragment fragment;

    public LoginEditorActionListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int id, KeyEvent keyEvent) {
        if (id != R.id.password && id != 0) {
            return false;
        }
        fragment.attemptLogin();
        return true;
    }
}
