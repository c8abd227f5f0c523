/*
 * An auto-complete field that filters with any text, even empty; with the flag set it filters on
 * gaining focus so suggestions show at once, and with it cleared it closes the drop-down on every
 * focus change.
 */
package com.cyrovik.mcc.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class InstantAutoComplete extends AppCompatAutoCompleteTextView
{
	public InstantAutoComplete(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	public final boolean enoughToFilter()
	{
		return true;
	}
	
	public boolean performFilteringOnFocusChanged;
	
	@Override
	public final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
	{
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		
		if (performFilteringOnFocusChanged)
		{
			if (focused)
				performFiltering(getText(), 0);
		}
		else
			dismissDropDown();
	}
	
	public void setPerformFilteringOnFocusChanged(boolean perform)
	{
		performFilteringOnFocusChanged = perform;
	}
}
