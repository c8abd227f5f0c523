/*
 * Triggers a back press for a GroupFragment's activity. Mode 0 presses back at once, and every
 * other mode posts a new mode-0 task to the main looper, so the press runs later on the main
 * thread.
 */
package com.cyrovik.mcc.ui.fragments;

import android.os.Handler;
import android.os.Looper;

public final class GroupFragmentTask implements Runnable {
    public final GroupFragment fragment;
    public final int mode;

    public GroupFragmentTask(GroupFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                this.fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            default:
                // go back on the main thread
                new Handler(Looper.getMainLooper()).post(new GroupFragmentTask(this.fragment, 0));
                return;
        }
    }
}
