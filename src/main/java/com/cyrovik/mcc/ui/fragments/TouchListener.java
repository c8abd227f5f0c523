package com.cyrovik.mcc.ui.fragments;

import android.view.MotionEvent;
import android.view.View;

import textfield.DropdownIconDelegate;

/**
 * Always returns false so the view still handles the touch itself after this.
 */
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
                LoginFragment loginFragment = (LoginFragment) target;
                loginFragment.binding.server.showDropDown();
                loginFragment.binding.server.requestFocus();
                break;
            }
            default: {
                DropdownIconDelegate delegate = (DropdownIconDelegate) target;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Only a tap within 300 ms of the last one keeps the popup state
                    long elapsed = System.currentTimeMillis() - delegate.popupActivatedAt;
                    // A negative gap, for example from a clock set back, is treated as stale too;
                    // a gap of exactly 300 ms still counts as recent.
                    if (elapsed < 0L || elapsed > 300L) {
                        delegate.popupDirty = false;
                    }
                    delegate.togglePopup();
                    // Marking dirty and stamping the time after the toggle lets the next tap tell
                    // whether it follows closely.
                    delegate.popupDirty = true;
                    delegate.popupActivatedAt = System.currentTimeMillis();
                }
            }
        }
        return false;
    }
}
