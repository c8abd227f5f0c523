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

/**
 * Single-layout binding; every field is assigned once in the constructor and never checked for
 * null here.
 */
public final class FragmentDetailBinding implements ViewBinding {

    public final FrameLayout rootView;
    public final FrameLayout emailInputItem;
    public final LinearLayout buttonBar;
    public final TextView customContentMessage;
    public final TextView customContentTitle;
    public final LinearLayout layout;
    public final ImageView customContentImage;
    /**
     * The nested error layout binding, expected to come from ListViewBinding.bindError with
     * variant 2.
     */
    public final ListViewBinding errorLayout;
    public final TextView emailInputHint;
    public final TextView textViewTotalLicenses;
    public final LinearLayout registerCompleteIcon;
    public final TextView textViewUrgentLicenses;
    public final Button buttonBulkEmailAdd;
    public final Button buttonBulkEmailClose;
    public final Button buttonBulkEmailGo;
    public final LinearLayout registerRequest;
    public final SwipeRefreshLayout customContent;
    public final Button customContentRetry;
    // The same views under the names GroupDescriptionFragment reads
    public final FrameLayout content;
    public final LinearLayout header;
    public final TextView title;
    public final TextView subtitle;
    public final LinearLayout footer;
    public final ImageView icon;
    public final TextView message;
    public final TextView detail;
    public final TextView status;
    public final Button positiveButton;
    public final Button negativeButton;
    public final Button neutralButton;
    public final LinearLayout container;
    public final SwipeRefreshLayout refreshLayout;
    public final Button actionButton;

    /**
     * The argument order must match the field order exactly; the many same-typed parameters mean a
     * swapped argument still compiles.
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
        this.registerCompleteIcon = linearLayout3;
        this.textViewUrgentLicenses = textView5;
        this.buttonBulkEmailAdd = button;
        this.buttonBulkEmailClose = button2;
        this.buttonBulkEmailGo = button3;
        this.registerRequest = linearLayout4;
        this.customContent = swipeRefreshLayout;
        this.customContentRetry = button4;
        this.content = frameLayout2;
        this.header = linearLayout;
        this.title = textView;
        this.subtitle = textView2;
        this.footer = linearLayout2;
        this.icon = imageView;
        this.message = textView3;
        this.detail = textView4;
        this.status = textView5;
        this.positiveButton = button;
        this.negativeButton = button2;
        this.neutralButton = button3;
        this.container = linearLayout4;
        this.refreshLayout = swipeRefreshLayout;
        this.actionButton = button4;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }
}
