/*
 * Shows a list of stations as swipeable pages, starting at a chosen one, with each page a
 * description fragment for one station. onCreate reads the station list and the start index from
 * the fragment arguments. onCreateView then builds the pager and an adapter that reads the same
 * stations field for page count, page creation and stable ids, so the arguments must be set before
 * the fragment is created. onResume restyles the host activity's toolbar for this screen.
 */
package com.cyrovik.mcc.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.viewbinding.PagerFragmentBinding;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.Station;
import com.cyrovik.mcc.ui.StationActivity;
import com.cyrovik.mcc.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Objects;

public class StationsPagerFragment extends BaseFragment {

    public ArrayList<Station> stations;
    public int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireArguments throws if no argument bundle was set; a missing "position" falls back
        // to 0, the first page.
        stations = requireArguments().getParcelableArrayList("stations");
        position = requireArguments().getInt("position", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        PagerFragmentBinding pagerBinding = PagerFragmentBinding.inflate(inflater, container);
        this.binding = pagerBinding;
        ScreenSlidePagerAdapter pagerAdapter =
                new ScreenSlidePagerAdapter(requireActivity());
        pagerBinding.pager.setAdapter(pagerAdapter);
        pagerBinding.pager.setCurrentItem(position);

        return pagerBinding.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast assumes the host is a StationActivity; any other host throws ClassCastException
        // here.
        StationActivity activity = (StationActivity) requireActivity();
        activity.setTitle("");
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.binding.toolbar.setNavigationIcon(R.drawable.close_black);
    }

    public class ScreenSlidePagerAdapter extends FragmentStateAdapter {

        public ScreenSlidePagerAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public Fragment createFragment(int position) {
            Station station = stations.get(position);
            return StationDescriptionFragment.newInstance(station.id, station.name);
        }

        @Override
        public int getItemCount() {
            return stations.size();
        }

        /**
         * Must agree with getItemId: FragmentStateAdapter uses these ids to decide which saved
         * page fragments still belong to an item, so both hash station.id the same way.
         */
        @Override
        public boolean containsItem(long id) {
            return stations.stream().anyMatch(station -> Objects.hash(station.id) == id);
        }

        @Override
        public long getItemId(int position) {
            // Objects.hash with one argument gives 31 plus the id's hashCode (31 for a null id),
            // widened from int to long.
            return Objects.hash(stations.get(position).id);
        }

    }

}
