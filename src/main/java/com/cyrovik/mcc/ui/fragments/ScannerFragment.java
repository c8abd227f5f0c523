/*
 * Shows a screen of scan actions per threat category, with quick or full scan and reboot options,
 * and sends a start-scanner command for the stations, groups or tariffs named in the fragment
 * arguments. onCreate reads the target ids from the arguments and registers for selector dialog
 * results. onCreateView builds the SettingsBinding, fills the action labels and gives each
 * category row a ScannerClickListener. The twelve-entry actionSettings array is the shared state:
 * selector results write into it, updateActionLabels renders it, and buildScanSettings copies it
 * into a ScanSettings when the menu's scan item calls startScan. startScan checks the network and
 * the stored account, then queues one RoboSpice request for each non-empty id array, and
 * RequestProgressHelper drives the swipe-refresh spinner through onLoadingChanged while those
 * requests are pending.
 */
package com.cyrovik.mcc.ui.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import app.server.request.ApiCommandRequest;
import app.server.request.ApiRequest;
import app.server.request.ScanSettings;
import app.server.request.StationRequest;
import app.viewbinding.ListViewBinding;
import app.viewbinding.SettingsBinding;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.GroupsStartScanner;
import com.cyrovik.mcc.model.json.NewbieAction;
import com.cyrovik.mcc.model.json.StationsStartScanner;
import com.cyrovik.mcc.ui.base.BaseFragment;
import com.cyrovik.mcc.ui.dialogs.SelectorDialogFragment;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.Logger;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.NetworkManager;
import com.cyrovik.mcc.util.RequestProgressHelper;
import com.google.api.client.util.ArrayMap;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Map;
import java.util.Set;

/**
 * Fragment that allows users to control scan settings.
 */
public class ScannerFragment extends BaseFragment implements RequestProgressHelper.RequestProgressListener {
    /**
     * Request key for the fragment-result listener registered in onCreate on the child fragment
     * manager. Only results posted under this key on that manager are turned into action settings.
     */
    private final static String SELECTOR_KEY = "selectorKey";
    /**
     * Argument key for the text that onResume puts in the activity title.
     */
    private final static String SCAN_TITLE = "scan_title";
    /**
     * Argument key for the flag that switches the group request path in startScan from groups to
     * tariffs.
     */
    private final static String TARIFF = "tariff";
    /**
     * Argument key for the station id array. When it holds at least one id, startScan sends the
     * stations request.
     */
    private final static String STATION_IDS = "station_ids";
    /**
     * Argument key for the group (or tariff) id array. When it holds at least one id, startScan
     * sends the groups or tariffs request.
     */
    private final static String GROUP_IDS = "group_ids";
    /**
     * Argument key for whether the auto-reboot row is shown. If the arguments bundle exists but
     * lacks this key, it reads as true.
     */
    private final static String AUTOMATIC_RESTART_SUPPORTED = "automatic_restart_supported";

    /**
     * Assigned in onCreateView, together with the base class's binding field. Every UI method
     * below dereferences it, so they all need the view to have been created first.
     */
    public SettingsBinding binding;
    /**
     * Takes this fragment as its RequestProgressListener. startScan calls startRequest for each
     * queued request, each response listener calls finishRequest, and the resulting loading
     * changes arrive in onLoadingChanged.
     */
    public final RequestProgressHelper progressHelper = new RequestProgressHelper(this);

    /**
     * String array of ids of the selected station ids, might be null.
     */
    public String[] stationIds;

    /**
     * String array of ids of the selected group ids, might be null.
     */
    public String[] groupIds;

    /**
     * Selected action per threat category: infected, incurable, suspicious, adware, dialers, jokes,
     * infected container, infected archive, infected mail, infected boot, riskware, hacktools.
     */
    public int[] actionSettings;

    /**
     * Whether the ids in groupIds refer to tariffs instead of groups
     */
    public boolean tariff;

    /**
     * Title applied by onResume. It stays null when the arguments omit it or there are no
     * arguments at all.
     */
    public String scanTitle;

    /**
     * Controls whether the auto-reboot row is visible. It stays false if the fragment has no
     * arguments at all, but it defaults to true when arguments exist without the key.
     */
    public boolean automaticRestartSupported;

