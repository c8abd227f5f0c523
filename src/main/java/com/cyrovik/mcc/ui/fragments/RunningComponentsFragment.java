/*
 * Lists the installed components passed in its arguments and marks each one that also appears in
 * the running list with a green icon. newInstance packs both lists and a title into the argument
 * bundle, onCreateView unpacks them and builds one row per installed component, and onResume
 * applies the stored title to whichever toolbar the host activity offers.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.Component;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.base.BaseFragment;
import com.cyrovik.mcc.util.Utils;
import app.viewbinding.ScrollContentBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment with running components
 */
public class RunningComponentsFragment extends BaseFragment {
    public String title;

    /**
     * Both lists are cast to ArrayList, so callers must pass ArrayList instances or this throws
     * ClassCastException.
     */
    public static RunningComponentsFragment newInstance(List<Component> installed, List<Component> running, String title) {
        RunningComponentsFragment fragment = new RunningComponentsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("installed", (ArrayList<Component>)installed);
        args.putParcelableArrayList("running", (ArrayList<Component>)running);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_running_components, container, false);
        LinearLayout componentsList = ViewBindings.findChildViewById(view, R.id.components_list);
        if (componentsList == null) {
            String resourceName = view.getResources().getResourceName(R.id.components_list);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The inflated root must be a ScrollView for this cast to succeed.
        ScrollContentBinding contentBinding = new ScrollContentBinding((ScrollView) view, componentsList, 2);
        binding = contentBinding;

        // With no arguments, the list stays empty and title stays null.
        if (getArguments() != null) {
            // get components from arguments
            ArrayList<Component> installed = getArguments().getParcelableArrayList("installed");
            ArrayList<Component> running = getArguments().getParcelableArrayList("running");
            title = getArguments().getString("title");

            // show components
            componentsList.removeAllViews();
            if (installed != null) {
                for (Component component : installed) {
                    LinearLayout componentItem = (LinearLayout)View.inflate(getActivity(), R.layout.list_item_component, null);
                    ComponentItemHolder itemHolder = new ComponentItemHolder();
                    itemHolder.icon = componentItem.findViewById(R.id.icon);
                    itemHolder.name = componentItem.findViewById(R.id.name);
                    itemHolder.path = componentItem.findViewById(R.id.path);

                    // Utils.getComponentName is given both the raw name and the numeric code to
                    // build the label.
                    itemHolder.name.setText(Utils.getComponentName(requireContext(), component.name, component.code));
                    // A null path leaves the text view at its layout default.
                    if (component.path != null) itemHolder.path.setText(component.path);

                    // Components are matched by code with a linear scan; with installed codes 1, 2
                    // and 3 and running code 2, only the second row gets the green icon, and
                    // unmatched rows keep the layout's default icon.
                    if (running != null) for (Component activeComponent : running) {
                        if (activeComponent.code == component.code) {
                            itemHolder.icon.setImageResource(R.drawable.ok_green);
                            break;
                        }
                    }
                    componentsList.addView(componentItem);
                }
            }
        }

        return contentBinding.scrollView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppCompatActivity activity = (AppCompatActivity)getActivity();
        // getActivity is null while the fragment is detached, and there is nothing to configure
        // then.
        if (activity == null) return;

        // MainActivity's own toolbar gets the title, a back arrow and a click listener, and the
        // early return skips the action-bar fallback below.
        if (activity instanceof MainActivity) {
            Toolbar toolbar = (Toolbar) ((MainActivity)activity).binding.toolbar;

            if (toolbar != null) {
                toolbar.setTitle(title);
                toolbar.setNavigationIcon(R.drawable.arrleft_gray);
                toolbar.setNavigationOnClickListener(new ActionClickListener(2, activity));
                return;
            }
        }

        // For any other host, or if MainActivity's toolbar is null, the title and up arrow go on
        // the support action bar instead.
        activity.setTitle(title);
        if (activity.getSupportActionBar() != null) activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Holds the three views of one component row while it is being filled.
     */
    public static class ComponentItemHolder {
        public ImageView icon;
        public TextView name;
        public TextView path;
    }
}
