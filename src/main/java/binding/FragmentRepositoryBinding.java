/*
 * Keeps the six views of the repository screen in final fields set once by the constructor, and
 * returns the FrameLayout root from getRoot.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import app.viewbinding.ListViewBinding;

/**
 * Binding of fragment_repository: the repositories list, the error layout, the refresh layout,
 * the update button and the last update date.
 */
public final class FragmentRepositoryBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final LinearLayout componentsList;

    /**
     * A nested binding rather than a view; the error views are reached through its own fields.
     */
    @NonNull
    public final ListViewBinding errorLayout;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final Button updateButton;

    @NonNull
    public final TextView updateDateValue;

    public FragmentRepositoryBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout componentsList,
            @NonNull ListViewBinding errorLayout, @NonNull SwipeRefreshLayout swipeRefresh,
            @NonNull Button updateButton, @NonNull TextView updateDateValue) {
        this.rootView = rootView;
        this.componentsList = componentsList;
        this.errorLayout = errorLayout;
        this.swipeRefresh = swipeRefresh;
        this.updateButton = updateButton;
        this.updateDateValue = updateDateValue;
    }

    /**
     * Declared to return View, though rootView is a FrameLayout.
     */
    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }
}
