/*
 * Handles clicks on a favourites group row, whose position indexes one combined list: groups
 * first, then tariffs. Mode 0 opens GroupActivity with the chosen entry as its group extra. Every
 * other mode toggles that entry's favourite state for the current account's server and updates the
 * star icon.
 */
package com.cyrovik.mcc.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.Group;
import com.cyrovik.mcc.ui.GroupActivity;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.FavoritesManager;
import com.cyrovik.mcc.util.LogonManager;

public final class FavoriteGroupClickListener implements View.OnClickListener
{
	public final int mode;
	@NonNull
	public final FavoritesFragment.FavoritesAdapter.GroupViewHolder holder;

	public FavoriteGroupClickListener(@NonNull FavoritesFragment.FavoritesAdapter.GroupViewHolder holder, int mode)
	{
		this.mode = mode;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view)
	{
		switch (mode)
		{
			default:
			{
				final FavoritesFragment.FavoritesAdapter.GroupViewHolder holder = this.holder;
				final ImageView star = holder.star;
				// Positions past the end of groups map into tariffs. For example, with 3 groups,
				// position 4 is tariffs index 1.
				final int pos = holder.position;
				final FavoritesFragment fragment = holder.adapter.fragment;
				if (pos < fragment.groups.size())
				{
					final Group group = fragment.groups.get(pos);
					final AccountManager.Account user = LogonManager.getCurrentAccount();
					// Without a logged-in account the click changes nothing.
					if (user != null)
					{
						final String server = user.server;
						if (FavoritesManager.hasGroup(group.id, server))
						{
							FavoritesManager.removeGroup(group.id, server);
							star.setImageResource(R.drawable.star_lightgray);
						}
						else
						{
							FavoritesManager.addGroup(group.id, group.name, server);
							star.setImageResource(R.drawable.star_orange);
						}
					}
				}
				else
				{
					final Group tariff = fragment.tariffs.get(pos - fragment.groups.size());
					final String id = tariff.id;
					final AccountManager.Account user = LogonManager.getCurrentAccount();
					if (user != null)
					{
						final String server = user.server;
						// Tariffs keep a separate favourite set from groups, keyed by the tariff's
						// id and server.
						if (FavoritesManager.hasTariff(id, server))
						{
							FavoritesManager.removeTariff(id, server);
							star.setImageResource(R.drawable.star_lightgray);
						}
						else
						{
							FavoritesManager.addTariff(id, tariff.name, server);
							star.setImageResource(R.drawable.star_orange);
						}
					}
				}
			}
			break;

			case 0:
			{
				// The same position split picks the extra, which is passed under the group key
				// even when it comes from tariffs.
				final FavoritesFragment.FavoritesAdapter.GroupViewHolder holder = this.holder;
				final FavoritesFragment fragment = holder.adapter.fragment;
				Intent intent = new Intent(fragment.getActivity(), GroupActivity.class);
				intent.putExtra("group", holder.position < fragment.groups.size() ? fragment.groups.get(holder.position) : fragment.tariffs.get(holder.position - fragment.groups.size()));
				fragment.startActivity(intent);
			}
			break;
		}
	}
}
