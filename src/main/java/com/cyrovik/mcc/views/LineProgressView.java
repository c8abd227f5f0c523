/*
 * A horizontal progress bar that fills its whole area with a background color, then paints the
 * left part, sized by a percent, in the progress color; both colors come from XML attributes with
 * fixed defaults.
 */
package com.cyrovik.mcc.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cyrovik.mcc.R;

public class LineProgressView extends View
{
	public final int backgroundColor;
	public final int progressColor;
	public final Paint paint = new Paint();
	public final Rect bounds = new Rect();
	public int percent;
	
	public LineProgressView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LineProgressView, 0, 0);
		try
		{
			// Indexes 2 and 0 follow the order of R.styleable.LineProgressView.
			progressColor = array.getInteger(2, Color.rgb(98, 245, 147));
			backgroundColor = array.getInteger(0, Color.rgb(108, 145, 47));
		}
		finally
		{
			array.recycle();
		}
	}
	
	public int getPercent()
	{
		return percent;
	}
	
	public void setPercent(int percent)
	{
		// Values are clamped to 0..100, so 150 is stored as 100 and -5 as 0.
		if (percent > 100)
			percent = 100;
		else if (percent < 0)
			percent = 0;
		
		this.percent = percent;
		
		invalidate();
		requestLayout();
	}
	
	@Override
	public final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		Paint paint = this.paint;
		Rect bounds = this.bounds;
		
		paint.setAntiAlias(true);
		paint.setDither(true);
		
		int height = getHeight();
		int width = getWidth();
		
		// Integer math: at width 250 and 33 percent the bar is 33 * 250 / 100 = 82 pixels;
		// multiplying first keeps small percents from truncating to zero.
		int progressWidth = percent * width / 100;
		
		bounds.set(0, 0, width, height);
		paint.setColor(backgroundColor);
		canvas.drawRect(bounds, paint);
		
		bounds.set(0, 0, progressWidth, height);
		paint.setColor(progressColor);
		canvas.drawRect(bounds, paint);
	}
}
