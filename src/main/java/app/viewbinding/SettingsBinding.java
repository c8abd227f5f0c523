package app.viewbinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Single-layout binding for settings; scrollView holds a nested ListViewBinding, not a ScrollView.
 */
public final class SettingsBinding implements ViewBinding {

    public final FrameLayout rootView;
    public final TextView emailTextView;
    public final LinearLayout inviteLinearLayout;

    @NonNull
    public final SwitchCompat showNotificationsSwitch;
    public final LinearLayout languageWrapper;

    @NonNull
    public final TextView languageTextView;

    @NonNull
    public final LinearLayout smsTable;

    /**
     * Despite its name, this is a nested ListViewBinding and exposes views only through its own
     * fields.
     */
    @NonNull
    public final ListViewBinding scrollView;

    @NonNull
    public final TextView settingsLoading;

    /**
     * Named sn as it stands; it is one of the LinearLayout rows.
     */
    @NonNull
    public final LinearLayout sn;
    public final TextView switchNotificationStatusTextView;

    @NonNull
    public final LinearLayout vpnTable;

    @NonNull
    public final TextView themeSwitchTextView;
    public final TextView detailTextView;
    public final LinearLayout detailLayout;
    public final TextView infoTextView;
    public final LinearLayout infoLayout;
    public final TextView statusTextView;
    public final LinearLayout statusLayout;
    public final LinearLayout optionsLayout;
    public final TextView optionTextView;
    public final LinearLayout optionLayout;
    public final TextView modeTextView;
    public final LinearLayout modeLayout;
    public final RadioButton modeRadioButton;
    public final TextView summaryTextView;
    public final LinearLayout summaryLayout;
    public final TextView footerTextView;
    public final LinearLayout footerLayout;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    /**
     * The names ScannerFragment reads (fragment_scanner): the rows and the action labels in the
     * order of their view ids (row1 adware ... row13 suspicious; title is the adware label).
     */
    public final LinearLayout row1, row2, row3, row4, row5, row6, row7, row8, row9, row10, row11, row12, row13;
    public final TextView title, label2, label3, label4, label5, label6, label7, label8, label9, label10, label11, label12;
    public final ListViewBinding sectionBinding;
    public final SwipeRefreshLayout swipeRefresh;
    public final RadioButton radioButton;
    public final SwitchCompat autoRebootSwitch;

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Thirty arguments alternate between text and layout types; their order must match the field
     * assignments below, since a swap between same-typed arguments compiles silently.
     */
    public SettingsBinding(@NonNull FrameLayout frameLayout, @NonNull TextView textView, @NonNull LinearLayout linearLayout, @NonNull SwitchCompat switchCompat, @NonNull LinearLayout linearLayout2, @NonNull TextView textView2, @NonNull LinearLayout linearLayout3, @NonNull ListViewBinding listViewBinding, @NonNull TextView textView3, @NonNull LinearLayout linearLayout4, @NonNull TextView textView4, @NonNull LinearLayout linearLayout5, @NonNull TextView textView5, @NonNull TextView textView6, @NonNull LinearLayout linearLayout6, @NonNull TextView textView7, @NonNull LinearLayout linearLayout7, @NonNull TextView textView8, @NonNull LinearLayout linearLayout8, @NonNull LinearLayout linearLayout9, @NonNull TextView textView9, @NonNull LinearLayout linearLayout10, @NonNull TextView textView10, @NonNull LinearLayout linearLayout11, @NonNull RadioButton radioButton, @NonNull TextView textView11, @NonNull LinearLayout linearLayout12, @NonNull TextView textView12, @NonNull LinearLayout linearLayout13, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = frameLayout;
        this.emailTextView = textView;
        this.inviteLinearLayout = linearLayout;
        this.showNotificationsSwitch = switchCompat;
        this.languageWrapper = linearLayout2;
        this.languageTextView = textView2;
        this.smsTable = linearLayout3;
        this.scrollView = listViewBinding;
        this.settingsLoading = textView3;
        this.sn = linearLayout4;
        this.switchNotificationStatusTextView = textView4;
        this.vpnTable = linearLayout5;
        this.themeSwitchTextView = textView5;
        this.detailTextView = textView6;
        this.detailLayout = linearLayout6;
        this.infoTextView = textView7;
        this.infoLayout = linearLayout7;
        this.statusTextView = textView8;
        this.statusLayout = linearLayout8;
        // optionsLayout takes the ninth LinearLayout with no text view paired before it, shifting
        // the pairing of later rows.
        this.optionsLayout = linearLayout9;
        this.optionTextView = textView9;
        this.optionLayout = linearLayout10;
        this.modeTextView = textView10;
        this.modeLayout = linearLayout11;
        this.modeRadioButton = radioButton;
        this.summaryTextView = textView11;
        this.summaryLayout = linearLayout12;
        this.footerTextView = textView12;
        this.footerLayout = linearLayout13;
        this.refreshLayout = swipeRefreshLayout;
        this.row1 = linearLayout; this.row2 = linearLayout2; this.row3 = linearLayout3; this.row4 = linearLayout4;
        this.row5 = linearLayout5; this.row6 = linearLayout6; this.row7 = linearLayout7; this.row8 = linearLayout8;
        this.row9 = linearLayout9; this.row10 = linearLayout10; this.row11 = linearLayout11; this.row12 = linearLayout12;
        this.row13 = linearLayout13;
        this.title = textView; this.label2 = textView2; this.label3 = textView3; this.label4 = textView4;
        this.label5 = textView5; this.label6 = textView6; this.label7 = textView7; this.label8 = textView8;
        this.label9 = textView9; this.label10 = textView10; this.label11 = textView11; this.label12 = textView12;
        this.sectionBinding = listViewBinding;
        this.swipeRefresh = swipeRefreshLayout;
        this.radioButton = radioButton;
        this.autoRebootSwitch = switchCompat;
    }
}
