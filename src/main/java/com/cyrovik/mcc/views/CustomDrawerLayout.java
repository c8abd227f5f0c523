/*
 * A drawer layout that, while the panel with id right_drawer is open, declines to intercept
 * touches that fall outside that panel and otherwise uses the normal drawer handling.
 */
package com.cyrovik.mcc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.cyrovik.mcc.R;

public class CustomDrawerLayout extends DrawerLayout
{
	public CustomDrawerLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event)
	{
		// Касания вне открытой правой панели не перехватываются,
		// чтобы их получали виды под ней
		
		View rightDrawer = findViewById(R.id.right_drawer);
		if (rightDrawer != null && isDrawerOpen(rightDrawer))
		{
			boolean rightToLeft = rightDrawer.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
			
			// For a right-to-left panel, touches past its right edge (x plus width) count as
			// outside; otherwise touches left of its x do, and returning false leaves them
			// uncaught.
			if (rightToLeft)
			{
				if (event.getX() > rightDrawer.getX() + rightDrawer.getWidth())
					return false;
			}
			else
			{
				if (event.getX() < rightDrawer.getX())
					return false;
			}
		}
		
		return super.onInterceptTouchEvent(event);
	}
}
