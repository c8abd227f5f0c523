package com.cyrovik.mcc.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LoginFragment$5 extends AnimatorListenerAdapter {

    public final LoginFragment fragment;
    public final boolean hide;

    public LoginFragment$5(LoginFragment fragment, boolean hide) {
        super();
        this.fragment = fragment;
        this.hide = hide;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        fragment.binding3.scrollView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}
