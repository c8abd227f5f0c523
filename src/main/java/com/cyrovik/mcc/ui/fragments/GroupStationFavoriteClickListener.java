/*
 * Handles taps on a station row in the group screen. Modes 0 and 1 both toggle the row's selection
 * state on the holder. Any other mode stars or unstars the station for the current account's
 * server and swaps the star icon to match.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.Station;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.FavoritesManager;
import com.cyrovik.mcc.util.LogonManager;

public final class GroupStationFavoriteClickListener implements View.OnClickListener {
    public final GroupFragment.StationsAdapter.StationViewHolder holder;
    public final int mode;

    public GroupStationFavoriteClickListener(GroupFragment.StationsAdapter.StationViewHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                holder.toggleSelection();
                break;
            case 1:
                holder.toggleSelection();
                break;
            default: {
                ImageView favoriteIcon = holder.starIcon;
                // listPosition must be a valid index into the fragment's filtered stations, the
                // list the adapter shows.
                Station station = holder.fragment.filteredStations.get(holder.listPosition);
                AccountManager.Account account = LogonManager.getCurrentAccount();
                // With no current account, neither the favorites nor the icon change.
                if (account != null) {
                    String server = account.server;
                    // Favorites are keyed by station id and server, so the same id on two servers
                    // is tracked separately. A starred station is removed and shown gray;
                    // otherwise it is added with its name and shown orange.
                    if (FavoritesManager.hasStation(station.id, server)) {
                        FavoritesManager.removeStation(station.id, server);
                        favoriteIcon.setImageResource(R.drawable.star_lightgray);
                    } else {
                        FavoritesManager.addStation(station.id, station.name, server);
                        favoriteIcon.setImageResource(R.drawable.star_orange);
                    }
                }
            }
        }
    }
}
