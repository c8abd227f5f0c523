/*
 * Shows one managed station's details in a swipe-to-refresh screen and lets the user edit its
 * email and description, remove it, reboot it, send it a message or update its components.
 * onCreate reads the id and name from the arguments, and onCreateView binds every view or throws
 * naming the first missing one. onViewCreated wires the click listeners, and onResume calls
 * loadStationData, which fires five cached RoboSpice reads whose listeners fill the views and the
 * public fields. Each write action builds one uncached request from the current account. Every
 * request is bracketed by progressHelper.startRequest and finishRequest, and loading changes come
 * back through onLoadingChanged to drive the refresh spinner.
 */
package com.cyrovik.mcc.ui.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.Address;
import com.cyrovik.mcc.model.json.Group;
import com.cyrovik.mcc.model.json.StationTypeInfo;
import com.cyrovik.mcc.model.json.StationsComponents;
import com.cyrovik.mcc.model.json.StationsInfo;
import com.cyrovik.mcc.model.json.StationsInstalledComponents;
import com.cyrovik.mcc.model.json.StationsQuarantineObjects;
import com.cyrovik.mcc.model.json.StationsReboot;
import com.cyrovik.mcc.model.json.StationsRunningComponents;
import com.cyrovik.mcc.model.json.StationsSendMessage;
import com.cyrovik.mcc.model.json.StationsUpdateComponents;
import com.cyrovik.mcc.model.json.NewbieAction;
import com.cyrovik.mcc.model.json.StationsChange;
import com.cyrovik.mcc.model.json.StationsDelete;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.StationActivity;
import com.cyrovik.mcc.ui.base.BaseFragment;
import com.cyrovik.mcc.ui.dialogs.ConfirmDialogFragment;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.Logger;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.NetworkManager;
import com.cyrovik.mcc.util.RequestProgressHelper;
import com.cyrovik.mcc.util.ShowFragmentDialogHelper;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import app.server.request.ApiCommandRequest;
import app.server.request.ApiRequest;
import app.server.request.StationRequest;
import app.viewbinding.ListViewBinding;
import app.viewbinding.StationDescriptionBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements RequestProgressListener so that progressHelper, which is built with this fragment,
 * can report loading changes through onLoadingChanged. spiceManager, cacheDuration and the untyped
 * binding are inherited from BaseFragment, since they are used here without being declared.
 */
public class StationDescriptionFragment extends BaseFragment implements RequestProgressHelper.RequestProgressListener {
	/**
	 * Keys under which newInstance stores the station id and name, and under which onCreate reads
	 * them back.
	 */
	private static final String ARG_ID = "id";
	private static final String ARG_NAME = "name";

	/**
	 * Fragment-result keys; onCreate registers one listener per key on the child fragment manager.
	 */
	private static final String KEY_EDITOR = "editorKey";
	private static final String KEY_CONFIRM = "confirmKey";
	private static final String KEY_SEND_MESSAGE = "sendMessageKey";
	private static final String KEY_REBOOT_DIALOG = "rebootStationKey";

	/**
	 * Tag for the removal confirmation dialog in the child fragment manager.
	 */
	private static final String TAG_REMOVE_DIALOG = "remove_dialog";

	/**
	 * Field codes for updateStation: 0 replaces email and 1 replaces description. Any other code
	 * changes neither field, but the change request is still sent.
	 */
	private static final int EDITOR_EMAIL = 0;
	private static final int EDITOR_DESCR = 1;

	/**
	 * Station state copied from the latest responses. stationName and stationId start from the
	 * arguments; the other fields are written by the request listeners and read by later actions,
	 * for example updateStation resends email and description.
	 */
	public String stationName;
	public String stationId;
	public String description;
	public String email;
	public boolean osCodeMatch;
	public String componentsVersion;
	public String parentName;
	public String parentId;
	public String tariffName;
	public String tariffId;
	/**
	 * Raw list types. components is rebuilt as a fresh ArrayList on each components response,
	 * while installedComponents and runningComponents hold whatever list the response returned,
	 * which can be null.
	 */
	public ArrayList components;
	public List installedComponents;
	public List runningComponents;
	public List<Group> groupMembership;
	public StationTypeInfo stationTypeInfo;
	public Address location;

	/**
	 * Set in onViewCreated when the view's direct parent is the right drawer container; while it
	 * is set, no menu provider is added.
	 */
	public boolean inRightDrawer;

	/**
	 * Same object as the base class binding but typed, so fields such as swiperefresh can be
	 * reached directly; it stays null until onCreateView gets past every lookup.
	 */
	public StationDescriptionBinding binding;

	/**
	 * Built with this fragment as its listener, so its loading state changes arrive in
	 * onLoadingChanged.
	 */
	public final RequestProgressHelper progressHelper = new RequestProgressHelper(this);

