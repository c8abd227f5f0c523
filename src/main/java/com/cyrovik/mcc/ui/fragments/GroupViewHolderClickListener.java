/*
 * Handles taps on a group row in the group screen, choosing the action by mode. Mode 0 opens
 * GroupActivity for the row's group. Mode 1 toggles the group as a favorite for the current
 * account's server and updates the star icon. Every other mode toggles the row's selection.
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

public final class GroupViewHolderClickListener implements View.OnClickListener {
    public final GroupFragment.StationsAdapter.GroupViewHolder holder;
    public final int mode;

    public GroupViewHolderClickListener(GroupFragment.StationsAdapter.GroupViewHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                GroupFragment fragment = holder.fragment;
                // The holder's position indexes the fragment's filtered groups, the list the
                // adapter is bound to.
                Group group = fragment.filteredGroups.get(holder.listPosition);
                Intent intent = new Intent(fragment.getActivity(), GroupActivity.class);
                // The Group travels as an intent extra, so it has to be Parcelable or Serializable
                // for this putExtra call to compile.
                intent.putExtra("group", group);
                fragment.startActivity(intent);
                break;
            }
            case 1: {
                ImageView favoriteIcon = holder.starIcon;
                Group group = holder.fragment.filteredGroups.get(holder.listPosition);
                AccountManager.Account account = LogonManager.getCurrentAccount();
                // Without a current account the tap has no effect, since favorites are stored per
                // server.
                if (account != null) {
                    String server = account.server;
                    // Here the favorite is looked up by the Group object and server. A starred
                    // group is removed and its icon turned gray; an unstarred one is added and
                    // turned orange.
                    if (FavoritesManager.isFavorite(group, server)) {
                        FavoritesManager.removeFavorite(group, server);
                        favoriteIcon.setImageResource(R.drawable.star_lightgray);
                    } else {
                        FavoritesManager.addFavorite(group, server);
                        favoriteIcon.setImageResource(R.drawable.star_orange);
                    }
                }
                break;
            }
            default:
                // Any mode other than 0 or 1 lands here, including negative values.
                holder.toggleSelection();
        }
    }
}
