/*
 * A preference whose title takes a color and an all-caps flag read once from its XML attributes in
 * the constructor; each bind then applies those two stored values to the title view.
 */
package com.cyrovik.mcc.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.cyrovik.mcc.R;

public class ColoredPreference extends Preference
{
	public final boolean allCaps;
	public final int textColor;
	
	public ColoredPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		// Attribute indexes 0 and 1 follow the order of R.styleable.ColoredPreference; with no
		// color set the title is drawn opaque red.
		TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ColoredPreference, 0, 0);
		try
		{
			textColor = array.getInteger(1, Color.RED);
			allCaps = array.getBoolean(0, false);
		}
		finally
		{
			// The typed array is released in finally, so it is returned even if reading an
			// attribute throws.
			array.recycle();
		}
	}
	
	@Override
	public final void onBindViewHolder(PreferenceViewHolder holder)
	{
		super.onBindViewHolder(holder);
		
		TextView title = (TextView)holder.findViewById(android.R.id.title);
		title.setTextColor(textColor);
		title.setAllCaps(allCaps);
	}
}
