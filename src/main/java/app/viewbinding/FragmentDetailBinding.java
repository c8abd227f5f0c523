/*
 * Stores already-found views of a detail screen under two sets of names; the constructor does no
 * lookups or checks. Fifteen of the eighteen arguments fill two fields each; for example,
 * textView4 is both textViewTotalLicenses and name. The root FrameLayout, the ListViewBinding and
 * the third LinearLayout have only one name. getRoot returns the root FrameLayout.
 */
package app.viewbinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentDetailBinding implements ViewBinding {

    public final FrameLayout rootView;
    public final FrameLayout emailInputItem;
    public final LinearLayout buttonBar;
    public final TextView customContentMessage;
    public final TextView customContentTitle;
    public final LinearLayout layout;
    public final ImageView customContentImage;
    /**
     * Nested binding passed in by the caller; it has no second name.
     */
    public final ListViewBinding errorLayout;
    public final TextView emailInputHint;
    public final TextView textViewTotalLicenses;
    /**
     * Third LinearLayout argument. Like rootView and errorLayout, it has no counterpart in the
     * second set of names.
     */
    public final LinearLayout quarantineLayout;
    public final TextView textViewUrgentLicenses;
    public final Button buttonBulkEmailAdd;
    public final Button buttonBulkEmailClose;
    public final Button buttonBulkEmailGo;
    public final LinearLayout registerRequest;
    public final SwipeRefreshLayout customContent;
    public final Button customContentRetry;
    // The same views under the names GroupDescriptionFragment reads
    public final FrameLayout circle;
    public final LinearLayout componentsLayout;
    public final TextView componentsNumberValue;
    public final TextView description;
    public final LinearLayout descriptionLayout;
    public final ImageView editDescription;
    public final TextView id;
    public final TextView name;
    public final TextView quarantineObjectsValue;
    public final Button rebootStations;
    public final Button sendMessage;
    public final Button startScanner;
    public final LinearLayout statisticsLayout;
    public final SwipeRefreshLayout swipeRefresh;
    public final Button updateButton;

    /**
     * Binding depends on position, not just type: several TextView, LinearLayout and Button
     * arguments share a type. Swapping two same-typed arguments still compiles but stores each
     * view under the other's names.
     */
    public FragmentDetailBinding(FrameLayout frameLayout, FrameLayout frameLayout2, LinearLayout linearLayout, TextView textView, TextView textView2, LinearLayout linearLayout2, ImageView imageView, ListViewBinding listViewBinding, TextView textView3, TextView textView4, LinearLayout linearLayout3, TextView textView5, Button button, Button button2, Button button3, LinearLayout linearLayout4, SwipeRefreshLayout swipeRefreshLayout, Button button4) {
        this.rootView = frameLayout;
        this.emailInputItem = frameLayout2;
        this.buttonBar = linearLayout;
        this.customContentMessage = textView;
        this.customContentTitle = textView2;
        this.layout = linearLayout2;
        this.customContentImage = imageView;
        this.errorLayout = listViewBinding;
        this.emailInputHint = textView3;
        this.textViewTotalLicenses = textView4;
        this.quarantineLayout = linearLayout3;
        this.textViewUrgentLicenses = textView5;
        this.buttonBulkEmailAdd = button;
        this.buttonBulkEmailClose = button2;
        this.buttonBulkEmailGo = button3;
        this.registerRequest = linearLayout4;
        this.customContent = swipeRefreshLayout;
        this.customContentRetry = button4;
        // From here on, each field aliases an argument already stored above. A change made through
        // circle shows through emailInputItem, since both refer to one object.
        this.circle = frameLayout2;
        this.componentsLayout = linearLayout;
        this.componentsNumberValue = textView;
        this.description = textView2;
        this.descriptionLayout = linearLayout2;
        this.editDescription = imageView;
        this.id = textView3;
        this.name = textView4;
        this.quarantineObjectsValue = textView5;
        this.rebootStations = button;
        this.sendMessage = button2;
        this.startScanner = button3;
        this.statisticsLayout = linearLayout4;
        this.swipeRefresh = swipeRefreshLayout;
        this.updateButton = button4;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }
}
