/*
 * A view that draws one column per entry of a list of long arrays, with gray labels below.
 * setValues merges neighboring entries when columns would fall under the minimum width and records
 * the maximum for scaling; onSizeChanged reruns it after first layout. onDraw fits the label font
 * to the column width, then draws each column as a divider-colored background with value-colored
 * segments layered from largest to smallest.
 */
package com.cyrovik.mcc.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cyrovik.mcc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LineChartView extends View
{
	/**
	 * These sizes are static, so all instances share them and each constructor reloads them from
	 * resources.
	 */
	public static int textSpace;
	public static int minColumnLength;
	public static int minTextSize;
	public static int defaultTextSize;
	/**
	 * Scratch map from a value to its color, rebuilt for each column; equal values in one column
	 * share one entry, so the later index's color wins.
	 */
	public final HashMap colorByValue = new HashMap<>();
	public final Paint paint = new Paint();
	public final Rect bounds = new Rect();
	public final int dividerColor;
	public int[] colors;
	public List values;
	public int columnWidth;
	/**
	 * Number of original entries per drawn column; onDraw moves the label index on by this much
	 * per column.
	 */
	public int labelStep = 1;
	public int textSize;
	public long maxValue;
	public ArrayList labels;
	public String sampleText = "";
	
	public LineChartView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		columnWidth = minColumnLength;
		textSpace = getResources().getDimensionPixelSize(R.dimen.line_chart_text_space);
		minColumnLength = getResources().getDimensionPixelSize(R.dimen.line_chart_min_length);
		minTextSize = getResources().getDimensionPixelSize(R.dimen.line_chart_min_text_size);
		defaultTextSize = getResources().getDimensionPixelSize(R.dimen.line_chart_min_text_size);
		textSize = defaultTextSize;
		dividerColor = ContextCompat.getColor(context, R.color.dividerColor);
	}
	
	public void setColors(int[] colors)
	{
		this.colors = colors;
		
		invalidate();
		requestLayout();
	}
	
	public void setValues(List<long[]> values)
	{
		if (values == null)
			throw new NullPointerException("list is null");
		if (values.isEmpty())
			throw new IllegalArgumentException("list size is zero");
		
		this.values = values;
		
		// Without a width no grouping can be chosen; onSizeChanged calls this again once laid out.
		if (getWidth() == 0)
			return;
		
		int valueCount = values.size();
		columnWidth = getWidth() / valueCount;
		int columnsPerValue = 1;
		
		// Grows the group size until a column reaches minColumnLength: width 300, 100 entries and
		// a minimum of 10 give widths 3, 6, 9, 12, so four entries share a column.
		while (columnWidth < minColumnLength)
		{
			columnsPerValue++;
			columnWidth = (getWidth() * columnsPerValue) / valueCount;
		}
		
		if (columnsPerValue > 1)
		{
			ArrayList newValues = new ArrayList<>();
			
			for (int i = 0; i < valueCount; i++)
			{
				long[] sums = values.get(i).clone();
				
				// Adds the following entries into a copy, so the caller's arrays stay unchanged; a
				// shorter array limits which indexes are summed.
				for (int j = 0; j < columnsPerValue - 1; j++)
				{
					// Folding in an entry moves i past it, so the outer loop resumes at the next
					// ungrouped entry; the last group may hold fewer entries.
					int nextValue = i + 1;
					if (nextValue < valueCount)
					{
						long[] nextSums = values.get(nextValue);
						
						for (int k = 0; k < sums.length && k < nextSums.length; k++)
							sums[k] += nextSums[k];
						
						i = nextValue;
					}
				}
				
				newValues.add(sums);
			}
			
			this.values = newValues;
			
			valueCount = newValues.size();
			// With 100 entries in groups of four, 25 columns remain, each 300 / 25 = 12 pixels
			// wide.
			columnWidth = getWidth() / valueCount;
			values = newValues;
		}
		
		labelStep = columnsPerValue;
		
		// maxValue is the largest single element of any array, not a column total, and scales
		// every segment height in onDraw.
		maxValue = 0;
		
		for (int i = 0; i < valueCount; i++)
		{
			long[] sums = values.get(i);
			for (long sum : sums)
				maxValue = Math.max(maxValue, sum);
		}
		
		invalidate();
		requestLayout();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		
		// A change from zero width reruns setValues, which covers values set before layout, when
		// grouping was skipped.
		if (oldw == 0 && values != null)
			setValues(values);
	}
	
	@Override
	public final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		Paint paint = this.paint;
		Rect bounds = this.bounds;
		
		paint.setAntiAlias(true);
		paint.setDither(true);
		
		int height = getHeight() - textSpace;
		
		if (values != null && !values.isEmpty())
		{
			if (values != null)
			{
				// Подобрать размер шрифта, при котором образец текста уже столбика,
				// но не меньше минимального
				textSize = defaultTextSize;
				for (; ; textSize--)
				{
					paint.setTextSize(textSize);
					if (textSize <= minTextSize)
						break;
					float textWidth = paint.measureText(sampleText);
					if (textWidth < columnWidth)
						break;
				}
			}
			
			int chartHeight = height - textSize;
			
			int step = columnWidth;
			int position = 0;
			int firstIndex = position / step;
			int labelPos = labels != null ? firstIndex % labels.size() : 0;
			
			int nextTextStart = 0;
			
			int pointNum = labelPos;
			int valueCount = values.size();
			for (int i = firstIndex; i < valueCount; i++)
			{
				long[] point = (long[])values.get(i);
				HashMap colorByValue = this.colorByValue;
				colorByValue.clear();
				
				for (int k = 0; k < colors.length && k < point.length; k++)
					colorByValue.put(point[k], colors[k]);
				
				// The clone is sorted ascending so each segment spans from the next smaller value
				// up to its own, while the stored array keeps its order for the color map.
				point = point.clone();
				Arrays.sort(point);
				
				int right = position + step;
				
				if (position >= 0)
				{
					if (position >= getWidth())
						break;
					
					// Отобразить столбик
					int columnMargin = columnWidth / 4;
					bounds.set(position + columnMargin, textSize, right - columnMargin, chartHeight + textSize);
					paint.setColor(dividerColor);
					canvas.drawRect(bounds, paint);
					
					// Части столбика от большей к меньшей
					for (int k = point.length - 1; k >= 0; k--)
					{
						float floatSum = point[k];
						float floatMaxValue = maxValue;
						float floatHeight = chartHeight;
						
						// With chartHeight 200 and maxValue 50, a value of 20 reaches 80 pixels
						// and the next smaller value 10 starts its segment at 40.
						int topOffset = (int)((floatSum / floatMaxValue) * floatHeight);
						int bottomOffset = 0;
						if (k > 0)
							bottomOffset = (int)((point[k - 1] / floatMaxValue) * floatHeight);
						
						bounds.set(position + columnMargin, chartHeight - topOffset + textSize, right - columnMargin, chartHeight - bottomOffset + textSize);
						// A value with no color, as when there are more values than colors, is
						// drawn with the paint's previous color.
						Integer color = (Integer)colorByValue.get(point[k]);
						if (color != null)
							paint.setColor(color);
						
						canvas.drawRect(bounds, paint);
					}
				}
				
				// Если подписи есть, нарисовать ее
				if (labels != null && !labels.isEmpty() && position >= 0)
				{
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.GRAY);
					paint.setTextAlign(Paint.Align.LEFT);
					
					String label;
					// The label index wraps to the first label once it runs past the list.
					if (pointNum >= labels.size())
					{
						label = (String)labels.get(0);
						pointNum = 0;
					}
					else
						label = (String)labels.get(pointNum);
					
					int textWidth = (int)paint.measureText(label);
					int xPos = ((columnWidth - textWidth) / 2) + position;
					
					// На широких столбиках не выводить подпись за правый край
					if (columnWidth > minColumnLength && xPos + textWidth > getWidth())
						xPos = getWidth() - textWidth;
					
					// На широких столбиках не выводить подпись за левый край
					if (columnWidth > minColumnLength && xPos < 0)
						xPos = 0;
					
					// Не рисовать подпись, если она пересекается с предыдущей
					if (xPos >= nextTextStart && textWidth != 0)
					{
						nextTextStart = xPos + textWidth;
						canvas.drawText((String)labels.get(pointNum), xPos, (getHeight() - (float)(textSpace - textSize) * 1 / 2), paint);
					}
				}
				
				if (labels != null && !labels.isEmpty())
					pointNum += labelStep;
				
				position += step;
			}
			
			// A gray base line spans the full width along the bottom of the column area.
			int y = chartHeight + textSize;
			
			paint.setColor(Color.GRAY);
			canvas.drawLine(0, y, getWidth(), y, paint);
		}
	}
}
