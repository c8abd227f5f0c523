/*
 * Shows the welcome screen and reports its begin button click to the hosting activity. The view is
 * bound by hand: each required child is checked in turn, and the first one missing aborts with its
 * resource name. The begin click goes through ActionClickListener code 7, which reads listener.
 * listener is set in onAttach when the host is an activity and cleared in onDetach.
 */
package com.cyrovik.mcc.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import viewbinding.FragmentWelcomeBinding;

import com.cyrovik.mcc.R;

public class WelcomeFragment extends Fragment
{
	@Nullable
	public FragmentWelcomeBinding binding;

	@Override
	public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.fragment_welcome, container, false);
		// id of the required child that is reported when it is missing
		int missingId = R.id.begin_button;
		// Each child found advances missingId to the next one checked, so the exception names the
		// first absent view.
		final Button beginButton = ViewBindings.findChildViewById(view, R.id.begin_button);
		if (beginButton != null)
		{
			missingId = R.id.button_layout;
			if (ViewBindings.findChildViewById(view, R.id.button_layout) != null)
			{
				missingId = R.id.welcome_layout;
				if (ViewBindings.findChildViewById(view, R.id.welcome_layout) != null)
				{
					// The inflated root is cast to LinearLayout, and the binding is kept only
					// until onDestroyView.
					binding = new FragmentWelcomeBinding((LinearLayout) view, beginButton);
					beginButton.setOnClickListener(new ActionClickListener(7, this));
					return binding.root;
				}
			}
		}
		final String resourceName = view.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();

		// Clearing the binding keeps no view reference past the view's destruction; it stays null
		// until the next onCreateView.
		binding = null;
	}

	@Nullable
	public OnFragmentInteractionListener listener;

	@Override
	public final void onAttach(@NonNull Context context)
	{
		super.onAttach(context);

		// A non-activity context leaves listener null. An activity that does not implement the
		// interface fails attach with a ClassCastException that names it.
		if (context instanceof Activity)
		{
			final Activity activity = (Activity) context;
			try
			{
				this.listener = (OnFragmentInteractionListener) activity;
			}
			catch (ClassCastException e)
			{
				throw new ClassCastException(activity + " must implement OnFragmentInteractionListener");
			}
		}
	}

	@Override
	public final void onDetach()
	{
		super.onDetach();

		this.listener = null;
	}

	/**
	 * Implemented by the host activity to receive the begin button click.
	 */
	public interface OnFragmentInteractionListener
	{
		void onBeginClicked();
	}
}