    /**
     * Registers for selector results and then copies the launch arguments into fields. The
     * listener is tied to this fragment's lifecycle, so results are delivered only while the
     * fragment is at least started, and the listener is dropped when the fragment is destroyed.
     */
    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        getChildFragmentManager().setFragmentResultListener(SELECTOR_KEY,
                this, (requestKey, bundle) -> {
                    // The result bundle carries the chosen value and the category index it applies
                    // to, and the value is stored at that index. For example, SELECTED_ID 2 with
                    // SELECTED_VALUE 1 sets actionSettings[2] to 1, which updateActionLabels then
                    // shows as entry 1 of suspicious_actions. An index outside 0 to 11 throws
                    // ArrayIndexOutOfBoundsException.
                    int level = bundle.getInt(SelectorDialogFragment.SELECTED_VALUE);
                    int id = bundle.getInt(SelectorDialogFragment.SELECTED_ID);
                    actionSettings[id] = level;
                    // Every label is rewritten, not just the changed one, because
                    // updateActionLabels always sets all twelve.
                    updateActionLabels();
                });
        // Without arguments, every field keeps its Java default: null id arrays, tariff false, a
        // null title and automaticRestartSupported false.
        if (getArguments() != null) {
            stationIds = getArguments().getStringArray(STATION_IDS);
            groupIds = getArguments().getStringArray(GROUP_IDS);
            tariff = getArguments().getBoolean(TARIFF, false);
            scanTitle = getArguments().getString(SCAN_TITLE);
            automaticRestartSupported = getArguments().getBoolean(AUTOMATIC_RESTART_SUPPORTED, true);
        }
    }

    /**
     * Inflates fragment_scanner and binds it by hand. Each required child is looked up in turn,
     * and the lookups are nested so that the SettingsBinding is built only when all of them are
     * present. Any null lookup drops out of the nesting to the throw at the end of the method.
     */
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scanner, container, false);
        // id always holds the id of the view currently being looked up. For example, if
        // adware_action and adware_layout exist but auto_reboot does not, id is R.id.auto_reboot
        // when the nesting is left, and the exception names that resource.
        int id = R.id.adware_action;
        TextView adwareAction = ViewBindings.findChildViewById(view, R.id.adware_action);
        if (adwareAction != null) {
            id = R.id.adware_layout;
            LinearLayout adwareLayout = ViewBindings.findChildViewById(view, R.id.adware_layout);
            if (adwareLayout != null) {
                id = R.id.auto_reboot;
                SwitchCompat autoReboot = ViewBindings.findChildViewById(view, R.id.auto_reboot);
                if (autoReboot != null) {
                    id = R.id.auto_reboot_layout;
                    LinearLayout autoRebootLayout = ViewBindings.findChildViewById(view, R.id.auto_reboot_layout);
                    if (autoRebootLayout != null) {
                        id = R.id.dialers_action;
                        TextView dialersAction = ViewBindings.findChildViewById(view, R.id.dialers_action);
                        if (dialersAction != null) {
                            id = R.id.dialers_layout;
                            LinearLayout dialersLayout = ViewBindings.findChildViewById(view, R.id.dialers_layout);
                            if (dialersLayout != null) {
                                id = R.id.error_layout;
                                View errorLayout = ViewBindings.findChildViewById(view, R.id.error_layout);
                                if (errorLayout != null) {
                                    // The error section is wrapped in its own ListViewBinding,
                                    // which is passed into the SettingsBinding constructor along
                                    // with the other views.
                                    ListViewBinding errorLayoutBinding = ListViewBinding.bindError(errorLayout);
                                    id = R.id.full_scan;
                                    // full_scan is only checked for presence and is not kept. The
                                    // scan type is later read solely from quick_scan.
                                    if (ViewBindings.findChildViewById(view, R.id.full_scan) != null) {
                                        id = R.id.hacktools_action;
                                        TextView hacktoolsAction = ViewBindings.findChildViewById(view,
                                                R.id.hacktools_action);
                                        if (hacktoolsAction != null) {
                                            id = R.id.hacktools_layout;
                                            LinearLayout hacktoolsLayout = ViewBindings.findChildViewById(view,
                                                    R.id.hacktools_layout);
                                            if (hacktoolsLayout != null) {
                                                id = R.id.incurable_action;
                                                TextView incurableAction = ViewBindings.findChildViewById(view,
                                                        R.id.incurable_action);
                                                if (incurableAction != null) {
                                                    id = R.id.incurable_layout;
                                                    LinearLayout incurableLayout = ViewBindings.findChildViewById(view,
                                                            R.id.incurable_layout);
                                                    if (incurableLayout != null) {
                                                        id = R.id.infected_action;
                                                        TextView infectedAction = ViewBindings.findChildViewById(view,
                                                                R.id.infected_action);
                                                        if (infectedAction != null) {
                                                            id = R.id.infected_archive_action;
                                                            TextView infectedArchiveAction = ViewBindings.findChildViewById(view,
                                                                    R.id.infected_archive_action);
                                                            if (infectedArchiveAction != null) {
                                                                id = R.id.infected_archive_layout;
                                                                LinearLayout infectedArchiveLayout = ViewBindings.findChildViewById(view,
                                                                        R.id.infected_archive_layout);
                                                                if (infectedArchiveLayout != null) {
                                                                    id = R.id.infected_boot_action;
                                                                    TextView infectedBootAction = ViewBindings.findChildViewById(view,
                                                                            R.id.infected_boot_action);
                                                                    if (infectedBootAction != null) {
                                                                        id = R.id.infected_boot_layout;
                                                                        LinearLayout infectedBootLayout = ViewBindings.findChildViewById(view,
                                                                                R.id.infected_boot_layout);
                                                                        if (infectedBootLayout != null) {
                                                                            id = R.id.infected_container_action;
                                                                            TextView infectedContainerAction = ViewBindings.findChildViewById(view,
                                                                                    R.id.infected_container_action);
                                                                            if (infectedContainerAction != null) {
                                                                                id = R.id.infected_container_layout;
                                                                                LinearLayout infectedContainerLayout = ViewBindings.findChildViewById(view,
                                                                                        R.id.infected_container_layout);
                                                                                if (infectedContainerLayout != null) {
                                                                                    id = R.id.infected_layout;
                                                                                    LinearLayout infectedLayout = ViewBindings.findChildViewById(view,
                                                                                            R.id.infected_layout);
                                                                                    if (infectedLayout != null) {
                                                                                        id = R.id.infected_mail_action;
                                                                                        TextView infectedMailAction = ViewBindings.findChildViewById(view,
                                                                                                R.id.infected_mail_action);
                                                                                        if (infectedMailAction != null) {
                                                                                            id = R.id.infected_mail_layout;
                                                                                            LinearLayout infectedMailLayout = ViewBindings.findChildViewById(view,
                                                                                                    R.id.infected_mail_layout);
                                                                                            if (infectedMailLayout != null) {
                                                                                                id = R.id.jokes_action;
                                                                                                TextView jokesAction = ViewBindings.findChildViewById(view,
                                                                                                        R.id.jokes_action);
                                                                                                if (jokesAction != null) {
                                                                                                id = R.id.jokes_layout;
                                                                                                LinearLayout jokesLayout = ViewBindings.findChildViewById(view,
                                                                                                        R.id.jokes_layout);
                                                                                                if (jokesLayout != null) {
                                                                                                id = R.id.quick_scan;
                                                                                                RadioButton quickScan = ViewBindings.findChildViewById(view,
                                                                                                        R.id.quick_scan);
                                                                                                if (quickScan != null) {
                                                                                                id = R.id.riskware_action;
                                                                                                TextView riskwareAction = ViewBindings.findChildViewById(view,
                                                                                                        R.id.riskware_action);
                                                                                                if (riskwareAction != null) {
                                                                                                id = R.id.riskware_layout;
                                                                                                LinearLayout riskwareLayout = ViewBindings.findChildViewById(view,
                                                                                                        R.id.riskware_layout);
                                                                                                if (riskwareLayout != null) {
                                                                                                id = R.id.suspicious_action;
                                                                                                TextView suspiciousAction = ViewBindings.findChildViewById(view,
                                                                                                        R.id.suspicious_action);
                                                                                                if (suspiciousAction != null) {
                                                                                                id = R.id.suspicious_layout;
                                                                                                LinearLayout suspiciousLayout = ViewBindings.findChildViewById(view,
                                                                                                        R.id.suspicious_layout);
                                                                                                if (suspiciousLayout != null) {
                                                                                                id = R.id.swipe_refresh;
                                                                                                SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(view,
                                                                                                        R.id.swipe_refresh);
                                                                                                if (swipeRefresh != null) {
                                                                                                // The root view is cast to FrameLayout, so the
                                                                                                // layout's root element must be a FrameLayout or
                                                                                                // this line throws ClassCastException.
                                                                                                SettingsBinding settingsBinding = new SettingsBinding((FrameLayout) view,
                                                                                                        adwareAction, adwareLayout, autoReboot,
                                                                                                        autoRebootLayout, dialersAction, dialersLayout,
                                                                                                        errorLayoutBinding, hacktoolsAction, hacktoolsLayout,
                                                                                                        incurableAction, incurableLayout, infectedAction,
                                                                                                        infectedArchiveAction, infectedArchiveLayout,
                                                                                                        infectedBootAction, infectedBootLayout,
                                                                                                        infectedContainerAction, infectedContainerLayout,
                                                                                                        infectedLayout, infectedMailAction,
                                                                                                        infectedMailLayout, jokesAction, jokesLayout,
                                                                                                        quickScan, riskwareAction, riskwareLayout,
                                                                                                        suspiciousAction, suspiciousLayout, swipeRefresh);
                                                                                                // The binding is stored both in the base class's
                                                                                                // field and in this class's typed field. The return
                                                                                                // below reads the base field, while the rest of this
                                                                                                // class uses the typed one.
                                                                                                super.binding = settingsBinding;
                                                                                                binding = settingsBinding;
                                                                                                // Pull-to-refresh is switched off. The
                                                                                                // SwipeRefreshLayout only displays the progress that
                                                                                                // onLoadingChanged sets.
                                                                                                swipeRefresh.setEnabled(false);
                                                                                                // GONE rather than INVISIBLE, so the row takes no
                                                                                                // space when restart is unsupported.
                                                                                                binding.autoRebootLayout.setVisibility(automaticRestartSupported ? View.VISIBLE : View.GONE);
                                                                                                // Besides filling the labels, this call creates the
                                                                                                // default actionSettings array on its first run. The
                                                                                                // selector result listener and buildScanSettings
                                                                                                // both index that array without a null check, so
                                                                                                // this call has to happen before either of them
                                                                                                // runs.
                                                                                                updateActionLabels();
                                                                                                // Each category row gets its own
                                                                                                // ScannerClickListener carrying a fixed number.
                                                                                                // These numbers differ from the actionSettings
                                                                                                // indexes used in updateActionLabels (the infected
                                                                                                // row gets 4 here, while the infected label reads
                                                                                                // index 0), so check ScannerClickListener before
                                                                                                // renumbering either side.
                                                                                                binding.infectedLayout.setOnClickListener(new ScannerClickListener(this, 4));
                                                                                                binding.incurableLayout.setOnClickListener(new ScannerClickListener(this, 7));
                                                                                                binding.suspiciousLayout.setOnClickListener(new ScannerClickListener(this, 8));
                                                                                                binding.adwareLayout.setOnClickListener(new ScannerClickListener(this, 9));
                                                                                                binding.dialersLayout.setOnClickListener(new ScannerClickListener(this, 10));
                                                                                                binding.jokesLayout.setOnClickListener(new ScannerClickListener(this, 11));
                                                                                                binding.infectedContainerLayout.setOnClickListener(new ScannerClickListener(this, 12));
                                                                                                binding.infectedArchiveLayout.setOnClickListener(new ScannerClickListener(this, 0));
                                                                                                binding.infectedMailLayout.setOnClickListener(new ScannerClickListener(this, 1));
                                                                                                binding.infectedBootLayout.setOnClickListener(new ScannerClickListener(this, 2));
                                                                                                binding.riskwareLayout.setOnClickListener(new ScannerClickListener(this, 5));
                                                                                                binding.hacktoolsLayout.setOnClickListener(new ScannerClickListener(this, 6));
                                                                                                return super.binding.getRoot();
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
        // Reached only when a lookup returned null, with id holding the first missing view. The
        // resource name has the form package:id/entry, so the message reads, for example, "Missing
        // required view with ID: <package>:id/jokes_layout".
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * On every resume, sets the activity title from the arguments and turns on the action bar's up
     * arrow. The action bar step is skipped for activities that are not an AppCompatActivity.
     */
    @Override
    public final void onResume() {
        super.onResume();
        Activity activity = requireActivity();
        activity.setTitle(scanTitle);
        if (activity instanceof AppCompatActivity) {
            //noinspection ConstantConditions
            ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * On the first call, creates the twelve default settings; on every call, rewrites all twelve
     * labels from the current values. The index order is the one in the actionSettings field
     * comment, and buildScanSettings relies on that same order.
     */
    public final void updateActionLabels() {
        // Only the first call fills in defaults. Later calls keep whatever values selector results
        // have stored since then.
        if (actionSettings == null) {
            actionSettings = new int[12];
            // The assignment at index 0 matches the array's zero default. The remaining indexes
            // get the values listed here.
            actionSettings[0] = 0;
            actionSettings[1] = 1;
            actionSettings[2] = 2;
            actionSettings[3] = 2;
            actionSettings[4] = 2;
            actionSettings[5] = 2;
            actionSettings[6] = 1;
            actionSettings[7] = 1;
            actionSettings[8] = 0;
            actionSettings[9] = 1;
            actionSettings[10] = 2;
            actionSettings[11] = 2;
        }
        // Each setting is used directly as an index into a string array chosen per category, so a
        // value outside that array's length throws ArrayIndexOutOfBoundsException here. Several
        // categories share suspicious_actions or incurable_actions, so those categories share one
        // valid range.
        Resources resources = getResources();
        // With the defaults, infected shows infection_actions[0], incurable shows
        // incurable_actions[1], and suspicious shows suspicious_actions[2].
        binding.infectedAction.setText(resources.getStringArray(R.array.infection_actions)[actionSettings[0]]);
        binding.incurableAction.setText(resources.getStringArray(R.array.incurable_actions)[actionSettings[1]]);
        binding.suspiciousAction.setText(resources.getStringArray(R.array.suspicious_actions)[actionSettings[2]]);
        binding.adwareAction.setText(resources.getStringArray(R.array.suspicious_actions)[actionSettings[3]]);
        binding.dialersAction.setText(resources.getStringArray(R.array.suspicious_actions)[actionSettings[4]]);
        binding.jokesAction.setText(resources.getStringArray(R.array.suspicious_actions)[actionSettings[5]]);
        binding.infectedContainerAction.setText(resources.getStringArray(R.array.incurable_actions)[actionSettings[6]]);
        binding.infectedArchiveAction.setText(resources.getStringArray(R.array.incurable_actions)[actionSettings[7]]);
        binding.infectedMailAction.setText(resources.getStringArray(R.array.infected_mail_actions)[actionSettings[8]]);
        binding.infectedBootAction.setText(resources.getStringArray(R.array.infected_boot_actions)[actionSettings[9]]);
        binding.riskwareAction.setText(resources.getStringArray(R.array.suspicious_actions)[actionSettings[10]]);
        binding.hacktoolsAction.setText(resources.getStringArray(R.array.suspicious_actions)[actionSettings[11]]);
    }

    /**
     * Adds the options menu through the activity's MenuProvider API, tied to the view lifecycle at
     * state RESUMED. The scan item therefore appears only while this fragment's view is resumed,
     * and it is removed when the view is destroyed.
     */
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    /**
     * Inflates the scanner menu and routes its scan item to startScan.
     */
    public final MenuProvider menuProvider = new MenuProvider() {
        @Override
        public final void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
            menuInflater.inflate(R.menu.scanner, menu);
        }

        @Override
        public final boolean onMenuItemSelected(@NonNull MenuItem item) {
            // Returns true only for the scan item, which marks the selection as consumed. Other
            // ids return false, so the activity or other providers can handle them.
            int itemId = item.getItemId();
            if (itemId == R.id.scan) {
                startScan();
                return true;
            }
            return false;
        }
    };

    /**
     * Runs its checks in order: the network, then restoring the current account, then fetching it.
     * It stops at the first check that fails, and only the offline case shows anything (the error
     * panel). It then sends a stations request if stationIds is non-empty and, independently, a
     * groups or tariffs request if groupIds is non-empty, so one call can queue zero, one or two
     * requests.
     */
    public final void startScan() {
        if (!showNoConnectionError()) {
            if (LogonManager.restoreCurrentAccount()) {
                AccountManager.Account account = LogonManager.getCurrentAccount();
                if (account != null) {
                    // Null or empty station ids skip this block without any message.
                    if (stationIds != null && stationIds.length > 0) {
                        String server = account.server;
                        String login = account.user;
                        String password = account.pass;
                        // A checked quick_scan gives 1, otherwise 2. NewbieAction.ordinal turns
                        // that number into the ordinal tested in the format arguments below.
                        int type = binding.quickScan.isChecked() ? 1 : 2;
                        // Reads actionSettings, which onCreateView has already filled through
                        // updateActionLabels.
                        ScanSettings settings = buildScanSettings();
                        // The switch state is read even when its row is hidden because
                        // automaticRestartSupported is false.
                        boolean autoReboot = binding.autoRebootSwitch.isChecked();
                        // The request is built with an empty URL, and the full URL is assigned to
                        // request.url once the query is assembled. The account's login and
                        // password go to the request constructor, not into the query.
                        ApiRequest<StationsStartScanner> request = new StationRequest<>("", login, password,
                                StationsStartScanner.class, true);
                        int typeOrdinal = NewbieAction.ordinal(type);
                        // Fourteen values fill the template in order. The type is quick for
                        // ordinal 0, full for 1, and null for anything else, which %s writes as
                        // the text null. infectedFiles 1 gives delete, 2 gives quarantine and any
                        // other value gives cure. infectedBoot 0 gives report and any other value
                        // gives cure. infectedMail 1 gives quarantine, 2 gives ignore and anything
                        // else gives report. With the defaults (infected 0, mail 0, boot 1) these
                        // produce cure, report and cure.
                        StringBuilder paramsBuilder = new StringBuilder(String.format(server + "/api/stations/start-scanner.ds?"
                                        + "type=%s"
                                        + "&action-infected-files=%s"
                                        + "&action-suspicious-files=%s"
                                        + "&action-incurable-files=%s"
                                        + "&action-adware=%s"
                                        + "&action-dialers=%s"
                                        + "&action-jokes=%s"
                                        + "&action-hacktools=%s"
                                        + "&action-infected-archive=%s"
                                        + "&action-infected-boot=%s"
                                        + "&action-infected-container=%s"
                                        + "&action-infected-mail=%s"
                                        + "&action-riskware=%s"
                                        + "&reboot=%s&",
                                typeOrdinal == 0 ? "quick" : typeOrdinal == 1 ? "full" : null,
                                settings.infectedFiles == 1 ? "delete" : settings.infectedFiles == 2 ? "quarantine" : "cure",
                                ScanSettings.suspiciousActionParam(settings.suspiciousFiles),
                                ScanSettings.incurableActionParam(settings.incurableFiles),
                                ScanSettings.suspiciousActionParam(settings.adware),
                                ScanSettings.suspiciousActionParam(settings.dialers),
                                ScanSettings.suspiciousActionParam(settings.jokes),
                                ScanSettings.suspiciousActionParam(settings.hacktools),
                                ScanSettings.incurableActionParam(settings.infectedArchive),
                                settings.infectedBoot != 0 ? "cure" : "report",
                                ScanSettings.incurableActionParam(settings.infectedContainer),
                                settings.infectedMail == 1 ? "quarantine" : settings.infectedMail == 2 ? "ignore" : "report",
                                ScanSettings.suspiciousActionParam(settings.riskware),
                                autoReboot ? "yes" : "no"));
                        // Each station id becomes its own id parameter. The template already ends
                        // in &, so ids {"s1","s2"} produce ...reboot=no&id=s1&id=s2& before
                        // format=json is appended.
                        for (String stationId : stationIds) {
                            paramsBuilder.append("id=").append(stationId).append("&");
                        }
                        // format=json closes the query, so the URL never ends in a trailing &.
                        request.url = paramsBuilder.append("format=json").toString();
                        // Wrapped as a CachedSpiceRequest keyed by request.toTag() with
                        // ALWAYS_EXPIRED, so any cached result counts as stale and every scan goes
                        // to the server.
                        spiceManager.execute(new CachedSpiceRequest<>(request,
                                request.toTag(), DurationInMillis.ALWAYS_EXPIRED), new RequestListener<StationsStartScanner>() {
                            @Override
                            public void onRequestFailure(SpiceException spiceException) {
                                // On failure, logs the exception, releases this request's progress
                                // and shows the failure toast.
                                Logger.log("StationsStartScanner request failed: " + spiceException);
                                progressHelper.finishRequest();
                                Toast.makeText(getActivity(), R.string.start_scanner_request_failed, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onRequestSuccess(StationsStartScanner response) {
                                // Progress is released before the outcome is judged, so the
                                // spinner updates the same way on either branch.
                                progressHelper.finishRequest();
                                // Success needs both a true status and at least one list entry
                                // that is not all failed. A true status whose list is entirely
                                // failed still shows the failure toast.
                                if (response.getStatus() && !allListItemsFailed(ScannerFragment.this,
                                        response.getDataEntries())) {
                                    Toast.makeText(getActivity(), R.string.start_scanner_request_succeded,
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getActivity(), R.string.start_scanner_request_failed,
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        // Progress is started once per queued request. Each listener calls
                        // finishRequest on success and on failure.
                        progressHelper.startRequest();
                    }
                    // Runs independently of the stations block. tariff selects the tariffs path
                    // instead of groups, and this block builds an ApiCommandRequest where the
                    // stations block builds a StationRequest.
                    if (groupIds != null && groupIds.length > 0) {
                        String server = account.server;
                        String login = account.user;
                        String password = account.pass;
                        int type = binding.quickScan.isChecked() ? 1 : 2;
                        ScanSettings settings = buildScanSettings();
                        boolean autoReboot = binding.autoRebootSwitch.isChecked();
                        ApiRequest<GroupsStartScanner> request = new ApiCommandRequest<>("", login, password,
                                GroupsStartScanner.class, true);
                        int typeOrdinal = NewbieAction.ordinal(type);
                        // Uses the same parameters and value mapping as the stations URL; only the
                        // path differs, for example server/api/tariffs/start-scanner.ds? when
                        // tariff is true.
                        StringBuilder paramsBuilder = new StringBuilder(String.format(server + "/api/"
                                        + (tariff ? "tariffs" : "groups")
                                        + "/start-scanner.ds?"
                                        + "type=%s"
                                        + "&action-infected-files=%s"
                                        + "&action-suspicious-files=%s"
                                        + "&action-incurable-files=%s"
                                        + "&action-adware=%s"
                                        + "&action-dialers=%s"
                                        + "&action-jokes=%s"
                                        + "&action-hacktools=%s"
                                        + "&action-infected-archive=%s"
                                        + "&action-infected-boot=%s"
                                        + "&action-infected-container=%s"
                                        + "&action-infected-mail=%s"
                                        + "&action-riskware=%s"
                                        + "&reboot=%s&",
                                typeOrdinal == 0 ? "quick" : typeOrdinal == 1 ? "full" : null,
                                settings.infectedFiles == 1 ? "delete" : settings.infectedFiles == 2 ? "quarantine" : "cure",
                                ScanSettings.suspiciousActionParam(settings.suspiciousFiles),
                                ScanSettings.incurableActionParam(settings.incurableFiles),
                                ScanSettings.suspiciousActionParam(settings.adware),
                                ScanSettings.suspiciousActionParam(settings.dialers),
                                ScanSettings.suspiciousActionParam(settings.jokes),
                                ScanSettings.suspiciousActionParam(settings.hacktools),
                                ScanSettings.incurableActionParam(settings.infectedArchive),
                                settings.infectedBoot != 0 ? "cure" : "report",
                                ScanSettings.incurableActionParam(settings.infectedContainer),
                                settings.infectedMail == 1 ? "quarantine" : settings.infectedMail == 2 ? "ignore" : "report",
                                ScanSettings.suspiciousActionParam(settings.riskware),
                                autoReboot ? "yes" : "no"));
                        // Appends the group or tariff ids as repeated id parameters, the same way
                        // as the station ids.
                        for (String groupId : groupIds) {
                            paramsBuilder.append("id=").append(groupId).append("&");
                        }
                        request.url = paramsBuilder.append("format=json").toString();
                        // Uses the same ALWAYS_EXPIRED caching as the stations request, so this
                        // command is also never served from cache.
                        spiceManager.execute(new CachedSpiceRequest<>(request,
                                request.toTag(), DurationInMillis.ALWAYS_EXPIRED), new RequestListener<GroupsStartScanner>() {
                            @Override
                            public void onRequestFailure(SpiceException spiceException) {
                                // Uses the same failure handling as the stations request, but logs
                                // under the groups response name.
                                Logger.log("GroupsStartScanner request failed: " + spiceException);
                                progressHelper.finishRequest();
                                Toast.makeText(getActivity(), R.string.start_scanner_request_failed, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onRequestSuccess(GroupsStartScanner response) {
                                // Uses the same success rule as the stations listener: a true
                                // status plus at least one list that is not entirely failed.
                                progressHelper.finishRequest();
                                if (response.getStatus() && !allListItemsFailed(ScannerFragment.this,
                                        response.getDataEntries())) {
                                    Toast.makeText(getActivity(), R.string.start_scanner_request_succeded,
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getActivity(), R.string.start_scanner_request_failed,
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        // Paired with the finishRequest calls in the listener above, one of which
                        // runs for each outcome.
                        progressHelper.startRequest();
                    }
                }
            }
        }
    }

    /**
     * Copies actionSettings into a new ScanSettings field by field, in the index order used by
     * updateActionLabels. It reads the array without a null check, so updateActionLabels must have
     * run first.
     */
    public final ScanSettings buildScanSettings() {
        ScanSettings settings = new ScanSettings();
        settings.infectedFiles = actionSettings[0];
        settings.incurableFiles = actionSettings[1];
        settings.suspiciousFiles = actionSettings[2];
        settings.adware = actionSettings[3];
        settings.dialers = actionSettings[4];
        settings.jokes = actionSettings[5];
        settings.infectedContainer = actionSettings[6];
        settings.infectedArchive = actionSettings[7];
        settings.infectedMail = actionSettings[8];
        settings.infectedBoot = actionSettings[9];
        settings.riskware = actionSettings[10];
        settings.hacktools = actionSettings[11];
        return settings;
    }

    /**
     * Returns true and shows the error panel when NetworkManager reports no network; otherwise it
     * hides the panel and returns false. startScan continues only on false. The offline branch
     * attaches a fresh ScannerClickListener with number 3 to the panel each time, and it also
     * shows the refresh image.
     */
    public final boolean showNoConnectionError() {
        if (!NetworkManager.isNetworkAvailable()) {
            ((LinearLayout) binding.sectionBinding.errorLayout).setVisibility(View.VISIBLE);
            ((LinearLayout) binding.sectionBinding.errorLayout).setOnClickListener(new ScannerClickListener(this, 3));
            ((TextView) binding.sectionBinding.errorText).setText(getResources().getString(R.string.error_no_connection));
            ((ImageView) binding.sectionBinding.refreshImage).setVisibility(View.VISIBLE);
            // true tells startScan to send nothing.
            return true;
        } else {
            ((LinearLayout) binding.sectionBinding.errorLayout).setVisibility(View.GONE);
            // Hiding the panel here clears an error left by an earlier offline attempt once the
            // network is back.
            return false;
        }
    }

    /**
     * Decides whether the response's list entry reports failed for every item. Callers treat true
     * as overall failure, even when the status flag is true.
     */
    public static boolean allListItemsFailed(ScannerFragment fragment, Set<Map.Entry<String, Object>> dataEntries) {
        // A null entry set counts as not all failed, so the caller's decision rests on the status
        // alone.
        if (dataEntries == null) return false;
        for (Map.Entry<String, Object> e : dataEntries) {
            // Only entries keyed "list" are examined. Other keys are skipped, and so is a list
            // value that is not an ArrayMap.
            if (!"list".equals(e.getKey())) continue;
            if (e.getValue() instanceof ArrayMap) {
                @SuppressWarnings("unchecked")
                ArrayMap<String, String> list = (ArrayMap<String, String>) e.getValue();
                // Starts true and turns false at the first value other than "failed", so an empty
                // list counts as all failed. For example, {a=failed, b=ok} turns false at index 1.
                boolean failed = true;
                for (int i = 0, s = list.size(); i < s; i++) {
                    if (!"failed".equals(list.getValue(i))) {
                        failed = false;
                        break;
                    }
                }
                // Returns as soon as one list is entirely failed, without looking at any later
                // entries.
                if (failed) {
                    return true;
                }
            }
        }
        // No list entry, or no list whose values are all "failed", gives false.
        return false;
    }

    /**
     * Acts only when the requested state differs from the spinner's current state, so repeated
     * calls with the same value do nothing.
     */
    @Override
    public final void onLoadingChanged(boolean value) {
        if (value != binding.swipeRefresh.isRefreshing()) {
            if (value) {
                // When turning on, resolves actionBarSize from the activity theme and uses that
                // dimension as the spinner's end offset, with start 0 and no scaling. The
                // indicator therefore settles one action bar height from the top of the layout.
                TypedValue tv = new TypedValue();
                requireActivity().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true);
                binding.swipeRefresh.setProgressViewOffset(false, 0, getResources()
                        .getDimensionPixelSize(tv.resourceId));
            }
            // Called for both directions. Turning off keeps whatever offset the last turn-on set.
            binding.swipeRefresh.setRefreshing(value);
        }
    }
}
