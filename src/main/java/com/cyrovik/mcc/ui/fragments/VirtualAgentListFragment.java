/*
 * Shows the virtual agents passed as a "stationsList" argument in a plain ListView. onCreate turns
 * each StationType in that list into a Station holding only its id and name, and the adapter reads
 * that list directly. Each row shows the name, the id as subtitle, a fixed icon and a star
 * coloured from the current account's favourites. The holder's position is rewritten on every
 * bind, and the holder itself is handed to the star's click listener.
 */
package com.cyrovik.mcc.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.viewbinding.ListItemBinding;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.Station;
import com.cyrovik.mcc.model.json.StationTypeInfo;
import com.cyrovik.mcc.ui.base.BaseFragment;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.FavoritesManager;
import com.cyrovik.mcc.util.LogonManager;

import java.util.ArrayList;

/**
 * Lists the virtual agents of a scanning server, passed as the "stationsList" argument; the star of
 * a row toggles the agent's favourite.
 */
public class VirtualAgentListFragment extends BaseFragment {
    /**
     * Filled once in onCreate and never changed after, so the adapter's count is fixed.
     */
    public final ArrayList<Station> stations = new ArrayList<>();

    public class VirtualAgentListAdapter extends BaseAdapter {
        public final VirtualAgentListFragment fragment = VirtualAgentListFragment.this;
        public final LayoutInflater inflater;

        public class StationViewHolder {
            public final VirtualAgentListAdapter adapter = VirtualAgentListAdapter.this;
            public final ListItemBinding binding;
            public int position;

            public StationViewHolder(View view, int position) {
                this.binding = ListItemBinding.bind(view);
                this.position = position;
                // Created once per inflated row with the holder, whose position getView rewrites
                // when the row is reused.
                binding.frameFavorite.setOnClickListener(new ActionClickListener(6, this));
            }
        }

        public VirtualAgentListAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return stations.size();
        }

        @Override
        public Object getItem(int position) {
            return stations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StationViewHolder holder;
            // Only one layout is used here, so every recycled view carries a StationViewHolder
            // tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_station, parent, false);
                holder = new StationViewHolder(convertView, position);
                convertView.setTag(holder);
            } else {
                holder = (StationViewHolder) convertView.getTag();
                // Reused rows get the new position so the holder matches the row now shown.
                holder.position = position;
            }

            Station station = stations.get(position);
            holder.binding.title.setText(station.name);
            holder.binding.subtitle.setText(station.id);
            holder.binding.typeIcon.setImageResource(R.drawable.virtual_agent_white);

            AccountManager.Account account = LogonManager.getCurrentAccount();
            // Without a current account the star image is not set, so the row keeps the image from
            // its layout or its previous use.
            if (account != null) {
                holder.binding.favoriteIcon.setImageResource(FavoritesManager.hasStation(station.id, account.server)
                        ? R.drawable.star_orange : R.drawable.star_lightgray);
            }
            return convertView;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The agents come as the scanning server's type list; a row needs only their id and name.
        ArrayList<StationTypeInfo.StationType> list = requireArguments().getParcelableArrayList("stationsList");
        // A missing argument list leaves no rows.
        if (list != null) {
            for (StationTypeInfo.StationType type : list) {
                Station station = new Station();
                station.id = type.id;
                station.name = type.name;
                stations.add(station);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be the ListView itself, as it is cast and returned directly.
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_virtual_agent_list, container, false);
        listView.setAdapter(new VirtualAgentListAdapter(inflater));
        return listView;
    }
}
