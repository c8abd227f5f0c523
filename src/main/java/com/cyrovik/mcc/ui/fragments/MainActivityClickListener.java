/*
 * Click listener whose actionId picks one of two MainActivity actions: ids 0, 3, 4, 6 and 8 call
 * onNavigationClick, and every other id dispatches a back press through the activity's
 * OnBackPressedDispatcher.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;

import com.cyrovik.mcc.ui.MainActivity;

public final class MainActivityClickListener implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * actionId is fixed at construction, so each instance serves one button.
     */
    public final int actionId;

    public MainActivityClickListener(MainActivity mainActivity, int i) {
        this.actionId = i;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // An id outside 0 to 9 lands in default and goes back rather than calling
        // onNavigationClick.
        switch (this.actionId) {
            case 0:
                this.activity.onNavigationClick();
                return;
            case 1:
                this.activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 2:
                this.activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 3:
                this.activity.onNavigationClick();
                return;
            case 4:
                this.activity.onNavigationClick();
                return;
            case 5:
                this.activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 6:
                this.activity.onNavigationClick();
                return;
            case 7:
                this.activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 8:
                this.activity.onNavigationClick();
                return;
            case 9:
                this.activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            default:
                this.activity.getOnBackPressedDispatcher().onBackPressed();
                return;
        }
    }
}
