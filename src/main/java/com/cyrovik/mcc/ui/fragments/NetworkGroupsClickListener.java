/*
 * Handles taps on a group row of the network screen, choosing the action by mode. Modes 0 and 1
 * toggle the row's selection. Mode 2 opens GroupActivity with the row's group. Any other mode
 * stars or unstars the group for the current account's server and swaps the star icon through the
 * row's view binding.
 */
package com.cyrovik.mcc.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.Group;
import com.cyrovik.mcc.ui.GroupActivity;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.FavoritesManager;
import com.cyrovik.mcc.util.LogonManager;

import app.viewbinding.ListItemBinding;

public final class NetworkGroupsClickListener implements View.OnClickListener {
    public final NetworkFragment.GroupsAdapter.ViewHolder holder;
    public final int mode;

    public NetworkGroupsClickListener(NetworkFragment.GroupsAdapter.ViewHolder holder, int mode) {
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
            case 2: {
                NetworkFragment fragment = holder.fragment;
                // Position indexes the fragment's filtered groups, the adapter's data.
                Group group = fragment.filteredGroups.get(holder.position);
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached.
                Intent intent = new Intent(fragment.requireActivity(), GroupActivity.class);
                // The Group is sent as an extra, so it must be Parcelable or Serializable.
                intent.putExtra("group", group);
                fragment.startActivity(intent);
                break;
            }
            default: {
                ListItemBinding binding = holder.binding;
                // holder.position must still be a valid index into filteredGroups when the tap
                // arrives.
                Group group = holder.fragment.filteredGroups.get(holder.position);
                AccountManager.Account account = LogonManager.getCurrentAccount();
                // Without a current account the tap changes nothing.
                if (account != null) {
                    String server = account.server;
                    // Favorites here are keyed by group id and server, with the name stored on
                    // add. For example, group "7" starred on one server stays unstarred on
                    // another.
                    if (FavoritesManager.hasGroup(group.id, server)) {
                        FavoritesManager.removeGroup(group.id, server);
                        binding.favoriteIcon.setImageResource(R.drawable.star_lightgray);
                    } else {
                        FavoritesManager.addGroup(group.id, group.name, server);
                        binding.favoriteIcon.setImageResource(R.drawable.star_orange);
                    }
                }
            }
        }
    }
}
