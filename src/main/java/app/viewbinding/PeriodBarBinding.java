package app.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyrovik.mcc.R;

/**
 * The period bar (layout_period_bar, included in fragment_main and fragment_statistics): the period
 * spinner, the statistics block with its message underneath, and the two notes on the infections.
 */
public final class PeriodBarBinding implements ViewBinding {

    public final View rootView;
    public final View periodSpinner;
    /** statistics_layout: the top viruses, shown when they are known. */
    public final View contentLayout;
    /** no_threats_layout: nothing was detected in the period. */
    public final View noThreatsLayout;
    /** no_actions_layout: threats were detected but no action was taken. */
    public final View noActionsLayout;
    /** no_threats_text: shown in place of the statistics. */
    public final View messageView;

    public PeriodBarBinding(View rootView, View periodSpinner, View contentLayout, View noThreatsLayout, View noActionsLayout, View messageView) {
        this.rootView = rootView;
        this.periodSpinner = periodSpinner;
        this.contentLayout = contentLayout;
        this.noThreatsLayout = noThreatsLayout;
        this.noActionsLayout = noActionsLayout;
        this.messageView = messageView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /** Binds the period bar views found anywhere under the given view. */
    public static PeriodBarBinding bind(View view) {
        // The order of these ids fixes the constructor arguments: views[0] is the spinner, then
        // content, no threats, no actions and message.
        int[] ids = {R.id.statistics_period, R.id.statistics_layout, R.id.no_threats_layout, R.id.no_actions_layout, R.id.no_threats_text};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = view.findViewById(ids[i]);
            // A missing view stops binding at once, and the exception names its resource, instead
            // of failing later when the view is used.
            if (views[i] == null)
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
        }
        // view itself becomes the root and is not checked against any type.
        return new PeriodBarBinding(view, views[0], views[1], views[2], views[3], views[4]);
    }
}
