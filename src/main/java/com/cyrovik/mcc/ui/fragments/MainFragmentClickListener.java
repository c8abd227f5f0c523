/*
 * Dispatches taps on the main screen's tiles by mode. Mode 0 asks the host activity to select
 * drawer item 1. Modes 1, 2 and 4 swap in a StationsByStateFragment built with 1, 2 or 10
 * respectively. Mode 3 swaps in a NewbiesFragment. Any other mode starts RepositoryActivity.
 */
package com.cyrovik.mcc.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.RepositoryActivity;

public final class MainFragmentClickListener implements View.OnClickListener {
    public final MainFragment fragment;
    public final int mode;

    public MainFragmentClickListener(MainFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            // requireActivity throws if the fragment is detached, and the cast assumes the host is
            // MainActivity.
            case 0:
                ((MainActivity) fragment.requireActivity()).selectItem(1);
                break;
            case 1:
                // Each child replaces the container's content under the tag "child_fragment" and
                // is put on the back stack, so Back returns to the main fragment.
                fragment.getParentFragmentManager().beginTransaction().addToBackStack(null)
                        .replace(R.id.container, StationsByStateFragment.newInstance(1), "child_fragment").commit();
                break;
            case 2:
                fragment.getParentFragmentManager().beginTransaction().addToBackStack(null)
                        .replace(R.id.container, StationsByStateFragment.newInstance(2), "child_fragment").commit();
                break;
            case 3:
                fragment.getParentFragmentManager().beginTransaction().addToBackStack(null)
                        .replace(R.id.container, new NewbiesFragment(), "child_fragment").commit();
                break;
            case 4:
                fragment.getParentFragmentManager().beginTransaction().addToBackStack(null)
                        .replace(R.id.container, StationsByStateFragment.newInstance(10), "child_fragment").commit();
                break;
            // Every mode not matched above, including negative ones, opens the repository screen.
            default:
                fragment.startActivity(new Intent(fragment.getActivity(), RepositoryActivity.class));
        }
    }
}
