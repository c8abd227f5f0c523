/*
 * Holds one of two layouts in one class: a page of table rows, a line chart and values (variant 1)
 * or a navigation drawer (variant 0). Each constructor fixes variant and fills all twenty shared
 * generic fields. It then stores the same views again under the names its screen reads; the other
 * screen's names stay null. getRoot returns the ScrollView for variant 0 and the chart
 * LinearLayout for variant 1.
 */
package app.viewbinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyrovik.mcc.views.LineChartView;

public final class StatisticsBinding implements ViewBinding {

    // Selects which of the two layouts this binding holds
    public final int variant;
    public final LinearLayout chart;
    /**
     * A ViewGroup, so it can hold the ScrollView (variant 0) or a TableRow (variant 1). In variant
     * 1, getRoot returns chart, not this field.
     */
    public final ViewGroup rootView;
    public final ViewGroup row;
    public final ViewGroup row2;
    public final ViewGroup row3;
    /**
     * A LineChartView in variant 1 and a FrameLayout in variant 0.
     */
    public final View totalLayout;
    public final ViewGroup valueTotalRequest;
    public final ViewGroup valueMonthVir;
    public final View image;
    public final LinearLayout chartLayout;
    public final LinearLayout chart2;
    public final TextView dayRequest;
    public final TextView monthVir;
    public final TextView yearRequest;
    public final TextView monthRequest;
    public final TextView monthVir2;
    public final TextView yearVir;
    public final TextView valueYearRequest;
    public final TextView totalVir;
    /**
     * A TextView in variant 1 and a ProgressBar in variant 0.
     */
    public final View load;
    // Variant 1 (page_infections) under the names InfectionsFragment reads
    public View activitiesLayout, curedLayout, deletedLayout, infectedLayout, lineChart, lockedLayout, modificationsLayout, movedLayout, renamedLayout, suspiciousLayout, valueSuspicious;
    public TextView valueActivities, valueCured, valueDeleted, valueInfected, valueLocked, valueModifications, valueMoved, valueRenamed;
    // Variant 0 (fragment_navigation_drawer) under the names NavigationDrawerFragment reads
    public View scrollView, controlPanelFrame, favoritesFrame, networkFrame, notificationsFrame, progressLayout, quarantineFrame, expand, serversLayout, mainLayout, progress, controlPanel, favorites, notifications, exit, network, quarantine, settings;
    public ViewGroup serversList;
    public TextView server;

    /**
     * In the variant 1 constructor, chart, the first argument, is what getRoot returns, while
     * rootView takes the first TableRow. Nine TableRows, the LineChartView and nine TextViews
     * follow in a fixed order.
     */
    public StatisticsBinding(LinearLayout chart, TableRow rootView, TableRow row, TableRow row2, TableRow row3, LineChartView totalLayout, TableRow valueTotalRequest, TableRow valueMonthVir, TableRow image, TableRow chartLayout, TableRow chart2, TextView dayRequest, TextView monthVir, TextView yearRequest, TextView monthRequest, TextView monthVir2, TextView yearVir, TextView valueYearRequest, TextView totalVir, TextView load) {
        this.variant = 1;
        this.chart = chart;
        this.rootView = rootView;
        this.row = row;
        this.row2 = row2;
        this.row3 = row3;
        this.totalLayout = totalLayout;
        this.valueTotalRequest = valueTotalRequest;
        this.valueMonthVir = valueMonthVir;
        this.image = image;
        this.chartLayout = chartLayout;
        this.chart2 = chart2;
        this.dayRequest = dayRequest;
        this.monthVir = monthVir;
        this.yearRequest = yearRequest;
        this.monthRequest = monthRequest;
        this.monthVir2 = monthVir2;
        this.yearVir = yearVir;
        this.valueYearRequest = valueYearRequest;
        this.totalVir = totalVir;
        this.load = load;
        // The nine TableRows map in argument order to the row layouts, with lineChart taking the
        // LineChartView in between. For example, row2 becomes deletedLayout and chart2 becomes
        // suspiciousLayout. valueSuspicious is a View field and receives the last TextView.
        activitiesLayout = rootView; curedLayout = row; deletedLayout = row2; infectedLayout = row3; lineChart = totalLayout; lockedLayout = valueTotalRequest;
        modificationsLayout = valueMonthVir; movedLayout = image; renamedLayout = chartLayout; suspiciousLayout = chart2;
        valueActivities = dayRequest; valueCured = monthVir; valueDeleted = yearRequest; valueInfected = monthRequest; valueLocked = monthVir2;
        valueModifications = yearVir; valueMoved = valueYearRequest; valueRenamed = totalVir; valueSuspicious = load;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Variant 0 casts rootView to ScrollView, which matches the variant 0 constructor. Any
        // other value returns chart instead.
        switch (this.variant) {
            case 0:
                return (ScrollView) this.rootView;
            default:
                return this.chart;
        }
    }

    /**
     * Variant 0 constructor, told apart by the ScrollView first argument and the ProgressBar.
     * TextViews, FrameLayouts and LinearLayouts are mixed, so position alone decides each field.
     * For example, row is stored as controlPanelFrame and dayRequest as controlPanel.
     */
    public StatisticsBinding(ScrollView scrollView, TextView dayRequest, FrameLayout row, TextView monthVir, ImageView image, FrameLayout frameLayout, TextView yearRequest, FrameLayout row2, LinearLayout chart, TextView monthRequest, FrameLayout row3, TextView monthVir2, FrameLayout totalLayout, ProgressBar load, FrameLayout valueTotalRequest, TextView yearVir, FrameLayout valueMonthVir, TextView valueYearRequest, LinearLayout chartLayout, LinearLayout chart2, TextView totalVir) {
        this.variant = 0;
        this.rootView = scrollView;
        this.dayRequest = dayRequest;
        this.row = row;
        this.monthVir = monthVir;
        this.image = image;
        this.yearRequest = yearRequest;
        this.row2 = row2;
        this.chart = chart;
        this.monthRequest = monthRequest;
        this.row3 = row3;
        this.monthVir2 = monthVir2;
        this.totalLayout = totalLayout;
        this.load = load;
        this.valueTotalRequest = valueTotalRequest;
        this.yearVir = yearVir;
        this.valueMonthVir = valueMonthVir;
        this.valueYearRequest = valueYearRequest;
        this.chartLayout = chartLayout;
        this.chart2 = chart2;
        this.totalVir = totalVir;
        // Drawer names. serversList is typed ViewGroup and takes chart2, and mainLayout is chart.
        // Entries such as exit, network and settings receive TextViews through View fields, so a
        // caller must cast them to set text.
        this.scrollView = scrollView; controlPanelFrame = row; favoritesFrame = row2; networkFrame = row3; notificationsFrame = totalLayout;
        progressLayout = valueTotalRequest; quarantineFrame = valueMonthVir; expand = image; serversLayout = chartLayout; serversList = chart2; mainLayout = chart;
        progress = load; controlPanel = dayRequest; favorites = yearRequest; notifications = monthVir2; server = valueYearRequest;
        exit = monthVir; network = monthRequest; quarantine = yearVir; settings = totalVir;
    }
}
