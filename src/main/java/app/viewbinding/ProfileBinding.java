/*
 * Stores already-found views of a screen of labelled rows under two names each: a generic set and
 * the row names the main screen reads. Every argument except the root FrameLayout gets both names,
 * sixteen in all. The constructor does no lookups or checks, and getRoot returns the root
 * FrameLayout.
 */
package app.viewbinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

public final class ProfileBinding implements ViewBinding {

    public final FrameLayout rootView;
    public final FrameLayout card;
    public final ListViewBinding errorLayout;
    public final LinearLayout infoLayout;
    public final FrameLayout content;
    public final LinearLayout firstRow;
    /**
     * First TextView argument, also stored as newbiesValue.
     */
    public final TextView closeError;
    public final LinearLayout secondRow;
    public final TextView secondRowText;
    public final LinearLayout thirdRow;
    public final TextView thirdRowText;
    public final LinearLayout fourthRow;
    public final SwipeRefreshLayout swipeContainer;
    public final TextView fourthRowText;
    public final FrameLayout footer;
    public final LinearLayout fifthRow;
    public final TextView fifthRowText;
    // The same views under the names MainFragment reads (fragment_main: rows and their labels)
    public final LinearLayout networkLayout, newbiesLayout, offlineLayout, onlineLayout, repositoryLayout, updateErrorsLayout;
    public final TextView newbiesValue, offlineValue, onlineValue, updateDateValue, updateErrorsValue;
    public final FrameLayout dividerLayout, newbiesIcon, updateErrorsIcon;
    public final ListViewBinding errorBinding;
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * From the sixth argument on, most row layouts come right before their label: linearLayout2
     * then textView, linearLayout3 then textView2, linearLayout4 then textView3. The
     * SwipeRefreshLayout sits between linearLayout5 and textView4. The first LinearLayout, stored
     * as networkLayout, has no label argument.
     */
    public ProfileBinding(@NonNull FrameLayout frameLayout, @NonNull FrameLayout frameLayout2, @NonNull ListViewBinding listViewBinding, @NonNull LinearLayout linearLayout, @NonNull FrameLayout frameLayout3, @NonNull LinearLayout linearLayout2, @NonNull TextView textView, @NonNull LinearLayout linearLayout3, @NonNull TextView textView2, @NonNull LinearLayout linearLayout4, @NonNull TextView textView3, @NonNull LinearLayout linearLayout5, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textView4, @NonNull FrameLayout frameLayout4, @NonNull LinearLayout linearLayout6, @NonNull TextView textView5) {
        this.rootView = frameLayout;
        this.card = frameLayout2;
        this.errorLayout = listViewBinding;
        this.infoLayout = linearLayout;
        this.content = frameLayout3;
        this.firstRow = linearLayout2;
        this.closeError = textView;
        this.secondRow = linearLayout3;
        this.secondRowText = textView2;
        this.thirdRow = linearLayout4;
        this.thirdRowText = textView3;
        this.fourthRow = linearLayout5;
        this.swipeContainer = swipeRefreshLayout;
        this.fourthRowText = textView4;
        this.footer = frameLayout4;
        this.fifthRow = linearLayout6;
        this.fifthRowText = textView5;
        // Row names map in order: for example, offlineLayout and offlineValue are linearLayout3
        // and textView2. repositoryLayout is linearLayout5, while updateDateValue is textView4.
        networkLayout = linearLayout; newbiesLayout = linearLayout2; offlineLayout = linearLayout3; onlineLayout = linearLayout4; repositoryLayout = linearLayout5; updateErrorsLayout = linearLayout6;
        newbiesValue = textView; offlineValue = textView2; onlineValue = textView3; updateDateValue = textView4; updateErrorsValue = textView5;
        dividerLayout = frameLayout2; newbiesIcon = frameLayout3; updateErrorsIcon = frameLayout4; errorBinding = listViewBinding; refreshLayout = swipeRefreshLayout;
    }
}
