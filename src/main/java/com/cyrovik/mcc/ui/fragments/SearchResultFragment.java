/*
 * Shows the groups, tariffs and stations a search returned, all read once from the fragment
 * arguments; nothing is loaded from the network. onCreate copies the three argument lists into
 * fields, turning each tariff into a Group so group and tariff rows share one layout and holder.
 * The adapter lays them out in one index space: with 2 groups, 1 tariff and 4 stations, positions
 * 0 and 1 are groups, 2 is the tariff and 3 to 6 are stations. Station taps go through
 * onListItemClick; group and tariff rows get click listeners on their views, and every star gets
 * one too.
 */
package com.cyrovik.mcc.ui.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.viewbinding.ListItemBinding;
import app.viewbinding.ListViewBinding;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.Group;
import com.cyrovik.mcc.model.json.Tariff;
import com.cyrovik.mcc.model.json.Station;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.StationActivity;
import com.cyrovik.mcc.ui.base.BaseSwipeRefreshListFragment;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.FavoritesManager;
import com.cyrovik.mcc.util.LogonManager;

import java.util.ArrayList;

/**
 * The groups, tariffs and stations found by a search, in that order, under the search text. A row
 * opens its group or station; the star toggles the favourite.
 */
public class SearchResultFragment extends BaseSwipeRefreshListFragment {
    /**
     * Set in onCreateView and also used as the base class's error views.
     */
    public ListViewBinding binding;
    /**
     * Rows at the head of the list, from position 0 up.
     */
    public final ArrayList<Group> groups = new ArrayList<>();
    /** The tariffs found, as groups of type 12 like the favourite tariffs. */
    public final ArrayList<Group> tariffs = new ArrayList<>();
    /**
     * Rows after all groups and tariffs; index here is the flat position minus groups.size() plus
     * tariffs.size().
     */
    public final ArrayList<Station> stations = new ArrayList<>();
    /**
     * Shown as the toolbar title while resumed.
     */
    public String searchText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireArguments throws when the fragment was created without arguments; each list
        // inside may still be absent.
        Bundle args = requireArguments();
        ArrayList<Group> groupsList = args.getParcelableArrayList("groupsList");
        ArrayList<Tariff> tariffList = args.getParcelableArrayList("tariffList");
        ArrayList<Station> stationsList = args.getParcelableArrayList("stationsList");
        searchText = args.getString("searchText");

