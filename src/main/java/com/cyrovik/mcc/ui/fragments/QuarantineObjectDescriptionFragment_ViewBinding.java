/*
 * Connects a quarantine-object detail fragment to its inflated layout. The constructor runs the
 * base error binding first. It then looks up ten views by id in source, stores them in the
 * fragment's fields, and hooks the rescan and remove views so that clicks call fragment.onRescan()
 * and fragment.onRemove(). unbind() reverses this, clearing the fragment's view fields and both
 * click listeners before handing over to the base binding's unbind(). The held fragment reference
 * doubles as the bound flag, so an instance can release its bindings once only.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import binding.BindingClickListener;
import binding.ViewFinder;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.base.BaseErrorFragment_ViewBinding;

public class QuarantineObjectDescriptionFragment_ViewBinding extends BaseErrorFragment_ViewBinding {
    private QuarantineObjectDescriptionFragment fragment;
    /**
     * Kept only so unbind() can detach the listener. The anonymous listeners capture the final
     * constructor parameter, not the fragment field, so the fragment stays reachable from this
     * view until its listener is set to null.
     */
    private View rescanButton;
    private View removeButton;

    @UiThread
    public QuarantineObjectDescriptionFragment_ViewBinding(final QuarantineObjectDescriptionFragment fragment, View source) {
        super(fragment, source);

        this.fragment = fragment;

        fragment.swipeRefreshLayout = ViewFinder.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        fragment.filenameView = ViewFinder.findRequiredViewAsType(source, R.id.filename, "field 'filenameView'", TextView.class);
        fragment.typeView = ViewFinder.findRequiredViewAsType(source, R.id.type, "field 'typeView'", TextView.class);
        fragment.threatView = ViewFinder.findRequiredViewAsType(source, R.id.threat, "field 'threatView'", TextView.class);
        fragment.componentView = ViewFinder.findRequiredViewAsType(source, R.id.component, "field 'componentView'", TextView.class);
        fragment.stationView = ViewFinder.findRequiredViewAsType(source, R.id.station, "field 'stationView'", TextView.class);
        fragment.ownerView = ViewFinder.findRequiredViewAsType(source, R.id.owner, "field 'ownerView'", TextView.class);
        fragment.dateView = ViewFinder.findRequiredViewAsType(source, R.id.date, "field 'dateView'", TextView.class);
        fragment.filesizeView = ViewFinder.findRequiredViewAsType(source, R.id.filesize, "field 'filesizeView'", TextView.class);
        fragment.filepathView = ViewFinder.findRequiredViewAsType(source, R.id.filepath, "field 'filepathView'", TextView.class);

        // Actions.
        rescanButton = ViewFinder.findRequiredView(source, R.id.rescan, "method 'onRescan'");
        // The clicked view passed to onViewClicked is ignored, so each action view needs its own
        // listener calling its own fragment method.
        rescanButton.setOnClickListener(new BindingClickListener() {
            @Override
            public void onViewClicked(View clickedView) {
                fragment.onRescan();
            }
        });

        removeButton = ViewFinder.findRequiredView(source, R.id.remove, "method 'onRemove'");
        removeButton.setOnClickListener(new BindingClickListener() {
            @Override
            public void onViewClicked(View clickedView) {
                fragment.onRemove();
            }
        });
    }

    @Override
    public void unbind() {
        // Nulling fragment before clearing the views means a repeated call reaches the throw
        // instead of touching already-cleared views.
        QuarantineObjectDescriptionFragment target = fragment;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        fragment = null;

        target.swipeRefreshLayout = null;
        target.filenameView = null;
        target.typeView = null;
        target.threatView = null;
        target.componentView = null;
        target.stationView = null;
        target.ownerView = null;
        target.dateView = null;
        target.filesizeView = null;
        target.filepathView = null;

        rescanButton.setOnClickListener(null);
        rescanButton = null;

        removeButton.setOnClickListener(null);
        removeButton = null;

        // Called last, after this class's own fields and listeners are cleared, so the base
        // binding releases its views after the subclass ones.
        super.unbind();
    }
}
