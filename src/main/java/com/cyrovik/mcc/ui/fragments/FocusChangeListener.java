package com.cyrovik.mcc.ui.fragments;

import android.view.View;

import com.cyrovik.mcc.views.InstantAutoComplete;

import textfield.ClearTextIconDelegate;
import textfield.DropdownIconDelegate;

/**
 * Mode 0 normalizes the login server field, mode 1 drives the clear-text icon, and any other mode
 * drives the dropdown icon; target is cast to match the mode.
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
                LoginFragment loginFragment = (LoginFragment) target;
                // Formatting is skipped while the activity is finishing, and only runs when focus
                // leaves the field.
                if (!loginFragment.requireActivity().isFinishing() && !hasFocus) {
                    InstantAutoComplete server = loginFragment.binding.server;
                    server.setText(LoginFragment.formatServerAddress(server.getText().toString()));
                }
                break;
            }
            case 1: {
                ClearTextIconDelegate delegate = (ClearTextIconDelegate) target;
                delegate.animateIcon(delegate.shouldShowIcon());
                break;
            }
            default: {
                DropdownIconDelegate delegate = (DropdownIconDelegate) target;
                delegate.hasFocus = hasFocus;
                delegate.refreshIconState();
                // Losing focus unchecks the icon and clears popupDirty so the next tap starts
                // fresh.
                if (!hasFocus) {
                    delegate.setIconChecked(false);
                    delegate.popupDirty = false;
                }
            }
        }
    }
}
