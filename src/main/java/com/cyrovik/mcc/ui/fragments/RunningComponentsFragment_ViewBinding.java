/*
 * Binds the running-components fragment's single component-list LinearLayout from the layout and
 * clears it in unbind(). A second unbind() throws, because the first call nulls the fragment
 * reference.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import binding.ViewFinder;

import butterknife.Unbinder;

import com.cyrovik.mcc.R;

public class RunningComponentsFragment_ViewBinding implements Unbinder {
    private RunningComponentsFragment fragment;

    @UiThread
    public RunningComponentsFragment_ViewBinding(RunningComponentsFragment fragment, View source) {
        this.fragment = fragment;
        fragment.componentsLayout = ViewFinder.findRequiredViewAsType(source, R.id.components_list, "field 'componentsLayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RunningComponentsFragment target = fragment;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        fragment = null;
        // No click listeners are attached, so clearing this one field is all the teardown needed.
        target.componentsLayout = null;
    }
}