	/**
	 * Serves the activity's options menu when it has been added in onViewCreated; the MainActivity
	 * toolbar gets its own copy of the menu in onResume.
	 */
	public final MenuProvider menuProvider = new MenuProvider() {
		@Override
		public boolean onMenuItemSelected(MenuItem item) {
			// Returning true consumes the remove item; returning false lets the activity or other
			// providers handle any other item.
			if (item.getItemId() == R.id.remove) {
				confirmRemove();
				return true;
			}
			return false;
		}

		@Override
		public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
			// The same station menu resource is inflated onto MainActivity's toolbar in onResume.
			menuInflater.inflate(R.menu.station, menu);
		}
	};

	/**
	 * Static helper taking the fragment explicitly. It empties the spiceManager's cache before
	 * reloading all station data, so the reload reaches the server.
	 */
	public static void refresh(StationDescriptionFragment fragment) {
		// removeAllDataFromCache clears every entry of this spiceManager, not only this station's,
		// so all five reads in loadStationData miss the cache.
		fragment.spiceManager.removeAllDataFromCache();
		fragment.loadStationData();
	}

	/**
	 * Shows the not_set string for both null and empty text, so an empty value from the server
	 * looks the same as a missing one.
	 */
	public static void setTextOrNotSet(StationDescriptionFragment fragment, TextView tv, String text) {
		if (text == null || text.isEmpty())
			tv.setText(R.string.not_set);
		else
			tv.setText(text);
	}

	/**
	 * The id and name travel in the arguments bundle, which the framework restores with the
	 * fragment, so a recreated instance still knows its station.
	 */
	public static StationDescriptionFragment newInstance(String stationId, String stationName) {
		StationDescriptionFragment fragment = new StationDescriptionFragment();
		Bundle args = new Bundle();
		args.putString(ARG_ID, stationId);
		args.putString(ARG_NAME, stationName);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registering in onCreate, with this fragment as lifecycle owner, sets the listeners up
		// again after recreation and delivers results only while the fragment is at least STARTED.
		// Each key gets its own listener instance, told apart only by the number passed in.
		getChildFragmentManager().setFragmentResultListener(KEY_EDITOR, this, new StationDescriptionListener(this, 2));
		getChildFragmentManager().setFragmentResultListener(KEY_CONFIRM, this, new StationDescriptionListener(this, 3));
		getChildFragmentManager().setFragmentResultListener(KEY_SEND_MESSAGE, this, new StationDescriptionListener(this, 4));
		getChildFragmentManager().setFragmentResultListener(KEY_REBOOT_DIALOG, this, new StationDescriptionListener(this, 5));

		// requireArguments throws IllegalStateException if the fragment was created without
		// newInstance's bundle.
		stationName = requireArguments().getString(ARG_NAME);
		stationId = requireArguments().getString(ARG_ID);
	}

	@Override
	public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		View root = inflater.inflate(R.layout.fragment_station_description, container, false);

		// Bind every view; the first one that is missing is reported after the block
		int missingId;
		// A failed lookup breaks out of the labeled block and skips the success path, going
		// straight to the throw. missingId is assigned before each lookup, so after a break it
		// holds the id of the view that was not found; if R.id.email were absent, the block would
		// stop there and the message would name that resource.
		bind:
		{
			missingId = R.id.blocking_period;
			TextView blockingPeriod = ViewBindings.findChildViewById(root, missingId);
			if (blockingPeriod == null) break bind;
			missingId = R.id.components_layout;
			LinearLayout componentsLayout = ViewBindings.findChildViewById(root, missingId);
			if (componentsLayout == null) break bind;
			missingId = R.id.components_number_value;
			TextView componentsNumberValue = ViewBindings.findChildViewById(root, missingId);
			if (componentsNumberValue == null) break bind;
			missingId = R.id.connected_station_header;
			TextView connectedStationHeader = ViewBindings.findChildViewById(root, missingId);
			if (connectedStationHeader == null) break bind;
			missingId = R.id.connected_station_image;
			ImageView connectedStationImage = ViewBindings.findChildViewById(root, missingId);
			if (connectedStationImage == null) break bind;
			missingId = R.id.connected_station_info;
			TextView connectedStationInfo = ViewBindings.findChildViewById(root, missingId);
			if (connectedStationInfo == null) break bind;
			missingId = R.id.connected_station_layout;
			LinearLayout connectedStationLayout = ViewBindings.findChildViewById(root, missingId);
			if (connectedStationLayout == null) break bind;
			missingId = R.id.description;
			TextView descriptionView = ViewBindings.findChildViewById(root, missingId);
			if (descriptionView == null) break bind;
			missingId = R.id.description_layout;
			LinearLayout descriptionLayout = ViewBindings.findChildViewById(root, missingId);
			if (descriptionLayout == null) break bind;
			missingId = R.id.email;
			TextView emailView = ViewBindings.findChildViewById(root, missingId);
			if (emailView == null) break bind;
			missingId = R.id.email_layout;
			LinearLayout emailLayout = ViewBindings.findChildViewById(root, missingId);
			if (emailLayout == null) break bind;
			missingId = R.id.error_layout;
			View errorLayoutView = ViewBindings.findChildViewById(root, missingId);
			if (errorLayoutView == null) break bind;
			// The error area is an included layout, so it is wrapped in its own ListViewBinding
			// rather than kept as a plain view.
			ListViewBinding errorLayout = ListViewBinding.bind(errorLayoutView);
			missingId = R.id.expiration_date;
			TextView expirationDate = ViewBindings.findChildViewById(root, missingId);
			if (expirationDate == null) break bind;
			missingId = R.id.grace_period;
			TextView gracePeriod = ViewBindings.findChildViewById(root, missingId);
			if (gracePeriod == null) break bind;
			missingId = R.id.groups_layout;
			LinearLayout groupsLayout = ViewBindings.findChildViewById(root, missingId);
			if (groupsLayout == null) break bind;
			missingId = R.id.groups_membership;
			TextView groupsMembership = ViewBindings.findChildViewById(root, missingId);
			if (groupsMembership == null) break bind;
			missingId = R.id.icon;
			ImageView icon = ViewBindings.findChildViewById(root, missingId);
			if (icon == null) break bind;
			missingId = R.id.id;
			TextView idView = ViewBindings.findChildViewById(root, missingId);
			if (idView == null) break bind;
			missingId = R.id.installed_components_layout;
			LinearLayout installedComponentsLayout = ViewBindings.findChildViewById(root, missingId);
			if (installedComponentsLayout == null) break bind;
			missingId = R.id.installed_components_number_value;
			TextView installedComponentsNumberValue = ViewBindings.findChildViewById(root, missingId);
			if (installedComponentsNumberValue == null) break bind;
			missingId = R.id.installed_components_title;
			TextView installedComponentsTitle = ViewBindings.findChildViewById(root, missingId);
			if (installedComponentsTitle == null) break bind;
			missingId = R.id.location_layout;
			LinearLayout locationLayout = ViewBindings.findChildViewById(root, missingId);
			if (locationLayout == null) break bind;
			missingId = R.id.name;
			TextView nameView = ViewBindings.findChildViewById(root, missingId);
			if (nameView == null) break bind;
			missingId = R.id.network_address;
			TextView networkAddress = ViewBindings.findChildViewById(root, missingId);
			if (networkAddress == null) break bind;
			missingId = R.id.operating_system;
			TextView operatingSystem = ViewBindings.findChildViewById(root, missingId);
			if (operatingSystem == null) break bind;
			missingId = R.id.parent_group;
			TextView parentGroup = ViewBindings.findChildViewById(root, missingId);
			if (parentGroup == null) break bind;
			missingId = R.id.parent_group_layout;
			LinearLayout parentGroupLayout = ViewBindings.findChildViewById(root, missingId);
			if (parentGroupLayout == null) break bind;
			missingId = R.id.quarantine_layout;
			LinearLayout quarantineLayout = ViewBindings.findChildViewById(root, missingId);
			if (quarantineLayout == null) break bind;
			missingId = R.id.quarantine_objects_value;
			TextView quarantineObjectsValue = ViewBindings.findChildViewById(root, missingId);
			if (quarantineObjectsValue == null) break bind;
			missingId = R.id.reboot_stations;
			Button rebootButton = ViewBindings.findChildViewById(root, missingId);
			if (rebootButton == null) break bind;
			missingId = R.id.running_components_layout;
			LinearLayout runningComponentsLayout = ViewBindings.findChildViewById(root, missingId);
			if (runningComponentsLayout == null) break bind;
			missingId = R.id.running_components_number_value;
			TextView runningComponentsNumberValue = ViewBindings.findChildViewById(root, missingId);
			if (runningComponentsNumberValue == null) break bind;
			missingId = R.id.send_message;
			Button sendMessageButton = ViewBindings.findChildViewById(root, missingId);
			if (sendMessageButton == null) break bind;
			missingId = R.id.start_scanner;
			Button startScannerButton = ViewBindings.findChildViewById(root, missingId);
			if (startScannerButton == null) break bind;
			missingId = R.id.state_circle;
			FrameLayout stateCircle = ViewBindings.findChildViewById(root, missingId);
			if (stateCircle == null) break bind;
			missingId = R.id.station_type;
			TextView stationType = ViewBindings.findChildViewById(root, missingId);
			if (stationType == null) break bind;
			missingId = R.id.statistics_layout;
			LinearLayout statisticsLayout = ViewBindings.findChildViewById(root, missingId);
			if (statisticsLayout == null) break bind;
			missingId = R.id.swiperefresh;
			SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(root, missingId);
			if (swiperefresh == null) break bind;
			missingId = R.id.tariff_group;
			TextView tariffGroup = ViewBindings.findChildViewById(root, missingId);
			if (tariffGroup == null) break bind;
			missingId = R.id.tariff_group_layout;
			LinearLayout tariffGroupLayout = ViewBindings.findChildViewById(root, missingId);
			if (tariffGroupLayout == null) break bind;
			missingId = R.id.tariff_info_layout;
			LinearLayout tariffInfoLayout = ViewBindings.findChildViewById(root, missingId);
			if (tariffInfoLayout == null) break bind;
			missingId = R.id.update_button;
			Button updateButton = ViewBindings.findChildViewById(root, missingId);
			if (updateButton == null) break bind;

			// The constructor takes the root, cast to FrameLayout, followed by the views in
			// alphabetical order of their ids. Swapping two arguments of the same type would still
			// compile but bind the wrong view, and a root that is not a FrameLayout throws
			// ClassCastException.
			StationDescriptionBinding stationBinding = new StationDescriptionBinding((FrameLayout) root, blockingPeriod,
					componentsLayout, componentsNumberValue, connectedStationHeader, connectedStationImage,
					connectedStationInfo, connectedStationLayout, descriptionView, descriptionLayout, emailView,
					emailLayout, errorLayout, expirationDate, gracePeriod, groupsLayout, groupsMembership, icon,
					idView, installedComponentsLayout, installedComponentsNumberValue, installedComponentsTitle,
					locationLayout, nameView, networkAddress, operatingSystem, parentGroup, parentGroupLayout,
					quarantineLayout, quarantineObjectsValue, rebootButton, runningComponentsLayout,
					runningComponentsNumberValue, sendMessageButton, startScannerButton, stateCircle, stationType,
					statisticsLayout, swiperefresh, tariffGroup, tariffGroupLayout, tariffInfoLayout, updateButton);
			// The same object is kept twice: the base class's binding and this fragment's binding for
			// typed access.
			super.binding = stationBinding;
			binding = stationBinding;

			// The name and id from the arguments are shown before any response arrives; the info
			// listener later overwrites both with the server's values.
			nameView.setText(stationName);
			binding.id.setText(stationId);

			// A pull gesture reaches StationDescriptionListener with code 1; the spinner state
			// itself is set in onLoadingChanged.
			binding.swiperefresh.setOnRefreshListener(new StationDescriptionListener(this, 1));

			// The tariff rows are shown only while LogonManager.tariffsSupported is set; the tariff fields
			// are filled under the same flag in the info listener.
			if (LogonManager.tariffsSupported) {
				binding.tariffGroupLayout.setVisibility(View.VISIBLE);
				binding.tariffInfoLayout.setVisibility(View.VISIBLE);
			}

			// The running components row is hidden on every new view, although its count is still
			// fetched and filled in by StationsRunningComponentsRequestListener.
			binding.runningComponentsLayout.setVisibility(View.GONE);
			binding.installedComponentsTitle.setText(R.string.protection_components);

			return binding.rootView;
		}

		// Reached only through a break, because the success path returns inside the block.
		String resourceName = root.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Set up click listeners
		binding.startScanner.setOnClickListener(new StationDescriptionClickListener(this, 0));
		// Each row or button gets its own StationDescriptionClickListener, told apart by the
		// number. Code 0 goes to startScanner above, and code 8 is used for the offline error
		// layout in showNoNetworkIfOffline.
		binding.sendMessage.setOnClickListener(new StationDescriptionClickListener(this, 14));
		binding.updateButton.setOnClickListener(new StationDescriptionClickListener(this, 15));
		binding.rebootStations.setOnClickListener(new StationDescriptionClickListener(this, 16));
		binding.emailLayout.setOnClickListener(new StationDescriptionClickListener(this, 1));
		binding.descriptionLayout.setOnClickListener(new StationDescriptionClickListener(this, 2));
		binding.statisticsLayout.setOnClickListener(new StationDescriptionClickListener(this, 3));
		binding.quarantineLayout.setOnClickListener(new StationDescriptionClickListener(this, 4));
		binding.componentsLayout.setOnClickListener(new StationDescriptionClickListener(this, 5));
		binding.connectedStationLayout.setOnClickListener(new StationDescriptionClickListener(this, 6));
		binding.installedComponentsLayout.setOnClickListener(new StationDescriptionClickListener(this, 7));
		binding.runningComponentsLayout.setOnClickListener(new StationDescriptionClickListener(this, 9));
		binding.parentGroupLayout.setOnClickListener(new StationDescriptionClickListener(this, 10));
		binding.tariffGroupLayout.setOnClickListener(new StationDescriptionClickListener(this, 11));
		binding.groupsLayout.setOnClickListener(new StationDescriptionClickListener(this, 12));
		binding.locationLayout.setOnClickListener(new StationDescriptionClickListener(this, 13));

		// Check if shown in right drawer
		View parentView = this.getView();
		// getView returns the view created just before this call, so only its immediate parent is
		// checked; a drawer container higher up the tree does not count.
		inRightDrawer = (parentView != null && parentView.getParent() != null
				&& ((ViewGroup)parentView.getParent()).getId() == R.id.right_drawer_container);

		// In the right drawer the fragment adds no menu provider. The provider is tied to the view
		// lifecycle and is active only while RESUMED, so it is removed when the view goes away.
		// isMenuVisible, not isVisible: a ViewPager2 page is not attached to a window yet here.
		if (!inRightDrawer && isMenuVisible())
			requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Data is reloaded on every resume, not once per creation, so returning to the screen
		// always issues new requests, subject to cacheDuration (the cache duration).
		loadStationData();

		// Make header bar transparent if shown in main activity
		Activity act = requireActivity();
		// StationActivity gets a hidden up arrow and a close icon. MainActivity instead gets its
		// own toolbar set up with a transparent background, the close icon and the
		// station menu.
		if (act instanceof StationActivity) {
			// Objects.requireNonNull below throws if StationActivity has no support action bar,
			// before the up arrow is hidden.
			act.setTitle("");
			ActionBar actionBar = ((StationActivity) act).getSupportActionBar();
			Objects.requireNonNull(actionBar);
			actionBar.setDisplayHomeAsUpEnabled(false);
			((StationActivity) act).binding.toolbar.setNavigationIcon(R.drawable.close_black);
		} else if (act instanceof MainActivity) {
			// binding.toolbar is cast to Toolbar and may be null, in which case MainActivity's
			// header is left unchanged.
			Toolbar toolbar = (Toolbar) ((MainActivity) act).binding.toolbar;
			if (toolbar != null) {
				toolbar.setTitle("");
				toolbar.setBackgroundColor(Color.TRANSPARENT);
				toolbar.setNavigationIcon(R.drawable.close_black);
				// Navigation clicks go to a MainActivityClickListener with code 8 that is bound to
				// the activity, not to this fragment.
				toolbar.setNavigationOnClickListener(new MainActivityClickListener((MainActivity) act, 8));

				// Set up the station menu on the toolbar
				toolbar.getMenu().clear();
				// inflateMenu appends items, so the clear just above keeps repeated resumes from
				// stacking copies of the station menu.
				toolbar.inflateMenu(R.menu.station);
				// Item clicks on this toolbar go to StationDescriptionListener with code 0,
				// separately from menuProvider.
				toolbar.setOnMenuItemClickListener(new StationDescriptionListener(this, 0));
			}
		}
	}

	@Override
	public void onLoadingChanged(boolean loading) {
		// Acting only when the state changes skips recomputing the offset when the helper reports
		// the same state twice.
		if (loading != binding.swiperefresh.isRefreshing()) {
			if (loading) {
				// Calculate position for the spinner below the top toolbar
				TypedValue tv = new TypedValue();
				// Passing true makes resolveAttribute follow references, so resourceId names the
				// actionBarSize dimension. Its pixel size becomes the spinner's resting offset,
				// for example 56dp at density 2 gives 112 px, which puts the spinner below a
				// standard-height toolbar.
				requireActivity().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true);
				binding.swiperefresh.setProgressViewOffset(false, 0, getResources().getDimensionPixelSize(tv.resourceId));
			}

			binding.swiperefresh.setRefreshing(loading);
		}
	}

	/**
	 * Returns without issuing anything when offline (after the error view is shown), when the
	 * account cannot be restored, or when there is no current account.
	 */
	public void loadStationData() {
		if (showNoNetworkIfOffline()) return;
		if (!LogonManager.restoreCurrentAccount())
			return;

		AccountManager.Account account = LogonManager.getCurrentAccount();
		if (account == null)
			return;
		String server = account.server;
		// progressHelper is reset before this batch of five requests. Each execute call below is
		// followed by one startRequest, which the request's listener matches with one
		// finishRequest on success or on failure.
		progressHelper.reset();

		String url;
		ApiRequest request;

		// Request for station information
		request = new StationRequest("", account.user, account.pass, StationsInfo.class, true);

		// The info request is built with an empty URL and given one afterwards, because whether
		// station-type=yes is appended depends on the server version.
		url = String.format(server + "/api/stations/info.ds?id=%s&group-membership=yes&format=json", stationId);

		// The version is the first four characters of LogonManager.version parsed as an integer;
		// "1301.2" gives 1301, which appends station-type=yes. A null version, or one of four
		// characters or fewer, gives -1 and leaves the URL unchanged.
		int apiVersion = LogonManager.version != null && LogonManager.version.length() > 4 ? Integer.parseInt(LogonManager.version.substring(0, 4)) : -1;
		request.url = apiVersion >= 1301 ? url.concat("&station-type=yes") : url;

		// Reads go through the cache with cacheDuration, while the write actions further down pass
		// ALWAYS_EXPIRED as their cache duration.
		spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), cacheDuration), new StationsInfoRequestListener());
		progressHelper.startRequest();

		// Request for quarantine objects
		url = String.format(server + "/api/stations/quarantine-objects.ds?id=%s&format=json", stationId);
		request = new StationRequest(url, account.user, account.pass, StationsQuarantineObjects.class, true);

		// The second CachedSpiceRequest argument, taken from request.toTag(), is the cache key.
		// The responses can arrive in any order, so each listener updates only its own rows.
		spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), cacheDuration), new StationsQuarantineObjectsRequestListener());
		progressHelper.startRequest();

		// Request for station components
		url = String.format(server + "/api/stations/components.ds?id=%s&format=json", stationId);
		// Components use ApiCommandRequest, while the other four reads use StationRequest.
		request = new ApiCommandRequest(url, account.user, account.pass, StationsComponents.class, true);

		spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), cacheDuration), new StationsComponentsRequestListener());
		progressHelper.startRequest();

		// Request for running components
		url = String.format(server + "/api/stations/running-components.ds?id=%s&format=json", stationId);
		request = new StationRequest(url, account.user, account.pass, StationsRunningComponents.class, true);

		spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), cacheDuration), new StationsRunningComponentsRequestListener());
		progressHelper.startRequest();

		// Request for installed components
		url = String.format(server + "/api/stations/installed-components.ds?id=%s&format=json", stationId);
		request = new StationRequest(url, account.user, account.pass, StationsInstalledComponents.class, true);

		spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), cacheDuration), new StationsInstalledComponentsRequestListener());
		progressHelper.startRequest();
	}

	/**
	 * Fills the header and most detail rows from the first station in the info response; when the
	 * response holds no station, only the progress count changes.
	 */
	public class StationsInfoRequestListener implements RequestListener<StationsInfo> {
		@Override
		public void onRequestFailure(SpiceException spiceException) {
			Logger.log("StationsInfo request failed: " + spiceException);
			progressHelper.finishRequest();
		}

		@Override
		public void onRequestSuccess(StationsInfo stationsInfo) {
			// finishRequest comes before any view work, so the progress count drops even if a
			// later step throws.
			progressHelper.finishRequest();
			StationsInfo.Station station = stationsInfo.getFirstStation();
			if (station != null) {
				if (station.station_type_info != null) {
					stationTypeInfo = station.station_type_info;
					// stationType is made visible only when type info arrives; a response without
					// it leaves the earlier visibility and icon in place.
					binding.stationType.setVisibility(View.VISIBLE);

					// Only indexes 0, 1 and 2 are handled. Any other value falls through the
					// switch, leaving the icon and type text as they were while stationType is
					// already visible.
					switch (NewbieAction.typeIndex(stationTypeInfo.nextStationType())) {
						case 0: {
							binding.icon.setImageResource(R.drawable.station_white);
							binding.stationType.setText(R.string.full_station_type);
						} break;
						case 1: {
							binding.icon.setImageResource(R.drawable.virtual_agent_white);
							binding.stationType.setText(R.string.virtual_agent_station_type);
							binding.connectedStationLayout.setVisibility(View.VISIBLE);
							binding.connectedStationHeader.setText(R.string.scanning_server_station_type);

							// INVISIBLE rather than GONE keeps the image's space while the row
							// shows not_set. When the list has entries, only the first entry's
							// name is shown.
							if (stationTypeInfo.list == null || stationTypeInfo.list.isEmpty()) {
								binding.connectedStationImage.setVisibility(View.INVISIBLE);
								binding.connectedStationInfo.setText(R.string.not_set);
							} else
								binding.connectedStationInfo.setText(stationTypeInfo.list.get(0).name);
						} break;
						case 2: {
							binding.icon.setImageResource(R.drawable.scanning_server_white);
							binding.stationType.setText(R.string.scanning_server_station_type);
							binding.connectedStationLayout.setVisibility(View.VISIBLE);
							binding.connectedStationHeader.setText(R.string.connected_virtual_station);

							if (stationTypeInfo.list == null || stationTypeInfo.list.isEmpty()) {
								binding.connectedStationImage.setVisibility(View.INVISIBLE);
								binding.connectedStationInfo.setText(R.string.not_set);
							} else {
								// The list size selects the plural form and is also its format
								// argument; three entries give the stations_plural text for 3.
								int count = stationTypeInfo.list.size();
								binding.connectedStationInfo.setText(getResources().getQuantityString(R.plurals.stations_plural, count, count));
							}
						} break;
					}
				}

				// Only state 1 gets the green circle and, further down, the visible start scanner
				// button; every other state gets light gray and a hidden button.
				binding.stateCircle.setBackgroundResource(station.state == 1 ? R.drawable.circle_green : R.drawable.circle_lightgray);
				binding.name.setText(station.name);
				binding.id.setText(station.id);
				// The literal "unknown" is replaced by the localized unknown_os string, and a null
				// or empty name shows not_set.
				if ("unknown".equals(station.os_name)) {
					binding.operatingSystem.setText(R.string.unknown_os);
				} else
					setTextOrNotSet(StationDescriptionFragment.this, binding.operatingSystem, station.os_name);

				// The mask 0x7f000000 keeps bits 24 to 30 only. So 0x02000105 and 0x82000105 both
				// equal 0x02000000 (33554432) after masking, while 0x03000105 does not. The same
				// test sets componentsLayout visibility below.
				osCodeMatch = (station.os_code & 0x7f000000) == 33554432;
				setTextOrNotSet(StationDescriptionFragment.this, binding.networkAddress, station.last_seen_addr);
				// The assignments inside the arguments also store email, description and parent
				// name in the fields, which is where updateStation reads the value it resends.
				setTextOrNotSet(StationDescriptionFragment.this, binding.email, email = station.email);
				setTextOrNotSet(StationDescriptionFragment.this, binding.description, description = station.description);
				setTextOrNotSet(StationDescriptionFragment.this, binding.parentGroup, parentName = station.parent_name);
				parentId = station.parent_id;

				groupMembership = station.group_membership;
				// A null membership list counts as zero groups, which still goes through the
				// plural string.
				int numGroups = groupMembership != null ? groupMembership.size() : 0;

				binding.groupsMembership.setText(getResources().getQuantityString(R.plurals.groups_plural, numGroups, numGroups));

				// A new Address is built from the station's ten location fields on every response
				// and replaces location instead of changing the old object.
				Address loc = new Address();
				loc.department = station.department;
				loc.country = station.country;
				loc.street = station.street;
				loc.room = station.room;
				loc.city = station.city;
				loc.floor = station.floor;
				loc.longitude = station.longitude;
				loc.latitude = station.latitude;
				loc.organization = station.organization;
				loc.province = station.province;
				location = loc;

				// Handle tariff information
				if (LogonManager.tariffsSupported) {
					// The tariff id, name, expiry, grace and blocking values are read only while
					// tariffs are supported; otherwise those rows keep their earlier text.
					tariffId = station.tariff_id;
					setTextOrNotSet(StationDescriptionFragment.this, binding.tariffGroup, tariffName = station.tariff_name);

					String expires_time = null;
					// An expiry of zero or less shows not_set. The 1000L factor makes the product
					// a long, so 2,000,000,000 seconds becomes 2,000,000,000,000 ms without int
					// overflow.
					if (station.expires_time > 0) {
						expires_time = DateUtils.formatDateTime(getActivity(), station.expires_time * 1000L,
								DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE);
					}
					setTextOrNotSet(StationDescriptionFragment.this, binding.expirationDate, expires_time);

					int grace_period = 0;
					// A missing grace_period object shows 0 rather than not_set.
					if (station.grace_period != null) grace_period = station.grace_period.grace_period;
					binding.gracePeriod.setText(String.valueOf(grace_period));

					String block_period = null;
					// A blocking period is shown only when both ends are positive; if either end
					// is zero, the row shows not_set.
					if (station.block_begin_time > 0 && station.block_end_time > 0) {
						block_period = DateUtils.formatDateRange(getActivity(), station.block_begin_time * 1000L, station.block_end_time * 1000L,
								DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE);
					}
					setTextOrNotSet(StationDescriptionFragment.this, binding.blockingPeriod, block_period);
				}
				binding.componentsLayout.setVisibility((station.os_code & 0x7f000000) == 33554432 ? View.VISIBLE : View.GONE);
				binding.startScanner.setVisibility(station.state == 1 ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * Shows the quarantine count; a null total leaves the row's previous text in place.
	 */
	public class StationsQuarantineObjectsRequestListener implements RequestListener<StationsQuarantineObjects> {
		@Override
		public void onRequestFailure(SpiceException spiceException) {
			Logger.log("StationsQuarantineObjects request failed: " + spiceException);
			progressHelper.finishRequest();
		}

		@Override
		public void onRequestSuccess(StationsQuarantineObjects quarantineObjects) {
			progressHelper.finishRequest();
			Integer total = quarantineObjects.getTotal();
			if (total != null) {
				// total is unboxed both to select the plural form and as its format argument.
				binding.quarantineObjectsValue.setText(getResources().getQuantityString(R.plurals.objects_plural, total, total));
			}
		}
	}

	public class StationsComponentsRequestListener implements RequestListener<StationsComponents> {
		@Override
		public void onRequestFailure(SpiceException spiceException) {
			Logger.log("StationsComponents request failed: " + spiceException);
			progressHelper.finishRequest();
		}

		@Override
		public void onRequestSuccess(StationsComponents stationsComponents) {
			progressHelper.finishRequest();
			componentsVersion = stationsComponents.getInheritedGroupName();

			// A fresh list on each response means a reload replaces the components rather than
			// appending to them. A null component list leaves the list empty, and the row shows a
			// count of 0.
			components = new ArrayList<>();
			List comp = stationsComponents.getComponents();
			if (comp != null) components.addAll(comp);

			int count = components.size();
			binding.componentsNumberValue.setText(getResources().getQuantityString(R.plurals.components_plural, count, count));
		}
	}

	public class StationsRunningComponentsRequestListener implements RequestListener<StationsRunningComponents> {
		@Override
		public void onRequestFailure(SpiceException spiceException) {
			Logger.log("StationsRunningComponents request failed: " + spiceException);
			progressHelper.finishRequest();
		}

		@Override
		public void onRequestSuccess(StationsRunningComponents runningComps) {
			progressHelper.finishRequest();
			// The response's list is kept as it is; null counts as zero components in the row.
			runningComponents = runningComps.getComponents();

			int count = runningComponents != null ? runningComponents.size() : 0;

			binding.runningComponentsNumberValue.setText(getResources().getQuantityString(R.plurals.components_plural, count, count));
		}
	}

	public class StationsInstalledComponentsRequestListener implements RequestListener<StationsInstalledComponents> {
		@Override
		public void onRequestFailure(SpiceException e) {
			Logger.log("StationsInstalledComponents request failed: " + e);
			progressHelper.finishRequest();
		}

		@Override
		public void onRequestSuccess(StationsInstalledComponents installedComps) {
			progressHelper.finishRequest();
			// The list is kept as returned, so installedComponents can be null while the row shows
			// 0.
			installedComponents = installedComps.getComponents();

			int count = installedComponents != null ? installedComponents.size() : 0;
			binding.installedComponentsNumberValue.setText(getResources().getQuantityString(R.plurals.components_plural, count, count));
		}
	}

	/**
	 * Updates the error view either way. When online it hides the view and returns false. When
	 * offline it shows the no-connection text and the refresh image, hooks click code 8, and
	 * returns true so that callers stop before building a request.
	 */
	public boolean showNoNetworkIfOffline() {
		if (NetworkManager.isNetworkAvailable()) {
			((LinearLayout) binding.errorLayout.errorLayout).setVisibility(View.GONE);
			return false;
		} else {
			((LinearLayout) binding.errorLayout.errorLayout).setVisibility(View.VISIBLE);
			((LinearLayout) binding.errorLayout.errorLayout).setOnClickListener(new StationDescriptionClickListener(this, 8));
			((TextView) binding.errorLayout.errorText).setText(getResources().getString(R.string.error_no_connection));
			((ImageView) binding.errorLayout.refreshImage).setVisibility(View.VISIBLE);
			return true;
		}
	}

	public void confirmRemove() {
		// The station name is formatted into the remove_station_confirm string. The dialog is
		// shown on the child fragment manager, where onCreate registered the result listeners.
		ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance(String.format(getResources().getString(R.string.remove_station_confirm), stationName));
		ShowFragmentDialogHelper.show(fragment, getChildFragmentManager(), TAG_REMOVE_DIALOG);
	}

	public void deleteStation() {
		// Needs a restored current account; without one, the method returns and no request or
		// progress count is started.
		if (!LogonManager.restoreCurrentAccount()) return;
		AccountManager.Account account = LogonManager.getCurrentAccount();
		if (account == null) return;
		String url = String.format(account.server + "/api/stations/delete.ds?id=%s&format=json", stationId);
		ApiRequest request = new StationRequest(url, account.user, account.pass, StationsDelete.class, true);

		// ALWAYS_EXPIRED as cache duration is used for every write action here, unlike the reads, which use
		// cacheDuration.
		spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED), new RequestListener<StationsDelete>() {
			@Override
			public void onRequestFailure(SpiceException spiceException) {
				Logger.log("StationDelete request failed: " + spiceException);
				progressHelper.finishRequest();
			}

			@Override
			public void onRequestSuccess(StationsDelete stationsDelete) {
				progressHelper.finishRequest();

				// On success the screen is not updated or closed here.
			}
		});

		// startRequest comes after execute, as in every action here; the listener's finishRequest
		// on either outcome balances it.
		progressHelper.startRequest();
	}

	/**
	 * The chosen field is updated in memory before the account check, so it keeps the new value
	 * even when no request is sent.
	 */
	public void updateStation(int field, String value) {
		switch (field) {
			case EDITOR_EMAIL:
				email = value;
				break;
			case EDITOR_DESCR:
				description = value;
				break;
		}

		if (!LogonManager.restoreCurrentAccount()) return;
		AccountManager.Account account = LogonManager.getCurrentAccount();
		if (account == null) return;
		// Both email and description are always sent together, so editing one resends the other's
		// current value. A value not set is sent empty.
		String formatStr = account.server + "/api/stations/change.ds?id=%s&email=%s&description=%s&format=json";
		// Uri.encode escapes each value for the query, turning "a b&c" into a%20b%26c, so spaces
		// and ampersands cannot split the parameters.
		ApiRequest request = new ApiCommandRequest(String.format(formatStr, stationId,
				email != null ? Uri.encode(email) : "", description != null ? Uri.encode(description) : ""),
				account.user, account.pass, StationsChange.class, true);

		spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED), new RequestListener<StationsChange>() {
			@Override
			public void onRequestFailure(SpiceException spiceException) {
				Logger.log("StationsChange request failed: " + spiceException);
				progressHelper.finishRequest();
			}

			@Override
			public void onRequestSuccess(StationsChange change) {
				progressHelper.finishRequest();

				// Both rows are redrawn from the fields only after the server accepts the change.
				// On failure the rows keep the old text, while the fields already hold the new
				// value.
				setTextOrNotSet(StationDescriptionFragment.this, binding.description, description);
				setTextOrNotSet(StationDescriptionFragment.this, binding.email, email);
			}
		});
		progressHelper.startRequest();
	}

	/**
	 * Checks connectivity and the account first. Then it sends the message URL-encoded with the
	 * reboot request; success and failure both only end the progress count.
	 */
	public void rebootStation(String message) {
		if (showNoNetworkIfOffline()) return;
		if (!LogonManager.restoreCurrentAccount()) return;
		AccountManager.Account account = LogonManager.getCurrentAccount();
		if (account == null) return;
		String formatStr = account.server + "/api/stations/reboot.ds?id=%s&message=%s&format=json";
		ApiRequest request = new StationRequest(String.format(formatStr, stationId, Uri.encode(message)),
				account.user, account.pass, StationsReboot.class, true);

		spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED), new RequestListener<StationsReboot>() {
			@Override
			public void onRequestFailure(SpiceException spiceException) {
				Logger.log("StationReboot request failed: " + spiceException);
				progressHelper.finishRequest();
			}

			@Override
			public void onRequestSuccess(StationsReboot stationsReboot) {
				progressHelper.finishRequest();
			}
		});
		progressHelper.startRequest();
	}

	/**
	 * Same guards and encoding as rebootStation, sent to send-message; the response body is not
	 * used.
	 */
	public void sendMessage(String message) {
		if (showNoNetworkIfOffline()) return;
		if (!LogonManager.restoreCurrentAccount()) return;
		AccountManager.Account account = LogonManager.getCurrentAccount();
		if (account == null) return;
		String formatStr = account.server + "/api/stations/send-message.ds?id=%s&message=%s&format=json";
		ApiRequest request = new StationRequest(String.format(formatStr, stationId, Uri.encode(message)),
				account.user, account.pass, StationsSendMessage.class, true);

		spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED), new RequestListener<StationsSendMessage>() {
			@Override
			public void onRequestFailure(SpiceException spiceException) {
				Logger.log("StationsSendMessage request failed: " + spiceException);
				progressHelper.finishRequest();
			}

			@Override
			public void onRequestSuccess(StationsSendMessage stationsSendMessage) {
				progressHelper.finishRequest();
			}
		});
		progressHelper.startRequest();
	}

	/**
	 * Asks the server to update this station's components; the response is used only to end the
	 * progress count, and the component rows are not reloaded here.
	 */
	public void updateComponents() {
		if (showNoNetworkIfOffline()) return;
		if (!LogonManager.restoreCurrentAccount()) return;
		AccountManager.Account account = LogonManager.getCurrentAccount();
		if (account == null) return;
		String server = account.server;
		String url = String.format(server + "/api/stations/update-components.ds?id=%s&format=json", stationId);
		ApiRequest request = new StationRequest(url, account.user, account.pass, StationsUpdateComponents.class, true);

		spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED), new RequestListener<StationsUpdateComponents>() {
			@Override
			public void onRequestFailure(SpiceException spiceException) {
				Logger.log("StationsUpdateComponents request failed: " + spiceException);
				progressHelper.finishRequest();
			}

			@Override
			public void onRequestSuccess(StationsUpdateComponents stationsUpdateComponents) {
				progressHelper.finishRequest();
			}
		});
		progressHelper.startRequest();
	}
}
