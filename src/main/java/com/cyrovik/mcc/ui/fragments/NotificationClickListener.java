/*
 * Handles clicks on a notification row. Mode 0 toggles the row's checkbox, mirrors the new state
 * in the row's activated state, and adds or removes the item id in checkedIds before refreshing
 * the action bar. Other modes pass the mark's current selected state to toggleRemovable and then
 * invert it.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.viewbinding.NotificationItemBinding;

import com.cyrovik.mcc.model.json.NotificationsList;

public final class NotificationClickListener implements View.OnClickListener {
	public final int mode;

	@NonNull
	public final NotificationsFragment.NotificationsAdapter.ViewHolder holder;

	public NotificationClickListener(@NonNull NotificationsFragment.NotificationsAdapter.ViewHolder viewHolder, int mode) {
		this.mode = mode;
		this.holder = viewHolder;
	}

	@Override
	public final void onClick(View view)
	{
		switch (mode)
		{
			case 0:
			{
				final NotificationsFragment.NotificationsAdapter.ViewHolder holder = this.holder;
				final NotificationItemBinding views = holder.views;
				// checked holds the state before the click, so a false value means the item is
				// being added to checkedIds.
				final boolean checked = ((CheckBox) views.checkbox).isChecked();
				final boolean nowChecked = !checked;
				final ImageView mark = (ImageView) views.mark;
				final boolean selected = mark.isSelected();
				((CheckBox) views.checkbox).setChecked(nowChecked);
				holder.itemView.setActivated(nowChecked);
				// Writes back the selected state of the mark as it was read before the checkbox
				// change.
				mark.setSelected(selected);

				final NotificationsFragment fragment = holder.adapter.fragment;
				final NotificationsList.NotificationListItem item = fragment.items.get(holder.position);
				if (!checked)
					fragment.checkedIds.add(item.id);
				else
					fragment.checkedIds.remove(item.id);
				fragment.updateActionBar();
			}
			break;

			default:
			{
				final NotificationsFragment.NotificationsAdapter.ViewHolder holder = this.holder;
				final NotificationItemBinding views = holder.views;
				final boolean selected = ((ImageView) views.mark).isSelected();
				// toggleRemovable receives the old state, before the flip on the next line.
				holder.adapter.fragment.toggleRemovable(holder.position, selected);
				((ImageView) views.mark).setSelected(!selected);
			}
			break;
		}
	}
}
