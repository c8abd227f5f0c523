/*
 * Inflates fragment_pager, whose root is itself the ViewPager2, and exposes that one object as
 * both pager and rootView.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.cyrovik.mcc.R;

public final class PagerFragmentBinding implements ViewBinding {

    public final ViewPager2 pager;
    public final ViewPager2 rootView;

    public static PagerFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.fragment_pager, parent, false);
        // If the layout root is not a ViewPager2, the cast throws ClassCastException. The null
        // branch throws a NullPointerException whose message is rootView.
        if (view != null) {
            ViewPager2 pager2 = (ViewPager2) view;
            return new PagerFragmentBinding(pager2, pager2);
        }
        throw new NullPointerException("rootView");
    }

    public PagerFragmentBinding(ViewPager2 viewPager2, ViewPager2 pager2) {
        this.rootView = viewPager2;
        this.pager = pager2;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }
}
