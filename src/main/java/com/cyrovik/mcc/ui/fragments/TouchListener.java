/*
 * On touch in mode 0, opens the login server field's suggestion dropdown and gives it focus. It
 * always returns false, so the event still reaches the view's own touch handling.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.MotionEvent;
import android.view.View;

public final class TouchListener implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public TouchListener(int mode, Object object) {
        this.mode = mode;
        this.target = object;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (mode) {
            case 0: {
                // The cast throws ClassCastException if mode 0 is paired with a target other than
                // a LoginFragment.
                LoginFragment loginFragment = (LoginFragment) target;
                loginFragment.loginBinding.autoComplete.showDropDown();
                loginFragment.loginBinding.autoComplete.requestFocus();
                break;
            }
        }
        return false;
    }
}
