/*
 * Maps a fixed action code to a navigation step. Codes 0 to 4 select the tab with the same number
 * in MainActivity, and any other code finishes a LicenseActivity. The activity passed in must be
 * of the type the code expects, or the cast throws ClassCastException.
 */
package com.cyrovik.mcc.ui;

import android.view.View;

import com.cyrovik.mcc.ui.base.BaseActivity;

/**
 * Click listener that switches the tabs of MainActivity or closes LicenseActivity.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final BaseActivity activity;
    public final int action;
    public NavigationClickListener(BaseActivity mainActivity, int action)
    {
        this.action = action;
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        switch (action)
        {
            case 0:
                ((MainActivity) activity).selectTab(0);
                break;
            case 1:
                ((MainActivity) activity).selectTab(1);
                break;
            case 2:
                ((MainActivity) activity).selectTab(2);
                break;
            case 3:
                ((MainActivity) activity).selectTab(3);
                break;
            case 4:
                ((MainActivity) activity).selectTab(4);
                break;
            // Every code outside 0 to 4 lands here, including negative codes.
            default:
                ((LicenseActivity) activity).finish();
        }
    }
}
