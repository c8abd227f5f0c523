/*
 * Binds a repository fragment's server, update-date, component list, refresh and error views from
 * the layout into the fragment's fields, and routes taps on the update button to
 * fragment.onUpdate(). This binding has no base binding, so it looks up the error layout, text and
 * icon itself. unbind() clears those fields and the button listener, and it may run only once per
 * instance.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import binding.BindingClickListener;
import binding.ViewFinder;

import butterknife.Unbinder;

import com.cyrovik.mcc.R;

public class RepositoryFragment_ViewBinding implements Unbinder {
    private RepositoryFragment fragment;
    /**
     * Held only so unbind() can remove the click listener, which would otherwise keep a reference
     * to the fragment through the captured constructor parameter.
     */
    private View updateButton;

    @UiThread
    public RepositoryFragment_ViewBinding(final RepositoryFragment fragment, View source) {
        this.fragment = fragment;

        fragment.serverView = ViewFinder.findRequiredViewAsType(source, R.id.server, "field 'serverView'", TextView.class);
        fragment.updateDateValue = ViewFinder.findRequiredViewAsType(source, R.id.update_date_value, "field 'updateDateValue'", TextView.class);
        fragment.componentsLayout = ViewFinder.findRequiredViewAsType(source, R.id.components_list, "field 'componentsLayout'", LinearLayout.class);
        fragment.swipeRefreshLayout = ViewFinder.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        fragment.errorLayout = ViewFinder.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
        fragment.errorText = ViewFinder.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
        fragment.errorIcon = ViewFinder.findRequiredViewAsType(source, R.id.error_right_icon, "field 'errorIcon'", ImageView.class);

        updateButton = ViewFinder.findRequiredView(source, R.id.update_button, "method 'onUpdate'");
        updateButton.setOnClickListener(new BindingClickListener() {
            @Override
            public void onViewClicked(View clickedView) {
                fragment.onUpdate();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RepositoryFragment target = fragment;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        fragment = null;
        target.serverView = null;
        target.updateDateValue = null;
        target.componentsLayout = null;
        target.swipeRefreshLayout = null;
        target.errorLayout = null;
        target.errorText = null;
        target.errorIcon = null;

        updateButton.setOnClickListener(null);
        // Nothing else needs releasing here, because this class implements Unbinder directly and
        // has no parent binding.
        updateButton = null;
    }
}
