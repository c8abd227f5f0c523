/*
 * Shows the groups passed in the "groups" argument list as a scrollable column, inflating one row
 * per group with its name and id and giving each row a ButtonClickListener built from this
 * fragment, the group and the code 1. onResume sets the screen title: on MainActivity with a
 * toolbar it also sets a transparent background, a back icon and navigation listener and clears
 * the menu, while any other activity, or a null toolbar, gets the title on the support action bar
 * with up navigation.
 */
package com.cyrovik.mcc.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import app.viewbinding.ScrollContentBinding;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.Group;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.base.BaseFragment;
import com.cyrovik.mcc.ui.base.ButtonClickListener;

import java.util.ArrayList;
import java.util.Objects;

public class GroupMembershipFragment
		extends BaseFragment
{
	public static class GroupItemHolder
	{
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_group_membership, container, false);
		LinearLayout groupsList = ViewBindings.findChildViewById(view, R.id.groups_list);
		// The layout must contain groups_list; if it does not, creation fails at once with an
		// exception that names the missing resource.
		if (groupsList == null)
		{
			String resourceName = view.getResources().getResourceName(R.id.groups_list);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}
		ScrollContentBinding contentBinding = new ScrollContentBinding((ScrollView) view, groupsList, 0);
		binding = contentBinding;
		Bundle args = requireArguments();
		ArrayList<Group> groups = args.getParcelableArrayList("groups");
		// Clears any rows that came with the inflated layout, so the list holds only the groups
		// from the arguments.
		groupsList.removeAllViews();
		// A missing "groups" argument leaves the list empty rather than failing.
		if (groups != null)
			groups.forEach(group ->
			{
				LinearLayout groupLayout = (LinearLayout) View.inflate(getActivity(), R.layout.layout_group_item, null);
				TextView name = groupLayout.findViewById(R.id.name);
				TextView id = groupLayout.findViewById(R.id.id);
				name.setText(group.name);
				id.setText(group.id);
				groupLayout.setOnClickListener(new ButtonClickListener(this, group, 1));
				groupsList.addView(groupLayout);
			});
		return contentBinding.root;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		AppCompatActivity activity = (AppCompatActivity) requireActivity();
		if (activity instanceof MainActivity)
		{
			MainActivity mainActivity = (MainActivity) activity;
			Toolbar toolbar = mainActivity.binding.toolbar;
			if (toolbar != null)
			{
				toolbar.setTitle(R.string.groups);
				toolbar.setBackgroundColor(Color.TRANSPARENT);
				toolbar.setNavigationIcon(R.drawable.arrleft_gray);
				toolbar.setNavigationOnClickListener(new MainActivityClickListener(mainActivity, 1));
				toolbar.getMenu().clear();
				// Returning here skips the action bar fallback, which is only reached without a
				// MainActivity toolbar.
				return;
			}
		}
		activity.setTitle(R.string.groups);
		ActionBar supportActionBar = activity.getSupportActionBar();
		// Throws if the activity has no support action bar, for example under a theme without one.
		Objects.requireNonNull(supportActionBar);
		supportActionBar.setDisplayHomeAsUpEnabled(true);
	}
}
