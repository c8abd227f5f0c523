package app.viewbinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrovik.mcc.R;

/**
 * Binding of a list row, list_item_group or list_item_station: the selection circle and its
 * checked side, the name and the line under it, the favourite star in its frame; a group row may
 * carry its id and an info frame, a station row its type icon. Views a row lacks stay null.
 */
public final class ListItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final FrameLayout circle;
    public final FrameLayout circleSelected;
    public final TextView title;
    public final TextView subtitle;
    public final TextView idText;
    public final ImageView typeIcon;
    public final FrameLayout frameFavorite;
    public final ImageView favoriteIcon;
    public final FrameLayout frameInfo;
    // The favourite star under the name ActionClickListener reads for VirtualAgentListFragment
    public final ImageView star;

    /**
     * Parameters come in the same order that bind passes the looked-up views.
     */
    public ListItemBinding(LinearLayout root, FrameLayout circle, FrameLayout circleSelected,
            TextView title, TextView subtitle, TextView idText, ImageView typeIcon,
            FrameLayout frameFavorite, ImageView favoriteIcon, FrameLayout frameInfo) {
        this.root = root;
        this.circle = circle;
        this.circleSelected = circleSelected;
        this.title = title;
        this.subtitle = subtitle;
        this.idText = idText;
        this.typeIcon = typeIcon;
        this.frameFavorite = frameFavorite;
        this.favoriteIcon = favoriteIcon;
        this.frameInfo = frameInfo;
        // star and favoriteIcon are the same view. Both are null on the same rows, and a change
        // made through one shows through the other.
        this.star = favoriteIcon;
    }

    /**
     * view must be a LinearLayout, or the cast throws ClassCastException. Unlike
     * PeriodBarBinding.bind, an id that is not found does not throw; it just leaves that field
     * null.
     */
    public static ListItemBinding bind(View view) {
        return new ListItemBinding((LinearLayout) view,
                ViewBindings.findChildViewById(view, R.id.circle),
                ViewBindings.findChildViewById(view, R.id.circle_selected),
                ViewBindings.findChildViewById(view, R.id.title),
                ViewBindings.findChildViewById(view, R.id.subtitle),
                ViewBindings.findChildViewById(view, R.id.id_text),
                ViewBindings.findChildViewById(view, R.id.type_icon),
                ViewBindings.findChildViewById(view, R.id.frame_favorite),
                ViewBindings.findChildViewById(view, R.id.favorite_icon),
                ViewBindings.findChildViewById(view, R.id.frame_info));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
