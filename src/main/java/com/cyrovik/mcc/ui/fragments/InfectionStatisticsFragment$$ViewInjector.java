/*
 * Binds InfectionStatisticsFragment's two view fields to views found in an inflated layout, and
 * clears them again. inject looks up each resource ID through the finder against source, and reset
 * nulls both fields.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;
import android.widget.RadioGroup;

import com.cyrovik.mcc.R;

import lib.PagerView;
import lib.ViewInjector;

public class InfectionStatisticsFragment$$ViewInjector
{
    public static void inject(ViewInjector.Finder finder, final InfectionStatisticsFragment infectionStatisticsFragment, Object source)
    {
        View iView;

        /* View = pagesRadio (Outlet), Resource = R.id.PageSelectRadioGroup */
        iView = (View)finder.findView(source, R.id.PageSelectRadioGroup, "field 'pagesRadio'");
        // The cast throws ClassCastException if the layout puts a different view type under this
        // ID.
        infectionStatisticsFragment.pagesRadio = (RadioGroup) iView;

        /* View = pager (Outlet), Resource = R.id.pager */
        iView = (View)finder.findView(source, R.id.pager, "field 'pager'");
        infectionStatisticsFragment.pager = (PagerView) iView;
    }

    public static void reset(InfectionStatisticsFragment infectionStatisticsFragment)
    {
        infectionStatisticsFragment.pagesRadio = null;
        infectionStatisticsFragment.pager = null;
    }
}
