/*
 * Stores already-found views under generic settings names and again under the names the scanner
 * screen reads, so one constructor call fills both sets. The constructor takes 30 views in a fixed
 * order, does no lookups or checks, and stores each argument at least once. getRoot returns the
 * FrameLayout root.
 */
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
     * Despite the name, this is the ListViewBinding argument, also stored as sectionBinding.
     */
    @NonNull
    public final ListViewBinding scrollView;

    @NonNull
    public final TextView settingsLoading;

    /**
     * Fourth LinearLayout argument, also stored as hacktoolsLayout.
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
    /**
     * The single RadioButton, also stored as quickScan.
     */
    public final RadioButton modeRadioButton;
    public final TextView summaryTextView;
    public final LinearLayout summaryLayout;
    public final TextView footerTextView;
    public final LinearLayout footerLayout;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    /** The names ScannerFragment reads (fragment_scanner): the rows and the action labels by their view ids. */
    public final LinearLayout adwareLayout, autoRebootLayout, dialersLayout, hacktoolsLayout, incurableLayout, infectedArchiveLayout, infectedBootLayout, infectedContainerLayout, infectedLayout, infectedMailLayout, jokesLayout, riskwareLayout, suspiciousLayout;
    public final TextView adwareAction, dialersAction, hacktoolsAction, incurableAction, infectedAction, infectedArchiveAction, infectedBootAction, infectedContainerAction, infectedMailAction, jokesAction, riskwareAction, suspiciousAction;
    public final ListViewBinding sectionBinding;
    public final SwipeRefreshLayout swipeRefresh;
    public final RadioButton quickScan;
    public final SwitchCompat autoRebootSwitch;

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * The argument types interleave, so only position decides which field a view lands in.
     * Swapping two same-typed arguments, such as textView5 and textView6, compiles but exchanges
     * themeSwitchTextView with detailTextView and infectedAction with infectedArchiveAction.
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
        // The thirteen LinearLayouts map in argument order: the first to adwareLayout, the second
        // to autoRebootLayout, and so on to the thirteenth, suspiciousLayout.
        this.adwareLayout = linearLayout; this.autoRebootLayout = linearLayout2; this.dialersLayout = linearLayout3; this.hacktoolsLayout = linearLayout4;
        this.incurableLayout = linearLayout5; this.infectedArchiveLayout = linearLayout6; this.infectedBootLayout = linearLayout7; this.infectedContainerLayout = linearLayout8;
        this.infectedLayout = linearLayout9; this.infectedMailLayout = linearLayout10; this.jokesLayout = linearLayout11; this.riskwareLayout = linearLayout12;
        this.suspiciousLayout = linearLayout13;
        // The twelve TextViews map in argument order too, but there is no autoReboot action, so
        // the list shifts by one. textView2 becomes dialersAction while dialersLayout is
        // linearLayout3. textView5 becomes infectedAction while infectedLayout is linearLayout9.
        this.adwareAction = textView; this.dialersAction = textView2; this.hacktoolsAction = textView3; this.incurableAction = textView4;
        this.infectedAction = textView5; this.infectedArchiveAction = textView6; this.infectedBootAction = textView7; this.infectedContainerAction = textView8;
        this.infectedMailAction = textView9; this.jokesAction = textView10; this.riskwareAction = textView11; this.suspiciousAction = textView12;
        // The remaining arguments of unique type get one extra name each. The SwitchCompat stored
        // as showNotificationsSwitch also becomes autoRebootSwitch.
        this.sectionBinding = listViewBinding;
        this.swipeRefresh = swipeRefreshLayout;
        this.quickScan = radioButton;
        this.autoRebootSwitch = switchCompat;
    }
}
