/*
 * Forwards dialog results, pull-to-refresh and toolbar menu clicks from the group description
 * screen to the fragment. For fragment results, the mode given at construction decides how the
 * bundle is read. Mode 0 passes an editor dialog id and text to changeGroup, mode 3 deletes the
 * group, and mode 4 sends the message text. Any other mode reboots stations with the message text.
 */
package com.cyrovik.mcc.ui.fragments;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentResultListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.dialogs.EditTextDialogFragment;
import com.cyrovik.mcc.util.ShowFragmentDialogHelper;

public final class GroupDescriptionListener implements FragmentResultListener, SwipeRefreshLayout.OnRefreshListener, Toolbar.OnMenuItemClickListener
{
	public final int mode;
	@NonNull
	public final GroupDescriptionFragment fragment;

	public GroupDescriptionListener(@NonNull GroupDescriptionFragment fragment, int mode)
	{
		this.mode = mode;
		this.fragment = fragment;
	}

	@Override
	public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle bundle)
	{
		switch (mode)
		{
			default:
			{
				final String message = bundle.getString("messageString");
				fragment.rebootStations(message);
			}
			break;

			case 0:
			{
				// dialogId tells changeGroup which field was edited: 0 comes from the rename menu
				// item below and 1 from the description editor.
				final int dialogId = bundle.getInt("dialogId");
				final String text = bundle.getString("editorString");
				fragment.changeGroup(dialogId, text);
			}
			break;

			case 3:
				fragment.deleteGroup();
			break;

			case 4:
			{
				final String message = bundle.getString("messageString");
				fragment.sendMessage(message);
			}
			break;
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem)
	{
		final int itemId = menuItem.getItemId();
		if (itemId == R.id.remove)
		{
			fragment.showRemoveConfirmation();
			return true;
		}
		if (itemId == R.id.rename)
		{
			// The rename dialog opens with dialog id 0, pre-filled with the current group name.
			ShowFragmentDialogHelper.show(EditTextDialogFragment.newInstance(0, R.string.rename, fragment.group.name), fragment.getChildFragmentManager(), "rename_dialog");
			return true;
		}
		// Menu items other than remove and rename are reported as not handled.
		return false;
	}

	@Override
	public void onRefresh() {
		GroupDescriptionFragment.reload(fragment);
	}
}
