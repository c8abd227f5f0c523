/*
 * Binds one of two fragment layouts in a single class: fragment_newbie_description as variant 0 or
 * fragment_quarantine_object as variant 1. Each static inflate method inflates its layout and
 * attaches it to the parent if asked. It then finds the children by id and passes them to the
 * matching constructor. Each constructor stores every view twice: once in the shared generic
 * fields and once under the names its fragment reads. The named fields of the other variant stay
 * null. getRoot returns the FrameLayout root in both cases.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.cyrovik.mcc.R;

public final class DialogBinding implements ViewBinding {

    // Selects which of the two layouts this binding holds
    public final int variant;
    /**
     * The generic fields hold different views in each variant. For example, bulkEmailGo is the
     * remove button in variant 1 and the accept button in variant 0. linearLayout is the threat
     * view in variant 1 and the group-selection layout in variant 0.
     */
    public final Button bulkEmailGo;
    public final View linearLayout;

    @NonNull
    public final TextView noLicense;
    public final FrameLayout rootView;

    @NonNull
    public final TextView startButton;

    @NonNull
    public final ListViewBinding stateResult;

    @NonNull
    public final TextView stopButton;

    @NonNull
    public final SwipeRefreshLayout swipeContainer;

    @NonNull
    public final TextView systemCheckButton;
    public final Button primaryButton;
    public final TextView secondaryButton;
    public final View contentLayout;
    public final TextView titleText;
    public final TextView messageText;
    /** The names QuarantineObjectDescriptionFragment reads (variant 1). */
    public TextView component, date, filename, filepath, filesize, owner, station;
    public View threat, type;
    public Button remove, rescan;
    public ListViewBinding errorLayout;
    public SwipeRefreshLayout swiperefresh;

    /** Inflates fragment_quarantine_object as variant 1. */
    public static DialogBinding inflateQuarantineObject(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated with attachToParent false, and the view is added by hand
        // when asked, so the binding holds the same root either way. parent must be non-null when
        // attachToParent is true, or addView throws.
        View view = inflater.inflate(R.layout.fragment_quarantine_object, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // The argument order must match the variant 1 constructor: root, component, date, error
        // binding, filename, filepath, filesize, owner, remove, rescan, station, swiperefresh,
        // threat, type. The cast throws ClassCastException if the layout root is not a
        // FrameLayout.
        return new DialogBinding((FrameLayout) view, view.findViewById(R.id.component), view.findViewById(R.id.date),
                ListViewBinding.bindError(view.findViewById(R.id.error_layout)), view.findViewById(R.id.filename),
                view.findViewById(R.id.filepath), view.findViewById(R.id.filesize), view.findViewById(R.id.owner),
                view.findViewById(R.id.remove), view.findViewById(R.id.rescan), view.findViewById(R.id.station),
                view.findViewById(R.id.swiperefresh), view.findViewById(R.id.threat), view.findViewById(R.id.type));
    }

    /** The names NewbieDescriptionFragment reads (variant 0). */
    public TextView group, id, name, networkAddress, state, tariff;
    public Button accept, modify;
    public View reject, selectGroupLayout, selectTariffLayout;
    public ListViewBinding errorBinding;
    public SwipeRefreshLayout swipeRefresh;

    /** Inflates fragment_newbie_description as variant 0. */
    public static DialogBinding inflateNewbieDescription(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Same attach handling as the quarantine path. Here the layout is
        // fragment_newbie_description.
        View view = inflater.inflate(R.layout.fragment_newbie_description, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // The arguments follow the variant 0 constructor's order. The error_layout view is wrapped
        // by ListViewBinding.bindError, which throws a NullPointerException naming the id if that
        // sub-layout lacks its icon or text.
        return new DialogBinding((FrameLayout) view, view.findViewById(R.id.accept),
                ListViewBinding.bindError(view.findViewById(R.id.error_layout)), view.findViewById(R.id.group),
                view.findViewById(R.id.id), view.findViewById(R.id.modify), view.findViewById(R.id.name),
                view.findViewById(R.id.network_address), view.findViewById(R.id.reject),
                view.findViewById(R.id.select_group_layout), view.findViewById(R.id.select_tariff_layout),
                view.findViewById(R.id.state), view.findViewById(R.id.swiperefresh), view.findViewById(R.id.tariff));
    }

    /**
     * Variant 1 constructor, chosen over the other one by its parameter types (a TextView second,
     * two Buttons in the middle). Each argument fills one generic field and one quarantine name.
     * For example, the first TextView becomes both noLicense and component, and the second Button
     * becomes both primaryButton and rescan.
     */
    public DialogBinding(@NonNull FrameLayout frameLayout, @NonNull TextView textView, @NonNull TextView textView2, @NonNull ListViewBinding listViewBinding, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6, @NonNull Button button, @NonNull Button button2, @NonNull TextView textView7, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textView8, @NonNull TextView textView9) {
        this.variant = 1;
        this.rootView = frameLayout;
        this.noLicense = textView;
        this.startButton = textView2;
        this.stateResult = listViewBinding;
        this.stopButton = textView3;
        this.systemCheckButton = textView4;
        this.titleText = textView5;
        this.messageText = textView6;
        this.bulkEmailGo = button;
        this.primaryButton = button2;
        this.secondaryButton = textView7;
        this.swipeContainer = swipeRefreshLayout;
        this.linearLayout = textView8;
        this.contentLayout = textView9;
        // Quarantine names. The newbie names such as group, accept and errorBinding are left null
        // in this variant.
        this.component = textView; this.date = textView2; this.errorLayout = listViewBinding; this.filename = textView3;
        this.filepath = textView4; this.filesize = textView5; this.owner = textView6; this.remove = button;
        this.rescan = button2; this.station = textView7; this.swiperefresh = swipeRefreshLayout; this.threat = textView8;
        this.type = textView9;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Both branches return rootView, so the root is the inflated FrameLayout whichever
        // constructor built the binding.
        switch (this.variant) {
            case 0:
                return this.rootView;
            default:
                return this.rootView;
        }
    }

    /**
     * Variant 0 constructor, told apart by a Button in second place and two LinearLayouts at
     * positions ten and eleven. For example, the ListViewBinding becomes both stateResult and
     * errorBinding, and the third Button becomes secondaryButton and reject.
     */
    public DialogBinding(@NonNull FrameLayout frameLayout, @NonNull Button button, @NonNull ListViewBinding listViewBinding, @NonNull TextView textView, @NonNull TextView textView2, @NonNull Button button2, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull Button button3, @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull TextView textView5, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textView6) {
        this.variant = 0;
        this.rootView = frameLayout;
        this.bulkEmailGo = button;
        this.stateResult = listViewBinding;
        this.noLicense = textView;
        this.startButton = textView2;
        this.primaryButton = button2;
        this.stopButton = textView3;
        this.systemCheckButton = textView4;
        this.secondaryButton = button3;
        this.linearLayout = linearLayout;
        this.contentLayout = linearLayout2;
        this.titleText = textView5;
        this.swipeContainer = swipeRefreshLayout;
        this.messageText = textView6;
        // Newbie names. The quarantine names such as component, remove and errorLayout stay null
        // in this variant.
        this.accept = button; this.errorBinding = listViewBinding; this.group = textView; this.id = textView2;
        this.modify = button2; this.name = textView3; this.networkAddress = textView4; this.reject = button3;
        this.selectGroupLayout = linearLayout; this.selectTariffLayout = linearLayout2; this.state = textView5; this.swipeRefresh = swipeRefreshLayout;
        this.tariff = textView6;
    }
}
