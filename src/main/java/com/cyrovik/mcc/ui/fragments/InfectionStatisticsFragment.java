/*
 * Shows two statistics pages in a swipeable pager, with a radio group that follows the current
 * page. onCreateView inflates the layout and binds pagesRadio and pager. It then attaches an
 * adapter that builds a new child fragment for each position, and a listener that checks the
 * matching radio button when the page changes.
 */
package com.cyrovik.mcc.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManagerImpl;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.base.BaseFragment;

import lib.InjectView;
import lib.PagerView;
import lib.ViewInjector;

public class InfectionStatisticsFragment extends BaseFragment
{
    /*
     * Constants
     */
    private final int pageCount = 2;

    /*
     * Outlets
     */
    @InjectView
    RadioGroup pagesRadio;

    @InjectView
    PagerView pager;

    /*
     * Initialized
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View layout = inflater.inflate(R.layout.fragment_infection_statistics, container,false);
        // This must run before the pager is touched below, because until then pager and pagesRadio
        // are null.
        ViewInjector.inject(this, layout);

        CustomPagerAdapter pagerAdapter = new CustomPagerAdapter(ʼ());
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(new CustomPageChangeListener());

        return layout;
    }

    /*
     * Custom classes
     */
    public class  CustomPageChangeListener implements PagerView.OnPageChangeListener
    {
        /* The reference to fragment needed in page changed listener */
        private InfectionStatisticsFragment fragment = InfectionStatisticsFragment.this;

        @Override
        public final void onPageSelected(int position)
        {
            // Maps the page position to its radio button ID; for example, swiping to page 1 checks
            // pageRadio1, and any other position leaves the group unchanged.
            switch (position)
            {

                case 0: fragment.pagesRadio.check(R.id.pageRadio0); break;

                case 1: fragment.pagesRadio.check(R.id.pageRadio1); break;

                default:

                    break;
            }
        }
    }

    public class CustomPagerAdapter extends FragmentPagerAdapter
    {
        /* The reference to the enclosing fragment */
        private InfectionStatisticsFragment fragment;

        /*
         * Instantiate a new CustomPagerAdapter
         */
        public CustomPagerAdapter(FragmentManagerImpl fm)
        {
            super(fm);
            fragment = InfectionStatisticsFragment.this;
        }

        @Override
        public final Fragment getItem(int position)
        {
            BaseFragment result = null;

            // Position 0 gives InfectionsFragment and 1 gives TopVirusesFragment, and this mapping
            // must stay in step with pageCount and the radio mapping.
            switch (position)
            {

                case 0: result = new InfectionsFragment(); break;

                case 1: result = new TopVirusesFragment(); break;

                default:

                    break;
            }


            return result;
        }

        @Override
        public final int getCount() {
            // pageCount is 2, so the pager asks only for positions 0 and 1.
            return pageCount;
        }
    }

}
