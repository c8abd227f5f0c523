package common;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding holder shared by two layouts: the statistics screen (fragment_statistics, variant 3) with
 * the root, the nested error layout binding and the swipe refresh layout, and a group row of the
 * group picker (list_item_select_group, variant 4). The variant tells which layout it was made for.
 */
public final class SharedViewBinding implements ViewBinding {

    public final int variant;
    public final Object root;
    public final Object errorLayout;
    public final Object swipeRefresh;
    /** The names SelectGroupFragment reads (list_item_select_group, variant 4). */
    public final Object groupView, childrenLayout;

    public SharedViewBinding(Object root, Object errorLayout, Object swipeRefresh, int variant) {
        this.variant = variant;
        this.root = root;
        this.errorLayout = errorLayout;
        this.swipeRefresh = swipeRefresh;
        // The variant 4 names alias the same objects: groupView is errorLayout and childrenLayout
        // is swipeRefresh.
        this.groupView = errorLayout;
        this.childrenLayout = swipeRefresh;
    }

    @NonNull
    @Override
    public View getRoot() {
        // root must be a View in every variant, or this cast throws.
        return (View) root;
    }
}
