/*
 * Routes clicks on the group description screen by mode. Depending on the mode it opens the
 * quarantine, install components or statistics screens, starts the scanner for the group, shows
 * message, reboot or edit dialogs, or refreshes components. Screens opened this way replace the
 * right drawer container when the activity has one, otherwise the main container, under the
 * right_drawer_fragment tag. They go on the back stack named skip, so back returns to the
 * description. Dialogs are shown through the description fragment's child fragment manager.
 */
package com.cyrovik.mcc.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.ScannerActivity;
import com.cyrovik.mcc.ui.dialogs.EditTextDialogFragment;
import com.cyrovik.mcc.ui.dialogs.RebootStationDialogFragment;
import com.cyrovik.mcc.ui.dialogs.SendMessageDialogFragment;
import com.cyrovik.mcc.util.GroupHelper;
import com.cyrovik.mcc.util.ShowFragmentDialogHelper;

import java.util.ArrayList;

public final class GroupDescriptionClickListener implements View.OnClickListener {
	public final int mode;
	@NonNull
	public final GroupDescriptionFragment fragment;

	public GroupDescriptionClickListener(@NonNull GroupDescriptionFragment fragment, int mode) {
		this.mode = mode;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		switch (mode)
		{
			// Opens the quarantine list for this group. Using the parent fragment manager means
			// the description itself is replaced.
			case 0:
			{
				final GroupDescriptionFragment fragment = this.fragment;
				final View rightDrawer = fragment.requireActivity().findViewById(R.id.right_drawer_container);
				fragment.getParentFragmentManager().beginTransaction().addToBackStack("skip").replace(rightDrawer == null ? R.id.container : R.id.right_drawer_container, QuarantineFragment.newInstance(fragment.group.id, null, true), "right_drawer_fragment").commit();
			}
			return;

			// Passes the inherited group name and the components list to the install screen. The
			// raw cast needs components to be an ArrayList of parcelables at runtime.
			case 1:
			{
				final GroupDescriptionFragment fragment = this.fragment;
				final View rightDrawer = fragment.requireActivity().findViewById(R.id.right_drawer_container);
				FragmentTransaction transaction = fragment.getParentFragmentManager().beginTransaction().addToBackStack("skip");

				Fragment componentsFragment = new InstallComponentsFragment();
				Bundle bundle = new Bundle();
				bundle.putString("inherited_group_name", fragment.inheritedGroupName);
				bundle.putParcelableArrayList("components", (ArrayList)fragment.components);
				componentsFragment.setArguments(bundle);
				transaction.replace(rightDrawer == null ? R.id.container : R.id.right_drawer_container, componentsFragment, "right_drawer_fragment").commit();
			}
			return;

			// The scanner receives a one-element array with this group's id, whether the group is
			// a tariff, and the group name as its title.
			case 2:
			{
				final GroupDescriptionFragment fragment = this.fragment;
				Intent scannerIntent = new Intent(fragment.getActivity(), ScannerActivity.class);
				scannerIntent.putExtra("group_ids", new String[] { fragment.group.id });
				scannerIntent.putExtra("tariff", GroupHelper.isTariffType(fragment.group));
				scannerIntent.putExtra("scan_title", fragment.group.name);
				fragment.startActivity(scannerIntent);
				return;
			}

			case 3:
				ShowFragmentDialogHelper.show(new SendMessageDialogFragment(), this.fragment.getChildFragmentManager(), "send_message_dialog");
			return;

			case 4:
				this.fragment.updateComponents();
			return;

			case 5:
				// The group name fills the reboot_group_name format string to build the dialog's
				// text.
				ShowFragmentDialogHelper.show(RebootStationDialogFragment.newInstance(String.format(fragment.getResources().getString(R.string.reboot_group_name), fragment.group.name)), fragment.getChildFragmentManager(), "reboot_station_dialog");
			return;

			// Only editable groups open the description editor. Dialog id 1 tells it apart from
			// the rename dialog, which uses 0.
			case 6:
			{
				final GroupDescriptionFragment fragment = this.fragment;
				if (fragment.canEdit)
					ShowFragmentDialogHelper.show(EditTextDialogFragment.newInstance(1, R.string.description, fragment.group.description), fragment.getChildFragmentManager(), "edit_description_dialog");
			}
			return;

			// Every other mode opens statistics for this group, flagged as not a station.
			default:
			{
				final GroupDescriptionFragment fragment = this.fragment;
				final View rightDrawer = fragment.requireActivity().findViewById(R.id.right_drawer_container);
				FragmentTransaction transaction = fragment.getParentFragmentManager().beginTransaction().addToBackStack("skip");

				Fragment statisticsFragment = new StatisticsFragment();
				Bundle bundle = new Bundle();
				bundle.putString("id", fragment.group.id);
				bundle.putBoolean("station", false);
				statisticsFragment.setArguments(bundle);
				transaction.replace(rightDrawer == null ? R.id.container : R.id.right_drawer_container, statisticsFragment, "right_drawer_fragment").commit();
			}
			return;
		}
	}
}
