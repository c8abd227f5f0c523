/*
 * Inflates the activity_description layout and holds three of its views: a DrawerLayout root, a
 * FrameLayout child with id container, and a Toolbar. inflate checks for each required child in a
 * fixed order and calls the constructor only once both children are found; getRoot returns the
 * stored root.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrovik.mcc.R;

public final class ActivityDescriptionBinding implements ViewBinding {

    // Selects which layout this binding was created for
    public final int variant;
    public final DrawerLayout rootView;
    public final FrameLayout container;
    public final Toolbar toolbar;

    /**
     * Inflates with a null parent and attachToParent false, so the caller must attach the returned
     * root. The variable i holds the id being looked up: it starts as container and becomes
     * toolbar once the container is found, so the exception names the first view that is missing.
     */
    public static ActivityDescriptionBinding inflate(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.activity_description, null, false);
        int i = R.id.container;
        FrameLayout frameLayout = ViewBindings.findChildViewById(view, R.id.container);
        if (frameLayout != null) {
            // The root is stored as rootView and the FrameLayout found above as container.
            DrawerLayout drawerLayout = (DrawerLayout) view;
            Toolbar toolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
            if (toolbar != null) {
                return new ActivityDescriptionBinding(drawerLayout, frameLayout, toolbar, 0);
            }
            i = R.id.toolbar;
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * variant is stored exactly as given; inflate passes 0.
     */
    public ActivityDescriptionBinding(DrawerLayout drawerLayout, FrameLayout frameLayout, Toolbar toolbar, int variant) {
        this.variant = variant;
        this.rootView = drawerLayout;
        this.container = frameLayout;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Both branches return rootView, so variant does not change the result.
        switch (this.variant) {
            case 0:
                return this.rootView;
            default:
                return this.rootView;
        }
    }
}
