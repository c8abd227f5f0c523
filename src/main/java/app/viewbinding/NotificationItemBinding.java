/*
 * Holds either a notification list row (variant 1) or the views of the notification description
 * screen (variant 0). bind finds the six row children by id, one after another, and passes them
 * with the RelativeLayout root to the variant 1 constructor. The variant 0 constructor, told apart
 * by its ListViewBinding and SwipeRefreshLayout parameters, receives views found elsewhere and
 * spreads them over both the row fields and the description names. getRoot chooses which field to
 * return by variant.
 */
package app.viewbinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrovik.mcc.R;

public final class NotificationItemBinding implements ViewBinding {

    // Selects which of the two layouts this binding holds
    public final int variant;
    /**
     * Typed Object because variant 1 stores a CheckBox here and variant 0 stores the error-layout
     * ListViewBinding. Callers must cast according to variant.
     */
    public final Object checkbox;
    public final FrameLayout checkboxLayout;
    /**
     * An ImageView in variant 1, and the SwipeRefreshLayout in variant 0.
     */
    public final View mark;
    public final FrameLayout markLayout;
    public final TextView notification;
    /**
     * The RelativeLayout root in variant 1. In variant 0 it is set to the third TextView, the same
     * object as time, and getRoot does not return it.
     */
    public final View rootView;
    public final TextView time;
    // Views of fragment_notification_description (variant 0) and the row root (variant 1)
    public final View root;
    public final TextView body;
    public final Object errorLayout;
    public final FrameLayout iconFrame;
    public final TextView subject;
    public final View swiperefresh;

    /**
     * In variant 0, frameLayout becomes both checkboxLayout and root, and getRoot returns it.
     * textView2 is stored only as subject, and textView as both notification and body.
     */
    public NotificationItemBinding(FrameLayout frameLayout, TextView textView, ListViewBinding listViewBinding, FrameLayout frameLayout2, TextView textView2, SwipeRefreshLayout swipeRefreshLayout, TextView textView3) {
        this.variant = 0;
        this.checkboxLayout = frameLayout;
        this.notification = textView;
        this.checkbox = listViewBinding;
        this.markLayout = frameLayout2;
        this.time = textView3;
        this.mark = swipeRefreshLayout;
        this.rootView = textView3;
        this.root = frameLayout;
        this.body = textView;
        this.errorLayout = listViewBinding;
        this.iconFrame = frameLayout2;
        this.subject = textView2;
        this.swiperefresh = swipeRefreshLayout;
    }

    @NonNull
    public static NotificationItemBinding bind(@NonNull View view) {
        // i always holds the id currently being looked up, and each lookup runs only after the
        // previous one succeeded. So when a lookup returns null, the exception below names exactly
        // that id.
        int i = R.id.checkbox;
        CheckBox checkbox = ViewBindings.findChildViewById(view, i);
        if (checkbox != null) {
            i = R.id.checkbox_layout;
            FrameLayout checkboxLayout = ViewBindings.findChildViewById(view, i);
            if (checkboxLayout != null) {
                i = R.id.mark;
                ImageView mark = ViewBindings.findChildViewById(view, i);
                if (mark != null) {
                    i = R.id.mark_layout;
                    FrameLayout markLayout = ViewBindings.findChildViewById(view, i);
                    if (markLayout != null) {
                        i = R.id.notification;
                        TextView notification = ViewBindings.findChildViewById(view, i);
                        if (notification != null) {
                            i = R.id.time;
                            TextView time = ViewBindings.findChildViewById(view, i);
                            if (time != null) {
                                // The root is cast to RelativeLayout. A different root type throws
                                // ClassCastException instead of the missing-view exception.
                                return new NotificationItemBinding((RelativeLayout) view, checkbox, checkboxLayout, mark, markLayout, notification, time);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id in i into its full resource name for the message. For
        // example, if checkbox, checkbox_layout, mark, mark_layout and notification are found but
        // time is not, the message ends with the time id's name.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    @Override
    public View getRoot() {
        // Variant 0 returns the FrameLayout stored in checkboxLayout. Any other value returns
        // rootView cast to RelativeLayout, which matches what bind passes.
        switch (this.variant) {
            case 0:
                return this.checkboxLayout;
            default:
                return (RelativeLayout) this.rootView;
        }
    }

    /**
     * Variant 1, used by bind. The description-only fields are set to null, so check variant
     * before reading body, subject, errorLayout, iconFrame or swiperefresh.
     */
    public NotificationItemBinding(@NonNull RelativeLayout relativeLayout, @NonNull CheckBox checkBox, @NonNull FrameLayout frameLayout, @NonNull ImageView imageView, @NonNull FrameLayout frameLayout2, @NonNull TextView textView, @NonNull TextView textView2) {
        this.variant = 1;
        this.rootView = relativeLayout;
        this.checkbox = checkBox;
        this.checkboxLayout = frameLayout;
        this.mark = imageView;
        this.markLayout = frameLayout2;
        this.notification = textView;
        this.time = textView2;
        this.root = relativeLayout;
        this.body = null;
        this.errorLayout = null;
        this.iconFrame = null;
        this.subject = null;
        this.swiperefresh = null;
    }
}