        // A missing list leaves its field empty, so that section simply has no rows.
        if (groupsList != null) {
            groups.addAll(groupsList);
        }
        if (tariffList != null) {
            for (Tariff tariff : tariffList) {
                // A tariff keeps its id, name, counts and children, with its parent_id stored as
                // parent_group_id.
                Group group = new Group();
                group.id = tariff.id;
                group.name = tariff.name;
                group.description = tariff.description;
                group.stations = tariff.stations;
                group.child_groups = tariff.child_groups;
                group.parent_group_id = tariff.parent_id;
                group.type = 12;
                tariffs.add(group);
            }
        }
        if (stationsList != null) {
            stations.addAll(stationsList);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ListViewBinding.inflate(inflater, container);
        // The base class reads its error views from this field, so it must be set before the base
        // onCreateView runs.
        errorViews = binding;

        return super.onCreateView(inflater, (LinearLayout) binding.root, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) binding.emptyText).setText(R.string.no_data_found);
        // The results are fixed, there is nothing to refresh.
        mSwipeRefreshLayout.setEnabled(false);
        // Its three lists are already filled in onCreate, so the adapter has all rows at once.
        setListAdapter(new SearchResultAdapter(requireActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is only set when the host is MainActivity; other hosts keep their own.
        if (requireActivity() instanceof MainActivity) {
            ((MainActivity) requireActivity()).setToolbarTitle(searchText);
        }
    }

    @Override
    public void onListItemClick(@NonNull ListView list, @NonNull View view, int position, long id) {
        super.onListItemClick(list, view, position, id);

        // Group and tariff rows open through SearchResultGroupClickListener; the stations follow them.
        int first = groups.size() + tariffs.size();
        // With 2 groups and 1 tariff, first is 3; a tap at position 5 opens station index 2. Lower
        // positions are left to the row listeners.
        if (position >= first) {
            // Every found station is sent, each reduced to its id and name, so StationActivity can
            // page through all of them from the tapped one.
            ArrayList<Station> stationList = new ArrayList<>();
            for (Station s : stations) {
                Station station = new Station();
                station.id = s.id;
                station.name = s.name;
                stationList.add(station);
            }
            Intent intent = new Intent(getActivity(), StationActivity.class);
            intent.putParcelableArrayListExtra("stations", stationList);
            intent.putExtra("position", position - first);
            startActivity(intent);
        }
    }

    public class SearchResultAdapter extends BaseAdapter {
        public final SearchResultFragment fragment = SearchResultFragment.this;
        public final LayoutInflater inflater;

        public SearchResultAdapter(FragmentActivity activity) {
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            // Groups, then tariffs, then stations; the order here must match getView and
            // onListItemClick.
            return groups.size() + tariffs.size() + stations.size();
        }

        @Override
        public Object getItem(int position) {
            // No row is looked up through the adapter; getView and onListItemClick index the lists
            // directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Read once per row; with no current account every star is drawn grey.
            AccountManager.Account account = LogonManager.getCurrentAccount();
            int groupsCount = groups.size() + tariffs.size();

            if (position < groupsCount) {
                GroupViewHolder holder;
                // The list mixes two layouts, so a recycled view is reused only when its tag holds
                // the matching holder type; otherwise a new row is inflated.
                if (convertView == null || !(convertView.getTag() instanceof GroupViewHolder)) {
                    convertView = inflater.inflate(R.layout.list_item_group, parent, false);
                    holder = new GroupViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (GroupViewHolder) convertView.getTag();
                }
                // Here position is the flat list index, which covers groups and tariffs.
                holder.position = position;

                boolean isGroup = position < groups.size();
                // Past the groups the index moves into tariffs: with 2 groups, position 2 gives
                // tariffs.get(0).
                Group group = isGroup ? groups.get(position) : tariffs.get(position - groups.size());
                holder.binding.title.setText(group.name);
                Resources resources = getResources();
                // A positive count uses the plural string with the count; zero or less shows the
                // no-stations text.
                holder.binding.subtitle.setText(group.stations > 0
                        ? resources.getQuantityString(R.plurals.stations_plural, group.stations, group.stations)
                        : resources.getString(R.string.no_stations));
                // Not every layout has this view, so it is set only when the binding holds one.
                if (holder.binding.idText != null) {
                    holder.binding.idText.setText(group.id);
                }
                holder.binding.circle.setBackgroundResource(R.drawable.circle_folder);

                // Groups and tariffs are looked up in separate favourite stores, each keyed by the
                // account's server.
                boolean favorite = account != null && (isGroup
                        ? FavoritesManager.hasGroup(group.id, account.server)
                        : FavoritesManager.hasTariff(group.id, account.server));
                holder.star.setImageResource(favorite ? R.drawable.star_orange : R.drawable.star_lightgray);
            } else {
                StationViewHolder holder;
                if (convertView == null || !(convertView.getTag() instanceof StationViewHolder)) {
                    convertView = inflater.inflate(R.layout.list_item_station, parent, false);
                    holder = new StationViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (StationViewHolder) convertView.getTag();
                }
                // Unlike group rows, a station holder stores the index into stations, not the flat
                // position.
                holder.position = position - groupsCount;

                Station station = stations.get(holder.position);
                holder.binding.title.setText(station.name);
                // The literal "unknown" from the server is replaced by a localised string; any
                // other name is shown as it is.
                if ("unknown".equals(station.os_name)) {
                    holder.binding.subtitle.setText(R.string.unknown_os);
                } else {
                    holder.binding.subtitle.setText(station.os_name);
                }
                holder.binding.circle.setBackgroundResource(station.state == 1 ? R.drawable.circle_green : R.drawable.circle_lightgray);

                boolean favorite = account != null && FavoritesManager.hasStation(station.id, account.server);
                holder.star.setImageResource(favorite ? R.drawable.star_orange : R.drawable.star_lightgray);
            }
            return convertView;
        }

        /** A group or tariff row; position counts the groups first, then the tariffs. */
        public class GroupViewHolder {
            public final SearchResultAdapter adapter = SearchResultAdapter.this;
            public final ListItemBinding binding;
            public final ImageView star;
            public int position;

            public GroupViewHolder(View view) {
                binding = ListItemBinding.bind(view);
                star = binding.favoriteIcon;
                // Both listeners get the holder rather than a number, and the holder's position is
                // rewritten on every bind; the whole row uses mode 0, the star frame mode 1.
                binding.root.setOnClickListener(new SearchResultGroupClickListener(this, 0));
                binding.frameFavorite.setOnClickListener(new SearchResultGroupClickListener(this, 1));
            }
        }

        /** A station row; position indexes the stations. */
        public class StationViewHolder {
            public final SearchResultAdapter adapter = SearchResultAdapter.this;
            public final ListItemBinding binding;
            public final ImageView star;
            public int position;

            public StationViewHolder(View view) {
                binding = ListItemBinding.bind(view);
                star = binding.favoriteIcon;
                // Only the star gets a listener; a tap elsewhere on a station row reaches
                // onListItemClick.
                binding.frameFavorite.setOnClickListener(new ActionClickListener(3, this));
            }
        }
    }
}
