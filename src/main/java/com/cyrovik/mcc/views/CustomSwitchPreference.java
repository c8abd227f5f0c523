/*
 * A switch preference with its own widget layout that rebinds its toggle without firing the shared
 * CheckedChangeListener, picks its summary from the checked state and lets every text view in the
 * row wrap. Binding runs in order: base binding, toggle state, summary, then multi-line text.
 */
package com.cyrovik.mcc.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreferenceCompat;

import com.cyrovik.mcc.R;

import listeners.CheckedChangeListener;

public class CustomSwitchPreference extends SwitchPreferenceCompat
{
	/**
	 * One listener instance, built with this preference, is attached again on each bind when the
	 * toggle is a SwitchCompat.
	 */
	public final CheckedChangeListener checkedChangeListener = new CheckedChangeListener(this);
	
	/**
	 * Each constructor chains down to the three-argument one, which already sets the widget
	 * layout, so the later calls set the same resource again.
	 */
	public CustomSwitchPreference(Context context)
	{
		this(context, null);
		setWidgetLayoutResource(R.layout.preference_switch_layout);
	}
	
	public CustomSwitchPreference(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.switchPreferenceStyle);
		setWidgetLayoutResource(R.layout.preference_switch_layout);
	}
	
	public CustomSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		setWidgetLayoutResource(R.layout.preference_switch_layout);
	}
	
	/**
	 * Walks the view tree depth first; every TextView found loses single-line mode and
	 * ellipsizing, so long titles and summaries wrap instead of being cut off.
	 */
	public static void makeTextMultiLine(View targetView)
	{
		if (targetView instanceof ViewGroup)
		{
			ViewGroup viewGroup = (ViewGroup)targetView;
			
			for (int i = 0; i < viewGroup.getChildCount(); i++)
				makeTextMultiLine(viewGroup.getChildAt(i));
		}
		else if (targetView instanceof TextView)
		{
			// Включить многострочность
			((TextView)targetView).setSingleLine(false);
			((TextView)targetView).setEllipsize(null);
		}
	}
	
	// Слушатель снимается перед установкой состояния переключателя,
	// чтобы setChecked не вызвал его
	@Override
	public final void onBindViewHolder(PreferenceViewHolder holder)
	{
		super.onBindViewHolder(holder);
		View switchView = holder.findViewById(android.R.id.toggle);
		if (switchView instanceof Checkable)
		{
			if (switchView instanceof Switch)
			{
				final Switch aSwitch = (Switch)switchView;
				aSwitch.setOnCheckedChangeListener(null);
			}
			else if (switchView instanceof SwitchCompat)
			{
				final SwitchCompat aSwitch = (SwitchCompat)switchView;
				aSwitch.setOnCheckedChangeListener(null);
			}
			
			((Checkable)switchView).setChecked(isChecked());
			
			// Only a SwitchCompat gets on/off text and the listener back; a plain Switch is left
			// with no listener after binding.
			if (switchView instanceof SwitchCompat)
			{
				final SwitchCompat switchCompat = (SwitchCompat)switchView;
				switchCompat.setTextOn(getSwitchTextOn());
				switchCompat.setTextOff(getSwitchTextOff());
				switchCompat.setOnCheckedChangeListener(checkedChangeListener);
			}
		}
		
		syncSummaryView(holder);
		
		makeTextMultiLine(holder.itemView);
	}
	
	@Override
	public final void onClick()
	{
		// The new value is offered to the change listener first; if it returns false the click is
		// ignored and the state stays as it was.
		boolean newCheckedValue = !isChecked();
		if (!callChangeListener(newCheckedValue))
			return;
		setChecked(newCheckedValue);
	}
	
	/**
	 * Синхронизирует состояние вьюшки, отображающей суммари.
	 *
	 * @param holder Вью холдер
	 */
	@Override
	public final void syncSummaryView(PreferenceViewHolder holder)
	{
		TextView textView = holder.itemView.findViewById(android.R.id.summary);
		if (textView != null)
		{
			// Order of choice: summaryOn when checked, summaryOff when unchecked, each only if
			// non-empty, then the plain summary if not null; for example, checked with an empty
			// summaryOn and summary "X" shows "X".
			boolean useDefaultSummary = true;
			if (isChecked() && !TextUtils.isEmpty(getSummaryOn()))
			{
				textView.setText(getSummaryOn());
				useDefaultSummary = false;
			}
			else if (!isChecked() && !TextUtils.isEmpty(getSummaryOff()))
			{
				textView.setText(getSummaryOff());
				useDefaultSummary = false;
			}
			
			if (useDefaultSummary)
			{
				CharSequence summary = getSummary();
				if (summary != null)
				{
					textView.setText(summary);
					useDefaultSummary = false;
				}
			}
			
			// The view becomes GONE only when none of the three texts applied, and visibility is
			// touched only when it differs.
			int newVisibility = View.GONE;
			
			if (!useDefaultSummary)
			{
				// Текст суммари задан, отобразить суммари
				newVisibility = View.VISIBLE;
			}
			
			if (newVisibility != textView.getVisibility())
				textView.setVisibility(newVisibility);
		}
	}
}
