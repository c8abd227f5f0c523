/*
 * Fills three lists from FavoritesManager for the current account's server and shows them through
 * one BaseAdapter, whose positions run over groups, then tariffs, then stations. loadFavorites is
 * the single refill path, and onResume, the refresh listener and retry all use it. Each row's star
 * is coloured by asking FavoritesManager again when the row is bound. Station taps open
 * StationActivity with the whole station list.
 */
package com.cyrovik.mcc.ui.fragments;

import android.content.Intent;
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
import com.cyrovik.mcc.model.json.Station;
import com.cyrovik.mcc.ui.StationActivity;
import com.cyrovik.mcc.ui.base.BaseErrorSwipeRefreshListFragment;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.FavoritesManager;
import com.cyrovik.mcc.util.LogonManager;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The favourites section: the groups, tariffs and stations starred on the current account's server,
 * read from favorites.db. The rows come in that order; a star tap toggles the favourite, and the
 * list is read again on every resume and on a pull.
 */
public class FavoritesFragment extends BaseErrorSwipeRefreshListFragment {
    /**
     * The binding is also stored as errorViews for the base class, and getErrorViews hands out its
     * nested error layout.
     */
    public ListViewBinding binding;
    /**
     * These are final and refilled in place, so the adapter, which reads them directly, always
     * sees the current contents.
     */
    public final ArrayList<Group> groups = new ArrayList<>();
    public final ArrayList<Group> tariffs = new ArrayList<>();
    public final ArrayList<Station> stations = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ListViewBinding.inflate(inflater, container);
        errorViews = binding;

        // Hands the inflated root to the base class as the container. It must be a LinearLayout,
        // or the cast throws.
        return super.onCreateView(inflater, (LinearLayout) binding.root, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) binding.emptyText).setText(R.string.no_favorites);
        ((ImageView) binding.emptyImage).setImageResource(R.drawable.star_lightgray);

        // Must be set before any loadFavorites call, because loadFavorites requires a non-null
        // list adapter.
        setListAdapter(new FavoritesAdapter(requireActivity()));
        setRefreshListener(() -> {
            loadFavorites();
            // The read is synchronous, so the spinner can be cleared as soon as loadFavorites
            // returns.
            showRefreshing(false);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume keeps the stars and rows current with the account and with
        // changes made while this screen was hidden.
        loadFavorites();
    }

    /** Reads the favourites of the current account's server; with no account the list is empty. */
    public final void loadFavorites() {
        // Clearing first stops a reload from appending duplicate rows.
        groups.clear();
        tariffs.clear();
        stations.clear();

        AccountManager.Account account = LogonManager.getCurrentAccount();
        // With no current account the lists stay empty, and the empty text and star image show
        // instead.
        if (account != null) {
            groups.addAll(FavoritesManager.getGroups(account.server));
            tariffs.addAll(FavoritesManager.getTariffs(account.server));
            stations.addAll(FavoritesManager.getStations(account.server));
        }
        ((BaseAdapter) Objects.requireNonNull(getListAdapter())).notifyDataSetChanged();
    }

    @Override
    public void onListItemClick(@NonNull ListView list, @NonNull View view, int position, long id) {
        super.onListItemClick(list, view, position, id);

        // Group and tariff rows open through FavoriteGroupClickListener; the stations follow them.
        int first = groups.size() + tariffs.size();
        // Example: with 2 groups and 1 tariff, first is 3, so list position 5 opens station index
        // 2.
        if (position >= first) {
            Intent intent = new Intent(getActivity(), StationActivity.class);
            intent.putParcelableArrayListExtra("stations", stations);
            // The whole list is passed, along with the start index, so the pager can reach every
            // favourite station.
            intent.putExtra("position", position - first);
            startActivity(intent);
        }
    }

    @Override
    public void retry() {
        loadFavorites();
    }

    @Override
    public ListViewBinding getErrorViews() {
        // Returns the nested error layout, not the whole binding kept in errorViews.
        return (ListViewBinding) binding.errorLayout;
    }

    public class FavoritesAdapter extends BaseAdapter {
        public final FavoritesFragment fragment = FavoritesFragment.this;
        public final LayoutInflater inflater;

        public FavoritesAdapter(FragmentActivity activity) {
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            // The row order in getView relies on this sum: groups, then tariffs, then stations.
            return groups.size() + tariffs.size() + stations.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows carry no item objects, and the click handlers work from positions.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AccountManager.Account account = LogonManager.getCurrentAccount();
            // Group and tariff rows share one layout, so this count is where station rows begin.
            int groupsCount = groups.size() + tariffs.size();

            if (position < groupsCount) {
                GroupViewHolder holder;
                // The adapter reports a single view type, so a recycled view may come from the
                // other layout. The tag check inflates a fresh view in that case.
                if (convertView == null || !(convertView.getTag() instanceof GroupViewHolder)) {
                    convertView = inflater.inflate(R.layout.list_item_group, parent, false);
                    holder = new GroupViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (GroupViewHolder) convertView.getTag();
                }
                holder.position = position;

                // Example: with 2 groups and 3 tariffs, position 3 reads tariffs.get(1).
                Group group = position < groups.size() ? groups.get(position) : tariffs.get(position - groups.size());
                holder.binding.title.setText(group.name);
                // The binding can lack this view, so the id is set only when it is present.
                if (holder.binding.idText != null) {
                    holder.binding.idText.setText(group.id);
                }
                holder.binding.circle.setBackgroundResource(R.drawable.circle_folder);

                // Group rows check the group table and tariff rows the tariff table. Without an
                // account the star stays grey.
                boolean favorite = account != null && (position < groups.size()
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
                // Stored as an index into stations, not as the list position, unlike
                // GroupViewHolder.
                holder.position = position - groupsCount;

                Station station = stations.get(holder.position);
                holder.binding.title.setText(station.name);
                holder.binding.circle.setBackgroundResource(R.drawable.circle_lightgray);

                boolean favorite = account != null && FavoritesManager.hasStation(station.id, account.server);
                holder.star.setImageResource(favorite ? R.drawable.star_orange : R.drawable.star_lightgray);
            }
            return convertView;
        }

        /** A group or tariff row; position counts the groups first, then the tariffs. */
        public class GroupViewHolder {
            public final FavoritesAdapter adapter = FavoritesAdapter.this;
            public final ListItemBinding binding;
            public final ImageView star;
            public int position;

            public GroupViewHolder(View view) {
                binding = ListItemBinding.bind(view);
                star = binding.favoriteIcon;
                // The whole row and the star frame get separate listeners, which differ only in
                // the second argument.
                binding.root.setOnClickListener(new FavoriteGroupClickListener(this, 0));
                binding.frameFavorite.setOnClickListener(new FavoriteGroupClickListener(this, 1));
            }
        }

        /** A station row; position indexes the stations. */
        public class StationViewHolder {
            public final FavoritesAdapter adapter = FavoritesAdapter.this;
            public final ListItemBinding binding;
            public final ImageView star;
            public int position;

            public StationViewHolder(View view) {
                binding = ListItemBinding.bind(view);
                star = binding.favoriteIcon;
                // Only the star frame gets a listener here, so a tap elsewhere on a station row
                // reaches onListItemClick.
                binding.frameFavorite.setOnClickListener(new ActionClickListener(0, this));
            }
        }
    }
}
