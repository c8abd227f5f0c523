/*
 * Applies a drawer lock change to one drawer view when run, for example when
 * NewbiesRefreshListener posts it to the drawer layout. Modes 4 and 5 lock the drawer closed, and
 * mode 5 also closes the END-gravity drawer. Every other mode, including 0 to 3, unlocks the
 * drawer, makes the scrim transparent and opens it.
 */
package com.cyrovik.mcc.ui.fragments;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerLockRunnable implements Runnable
{
	/**
	 * Selects the lock behaviour applied in run.
	 */
	public final int mode;
	@NonNull
	public final DrawerLayout layout;
	@NonNull
	public final View view;

	public DrawerLockRunnable(@NonNull DrawerLayout layout, @NonNull View view, int mode)
	{
		this.mode = mode;
		this.layout = layout;
		this.view = view;
	}

	@Override
	public final void run()
	{
		switch (mode)
		{
			case 0:
			{
				final DrawerLayout layout = this.layout;
				final View view = this.view;
				// Unlocked, and with a transparent scrim the content behind stays visible while the
				// drawer is open.
				layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, view);
				layout.setScrimColor(Color.TRANSPARENT);
				layout.openDrawer(view);
			}
			break;

			case 1:
			{
				final DrawerLayout layout = this.layout;
				final View view = this.view;
				layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, view);
				layout.setScrimColor(Color.TRANSPARENT);
				layout.openDrawer(view);
			}
			break;

			case 2:
			{
				final DrawerLayout layout = this.layout;
				final View view = this.view;
				layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, view);
				layout.setScrimColor(Color.TRANSPARENT);
				layout.openDrawer(view);
			}
			break;

			case 3:
			{
				final DrawerLayout layout = this.layout;
				final View view = this.view;
				layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, view);
				layout.setScrimColor(Color.TRANSPARENT);
				layout.openDrawer(view);
			}
			break;

			case 4:
			{
				final View view = this.view;
				// Locked closed; the drawer is not closed here if it is already open.
				this.layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, view);
			}
			break;

			// The lock applies to view, but the drawer closed is whichever sits at END gravity.
			case 5:
			{
				final View view = this.view;
				final DrawerLayout layout = this.layout;
				layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, view);
				layout.closeDrawer(GravityCompat.END);
			}
			break;

			// Any unlisted mode behaves like modes 0 to 3.
			default:
			{
				final DrawerLayout layout = this.layout;
				final View view = this.view;
				layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, view);
				layout.setScrimColor(Color.TRANSPARENT);
				layout.openDrawer(view);
			}
			break;
		}
	}
}
