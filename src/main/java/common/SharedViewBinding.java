package common;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding holder of the statistics screen (fragment_statistics): the root, the nested error
 * layout binding and the swipe refresh layout. The variant tells which layout it was made for.
 */
public final class CircleRotator implements ViewBinding {

    public final int variant;
    public final Object root;
    public final Object errorLayout;
    public final Object swipeRefresh;
    /** The names SelectGroupFragment reads (list_item_select_group, variant 4). */
    public final Object groupView, childrenLayout;

    public CircleRotator(Object root, Object errorLayout, Object swipeRefresh, int variant) {
        this.variant = variant;
        this.root = root;
        this.errorLayout = errorLayout;
        this.swipeRefresh = swipeRefresh;
        this.groupView = errorLayout;
        this.childrenLayout = swipeRefresh;
    }

    @NonNull
    @Override
    public View getRoot() {
        return (View) root;
    }
}
