package com.cyrovik.mcc.ui.base;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Click listener that makes a list fragment retry loading.
 */
public final class ErrorRefreshClickListener implements View.OnClickListener {
    // Fields for a class instance initialization
    public final int _classNumber;
    public final BaseErrorSwipeRefreshListFragment fragment;

    /**
     * Creates a listener which makes the fragment retry loading on click
     *
     * @param fragment which is an instance of the fragment to retry
     * @param classNumber which is a number of the action to perform
     */
    public ErrorRefreshClickListener(@NonNull final BaseErrorSwipeRefreshListFragment fragment, final int classNumber) {
        this.fragment = fragment;
        this._classNumber = classNumber;
    }

    @Override
    public void onClick(final View v) {
        // Every action number, including 0, calls retry, so the number has no effect on behaviour.
        switch (_classNumber) {
            case 0:
            default: {
                fragment.retry();
                break;
            }
        }
    }
}
