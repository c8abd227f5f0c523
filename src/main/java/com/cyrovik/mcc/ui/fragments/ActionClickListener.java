/*
 * Dispatches a view click to one of several actions chosen by the integer action code, with
 * payload holding the object that action needs: a view holder, an activity, a fragment or a
 * preference category. Each branch casts payload to the type it expects, so pairing a code with a
 * payload of another type throws ClassCastException when the view is clicked. Codes 0, 3 and 6
 * toggle a station's favourite state for the current account's server and swap the star icon. Code
 * 1 toggles a quarantine row's selection, and the other codes go back, open a child group list,
 * show a network error, forward a welcome click or pop up a category menu. Code 8, codes above 9
 * and negative codes do nothing.
 */
package com.cyrovik.mcc.ui.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.Group;
import com.cyrovik.mcc.model.json.QuarantineObject;
import com.cyrovik.mcc.model.json.Station;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.FavoritesManager;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.views.SwitchPreferenceCategory;

public final class ActionClickListener implements View.OnClickListener
{
	/**
	 * Selects the branch taken in onClick and is fixed at construction.
	 */
	public final int action;
	/**
	 * Its runtime type must match the cast done by the branch for action, or the click fails with
	 * ClassCastException.
	 */
	@NonNull
	public final Object payload;

	public ActionClickListener(int action, @NonNull Object payload)
	{
		this.action = action;
		this.payload = payload;
	}

	@Override
	public final void onClick(View view)
	{
		switch (action)
		{
			// hasStation decides the direction of the toggle. A click on a favourite removes it
			// and shows the grey star; any other click adds it with the station's name and shows
			// the orange star. The station is looked up by the holder's stored position, which
			// must still be in range of the fragment's stations list.
			case 0:
			{
				final FavoritesFragment.FavoritesAdapter.StationViewHolder holder = (FavoritesFragment.FavoritesAdapter.StationViewHolder) payload;
				final ImageView star = holder.star;
				final Station station = holder.adapter.fragment.stations.get(holder.position);
				final AccountManager.Account account = LogonManager.getCurrentAccount();
				// With no logged-in account, neither the favourites nor the icon change.
				if (account != null)
				{
					final String server = account.server;
					if (FavoritesManager.hasStation(station.id, server))
					{
						FavoritesManager.removeStation(station.id, server);
						star.setImageResource(R.drawable.star_lightgray);
					}
					else
					{
						FavoritesManager.addStation(station.id, station.name, server);
						star.setImageResource(R.drawable.star_orange);
					}
				}
			}
			break;

			// The row click drives the checkbox, so its state is flipped here rather than read as
			// the new value. Root activation mirrors it, and checkedObjects gains or loses the
			// object before the action bar is refreshed from the updated set.
			case 1:
			{
				final QuarantineFragment.QuarantineAdapter.ViewHolder holder = (QuarantineFragment.QuarantineAdapter.ViewHolder) payload;
				final CompoundButton checkBox = holder.checkBox;
				final boolean checked = !checkBox.isChecked();
				checkBox.setChecked(checked);
				holder.root.setActivated(checked);

				final QuarantineFragment fragment = holder.adapter.fragment;
				final QuarantineObject object = fragment.objects.get(holder.position);
				if (checked)
					fragment.checkedObjects.add(object);
				else
					fragment.checkedObjects.remove(object);

				fragment.updateActionBar();
			}
			break;

			// The payload is the activity, and this behaves like a system back press.
			case 2:
				((AppCompatActivity)payload).getOnBackPressedDispatcher().onBackPressed();
			break;

			// Same favourite toggle as action 0, for a row of the search result list.
			case 3:
			{
				final SearchResultFragment.SearchResultAdapter.StationViewHolder holder = (SearchResultFragment.SearchResultAdapter.StationViewHolder) payload;
				final ImageView star = holder.star;
				final Station station = holder.adapter.fragment.stations.get(holder.position);
				final AccountManager.Account account = LogonManager.getCurrentAccount();
				if (account != null)
				{
					final String server = account.server;
					if (FavoritesManager.hasStation(station.id, server))
					{
						FavoritesManager.removeStation(station.id, server);
						star.setImageResource(R.drawable.star_lightgray);
					}
					else
					{
						FavoritesManager.addStation(station.id, station.name, server);
						star.setImageResource(R.drawable.star_orange);
					}
				}
			}
			break;

			// Drills into the tapped group. A new SelectGroupFragment receives that group as
			// parent together with the current path and tariffs flag, so the child keeps the same
			// mode. It replaces the right drawer container when the activity has one, otherwise
			// the main container, and goes on the back stack so back returns to this level.
			case 4:
			{
				final SelectGroupFragment.ViewHolder holder = (SelectGroupFragment.ViewHolder)payload;
				final SelectGroupFragment fragment = holder.fragment;
				final Group parent = fragment.groups.get(holder.position);
				final View rightDrawer = fragment.requireActivity().findViewById(R.id.right_drawer_container);
				final String path = fragment.path;
				final boolean tariffs = fragment.showTariffs;

				Fragment childFragment = new SelectGroupFragment();
				Bundle bundle = new Bundle();
				bundle.putParcelable("parent", parent);
				bundle.putString("parent_path", path);
				bundle.putBoolean("tariffs", tariffs);
				childFragment.setArguments(bundle);
				fragment.requireActivity().getSupportFragmentManager().beginTransaction().addToBackStack("skip").replace((rightDrawer == null ? R.id.container : R.id.right_drawer_container), childFragment, "right_drawer_fragment").commit();
			}
			break;

			// The payload is the location fragment itself.
			case 5:
				((StationLocationFragment)payload).showNetworkError();
			break;

			// Same favourite toggle again, with the star taken from the row's view binding.
			case 6:
			{
				final VirtualAgentListFragment.VirtualAgentListAdapter.StationViewHolder holder = (VirtualAgentListFragment.VirtualAgentListAdapter.StationViewHolder) payload;
				final ImageView star = (ImageView) holder.binding.star;
				final Station station = holder.adapter.fragment.stations.get(holder.position);
				final AccountManager.Account account = LogonManager.getCurrentAccount();
				if (account != null)
				{
					final String server = account.server;
					if (FavoritesManager.hasStation(station.id, server))
					{
						FavoritesManager.removeStation(station.id, server);
						star.setImageResource(R.drawable.star_lightgray);
					}
					else
					{
						FavoritesManager.addStation(station.id, station.name, server);
						star.setImageResource(R.drawable.star_orange);
					}
				}
			}
			break;

			// listener is null while the welcome fragment is not attached to an activity, and then
			// the click is ignored.
			case 7:
			{
				final WelcomeFragment.OnFragmentInteractionListener listener = ((WelcomeFragment) payload).listener;
				if (listener != null)
				{
					listener.onBeginClicked();
				}
			}
			break;

			// The popup is anchored at the clicked view at END gravity. Picking the enable_all
			// item turns the category's alerts on and any other item turns them off. The category
			// key is derived from the category's current title text.
			case 9:
			{
				final SwitchPreferenceCategory c = (SwitchPreferenceCategory)payload;
				final PopupMenu popupMenu = new PopupMenu(c.getContext(), view, Gravity.END);
				popupMenu.inflate(R.menu.preference_category);
				// Turns every alert of the category on or off
				popupMenu.setOnMenuItemClickListener(item -> {
					c.notificationFragment.setCategoryNotifications(c.mapTitleToKey(c.getTitle().toString()), item.getItemId() == R.id.enable_all);
					return true;
				});
				popupMenu.show();
			}
			break;
		}
	}
}
