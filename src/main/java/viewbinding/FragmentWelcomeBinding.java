/*
 * Holds the welcome layout's views so code reaches them through fields rather than lookups;
 * getRoot gives the LinearLayout that serves as the screen's view.
 */
package viewbinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the fragment_welcome layout: its root LinearLayout and the begin button.
 */
public final class FragmentWelcomeBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final Button beginButton;

    public FragmentWelcomeBinding(@NonNull LinearLayout root, @NonNull Button beginButton) {
        this.root = root;
        this.beginButton = beginButton;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
