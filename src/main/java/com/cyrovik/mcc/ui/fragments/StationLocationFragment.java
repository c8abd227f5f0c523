/*
 * Edits the address of one station, whose id and current Address come in the arguments.
 * onCreateView fills a form from that Address, and the save menu item sends the edited fields to
 * the server. The view binding built in onCreateView is kept in formBinding, which later methods
 * read. saveLocation copies the form back into location, builds a change URL and runs it through
 * the spice manager. progressHelper drives the swipe-refresh spinner through onLoadingChanged, and
 * StationLocationSaveListener ends the progress and shows a toast. The menu goes on MainActivity's
 * toolbar in onResume, or is added as a menu provider in onViewCreated.
 */
package com.cyrovik.mcc.ui.fragments;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import app.server.request.ApiCommandRequest;
import app.server.request.ApiRequest;
import app.viewbinding.ListViewBinding;
import app.viewbinding.SearchFormBinding;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.Address;
import com.cyrovik.mcc.model.json.StationsChange;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.base.BaseFragment;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.NetworkManager;
import com.cyrovik.mcc.util.RequestProgressHelper;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.request.CachedSpiceRequest;

import java.util.Objects;

public class StationLocationFragment extends BaseFragment implements RequestProgressHelper.RequestProgressListener {
	/**
	 * Started in saveLocation and finished by StationLocationSaveListener.
	 */
	public final RequestProgressHelper progressHelper = new RequestProgressHelper(this);
	/**
	 * Set in onCreateView; every later method reads the form through it.
	 */
	public SearchFormBinding formBinding;
	public String stationId;
	/**
	 * Fills the form, and saveLocation overwrites its fields with the edited text.
	 */
	public Address location;

	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requireArguments throws if the fragment was created without arguments.
		stationId = requireArguments().getString("id");
		location = requireArguments().getParcelable("location");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_station_location, container, false);
		// Records which lookup is in progress, so the exception names the first missing view.
		int id = R.id.city;
		AutoCompleteTextView city = ViewBindings.findChildViewById(view, R.id.city);
		if (city != null) {
			id = R.id.country;
			AutoCompleteTextView country = ViewBindings.findChildViewById(view, R.id.country);
			if (country != null) {
				id = R.id.department;
				AutoCompleteTextView department = ViewBindings.findChildViewById(view, R.id.department);
				if (department != null) {
					id = R.id.error_layout;
					View errorLayout = ViewBindings.findChildViewById(view, R.id.error_layout);
					if (errorLayout != null) {
						// The error area gets its own binding, which showNetworkError reads.
						ListViewBinding errorLayoutBinding = ListViewBinding.bind(errorLayout);
						id = R.id.floor;
						AutoCompleteTextView floor = ViewBindings.findChildViewById(view, R.id.floor);
						if (floor != null) {
							id = R.id.organization;
							AutoCompleteTextView organization = ViewBindings.findChildViewById(view, R.id.organization);
							if (organization != null) {
								id = R.id.province;
								AutoCompleteTextView province = ViewBindings.findChildViewById(view, R.id.province);
								if (province != null) {
									id = R.id.room;
									AutoCompleteTextView room = ViewBindings.findChildViewById(view, R.id.room);
									if (room != null) {
										id = R.id.street;
										AutoCompleteTextView street = ViewBindings.findChildViewById(view, R.id.street);
										if (street != null) {
											id = R.id.swiperefresh;
											SwipeRefreshLayout swipe = ViewBindings.findChildViewById(view, R.id.swiperefresh);
											if (swipe != null) {
												FrameLayout root = (FrameLayout) view;
												// The country field is disabled but is still sent on save.
												formBinding = new SearchFormBinding(root, city, country, department,
														errorLayoutBinding, floor, organization, province, room, street, swipe);
												binding = formBinding;
												// Pulling is disabled; the layout serves only as a
												// progress spinner driven by onLoadingChanged.
												swipe.setEnabled(false);
												((AutoCompleteTextView) formBinding.organization).setText(location.organization);
												((AutoCompleteTextView) formBinding.department).setText(location.department);
												((AutoCompleteTextView) formBinding.country).setText(location.country);
												((AutoCompleteTextView) formBinding.country).setEnabled(false);
												((AutoCompleteTextView) formBinding.province).setText(location.province);
												((AutoCompleteTextView) formBinding.city).setText(location.city);
												((AutoCompleteTextView) formBinding.street).setText(location.street);
												((AutoCompleteTextView) formBinding.floor).setText(location.floor);
												((AutoCompleteTextView) formBinding.room).setText(location.room);
												return formBinding.root;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached only when one of the lookups above returned null.
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
	}

	@Override
	public final void onResume() {
		super.onResume();


		AppCompatActivity activity = (AppCompatActivity) requireActivity();
		// If MainActivity has a toolbar, it is set up and the method returns early. Any other
		// host, or a missing toolbar, falls through to the action bar setup.
		if (activity instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) activity;
			Toolbar toolbar = (Toolbar) mainActivity.binding.toolbar;
			if (toolbar != null) {
				toolbar.setTitle("");
				toolbar.setBackgroundColor(Color.TRANSPARENT);

				// Initialize the back navigation button
				toolbar.setNavigationIcon(R.drawable.arrleft_gray);
				toolbar.setNavigationOnClickListener(new MainActivityClickListener(mainActivity, 9));

				// Load toolbar menu and set the menu click listener
				toolbar.getMenu().clear();
				toolbar.inflateMenu(R.menu.station_location);
				// Toolbar clicks go to the same handler as the menu provider, so save behaves the
				// same either way.
				toolbar.setOnMenuItemClickListener(menuProvider::onMenuItemSelected);

				return;
			}
		}
		activity.setTitle("");
		ActionBar actionBar = activity.getSupportActionBar();
		// Throws if the activity has no support action bar.
		Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
	}


	@Override
	public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ViewGroup parent = null;
		if (getView() != null) {
			parent = (ViewGroup) getView().getParent();
		}
		// Same rule as the group list: the provider is skipped inside right_drawer_container or
		// when its menu is hidden.
		if (((parent == null) || (parent.getId() != R.id.right_drawer_container)) && (isMenuVisible())) {
			requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
		}
	}


	@Override
	public final void onLoadingChanged(boolean isRunning) {
		// Acts only when the state really changes, so repeated reports are ignored.
		if (isRunning != ((SwipeRefreshLayout) formBinding.swipeRefresh).isRefreshing()) {
			if (isRunning) {
				TypedValue value = new TypedValue();
				// Resolves the theme's action bar height, so the spinner is drawn below the bar
				// and not under it.
				requireActivity().getTheme().resolveAttribute(R.attr.actionBarSize, value, true);
				int actionBarHeight = getResources().getDimensionPixelSize(value.resourceId);
				((SwipeRefreshLayout) formBinding.swipeRefresh).setProgressViewOffset(false, 0, actionBarHeight);
			}
			((SwipeRefreshLayout) formBinding.swipeRefresh).setRefreshing(isRunning);
		}
	}


	/**
	 * Returns true while offline, after showing the error, and false once the error is hidden. A
	 * caller stops on true.
	 */
	public final boolean showNetworkError() {
		boolean connected = NetworkManager.isNetworkAvailable();
		ListViewBinding errorViews = (ListViewBinding) formBinding.errorLayout;
		if (connected) {
			((LinearLayout) errorViews.errorLayout).setVisibility(View.GONE);
			return false;
		}
		((LinearLayout) errorViews.errorLayout).setVisibility(View.VISIBLE);
		((LinearLayout) errorViews.errorLayout).setOnClickListener(new ActionClickListener(5, this));
		((TextView) errorViews.errorText).setText(getResources().getString(R.string.error_no_connection));
		((ImageView) errorViews.refreshImage).setVisibility(View.VISIBLE);
		return true;
	}


	public final void saveLocation() {
		// Offline, nothing is saved and the error shown instead.
		if (showNetworkError()) return;

		if (LogonManager.restoreCurrentAccount()) {
			AccountManager.Account credentials = LogonManager.getCurrentAccount();
			// Without a current account, the save is dropped without notice.
			if (credentials == null) return;

			String server = credentials.server;
			String username = credentials.user;
			String password = credentials.pass;

			// Take the edited values from the form
			location.organization = ((AutoCompleteTextView) formBinding.organization).getText().toString();
			location.department = ((AutoCompleteTextView) formBinding.department).getText().toString();
			location.country = ((AutoCompleteTextView) formBinding.country).getText().toString();
			location.province = ((AutoCompleteTextView) formBinding.province).getText().toString();
			location.city = ((AutoCompleteTextView) formBinding.city).getText().toString();
			location.street = ((AutoCompleteTextView) formBinding.street).getText().toString();
			location.floor = ((AutoCompleteTextView) formBinding.floor).getText().toString();
			location.room = ((AutoCompleteTextView) formBinding.room).getText().toString();

			// The placeholders are filled in order: id, room, street, city, floor, province,
			// department, organization.
			String command = server + "/api/stations/change.ds?id=%s&room=%s&street=%s&city=%s&floor=%s&province=%s&department=%s&organization=%s&format=json";

			// Each text value is URL-encoded, so spaces and '&' cannot split the query; "Main St &
			// 5th" becomes "Main%20St%20%26%205th". The station id is inserted as is.
			String url = String.format(command,
					stationId,
					Uri.encode(location.room),
					Uri.encode(location.street),
					Uri.encode(location.city),
					Uri.encode(location.floor),
					Uri.encode(location.province),
					Uri.encode(location.department),
					Uri.encode(location.organization));

			// StationsChange is the type the response is parsed into, and
			// StationLocationSaveListener receives it.
			ApiRequest request = new ApiCommandRequest(url, username, password, StationsChange.class, true);
			// The save is never answered from the cache: its cache duration is ALWAYS_EXPIRED.
			spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED),
					new StationLocationSaveListener(this));
			// Ended by StationLocationSaveListener on success and on failure.
			progressHelper.startRequest();
		}
	}

	public final MenuProvider menuProvider = new MenuProvider() {
		@Override
		public final void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
			menuInflater.inflate(R.menu.station_location, menu);
		}

		@Override
		public final boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
			int itemId = menuItem.getItemId();
			if (itemId == R.id.save) {
				saveLocation();
				return true;
			} else {
				return false;
			}
		}
	};
}
