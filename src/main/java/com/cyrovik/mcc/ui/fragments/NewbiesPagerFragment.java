/*
 * Hosts a ViewPager2 with one NewbieDescriptionFragment per station from the "stations" argument,
 * opening at the "position" argument. The adapter builds each page from the shared station list
 * and derives item ids from station ids. Pages are therefore matched to stations rather than to
 * positions. On resume it styles the toolbar through a cast that requires NewbieActivity as the
 * host.
 */
package com.cyrovik.mcc.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.viewbinding.PagerFragmentBinding;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.Station;
import com.cyrovik.mcc.ui.NewbieActivity;
import com.cyrovik.mcc.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Pages through newbie stations, one description page per station.
 */
public class NewbiesPagerFragment extends BaseFragment
{
    /**
     * Read from the arguments in onCreate and used by the adapter for every page count, id and
     * page.
     */
    public ArrayList<Station> stations;
    public int initialPosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        stations = requireArguments().getParcelableArrayList("stations");
        // Falls back to the first page when the argument is missing.
        initialPosition = requireArguments().getInt("position", 0);
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        // The adapter is built from the activity, not this fragment, so its pages belong to the
        // activity's fragment manager. The pager then opens at initialPosition.
        binding = PagerFragmentBinding.inflate(inflater, container);

        // Attach the adapter to the ViewPager.
        ScreenSlidePagerAdapter pagerAdapter =
                new ScreenSlidePagerAdapter(requireActivity());
        ((PagerFragmentBinding) binding).pager.setAdapter(pagerAdapter);
        ((PagerFragmentBinding) binding).pager.setCurrentItem(initialPosition);

        return binding.getRoot();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        NewbieActivity activity = (NewbieActivity)requireActivity();
        activity.setTitle("");
        Objects.requireNonNull(activity.getSupportActionBar())
                .setDisplayHomeAsUpEnabled(false);
        activity.binding.toolbar.setNavigationIcon(R.drawable.close_black);
    }

    /**
     * A pager adapter that represents one NewbieDescriptionFragment per station, in
     * sequence.
     */
    public class ScreenSlidePagerAdapter extends FragmentStateAdapter
    {
        public ScreenSlidePagerAdapter(FragmentActivity fa)
        {
            super(fa);
        }

        @Override
        public long getItemId(int position)
        {
            // Objects.hash of a single id equals 31 plus the id's hashCode. The same station
            // therefore gets the same item id wherever it is in the list.
            return Objects.hash(stations.get(position).id);
        }

        @Override
        public boolean containsItem(long itemId)
        {
            // Scans the whole list with the same hash as getItemId. An id whose station is no
            // longer listed reports false, which lets the adapter drop that page's fragment.
            return stations.stream().anyMatch(station -> Objects.hash(station.id) == itemId);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position)
        {
            // Only the station is passed, under the "station" key that the description page reads
            // in onCreate.
            Station station = stations.get(position);
            Fragment fragment = new NewbieDescriptionFragment();
            Bundle args = new Bundle();
            // Our object is a station. Add it to the arguments:
            args.putParcelable("station", station);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getItemCount()
        {
           return stations.size();
        }
    }
}
