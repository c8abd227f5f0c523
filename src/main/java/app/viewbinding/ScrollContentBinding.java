/*
 * Wraps a ScrollView root and exposes it under three names: rootView, root and scrollView. The two
 * constructors give the same fields and differ only in how variant is set: the first takes it from
 * the caller, the second fixes it at 1.
 */
package app.viewbinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ScrollContentBinding implements ViewBinding {

    // Selects which layout this binding was created for
    public final int variant;
    public final ScrollView rootView;
    // The root under the names the fragments read
    public final ScrollView root;
    public final ScrollView scrollView;

    public ScrollContentBinding(ScrollView rootView, LinearLayout linearLayout, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.root = rootView;
        this.scrollView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        // All three branches return rootView, so any variant value gives the same root.
        switch (this.variant) {
            case 0:
                return this.rootView;
            case 1:
                return this.rootView;
            default:
                return this.rootView;
        }
    }

    public ScrollContentBinding(ScrollView rootView, LinearLayout scrollViewLayout, TextView scrollViewText) {
        this.variant = 1;
        this.rootView = rootView;
        this.root = rootView;
        this.scrollView = rootView;
    }
}
