/*
 * Handles taps on a station row in the stations-by-state list. Modes 0 and 1 toggle the row's
 * selection. Any other mode stars or unstars the row's station for the current account's server
 * and updates the star icon through the row's view binding.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.Station;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.FavoritesManager;
import com.cyrovik.mcc.util.LogonManager;

import app.viewbinding.ListItemBinding;

public final class StationsByStateFavoriteClickListener implements View.OnClickListener {
    public final StationsByStateFragment.StationsAdapter.StationViewHolder holder;
    public final int mode;

    public StationsByStateFavoriteClickListener(StationsByStateFragment.StationsAdapter.StationViewHolder holder, int mode) {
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
                ListItemBinding binding = holder.binding;
                // The station is read through the adapter from the fragment's stations list at
                // holder.position. The cast is needed because the list's element type is not
                // Station, and it throws if the element is something else.
                Station station = (Station) holder.adapter.fragment.stations.get(holder.position);
                AccountManager.Account account = LogonManager.getCurrentAccount();
                // No current account means no server to key favorites on, so nothing changes.
                if (account != null) {
                    String server = account.server;
                    // A starred station id on this server is removed and shown gray; otherwise it
                    // is added with its name and shown orange.
                    if (FavoritesManager.hasStation(station.id, server)) {
                        FavoritesManager.removeStation(station.id, server);
                        binding.favoriteIcon.setImageResource(R.drawable.star_lightgray);
                    } else {
                        FavoritesManager.addStation(station.id, station.name, server);
                        binding.favoriteIcon.setImageResource(R.drawable.star_orange);
                    }
                }
            }
        }
    }
}
