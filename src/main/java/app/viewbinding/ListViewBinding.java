package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrovik.mcc.R;

/**
 * Shared holder: variant 1 carries the views of fragment_listview, variant 2 those of its error
 * sub-layout.
 */
public final class ListViewBinding implements ViewBinding {

    // Depending on the variant, the fields hold the views of one layout or the other
    public final int variant;
    /**
     * Fields are Object so the same slots can hold either layout's views; callers must cast
     * according to variant.
     */
    public final Object root;
    public final Object icon;
    public final Object content;
    public final Object extra;
    /**
     * The names the fragments read: variant 1 has the empty-list icon and text and the nested error
     * binding (errorLayout); variant 2 has the refresh icon, the error layout and its text.
     */
    public final Object emptyImage, emptyText, errorLayout, errorText, refreshImage;

    public ListViewBinding(Object root, Object icon, Object content, Object extra, int variant) {
        this.variant = variant;
        this.root = root;
        this.icon = icon;
        this.content = content;
        this.extra = extra;
        this.emptyImage = this.refreshImage = icon;
        this.emptyText = content;
        this.errorText = extra;
        this.errorLayout = variant == 1 ? extra : content;
    }

    /** Binds the error sub-layout, as bindError does. */
    public static ListViewBinding bind(View view) {
        return bindError(view);
    }

    /**
     * Binds the error sub-layout as variant 2; the root LinearLayout is stored in both root and
     * content.
     */
    public static ListViewBinding bindError(View view) {
        int i = R.id.error_icon;
        ImageView imageView = ViewBindings.findChildViewById(view, R.id.error_icon);
        if (imageView != null) {
            LinearLayout linearLayout = (LinearLayout) view;
            // Set before the lookup so a missing text view is reported under its own ID rather
            // than the icon's.
            i = R.id.error_text;
            TextView textView = ViewBindings.findChildViewById(view, R.id.error_text);
            if (textView != null) {
                return new ListViewBinding(linearLayout, imageView, linearLayout, textView, 2);
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates fragment_listview as variant 1; the empty-state container and list are only checked
     * for presence, not stored.
     */
    public static ListViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.fragment_listview, viewGroup, false);
        int i = android.R.id.empty;
        if ((LinearLayout) ViewBindings.findChildViewById(view, android.R.id.empty) != null) {
            i = R.id.empty_list_icon;
            ImageView imageView = ViewBindings.findChildViewById(view, R.id.empty_list_icon);
            if (imageView != null) {
                i = R.id.empty_list_text;
                TextView textView = ViewBindings.findChildViewById(view, R.id.empty_list_text);
                if (textView != null) {
                    i = R.id.error_layout;
                    View errorView = ViewBindings.findChildViewById(view, R.id.error_layout);
                    if (errorView != null) {
                        // A missing error_icon or error_text inside error_layout throws from
                        // bindError, naming that inner ID.
                        ListViewBinding errorBinding = bindError(errorView);
                        i = android.R.id.list;
                        if ((ListView) ViewBindings.findChildViewById(view, android.R.id.list) != null) {
                            return new ListViewBinding((LinearLayout) view, imageView, textView, errorBinding, 1);
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    @Override
    public View getRoot() {
        // Variant 0 expects a DrawerLayout root; every other variant casts to LinearLayout.
        switch (this.variant) {
            case 0:
                return (DrawerLayout) this.root;
            case 1:
                return (LinearLayout) this.root;
            default:
                return (LinearLayout) this.root;
        }
    }
}
