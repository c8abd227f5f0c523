/*
 * Holds one of two layouts: a search bar with sort and filter controls (variant 0) or a location
 * form (variant 1). In variant 1 the views are also stored under the location names the station
 * location screen reads. The constructors are told apart by their parameter types, and each stores
 * already-found views without lookups. Variant 0 leaves the location names and errorLayout null.
 */
package app.viewbinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

public final class SearchFormBinding implements ViewBinding {

    // Selects which of the two layouts this binding holds
    public final int variant;
    public final View query_input;
    public final View query_input_clear;
    public final View query_search_button;
    public final View rootView;
    /**
     * Typed Object because variant 0 stores an ImageView here and variant 1 stores a
     * ListViewBinding.
     */
    public final Object search_filter_rule_of;
    public final View search_filter_rule_with;
    public final View search_sort_ascending;
    public final View search_sort_layout;
    public final View search_sort_order;
    /**
     * A ViewGroup, so it can take the second Toolbar in variant 0 and the SwipeRefreshLayout in
     * variant 1.
     */
    public final ViewGroup search_sort_rule;
    public final View search_sort_rule_reverse;
    // Variant 1's views under the names StationLocationFragment reads
    public View root, organization, department, country, province, city, street, floor, room, swipeRefresh;
    public Object errorLayout;

    /**
     * Variant 1 puts the location views into the generic fields as well. For example,
     * query_input_clear holds the city field, search_sort_ascending holds organization, and
     * search_sort_rule holds the SwipeRefreshLayout.
     */
    public SearchFormBinding(FrameLayout frameLayout, AutoCompleteTextView autoCompleteTextView, AutoCompleteTextView autoCompleteTextView2, AutoCompleteTextView autoCompleteTextView3, ListViewBinding listViewBinding, AutoCompleteTextView autoCompleteTextView4, AutoCompleteTextView autoCompleteTextView5, AutoCompleteTextView autoCompleteTextView6, AutoCompleteTextView autoCompleteTextView7, AutoCompleteTextView autoCompleteTextView8, SwipeRefreshLayout swipeRefreshLayout) {
        this.variant = 1;
        this.rootView = frameLayout;
        this.query_input_clear = autoCompleteTextView;
        this.query_input = autoCompleteTextView2;
        this.query_search_button = autoCompleteTextView3;
        this.search_filter_rule_of = listViewBinding;
        this.search_filter_rule_with = autoCompleteTextView4;
        this.search_sort_ascending = autoCompleteTextView5;
        this.search_sort_rule_reverse = autoCompleteTextView6;
        this.search_sort_layout = autoCompleteTextView7;
        this.search_sort_order = autoCompleteTextView8;
        this.search_sort_rule = swipeRefreshLayout;
        this.root = frameLayout;
        this.city = autoCompleteTextView;
        this.country = autoCompleteTextView2;
        this.department = autoCompleteTextView3;
        this.errorLayout = listViewBinding;
        this.floor = autoCompleteTextView4;
        this.organization = autoCompleteTextView5;
        this.province = autoCompleteTextView6;
        this.room = autoCompleteTextView7;
        this.street = autoCompleteTextView8;
        this.swipeRefresh = swipeRefreshLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Variant 0 returns rootView as it is. Any other value casts it to FrameLayout, which
        // matches what the variant 1 constructor stores.
        switch (this.variant) {
            case 0:
                return this.rootView;
            default:
                return (FrameLayout) this.rootView;
        }
    }

    /**
     * Variant 0 accepts any View as root. query_input_clear is a plain View, most other controls
     * are ImageViews, search_sort_layout is a LinearLayout, and search_sort_order and
     * search_sort_rule get the two Toolbars.
     */
    public SearchFormBinding(View view, ImageView imageView, View view2, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, LinearLayout linearLayout, Toolbar toolbar, Toolbar toolbar2, ImageView imageView6) {
        this.variant = 0;
        this.rootView = view;
        this.query_input = imageView;
        this.query_input_clear = view2;
        this.query_search_button = imageView2;
        this.search_filter_rule_of = imageView3;
        this.search_filter_rule_with = imageView4;
        this.search_sort_ascending = imageView5;
        this.search_sort_layout = linearLayout;
        this.search_sort_order = toolbar;
        this.search_sort_rule = toolbar2;
        this.search_sort_rule_reverse = imageView6;
    }
}
