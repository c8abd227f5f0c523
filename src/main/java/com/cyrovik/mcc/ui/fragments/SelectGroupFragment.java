/*
 * Shows a pull-to-refresh list of server groups for the signed-in account and lets the user check
 * one row and confirm it. The list holds the children of a parent group passed in the arguments,
 * the groups under the tariff root, or the top-level groups. onResume sets up the title or
 * toolbar, registers for connectivity changes and calls loadGroups. loadGroups runs a request
 * through the spice manager, and GroupsListRequestListener stores the answer in groups and redraws
 * the adapter. selectedPosition is shared by the click handler, the adapter and the menu, and
 * survives recreation through the saved state. Choosing select publishes the choice as a
 * "select_group" fragment result and pops the back stack.
 */
package com.cyrovik.mcc.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.viewbinding.ViewBindings;

import listener.ToolbarMenuListener;
import app.server.request.ApiCommandRequest;
import app.server.request.ApiRequest;
import app.viewbinding.ListViewBinding;
import common.SharedViewBinding;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.Group;
import com.cyrovik.mcc.model.json.GroupsList;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.NewbieActivity;
import com.cyrovik.mcc.ui.base.BaseErrorSwipeRefreshListFragment;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.Logger;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.NetworkManager;
import com.cyrovik.mcc.util.RequestProgressHelper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public class SelectGroupFragment extends BaseErrorSwipeRefreshListFragment
		implements NetworkManager.ConnectionChangeListener, RequestProgressHelper.RequestProgressListener {

	/**
	 * Started in loadGroups and finished in both callbacks of GroupsListRequestListener; it
	 * reports back through onLoadingChanged.
	 */
	public final RequestProgressHelper progressHelper = new RequestProgressHelper(this);
	/**
	 * Null means this list is not a child level, so loadGroups requests either the tariff groups
	 * or the top-level groups.
	 */
	public Group parentGroup;
	/**
	 * Slash-separated names of the ancestor groups, used to build group_path. For example,
	 * parent_path "" and parent "Sales" give "/Sales", and selecting child "East" then yields
	 * "/Sales/East".
	 */
	public String path = "";
	/**
	 * Read by loadGroups only when parentGroup is null, but it also decides the result keys and
	 * whether the loaded list is filtered.
	 */
	public boolean showTariffs;

	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle arguments = getArguments();
		if (arguments != null) {
			parentGroup = arguments.getParcelable("parent");
			if (parentGroup != null) {
				path = arguments.getString("parent_path") + "/" + parentGroup.name;
			}
			showTariffs = arguments.getBoolean("tariffs", false);
		}
		if (savedInstanceState != null) {
			// Written by onSaveInstanceState, so the checked row survives recreation.
			selectedPosition = savedInstanceState.getInt("selected_position");
		}
	}

	public ListViewBinding binding;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = ListViewBinding.inflate(inflater, container);
		return super.onCreateView(inflater, (LinearLayout) binding.root, savedInstanceState);
	}


	@Override
	public final ListViewBinding getErrorViews() {
		return (ListViewBinding) binding.errorLayout;
	}

	@Override
	public final void retry() {
		// Unlike reload, this keeps the cache, so a cached answer may be reused.
		loadGroups();
	}

	@Override
	public final void onLoadingChanged(boolean isRunning) {
		// Acts only on a real change, so repeated reports of the same state do nothing.
		if (isRunning != mSwipeRefreshLayout.isRefreshing()) {
			showRefreshing(isRunning);
		}
	}


	@Override
	public final void onConnectionChanged(boolean isConnected) {
		// Runs on both connect and disconnect; while offline, loadGroups only shows the
		// no-connection error.
		loadGroups();
	}


	@Override
	public final void onListItemClick(@NonNull ListView l, @NonNull View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Every row compares itself with selectedPosition in getView, so redrawing checks the new
		// row and unchecks the previous one.
		selectedPosition = position;
		((BaseAdapter) getListAdapter()).notifyDataSetChanged();
	}

	@Override
	public final void onResume() {
		super.onResume();

		AppCompatActivity activity = (AppCompatActivity) requireActivity();
		// NewbieActivity titles its support action bar, and MainActivity titles its right drawer
		// toolbar. Any other host gets no title.
		if (activity instanceof NewbieActivity) {
			if ((parentGroup != null) && (parentGroup.name != null)) {
				activity.setTitle(parentGroup.name);
			} else {
				activity.setTitle(R.string.groups);
			}
			ActionBar actionBar = activity.getSupportActionBar();
			// Throws if the activity has no support action bar.
			Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
		} else if (activity instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) activity;
			Toolbar toolbar = mainActivity.binding.rightDrawerToolbar;
			if (toolbar != null) {
				if ((parentGroup != null) && (parentGroup.name != null)) {
					toolbar.setTitle(parentGroup.name);
				} else {
					toolbar.setTitle(R.string.groups);
				}
				toolbar.setBackgroundColor(Color.TRANSPARENT);

				// Initialize the back navigation button
				toolbar.setNavigationIcon(R.drawable.arrleft_gray);
				toolbar.setNavigationOnClickListener(new MainActivityClickListener(mainActivity, 7));

				// Load toolbar menu and set the menu click listener
				toolbar.getMenu().clear();
				// The menu is cleared first, so resuming again does not add its items twice.
				toolbar.inflateMenu(R.menu.select_group);
				toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(1, this, toolbar));
			}
		}
		// Added here and removed in onPause, so connectivity callbacks arrive only while the
		// fragment is resumed.
		NetworkManager.addListener(this);
		// Loads on every resume, and a still-valid cached answer can serve it.
		loadGroups();
	}

	@Override
	public final void onPause() {
		super.onPause();
		NetworkManager.removeListener(this);
	}

	@Override
	public final void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("selected_position", selectedPosition);
	}

	@Override
	public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The adapter reads groups directly, which stays null until the first success, so the list
		// starts empty.
		setListAdapter(new GroupsAdapter(getActivity()));

		// Pull-to-refresh clears the cache before loading, which forces a fresh fetch.
		setRefreshListener(() -> reload(this));


		ViewGroup parent = null;
		if (getView() != null) {
			parent = (ViewGroup) getView().getParent();
		}
		// The menu provider is only added outside right_drawer_container and while its menu is
		// shown. It is bound to the view lifecycle and active only while RESUMED.
		if (((parent == null) || (parent.getId() != R.id.right_drawer_container)) && (isMenuVisible())) {
			requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
		}
	}


	/**
	 * Offline, this shows the error and stops. Online, it hides the error, restores the account
	 * and starts one request. Nothing is requested if no account can be restored.
	 */
	public final void loadGroups() {
		if (!NetworkManager.isNetworkAvailable()) {
			showErrorView(true, R.string.error_no_connection, true);
			return;
		}
		showErrorView(false, 0, false);

		if (LogonManager.restoreCurrentAccount()) {
			AccountManager.Account credentials = LogonManager.getCurrentAccount();
			if (credentials != null) {
				String password = credentials.pass;
				String username = credentials.user;
				String server = credentials.server;

				// The helper is reset before startRequest, so this request begins from a fresh
				// count.
				progressHelper.reset();

				ApiRequest request;
				// Three cases: with a parent, its child groups; with no parent and showTariffs
				// set, the tariff root's children by full URL; otherwise the top-level groups.
				if (parentGroup != null) {
					request = new ApiCommandRequest(server, username, password, parentGroup, 5);
				} else {
					if (showTariffs) {
						// List the groups under the tariff root group
						String uri = String.format(server + "/api/groups/list.ds?parent-group=%s&format=json",
								"994992e8-be71-4d31-a1f5-5b7786262611");
						request = new ApiCommandRequest(uri, credentials.user, credentials.pass, GroupsList.class, true);
					} else {
						request = new ApiCommandRequest(server, username, password, 5);
					}
				}
				// The cache key is the request's tag together with cacheDuration.
				spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), cacheDuration),
						new GroupsListRequestListener());
				// Paired with finishRequest in both listener callbacks.
				progressHelper.startRequest();
			}
		}
	}

	/**
	 * Clears every entry the spice manager has cached, not only this list, before loading again.
	 */
	public static void reload(SelectGroupFragment fragment) {
		fragment.spiceManager.removeAllDataFromCache();
		fragment.loadGroups();
	}


	/**
	 * Null until the first successful load, then replaced on each success.
	 */
	public List<Group> groups;
	/**
	 * -1 means nothing is selected. It is not reset when groups is reloaded, so the menu checks it
	 * against the list size.
	 */
	public int selectedPosition = -1;

	public class GroupsAdapter extends BaseAdapter {

		public final LayoutInflater inflater;

		public GroupsAdapter(FragmentActivity activity) {
			inflater = LayoutInflater.from(activity);
		}

		@Override
		public final int getCount() {
			// Zero while nothing has loaded, so getView is never asked for a row before groups
			// exists.
			return (groups != null) ? groups.size() : 0;
		}

		@Override
		public final Object getItem(final int position) {
			return null;
		}

		@Override
		public final long getItemId(final int position) {
			// The row id is simply its position.
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final SharedViewBinding binding;
			// A new row is inflated and its two required children are looked up, and a missing one
			// throws. A recycled row gets its holder back from the tag.
			if (convertView == null) {
				View itemView = inflater.inflate(R.layout.list_item_select_group, parent, false);
				// Tracks the lookup in progress, so the exception names the first view that was
				// missing.
				int missingId = R.id.group;
				CheckedTextView groupView = ViewBindings.findChildViewById(itemView, R.id.group);
				FrameLayout childrenLayout = null;
				if (groupView != null) {
					missingId = R.id.layout_has_children;
					childrenLayout = ViewBindings.findChildViewById(itemView, R.id.layout_has_children);
				}
				if (childrenLayout == null) {
					throw new NullPointerException("Missing required view with ID: "
							.concat(itemView.getResources().getResourceName(missingId)));
				}
				convertView = itemView;
				binding = new SharedViewBinding(convertView, groupView, childrenLayout, 4);
				holder = new ViewHolder(binding, position);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				// A recycled view now shows another row, so the holder's position is brought up to
				// date for its click listener.
				holder.position = position;
				binding = holder.binding;
			}

			CheckedTextView groupView = (CheckedTextView) binding.groupView;
			Group group = groups.get(position);
			groupView.setText(group.name);
			// The checked state is taken from selectedPosition on every bind, so recycled rows
			// never keep a stale check.
			groupView.setChecked(position == selectedPosition);
			((FrameLayout) binding.childrenLayout).setVisibility(
					(group.child_groups > 0) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}

	/**
	 * Stored as the row's tag. Its position is kept current, so the listener set on the children
	 * indicator acts on the row it belongs to.
	 */
	public class ViewHolder {

		public final SharedViewBinding binding;
		public final SelectGroupFragment fragment = SelectGroupFragment.this;
		public int position;

		/**
		 * The click listener is attached once, when the row is first inflated.
		 */
		public ViewHolder(SharedViewBinding binding, int position) {
			this.binding = binding;
			this.position = position;
			((FrameLayout) binding.childrenLayout).setOnClickListener(new ActionClickListener(4, this));
		}
	}

	public class GroupsListRequestListener implements RequestListener<GroupsList> {
		@Override
		public final void onRequestFailure(SpiceException e) {
			Logger.log("GroupsList request failed: " + e);
			// Progress ends on failure too, so the refresh spinner stops.
			progressHelper.finishRequest();
			showErrorMessage(0, false);
		}

		@Override
		public final void onRequestSuccess(GroupsList result) {
			progressHelper.finishRequest();
			// Replaces the list with the server's groups; the filtering below edits this same list
			// in place.
			groups = result.getGroups();

			if (!showTariffs) {
				// Remove the tariff root group from the default groups list
				ListIterator<Group> lit = groups.listIterator();
				while (lit.hasNext()) {
					Group group = lit.next();
					if ("994992e8-be71-4d31-a1f5-5b7786262611".equals(group.id)) {
						lit.remove();
						// Stops at the first match, so only one tariff root entry is removed.
						break;
					}
				}
				// Remove all groups at this level, except allowed types
				ArrayList<Group> disabledGroups = new ArrayList<>();
				// Matches are gathered first and removed afterwards, because removing during a
				// for-each would throw ConcurrentModificationException. For example, with types 0
				// and 2 plus the excepted id with type 3, the type 2 group is dropped.
				for (Group group : groups) {
					if (!"20e27d73-d21d-b211-a788-85419c46f0e6".equals(group.id)) {
						if (group.type != 0) {
							disabledGroups.add(group);
						}
					}
				}
				groups.removeAll(disabledGroups);
			}
			((BaseAdapter) getListAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * Registered in onViewCreated only outside the right drawer; inside it, the toolbar set up in
	 * onResume carries the same menu.
	 */
	public final MenuProvider menuProvider = new MenuProvider() {
		@Override
		public final void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
			menuInflater.inflate(R.menu.select_group, menu);
		}

		@Override
		public final boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
			int itemId = menuItem.getItemId();
			if (itemId == R.id.select) {
				// Consumed without effect while nothing is selected or the list is not loaded.
				if (selectedPosition == -1 || groups == null || selectedPosition >= groups.size()) return true;
				Group selected = groups.get(selectedPosition);
				Bundle result = new Bundle();
				// The keys NewbieDescriptionFragment reads: a tariff comes back as rate_id and
				// rate_name, a group as group_id and group_path.
				if (showTariffs) {
					result.putString("rate_id", selected.id);
					result.putString("rate_name", selected.name);
				} else {
					result.putString("group_id", selected.id);
					result.putString("group_path", path + "/" + selected.name);
				}
				// Posted on the parent fragment manager under the key "select_group".
				getParentFragmentManager().setFragmentResult("select_group", result);
				// The count is read once, and one pop is requested per entry in the activity's
				// back stack.
				int backStackEntryCount = requireActivity().getSupportFragmentManager().getBackStackEntryCount();
				for (int i = 0; i < backStackEntryCount; i++) {
					requireActivity().getSupportFragmentManager().popBackStack();
				}
				return true;
			} else {
				// Returning false leaves other items to other handlers.
				return false;
			}
		}
	};
}
