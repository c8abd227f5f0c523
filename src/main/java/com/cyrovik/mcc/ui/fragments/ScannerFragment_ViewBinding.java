/*
 * Wires a scanner fragment to its layout. The constructor fills nineteen view fields on the
 * fragment: one action TextView per threat category, a quick-scan radio button, an auto-reboot
 * switch and its row, and the refresh and error views. Twelve category rows are then made
 * clickable, and each forwards to the fragment method of the matching name, such as onAdware() or
 * onInfectedBoot(). The row views are also kept in this binding's own fields, because unbind()
 * needs them to detach the listeners. unbind() runs once per instance and clears everything in the
 * same order it was set.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import binding.BindingClickListener;
import binding.ViewFinder;

import butterknife.Unbinder;

import com.cyrovik.mcc.R;

public class ScannerFragment_ViewBinding implements Unbinder {
    private ScannerFragment fragment;
    /**
     * Each of these twelve row views holds a listener whose anonymous class captures the final
     * constructor parameter fragment. The field exists only so unbind() can reach the row and set
     * its listener to null.
     */
    private View infectedLayout;
    private View incurableLayout;
    private View suspiciousLayout;
    private View adwareLayout;
    private View dialersLayout;
    private View jokesLayout;
    private View infectedContainerLayout;
    private View infectedArchiveLayout;
    private View infectedMailLayout;
    private View infectedBootLayout;
    private View riskwareLayout;
    private View hacktoolsLayout;

    @UiThread
    public ScannerFragment_ViewBinding(final ScannerFragment fragment, View source) {
        // Stays non-null until unbind(), and it is the only marker of whether this binding is
        // still live.
        this.fragment = fragment;

        fragment.swipeRefreshLayout = ViewFinder.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        fragment.errorLayout = ViewFinder.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
        fragment.errorText = ViewFinder.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
        fragment.errorIcon = ViewFinder.findRequiredViewAsType(source, R.id.error_right_icon, "field 'errorIcon'", ImageView.class);
        fragment.radioQuickScan = ViewFinder.findRequiredViewAsType(source, R.id.quick_scan, "field 'radioQuickScan'", RadioButton.class);
        // The twelve action TextViews pair one-to-one with the clickable rows bound further down.
        // Here riskware and hacktools come before mail and boot, while the row order puts them
        // after.
        fragment.infectedActionView = ViewFinder.findRequiredViewAsType(source, R.id.infected_action, "field 'infectedActionView'", TextView.class);
        fragment.incurableActionView = ViewFinder.findRequiredViewAsType(source, R.id.incurable_action, "field 'incurableActionView'", TextView.class);
        fragment.suspiciousActionView = ViewFinder.findRequiredViewAsType(source, R.id.suspicious_action, "field 'suspiciousActionView'", TextView.class);
        fragment.adwareActionView = ViewFinder.findRequiredViewAsType(source, R.id.adware_action, "field 'adwareActionView'", TextView.class);
        fragment.dialersActionView = ViewFinder.findRequiredViewAsType(source, R.id.dialers_action, "field 'dialersActionView'", TextView.class);
        fragment.jokesActionView = ViewFinder.findRequiredViewAsType(source, R.id.jokes_action, "field 'jokesActionView'", TextView.class);
        fragment.infectedContainerActionView = ViewFinder.findRequiredViewAsType(source, R.id.infected_container_action, "field 'infectedContainerActionView'", TextView.class);
        fragment.infectedArchiveActionView = ViewFinder.findRequiredViewAsType(source, R.id.infected_archive_action, "field 'infectedArchiveActionView'", TextView.class);
        fragment.riskwareActionView = ViewFinder.findRequiredViewAsType(source, R.id.riskware_action, "field 'riskwareActionView'", TextView.class);
        fragment.hacktoolsActionView = ViewFinder.findRequiredViewAsType(source, R.id.hacktools_action, "field 'hacktoolsActionView'", TextView.class);
        fragment.infectedMailActionView = ViewFinder.findRequiredViewAsType(source, R.id.infected_mail_action, "field 'infectedMailActionView'", TextView.class);
        fragment.infectedBootActionView = ViewFinder.findRequiredViewAsType(source, R.id.infected_boot_action, "field 'infectedBootActionView'", TextView.class);
        // Bound as two separate fields: the SwitchCompat itself and the LinearLayout with the
        // auto_reboot_layout id.
        fragment.switchAutoReboot = ViewFinder.findRequiredViewAsType(source, R.id.auto_reboot, "field 'switchAutoReboot'", SwitchCompat.class);
        fragment.autoRebootLayout = ViewFinder.findRequiredViewAsType(source, R.id.auto_reboot_layout, "field 'autoRebootLayout'", LinearLayout.class);

        // The description string names the fragment method the view serves, as the field strings
        // above name fields. A plain View lookup is enough, since only setOnClickListener is used
        // on it.
        infectedLayout = ViewFinder.findRequiredView(source, R.id.infected_layout, "method 'onInfected'");
        // Each listener calls straight into the fragment with no arguments and ignores the clicked
        // view, so every row needs its own listener.
        infectedLayout.setOnClickListener(new BindingClickListener() {
            @Override
            public void onViewClicked(View clickedView) {
                fragment.onInfected();
            }
        });

        incurableLayout = ViewFinder.findRequiredView(source, R.id.incurable_layout, "method 'onIncurable'");
        incurableLayout.setOnClickListener(new BindingClickListener() {
            @Override
            public void onViewClicked(View clickedView) {
                fragment.onIncurable();
            }
        });

        suspiciousLayout = ViewFinder.findRequiredView(source, R.id.suspicious_layout, "method 'onSuspicious'");
        suspiciousLayout.setOnClickListener(new BindingClickListener() {
            @Override
            public void onViewClicked(View clickedView) {
                fragment.onSuspicious();
            }
        });

        adwareLayout = ViewFinder.findRequiredView(source, R.id.adware_layout, "method 'onAdware'");
        adwareLayout.setOnClickListener(new BindingClickListener() {
            @Override
            public void onViewClicked(View clickedView) {
                fragment.onAdware();
            }
        });

        dialersLayout = ViewFinder.findRequiredView(source, R.id.dialers_layout, "method 'onDialers'");
        dialersLayout.setOnClickListener(new BindingClickListener() {
            @Override
            public void onViewClicked(View clickedView) {
                fragment.onDialers();
            }
        });

        jokesLayout = ViewFinder.findRequiredView(source, R.id.jokes_layout, "method 'onJokes'");
        jokesLayout.setOnClickListener(new BindingClickListener() {
            @Override
            public void onViewClicked(View clickedView) {
                fragment.onJokes();
            }
        });

        infectedContainerLayout = ViewFinder.findRequiredView(source, R.id.infected_container_layout, "method 'onInfectedContainer'");
        infectedContainerLayout.setOnClickListener(new BindingClickListener() {
            @Override
            public void onViewClicked(View clickedView) {
                fragment.onInfectedContainer();
            }
        });

        infectedArchiveLayout = ViewFinder.findRequiredView(source, R.id.infected_archive_layout, "method 'onInfectedArchive'");
        infectedArchiveLayout.setOnClickListener(new BindingClickListener() {
            @Override
            public void onViewClicked(View clickedView) {
                fragment.onInfectedArchive();
            }
        });

        infectedMailLayout = ViewFinder.findRequiredView(source, R.id.infected_mail_layout, "method 'onInfectedMail'");
        infectedMailLayout.setOnClickListener(new BindingClickListener() {
            @Override
            public void onViewClicked(View clickedView) {
                fragment.onInfectedMail();
            }
        });

        infectedBootLayout = ViewFinder.findRequiredView(source, R.id.infected_boot_layout, "method 'onInfectedBoot'");
        infectedBootLayout.setOnClickListener(new BindingClickListener() {
            @Override
            public void onViewClicked(View clickedView) {
                fragment.onInfectedBoot();
            }
        });

        riskwareLayout = ViewFinder.findRequiredView(source, R.id.riskware_layout, "method 'onRiskware'");
        riskwareLayout.setOnClickListener(new BindingClickListener() {
            @Override
            public void onViewClicked(View clickedView) {
                fragment.onRiskware();
            }
        });

        // Last row bound. A new category needs its field, lookup and listener here, plus its
        // clearing step in unbind(); otherwise the listener outlives the binding.
        hacktoolsLayout = ViewFinder.findRequiredView(source, R.id.hacktools_layout, "method 'onHacktools'");
        hacktoolsLayout.setOnClickListener(new BindingClickListener() {
            @Override
            public void onViewClicked(View clickedView) {
                fragment.onHacktools();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copying to a local first lets the field be nulled at once while the rest of the method
        // still reaches the fragment.
        ScannerFragment target = fragment;
        // A second unbind() throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before anything else, so the binding counts as released even if a later step
        // throws.
        fragment = null;
        // After these assignments the fragment's view fields read as null, so fragment code
        // running after unbind() sees no views from this layout.
        target.swipeRefreshLayout = null;
        target.errorLayout = null;
        target.errorText = null;
        target.errorIcon = null;
        target.radioQuickScan = null;
        target.infectedActionView = null;
        target.incurableActionView = null;
        target.suspiciousActionView = null;
        target.adwareActionView = null;
        target.dialersActionView = null;
        target.jokesActionView = null;
        target.infectedContainerActionView = null;
        target.infectedArchiveActionView = null;
        target.riskwareActionView = null;
        target.hacktoolsActionView = null;
        target.infectedMailActionView = null;
        target.infectedBootActionView = null;
        target.switchAutoReboot = null;
        target.autoRebootLayout = null;

        // Removing each listener drops the row's reference to the fragment captured by the
        // anonymous class. Nulling the field then drops this binding's reference to the row.
        infectedLayout.setOnClickListener(null);
        infectedLayout = null;

        incurableLayout.setOnClickListener(null);
        incurableLayout = null;

        suspiciousLayout.setOnClickListener(null);
        suspiciousLayout = null;

        adwareLayout.setOnClickListener(null);
        adwareLayout = null;

        dialersLayout.setOnClickListener(null);
        dialersLayout = null;

        jokesLayout.setOnClickListener(null);
        jokesLayout = null;

        infectedContainerLayout.setOnClickListener(null);
        infectedContainerLayout = null;

        infectedArchiveLayout.setOnClickListener(null);
        infectedArchiveLayout = null;

        infectedMailLayout.setOnClickListener(null);
        infectedMailLayout = null;

        infectedBootLayout.setOnClickListener(null);
        infectedBootLayout = null;

        riskwareLayout.setOnClickListener(null);
        riskwareLayout = null;

        hacktoolsLayout.setOnClickListener(null);
        // No super call follows, since this class implements Unbinder directly and has no parent
        // binding to release.
        hacktoolsLayout = null;
    }
}
