/*
 * Shows the components passed in the "components" argument as a scrollable list, each row with a
 * display name from Utils.getComponentName and an icon chosen by the component's status. A text
 * above the list shows the "inherited_group_name" argument, or a text saying there is no
 * inheritance. onResume sets the screen title on MainActivity's toolbar with a back icon and
 * navigation listener, or else on the support action bar with up navigation.
 */
package com.cyrovik.mcc.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import app.viewbinding.ScrollContentBinding;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.Component;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.base.BaseFragment;
import com.cyrovik.mcc.util.Utils;

import java.util.ArrayList;
import java.util.Objects;

public class InstallComponentsFragment
		extends BaseFragment
{
	public static class ComponentItemHolder
	{
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_install_components, container, false);
		// missingId follows each lookup, so the exception at the end names the first view not
		// found.
		int missingId = R.id.components_list;
		LinearLayout componentsList = ViewBindings.findChildViewById(view, R.id.components_list);
		if (componentsList != null)
		{
			missingId = R.id.inherited_text;
			TextView textView = ViewBindings.findChildViewById(view, R.id.inherited_text);
			if (textView != null)
			{
				ScrollContentBinding contentBinding = new ScrollContentBinding((ScrollView) view, componentsList, textView);
				binding = contentBinding;
				Bundle args = getArguments();
				// Throws when the fragment was created without arguments.
				Objects.requireNonNull(args);
				String inherited = args.getString("inherited_group_name");
				// Both a missing and an empty name count as no inheritance; any other name is put
				// into the inherited-settings text.
				if ((inherited == null) || (inherited.isEmpty()))
					textView.setText(R.string.no_inheritance_text);
				else
					textView.setText(String.format(getResources().getString(R.string.inherited_settings_text), inherited));
				ArrayList<Component> components = requireArguments().getParcelableArrayList("components");
				componentsList.removeAllViews();
				if (components != null)
				{
					// Sorts the argument list in place using SortComparator mode 1.
					components.sort(new SortComparator(1));
					components.forEach(component ->
					{
						LinearLayout componentLayout = (LinearLayout) View.inflate(getActivity(), R.layout.list_item_component, null);
						ImageView icon = componentLayout.findViewById(R.id.icon);
						TextView name = componentLayout.findViewById(R.id.name);
						name.setText(Utils.getComponentName(requireContext(), component.name, component.code));
						// Statuses 0, 1 and 2 get their own icons; any other status keeps the icon
						// given by the row layout.
						switch (component.status)
						{
							case 0:
								icon.setImageResource(R.drawable.close_red);
								break;
							case 1:
								icon.setImageResource(R.drawable.downl_blue);
								break;
							case 2:
								icon.setImageResource(R.drawable.ok_green);
								break;
						}
						componentsList.addView(componentLayout);
					});
				}
				return contentBinding.root;
			}
		}
		// Reached only when a lookup above returned null.
		String resourceName = view.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The toolbar's menu and background are left as they are here; only title, icon and
		// navigation listener change.
		AppCompatActivity activity = (AppCompatActivity) requireActivity();
		if (activity instanceof MainActivity)
		{
			MainActivity mainActivity = (MainActivity) activity;
			Toolbar toolbar = mainActivity.binding.toolbar;
			if (toolbar != null)
			{
				toolbar.setTitle(R.string.components_to_install);
				toolbar.setNavigationIcon(R.drawable.arrleft_gray);
				toolbar.setNavigationOnClickListener(new MainActivityClickListener(mainActivity, 2));
				return;
			}
		}
		activity.setTitle(R.string.components_to_install);
		ActionBar supportActionBar = activity.getSupportActionBar();
		Objects.requireNonNull(supportActionBar);
		// Throws if the activity has no support action bar.
		supportActionBar.setDisplayHomeAsUpEnabled(true);
	}
}
