/*
 * Handles clicks on one search result row, where groups and tariffs are listed together. Action 0
 * opens GroupActivity for the row's item. Any other action toggles that item as a favourite for
 * the current account's server and swaps the star icon to match. Both actions read the holder's
 * position and the fragment's groups and tariffs lists at click time.
 */
package com.cyrovik.mcc.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.Group;
import com.cyrovik.mcc.ui.GroupActivity;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.FavoritesManager;
import com.cyrovik.mcc.util.LogonManager;

import java.util.ArrayList;

/**
 * Rows list groups first and then tariffs, so any position at or past groups.size() indexes
 * tariffs at position - groups.size(); with 3 groups, position 4 maps to tariffs[1].
 */
public final class SearchResultGroupClickListener implements View.OnClickListener {
    /**
     * Gives the row position, its star ImageView and, through its adapter, the
     * SearchResultFragment that owns the lists.
     */
    public final SearchResultFragment.SearchResultAdapter.GroupViewHolder holder;
    public final int actionId;

    public SearchResultGroupClickListener(SearchResultFragment.SearchResultAdapter.GroupViewHolder holder, int actionId) {
        this.actionId = actionId;
        this.holder = holder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0: {
                SearchResultFragment.SearchResultAdapter.GroupViewHolder groupViewHolder = this.holder;
                SearchResultFragment searchResultFragment = groupViewHolder.adapter.fragment;
                Intent intent = new Intent(searchResultFragment.getActivity(), GroupActivity.class);
                int position = groupViewHolder.position;
                ArrayList<Group> groups = searchResultFragment.groups;
                // A tariff row sends its tariff object under the same group extra, so
                // GroupActivity receives a Group either way.
                intent.putExtra("group", position < groups.size() ? groups.get(position) : searchResultFragment.tariffs.get(position - groups.size()));
                searchResultFragment.startActivity(intent);
                return;
            }
            default: {
                SearchResultFragment.SearchResultAdapter.GroupViewHolder groupViewHolder = this.holder;
                SearchResultFragment.SearchResultAdapter adapter = groupViewHolder.adapter;
                int position = groupViewHolder.position;
                ImageView imageView = groupViewHolder.star;
                AccountManager.Account currentAccount = LogonManager.getCurrentAccount();
                // With no logged-on account the click does nothing and the star keeps its look.
                if (currentAccount != null) {
                    String server = currentAccount.server;
                    SearchResultFragment searchResultFragment = adapter.fragment;
                    ArrayList<Group> groups = searchResultFragment.groups;
                    if (position < groups.size()) {
                        Group group = groups.get(position);
                        // Favourites are looked up by id together with the server, so the same id
                        // on another server is a separate entry. The toggle follows the stored
                        // state, not the icon.
                        if (FavoritesManager.hasGroup(group.id, server)) {
                            FavoritesManager.removeGroup(group.id, server);
                            // Light gray marks a removed favourite and orange an added one, for
                            // groups and tariffs alike.
                            imageView.setImageResource(R.drawable.star_lightgray);
                            return;
                        } else {
                            FavoritesManager.addGroup(group.id, group.name, server);
                            imageView.setImageResource(R.drawable.star_orange);
                            return;
                        }
                    }
                    // Tariff rows are kept among the favourite tariffs, not the groups.
                    Group tariff = searchResultFragment.tariffs.get(position - groups.size());
                    if (FavoritesManager.hasTariff(tariff.id, server)) {
                        FavoritesManager.removeTariff(tariff.id, server);
                        imageView.setImageResource(R.drawable.star_lightgray);
                        return;
                    } else {
                        FavoritesManager.addTariff(tariff.id, tariff.name, server);
                        imageView.setImageResource(R.drawable.star_orange);
                        return;
                    }
                }
                return;
            }
        }
    }
}
