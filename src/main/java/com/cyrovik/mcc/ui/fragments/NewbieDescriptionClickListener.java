/*
 * Handles clicks on the newbie description screen, with one listener instance per button chosen by
 * an integer action. Actions 0 and 1 open a SelectGroupFragment over the current screen and differ
 * only in its "tariffs" argument. Actions 2 and 3, and any other value, call methods on the owning
 * NewbieDescriptionFragment, which each listener holds for its whole life.
 */
package com.cyrovik.mcc.ui.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cyrovik.mcc.R;

public final class NewbieDescriptionClickListener implements View.OnClickListener {
    // Selects which of the fragment's buttons this listener serves
    public final int action;
    /**
     * Owning fragment; requireActivity on it throws IllegalStateException if the fragment is no
     * longer attached when the click arrives.
     */
    public final NewbieDescriptionFragment fragment;

    public NewbieDescriptionClickListener(NewbieDescriptionFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Any value outside 0 to 3, such as -1 or 4, falls to the default branch and calls
        // cancelOnConnect.
        switch (action) {
            case 0:
                // This lookup picks the target: if the activity layout has right_drawer_container,
                // the picker goes there; otherwise it goes into R.id.container.
                View rightDrawerContainer = fragment.requireActivity()
                    .findViewById(R.id.right_drawer_container);

                Fragment child = new SelectGroupFragment();
                Bundle arg = new Bundle();
                arg.putBoolean("tariffs", false);
                child.setArguments(arg);

                // The back stack entry "skip" lets Back remove the picker, and the tag
                // "right_drawer_fragment" allows lookup through findFragmentByTag.
                fragment.requireActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .addToBackStack("skip")
                    .add(rightDrawerContainer == null ? R.id.container : R.id.right_drawer_container,
                        child, "right_drawer_fragment")
                    .commit();
                break;
            case 1:
                View tariffRightDrawerContainer = fragment.requireActivity()
                    .findViewById(R.id.right_drawer_container);

                // Same flow as action 0, except that the picker gets tariffs set to true.
                Fragment child2 = new SelectGroupFragment();
                Bundle arg2 = new Bundle();
                arg2.putBoolean("tariffs", true);
                child2.setArguments(arg2);

                fragment.requireActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .addToBackStack("skip")
                    .add(tariffRightDrawerContainer == null ? R.id.container : R.id.right_drawer_container,
                        child2,
                        "right_drawer_fragment")
                    .commit();
                break;
            case 2:
                this.fragment.sendNewbieTask();
                break;
            case 3:
                this.fragment.rejectNewbie();
                break;
            default:
                this.fragment.cancelOnConnect();
                break;
        }
    }
}
