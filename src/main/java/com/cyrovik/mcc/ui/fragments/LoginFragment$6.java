package com.cyrovik.mcc.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LoginFragment$6 extends AnimatorListenerAdapter {

    public final LoginFragment fragment;
    public final boolean show;

    public LoginFragment$6(LoginFragment fragment, boolean show) {
        super();
        this.fragment = fragment;
        this.show = show;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        fragment.binding3.progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
