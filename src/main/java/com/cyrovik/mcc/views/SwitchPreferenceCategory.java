/*
 * A preference category whose title gets a trailing menu icon and whose whole row is given, on
 * each bind, an ActionClickListener built with the number 9 and this category. mapTitleToKey turns
 * the category's localized title into a fixed key string by comparing it with string resources.
 */
package com.cyrovik.mcc.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.fragments.ActionClickListener;
import com.cyrovik.mcc.ui.fragments.NotificationPreferenceFragment;

public class SwitchPreferenceCategory extends PreferenceCategory
{
	
	public SwitchPreferenceCategory(Context context)
	{
		super(context);
	}
	
	public SwitchPreferenceCategory(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public SwitchPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public NotificationPreferenceFragment notificationFragment;


	/**
	 * Compares the title with each resource string in turn and returns the key of the first match;
	 * a title matching none yields an empty string.
	 */
	public final String mapTitleToKey(String title) {
		if (title.equals(getContext().getString(R.string.administrators)))
			return "pref_admins";
		else if (title.equals(getContext().getString(R.string.stations)))
			return "pref_stations";
		else if (title.equals(getContext().getString(R.string.license_restrictions)))
			return "pref_license";
		else if(title.equals(getContext().getString(R.string.newbies)))
			return "pref_newbies";
		else if (title.equals(getContext().getString(R.string.installations)))
			return "pref_installations";
		else if (title.equals(getContext().getString(R.string.repository)))
			return "pref_repository";
		else if (title.equals(getContext().getString(R.string.other_settings)))
			return "pref_other";
		else
			return "";
	}

	@Override
	public final void onBindViewHolder(PreferenceViewHolder holder)
	{
		super.onBindViewHolder(holder);

		Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.menu_lightgray, null);

		TextView tv = (TextView) holder.findViewById(android.R.id.title);
		// The icon goes on the end side, so it sits at the right in left-to-right layouts and at
		// the left in right-to-left ones.
		tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);

		holder.itemView.setOnClickListener(new ActionClickListener(9, this));
	}
}
