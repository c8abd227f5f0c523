/*
 * Shows one group's details (name, id, description, quarantine object count and component count)
 * and lets the user act on it: reboot its stations, send a message, update components, rename it,
 * edit its description or delete it. The group arrives as an argument in onCreate, the view
 * binding is built by hand in onCreateView, listeners are wired in onViewCreated, and data is
 * loaded on every onResume. Every server call runs through spiceManager with its own listener
 * class; each execute is followed by progressHelper.startRequest and each listener calls
 * finishRequest on both success and failure, which drives the swipe spinner through
 * onLoadingChanged. The fields group, canEdit, components and inheritedGroupName are shared state
 * that the listeners rewrite. The fragment works either standalone in GroupActivity or inside
 * MainActivity's right drawer, and inDrawer decides how it leaves after a delete or an error.
 */
package com.cyrovik.mcc.ui.fragments;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import app.server.request.ApiCommandRequest;
import app.server.request.ApiRequest;
import app.viewbinding.FragmentDetailBinding;
import app.viewbinding.ListViewBinding;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.Component;
import com.cyrovik.mcc.model.json.Group;
import com.cyrovik.mcc.model.json.Group.GroupComponents;
import com.cyrovik.mcc.model.json.GroupsChange;
import com.cyrovik.mcc.model.json.GroupsComponents;
import com.cyrovik.mcc.model.json.GroupsDelete;
import com.cyrovik.mcc.model.json.GroupsInfo;
import com.cyrovik.mcc.model.json.GroupsQuarantineObjects;
import com.cyrovik.mcc.model.json.GroupsReboot;
import com.cyrovik.mcc.model.json.GroupsSendMessage;
import com.cyrovik.mcc.model.json.GroupsUpdateComponents;
import com.cyrovik.mcc.ui.GroupActivity;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.NavigationClickListener;
import com.cyrovik.mcc.ui.base.BaseErrorFragment;
import com.cyrovik.mcc.ui.dialogs.ConfirmDialogFragment;
import com.cyrovik.mcc.ui.dialogs.EditTextDialogFragment;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.GroupHelper;
import com.cyrovik.mcc.util.Logger;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.NetworkManager;
import com.cyrovik.mcc.util.RequestProgressHelper;
import com.cyrovik.mcc.util.ShowFragmentDialogHelper;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GroupDescriptionFragment extends BaseErrorFragment implements RequestProgressHelper.RequestProgressListener {

    private static final String ARG_GROUP = "group";
    private static final String IS_IN_DRAWER = "is_in_drawer";
    /**
     * Gets this fragment as its listener, so its start and finish calls come back here as
     * onLoadingChanged. Every execute below is followed by one startRequest, and each listener
     * calls finishRequest once on either outcome.
     */
    public final RequestProgressHelper progressHelper = new RequestProgressHelper(this);
    /**
     * True when the view was placed in the right drawer container of MainActivity. It is written
     * to the saved state so a recreated fragment keeps the same mode.
     */
    public boolean inDrawer;
    public Group group;
    /**
     * Set from GroupHelper.isStationType, first for the argument group and again for the group the
     * info request returns. It controls the edit-description icon and whether the group menu is
     * inflated.
     */
    public boolean canEdit;
    /**
     * Raw list that the info listener or the components listener fills. It stays null until one of
     * them succeeds.
     */
    public List components;
    public String inheritedGroupName;

    /**
     * onCreate reads the group back from ARG_GROUP through requireArguments, which throws when no
     * arguments are set, so the fragment has to be created through this factory.
     */
    public static GroupDescriptionFragment newInstance(Group group) {
        GroupDescriptionFragment fragment = new GroupDescriptionFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_GROUP, group);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentDetailBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each dialog result key gets its own GroupDescriptionListener with a distinct code. The
        // same class is also used with code 1 for swipe refresh and code 2 for the drawer menu.
        getChildFragmentManager().setFragmentResultListener("editorKey", this, new GroupDescriptionListener(this, 0));
        getChildFragmentManager().setFragmentResultListener("confirmKey", this, new GroupDescriptionListener(this, 3));
        getChildFragmentManager().setFragmentResultListener("sendMessageKey", this, new GroupDescriptionListener(this, 4));
        getChildFragmentManager().setFragmentResultListener("rebootStationKey", this, new GroupDescriptionListener(this, 5));

        Bundle arguments = requireArguments();
        // onViewCreated reads group.name and group.id without a check, so the argument must hold a
        // non-null Group. When it is null, canEdit keeps its default of false.
        group = arguments.getParcelable(ARG_GROUP);
        if (group != null) {
            canEdit = GroupHelper.isStationType(group);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The required children are looked up one by one, and missingId is moved to each id just
        // before its lookup. If any lookup returns null, control drops out of the nesting to the
        // throw below with that id; for example, a layout without the description view fails with
        // the resource name of R.id.description.
        View view = inflater.inflate(R.layout.fragment_group_description, container, false);
        // Id of the first required child that could not be found
        int missingId = R.id.circle;
        FrameLayout circle = ViewBindings.findChildViewById(view, R.id.circle);
        if (circle != null) {
            missingId = R.id.components_layout;
            LinearLayout componentsLayout = ViewBindings.findChildViewById(view, R.id.components_layout);
            if (componentsLayout != null) {
                missingId = R.id.components_number_value;
                TextView componentsNumberValue = ViewBindings.findChildViewById(view, R.id.components_number_value);
                if (componentsNumberValue != null) {
                    missingId = R.id.description;
                    TextView description = ViewBindings.findChildViewById(view, R.id.description);
                    if (description != null) {
                        missingId = R.id.description_layout;
                        LinearLayout descriptionLayout = ViewBindings.findChildViewById(view,
                                R.id.description_layout);
                        if (descriptionLayout != null) {
                            missingId = R.id.edit_description;
                            ImageView editDescription = ViewBindings.findChildViewById(view, R.id.edit_description);
                            if (editDescription != null) {
                                missingId = R.id.error_layout;
                                View errorView = ViewBindings.findChildViewById(view, R.id.error_layout);
                                if (errorView != null) {
                                    // The error child is wrapped in its own binding, which
                                    // getErrorViews later hands to the base class.
                                    ListViewBinding errorLayout = ListViewBinding.bindError(errorView);
                                    missingId = R.id.id;
                                    TextView idView = ViewBindings.findChildViewById(view, R.id.id);
                                    if (idView != null) {
                                        missingId = R.id.name;
                                        TextView name = ViewBindings.findChildViewById(view, R.id.name);
                                        if (name != null) {
                                            missingId = R.id.quarantine_layout;
                                            LinearLayout quarantineLayout = ViewBindings.findChildViewById(view,
                                                    R.id.quarantine_layout);
                                            if (quarantineLayout != null) {
                                                missingId = R.id.quarantine_objects_value;
                                                TextView quarantineObjectsValue = ViewBindings.findChildViewById(view,
                                                        R.id.quarantine_objects_value);
                                                if (quarantineObjectsValue != null) {
                                                    missingId = R.id.reboot_stations;
                                                    Button rebootStations = ViewBindings.findChildViewById(view,
                                                            R.id.reboot_stations);
                                                    if (rebootStations != null) {
                                                        missingId = R.id.send_message;
                                                        Button sendMessage = ViewBindings.findChildViewById(view,
                                                                R.id.send_message);
                                                        if (sendMessage != null) {
                                                            missingId = R.id.start_scanner;
                                                            Button startScanner = ViewBindings.findChildViewById(view,
                                                                    R.id.start_scanner);
                                                            if (startScanner != null) {
                                                                missingId = R.id.statistics_layout;
                                                                LinearLayout statisticsLayout = ViewBindings.findChildViewById(view,
                                                                        R.id.statistics_layout);
                                                                if (statisticsLayout != null) {
                                                                    missingId = R.id.swiperefresh;
                                                                    SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(view,
                                                                            R.id.swiperefresh);
                                                                    if (swipeRefresh != null) {
                                                                        missingId = R.id.update_button;
                                                                        Button updateButton = ViewBindings.findChildViewById(view,
                                                                                R.id.update_button);
                                                                        if (updateButton != null) {
                                                                            // The layout's root view must be a FrameLayout,
                                                                            // otherwise this cast throws.
                                                                            FrameLayout root = (FrameLayout) view;
                                                                            FragmentDetailBinding detailBinding = new FragmentDetailBinding(root,
                                                                                    circle, componentsLayout, componentsNumberValue,
                                                                                    description, descriptionLayout, editDescription,
                                                                                    errorLayout, idView, name, quarantineLayout,
                                                                                    quarantineObjectsValue, rebootStations, sendMessage,
                                                                                    startScanner, statisticsLayout, swipeRefresh,
                                                                                    updateButton);
                                                                            // Both references point at the same binding.
                                                                            // super.binding is used by the base class and binding
                                                                            // by this fragment.
                                                                            super.binding = detailBinding;
                                                                            binding = detailBinding;
                                                                            return root;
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so coming back from another screen reloads the
        // group.
        loadGroupInfo();

        Activity activity = requireActivity();
        // As a standalone screen it clears the title, hides the up arrow and shows a close icon in
        // GroupActivity's toolbar. In MainActivity it configures the right drawer toolbar instead.
        if (activity instanceof GroupActivity) {
            activity.setTitle("");
            GroupActivity groupActivity = (GroupActivity) activity;
            ActionBar actionBar = groupActivity.getSupportActionBar();
            // Throws if GroupActivity has no support action bar.
            Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(false);
            groupActivity.binding.toolbar.setNavigationIcon(R.drawable.close_black);
        } else if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            Toolbar toolbar = mainActivity.binding.rightDrawerToolbar;
            if (toolbar != null) {
                toolbar.setTitle("");
                toolbar.setBackgroundColor(Color.TRANSPARENT);
                toolbar.setNavigationIcon(R.drawable.close_black);
                toolbar.setNavigationOnClickListener(new NavigationClickListener(mainActivity, 0));
                // Cleared before inflating, so repeated resumes do not stack copies of the group
                // menu. The menu is only added when canEdit is true.
                toolbar.getMenu().clear();
                if (canEdit) {
                    toolbar.inflateMenu(R.menu.group);
                    toolbar.setOnMenuItemClickListener(new GroupDescriptionListener(this, 2));
                }
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onViewCreated, where the parent-container test cannot be used.
        outState.putBoolean(IS_IN_DRAWER, inDrawer);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each clickable view gets its own code (0 to 7) on a shared click listener class.
        binding.startScanner.setOnClickListener(new GroupDescriptionClickListener(this, 2));
        binding.sendMessage.setOnClickListener(new GroupDescriptionClickListener(this, 3));
        binding.updateButton.setOnClickListener(new GroupDescriptionClickListener(this, 4));
        binding.rebootStations.setOnClickListener(new GroupDescriptionClickListener(this, 5));
        binding.descriptionLayout.setOnClickListener(new GroupDescriptionClickListener(this, 6));
        binding.statisticsLayout.setOnClickListener(new GroupDescriptionClickListener(this, 7));
        binding.quarantineLayout.setOnClickListener(new GroupDescriptionClickListener(this, 0));
        binding.componentsLayout.setOnClickListener(new GroupDescriptionClickListener(this, 1));

        // Shows the argument's values at once; the info request later overwrites them with the
        // server's values.
        binding.name.setText(group.name);
        binding.id.setText(group.id);
        binding.swipeRefresh.setOnRefreshListener(new GroupDescriptionListener(this, 1));
        binding.description.setText(group.description);

        // Tariff groups have no quarantine section; loadGroupInfo also skips the quarantine and
        // components requests for them.
        if (GroupHelper.isTariffType(group)) {
            binding.quarantineLayout.setVisibility(View.GONE);
        }

        binding.editDescription.setVisibility(canEdit ? View.VISIBLE : View.GONE);

        // On a fresh view the mode is found from the parent container id: a view added to
        // R.id.right_drawer_container gives true, and any other parent or no parent gives false.
        // After recreation the saved flag is used.
        if (savedInstanceState != null) {
            inDrawer = savedInstanceState.getBoolean(IS_IN_DRAWER);
        } else {
            inDrawer = getView() != null && getView().getParent() != null && ((ViewGroup) getView().getParent()).getId() == R.id.right_drawer_container;
        }

        if (!inDrawer) {
            // Only a standalone fragment adds its menu through the activity, tied to the view
            // lifecycle and active only while RESUMED. In the drawer, the toolbar menu set up in
            // onResume is used instead.
            requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
        }

        // The folder circle is shown for one fixed group id and for station-type groups; every
        // other group gets the light gray circle.
        if ("20e27d73-d21d-b211-a788-85419c46f0e6".equals(group.id) || GroupHelper.isStationType(group)) {
            binding.circle.setBackgroundResource(R.drawable.circle_folder);
        } else {
            binding.circle.setBackgroundResource(R.drawable.circle_lightgray);
        }
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        // Acts only when the state actually changes. When loading starts, the spinner's end offset
        // is set to the action bar height so it appears below the toolbar.
        if (isLoading != binding.swipeRefresh.isRefreshing()) {
            if (isLoading) {
                TypedValue typedValue = new TypedValue();
                // The theme attribute is resolved to a resource id first; that id is then turned
                // into a pixel size.
                requireActivity().getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true);
                binding.swipeRefresh.setProgressViewOffset(false, 0, getResources().getDimensionPixelSize(typedValue.resourceId));
            }

            binding.swipeRefresh.setRefreshing(isLoading);
        }
    }

    @Override
    public final ListViewBinding getErrorViews() {
        return binding.errorLayout;
    }

    @Override
    public final void retry() {
        loadGroupInfo();
    }

    /**
     * The return value is inverted: it returns true when there is no network, after showing the
     * no-connection error view, so callers stop. When online it hides the error view and returns
     * false.
     */
    public final boolean checkConnection() {
        if (NetworkManager.isNetworkAvailable()) {
            showErrorView(false, 0, false);
            return false;
        }
        showErrorView(true, R.string.error_no_connection, true);
        return true;
    }

    /**
     * Order: connection check, account restore, progress reset, then up to three parallel
     * requests. The info request always runs; the quarantine and components requests run only for
     * groups that are not tariffs.
     */
    public final void loadGroupInfo() {
        if (checkConnection()) return;
        if (LogonManager.restoreCurrentAccount()) {
            AccountManager.Account account = LogonManager.getCurrentAccount();
            if (account == null) return;
            String server = account.server;
            progressHelper.reset();
            // Unlike the other requests, this one is built from the group object and the code 4
            // rather than from a URL.
            ApiRequest apiRequest = new ApiCommandRequest(
                    server,
                    account.user,
                    account.pass,
                    group,
                    4);
            // Read requests use cacheDuration, so a fresh enough cached reply can be used. The
            // action requests below pass ALWAYS_EXPIRED instead.
            spiceManager.execute(new CachedSpiceRequest<>(apiRequest, apiRequest.toTag(), cacheDuration), new GroupsInfoRequestListener());
            progressHelper.startRequest();

            if (!GroupHelper.isTariffType(group)) {
                // Inside this branch the group is never a tariff, so the path is always groups,
                // e.g. server + "/api/groups/quarantine-objects.ds?id=<id>&format=json".
                apiRequest = new ApiCommandRequest(
                        String.format(server + "/api/"
                                        + (GroupHelper.isTariffType(group) ? "tariffs" : "groups")
                                        + "/quarantine-objects.ds?id=%s&format=json",
                                group.id),
                        account.user,
                        account.pass,
                        GroupsQuarantineObjects.class,
                        true);
                spiceManager.execute(new CachedSpiceRequest<>(apiRequest, apiRequest.toTag(), cacheDuration), new GroupsQuarantineObjectsRequestListener());
                progressHelper.startRequest();

                // Same shape as the quarantine request, but it asks for components.ds and is
                // handled by GroupsComponentsRequestListener.
                apiRequest = new ApiCommandRequest(
                        String.format(server + "/api/"
                                        + (GroupHelper.isTariffType(group) ? "tariffs" : "groups")
                                        + "/components.ds?id=%s&format=json",
                                group.id),
                        account.user,
                        account.pass,
                        GroupsComponents.class,
                        true);
                spiceManager.execute(new CachedSpiceRequest<>(apiRequest, apiRequest.toTag(), cacheDuration), new GroupsComponentsRequestListener());
                progressHelper.startRequest();
            }

        }
    }

    /**
     * The message is URL-encoded before it is placed in the query, so "hi there" is sent as
     * "hi%20there". The path uses tariffs or groups depending on the group type.
     */
    public final void rebootStations(String message) {
        if (checkConnection()) return;
        if (LogonManager.restoreCurrentAccount()) {
            AccountManager.Account account = LogonManager.getCurrentAccount();
            if (account == null) return;
            ApiRequest apiRequest = new ApiCommandRequest(
                    String.format(account.server + "/api/"
                                    + (GroupHelper.isTariffType(group) ? "tariffs" : "groups")
                                    + "/reboot.ds?id=%s&message=%s&format=json",
                            group.id,
                            Uri.encode(message)),
                    account.user,
                    account.pass,
                    GroupsReboot.class,
                    true);
            spiceManager.execute(new CachedSpiceRequest<>(apiRequest, apiRequest.toTag(), DurationInMillis.ALWAYS_EXPIRED), new GroupsRebootRequestListener());
            progressHelper.startRequest();
        }
    }

    /**
     * Builds a send-message URL the same way as rebootStations, with the text encoded into the
     * message parameter. This method does not call checkConnection first.
     */
    public final void sendMessage(String msg) {
        if (LogonManager.restoreCurrentAccount()) {
            AccountManager.Account account = LogonManager.getCurrentAccount();
            if (account == null) return;
            ApiRequest apiRequest = new ApiCommandRequest(
                    String.format(account.server + "/api/"
                                    + (GroupHelper.isTariffType(group) ? "tariffs" : "groups")
                                    + "/send-message.ds?id=%s&message=%s&format=json",
                            group.id,
                            Uri.encode(msg)),
                    account.user,
                    account.pass,
                    GroupsSendMessage.class,
                    true);
            spiceManager.execute(new CachedSpiceRequest<>(apiRequest, apiRequest.toTag(), DurationInMillis.ALWAYS_EXPIRED), new GroupsSendMessageRequestListener());
            progressHelper.startRequest();
        }
    }

    /**
     * Has no parameters besides the group id; the listener reports the server's status as a toast.
     */
    public final void updateComponents() {
        if (checkConnection()) return;
        if (LogonManager.restoreCurrentAccount()) {
            AccountManager.Account account = LogonManager.getCurrentAccount();
            if (account == null) return;
            ApiRequest apiRequest = new ApiCommandRequest(
                    String.format(account.server + "/api/"
                                    + (GroupHelper.isTariffType(group) ? "tariffs" : "groups")
                                    + "/update-components.ds?id=%s&format=json",
                            group.id),
                    account.user,
                    account.pass,
                    GroupsUpdateComponents.class,
                    true);
            spiceManager.execute(new CachedSpiceRequest<>(apiRequest, apiRequest.toTag(), DurationInMillis.ALWAYS_EXPIRED), new GroupsUpdateComponentsRequestListener());
            progressHelper.startRequest();
        }
    }

    /**
     * The confirmation text is the remove_group_confirm string with the group name put in; the
     * dialog is shown under the tag "remove_dialog" in the child fragment manager.
     */
    public final void showRemoveConfirmation() {
        String message = String.format(getResources().getString(R.string.remove_group_confirm), group.name);
        ShowFragmentDialogHelper.show(ConfirmDialogFragment.newInstance(message), getChildFragmentManager(), "remove_dialog");
    }

    /**
     * For a tariff with a parent id, new-rate names that parent. For example, tariff T1 with
     * parent P gives ".../tariffs/delete.ds?id=T1&new-rate=P&format=json", while a plain group
     * never gets a new-rate parameter.
     */
    public final void deleteGroup() {
        if (LogonManager.restoreCurrentAccount()) {
            AccountManager.Account account = LogonManager.getCurrentAccount();
            if (account == null) return;
            String parentGroupId = group.parent_group_id;
            ApiRequest apiRequest = new ApiCommandRequest(
                    String.format(account.server + "/api/"
                                    + (GroupHelper.isTariffType(group) ? "tariffs" : "groups")
                                    + "/delete.ds?id=%s"
                                    + (parentGroupId != null && GroupHelper.isTariffType(group) ? "&new-rate=" + parentGroupId : "")
                                    + "&format=json",
                            group.id),
                    account.user,
                    account.pass,
                    GroupsDelete.class,
                    true);
            spiceManager.execute(new CachedSpiceRequest<>(apiRequest, apiRequest.toTag(), DurationInMillis.ALWAYS_EXPIRED), new GroupsDeleteRequestListener());
            progressHelper.startRequest();
        }
    }

    /**
     * fieldNumber 0 replaces the name and 1 replaces the description. Any other value leaves both
     * unchanged. The change request always sends both current values, so the field that was not
     * edited is sent as it was (empty when not set).
     */
    public final void changeGroup(int fieldNumber, String newValue) {
        switch (fieldNumber) {
            case 0:
                group.name = newValue;
                break;
            case 1:
                group.description = newValue;
                break;
        }
        // The group fields are changed before the request is sent and are not restored if it
        // fails; only the success path redraws them on screen.
        if (LogonManager.restoreCurrentAccount()) {
            AccountManager.Account account = LogonManager.getCurrentAccount();
            if (account == null) return;
            ApiRequest apiRequest = new ApiCommandRequest(
                    String.format(account.server + "/api/"
                                    + (GroupHelper.isTariffType(group) ? "tariffs" : "groups")
                                    + "/change.ds?id=%s&name=%s&description=%s&format=json",
                            group.id,
                            Uri.encode(group.name),
                            group.description != null ? Uri.encode(group.description) : ""),
                    account.user,
                    account.pass,
                    GroupsChange.class,
                    true);
            spiceManager.execute(new CachedSpiceRequest<>(apiRequest, apiRequest.toTag(), DurationInMillis.ALWAYS_EXPIRED), new GroupsChangeRequestListener());
            progressHelper.startRequest();
        }
    }

    /**
     * Registered only when the fragment is not in the drawer, from onViewCreated.
     */
    public final MenuProvider menuProvider = new MenuProvider() {

        @Override
        public final void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
            // canEdit can change after the info load; that listener calls invalidateOptionsMenu,
            // which rebuilds this menu with the new value.
            if (canEdit) {
                menuInflater.inflate(R.menu.group, menu);
            }
        }

        @Override
        public final boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
            int itemId = menuItem.getItemId();
            if (itemId == R.id.remove) {
                showRemoveConfirmation();
                return true;
            }
            if (itemId == R.id.rename) {
                // The dialog gets field code 0, the same code changeGroup uses for the name, and
                // the current name as its starting text.
                ShowFragmentDialogHelper.show(EditTextDialogFragment.newInstance(0, R.string.rename, group.name),
                        getChildFragmentManager(), "rename_dialog");
                return true;
            }
            return false;
        }
    };

    /**
     * Empties the spice cache and then starts a new info load for the given fragment.
     */
    public static void reload(GroupDescriptionFragment fragment) {
        // Clearing first means the three read requests cannot be answered from cached replies and
        // have to go to the server.
        fragment.spiceManager.removeAllDataFromCache();

        fragment.loadGroupInfo();
    }

    /**
     * Handles the request started with the group object. On failure it only logs, so the screen
     * keeps the argument's values.
     */
    public class GroupsInfoRequestListener implements RequestListener<GroupsInfo> {

        @Override
        public final void onRequestFailure(SpiceException spiceException) {
            Logger.log("GroupsInfo request failed: " + spiceException);
            progressHelper.finishRequest();
        }

        @Override
        public final void onRequestSuccess(GroupsInfo groupsInfo) {
            progressHelper.finishRequest();
            String errorMessage = groupsInfo.getErrorMessage();
            // A server error message with the fragment visible makes a standalone screen show it
            // and go back, while the drawer version posts an empty "right_fragment" result to its
            // parent. The reply is still processed below in both cases.
            if (errorMessage != null && isVisible()) {
                if (!inDrawer) {
                    Toast.makeText(requireActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    requireActivity().getOnBackPressedDispatcher().onBackPressed();
                } else {
                    getParentFragmentManager().setFragmentResult("right_fragment", new Bundle());
                }
            }
            Group group = groupsInfo.getGroup();
            if (group != null) {
                binding.name.setText(group.name);
                binding.id.setText(group.id);
                // A null or empty description is shown as the not_set string.
                if (group.description != null && !group.description.isEmpty()) {
                    binding.description.setText(group.description);
                } else {
                    binding.description.setText(R.string.not_set);
                }
                canEdit = GroupHelper.isStationType(group);
                GroupComponents groupComponents = group.components;
                if (groupComponents != null) {
                    List<Component> listComponents = groupComponents.list;
                    if (listComponents != null) {
                        inheritedGroupName = groupComponents.inherited_group_name;
                        // The component list and inherited name are replaced only when the reply
                        // carries a list; otherwise earlier values stay.
                        components = listComponents;
                        int n = listComponents.size();
                        binding.componentsNumberValue.setText(getResources().getQuantityString(R.plurals.components_plural, n, n));
                    }
                }
                // The local variable hides the field, so the field has to be qualified; from here
                // on, all actions use the server's copy of the group.
                GroupDescriptionFragment.this.group = group;
            }
            // Runs whether or not the reply had a group, so the icon always matches the current
            // canEdit.
            binding.editDescription.setVisibility(canEdit ? View.VISIBLE : View.GONE);
            requireActivity().invalidateOptionsMenu();
        }
    }

    public class GroupsQuarantineObjectsRequestListener implements RequestListener<GroupsQuarantineObjects> {

        @Override
        public final void onRequestFailure(SpiceException spiceException) {
            Logger.log("GroupsQuarantineObjects request failed: " + spiceException);
            progressHelper.finishRequest();
        }

        @Override
        public final void onRequestSuccess(GroupsQuarantineObjects groupsQuarantineObjects) {
            // A null total leaves the quarantine text as it was.
            progressHelper.finishRequest();
            Integer total = groupsQuarantineObjects.getTotal();
            if (total != null) {
                binding.quarantineObjectsValue.setText(getResources().getQuantityString(R.plurals.objects_plural, total, total));
            }
        }
    }

    /**
     * Both a transport failure and a reply whose status is false show the same failure toast.
     */
    private class GroupsRebootRequestListener implements RequestListener<GroupsReboot> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            Logger.log("GroupsReboot request failed: " + spiceException);
            progressHelper.finishRequest();
            Toast.makeText(getActivity(), R.string.reboot_stations_request_failed, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onRequestSuccess(GroupsReboot groupsReboot) {
            progressHelper.finishRequest();
            if (groupsReboot.getStatus()) {
                Toast.makeText(getActivity(), R.string.reboot_stations_request_succeded, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), R.string.reboot_stations_request_failed, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same pattern as the reboot listener: log and toast on failure, and a toast chosen by status
     * on success.
     */
    private class GroupsSendMessageRequestListener implements RequestListener<GroupsSendMessage> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            Logger.log("GroupsSendMessage request failed: " + spiceException);
            progressHelper.finishRequest();
            Toast.makeText(getActivity(), R.string.send_message_request_failed, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onRequestSuccess(GroupsSendMessage groupsSendMessage) {
            progressHelper.finishRequest();
            if (groupsSendMessage.getStatus()) {
                Toast.makeText(getActivity(), R.string.send_message_request_succeded, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), R.string.send_message_request_failed, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Only reports the outcome; it does not reload the component count.
     */
    private class GroupsUpdateComponentsRequestListener implements RequestListener<GroupsUpdateComponents> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            Logger.log("GroupsUpdateComponents request failed: " + spiceException);
            progressHelper.finishRequest();
            Toast.makeText(getActivity(), R.string.update_components_request_failed, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onRequestSuccess(GroupsUpdateComponents groupsUpdateComponents) {
            progressHelper.finishRequest();
            if (groupsUpdateComponents.getStatus()) {
                Toast.makeText(getActivity(), R.string.update_components_request_succeded, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), R.string.update_components_request_failed, Toast.LENGTH_LONG).show();
            }
        }
    }

    public class GroupsComponentsRequestListener implements RequestListener<GroupsComponents> {

        @Override
        public final void onRequestFailure(SpiceException spiceException) {
            Logger.log("GroupsComponents request failed: " + spiceException);
            progressHelper.finishRequest();
        }

        /**
         * Always builds a new list, so a reply without components gives a count of 0. For example,
         * three components show the components_plural string for 3.
         */
        @Override
        public final void onRequestSuccess(GroupsComponents groupsComponents) {
            progressHelper.finishRequest();
            inheritedGroupName = groupsComponents.getInheritedGroupName();
            components = new ArrayList<>();
            List groupsComponentsList = groupsComponents.getComponents();
            if (groupsComponentsList != null) {
                components.addAll(groupsComponentsList);
            }
            int n = components.size();
            binding.componentsNumberValue.setText(getResources().getQuantityString(R.plurals.components_plural, n, n));
        }
    }

    /**
     * Redraws the fields that changeGroup already wrote into group; the same not_set rule as the
     * info listener applies to the description.
     */
    private class GroupsChangeRequestListener implements RequestListener<GroupsChange> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            Logger.log("GroupsChange request failed: " + spiceException);
            progressHelper.finishRequest();
            Toast.makeText(getActivity(), R.string.group_change_request_failed, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onRequestSuccess(GroupsChange groupsChange) {
            progressHelper.finishRequest();
            if (groupsChange.getStatus()) {
                // As after a delete, the cache is emptied: its group info holds the old values.
                spiceManager.removeAllDataFromCache();
                binding.name.setText(group.name);
                if (group.description == null || group.description.isEmpty()) {
                    binding.description.setText(R.string.not_set);
                } else {
                    binding.description.setText(group.description);
                }
                Toast.makeText(getActivity(), R.string.group_change_request_succeded, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), R.string.group_change_request_failed, Toast.LENGTH_LONG).show();
            }
        }
    }

    private class GroupsDeleteRequestListener implements RequestListener<GroupsDelete> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            Logger.log("GroupsDelete request failed: " + spiceException);
            progressHelper.finishRequest();
            Toast.makeText(getActivity(), R.string.remove_group_request_failed, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onRequestSuccess(GroupsDelete groupsDelete) {
            progressHelper.finishRequest();
            // After a successful delete, the spice cache is emptied before leaving. The
            // fragment then finishes the activity when standalone, or signals the drawer host
            // through "right_fragment".
            if (groupsDelete.getStatus()) {
                // The activity is required here because it may be finished or signalled right
                // after this toast.
                Toast.makeText(requireActivity(), R.string.remove_group_request_succeded, Toast.LENGTH_LONG).show();
                spiceManager.removeAllDataFromCache();
                if (!inDrawer) {
                    requireActivity().finish();
                } else {
                    getParentFragmentManager().setFragmentResult("right_fragment", new Bundle());
                }
            } else {
                Toast.makeText(getActivity(), R.string.remove_group_request_failed, Toast.LENGTH_LONG).show();
            }
        }
    }
}
