package com.cyrovik.mcc.ui.fragments;

import com.cyrovik.mcc.util.PermissionCallback;

class LoginFragment$1 implements PermissionCallback {

    public final LoginFragment fragment;

    public LoginFragment$1(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGranted() {
        fragment.attemptLogin();
    }

    @Override
    public final void onDenied() {
        fragment.attemptLogin();
    }
}
