/*
 * Applies filter choices from a fragment result to the notifications fragment and reloads it,
 * while a swipe refresh reloads with the current filters. The result's position value is stored as
 * the period. Any missing key reads as 0, the Bundle.getInt default.
 */
package com.cyrovik.mcc.ui.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentResultListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class NotificationsResultListener implements SwipeRefreshLayout.OnRefreshListener, FragmentResultListener
{
	@NonNull
	public final NotificationsFragment fragment;

	public NotificationsResultListener(@NonNull NotificationsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle bundle)
	{
		this.fragment.severity = bundle.getInt("severity");
		this.fragment.source = bundle.getInt("source");
		this.fragment.period = bundle.getInt("position");
		this.fragment.loadNotifications();
	}

	@Override
	public void onRefresh() {
		this.fragment.loadNotifications();
	}
}
