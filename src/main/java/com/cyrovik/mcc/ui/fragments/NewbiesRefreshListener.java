/*
 * Handles a fragment result and swipe refresh for the newbies screen. On a result it clears the
 * pending request, locks the right drawer closed when both the right drawer and the drawer layout
 * exist, and then reloads the list. A swipe refresh delegates to the fragment's static refresh.
 */
package com.cyrovik.mcc.ui.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentResultListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyrovik.mcc.R;

public final class NewbiesRefreshListener implements FragmentResultListener, SwipeRefreshLayout.OnRefreshListener
{
	@NonNull
	public final NewbiesFragment fragment;

	public NewbiesRefreshListener(@NonNull NewbiesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result)
	{
		this.fragment.request = null;
		final View rightDrawer = this.fragment.requireActivity().findViewById(R.id.right_drawer);
		if (rightDrawer != null)
		{
			final View view = this.fragment.requireActivity().findViewById(R.id.drawer_layout);
			if (view instanceof DrawerLayout)
			{
				// Posting defers the lock until the drawer layout's message queue runs it. Mode 4
				// locks the drawer without closing it.
				view.post(new DrawerLockRunnable((DrawerLayout) view, rightDrawer, 4));
			}
		}
		this.fragment.loadNewbies();
	}

	@Override
	public void onRefresh() {
		NewbiesFragment.refresh(fragment);
	}
}
