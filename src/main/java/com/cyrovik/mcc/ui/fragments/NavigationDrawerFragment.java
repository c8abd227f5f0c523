/*
 * Builds the app's side navigation drawer and routes taps on its items to content fragments opened
 * through the host activity's NavigationDrawerCallbacks. onCreateView binds every view of the
 * layout and wires the click listeners. The activity must then call setUp with its DrawerLayout
 * and Toolbar, which creates the ActionBarDrawerToggle whose callbacks collapse the account panel
 * on close, record the drawer as learned on open, and resize the content and toolbar while the
 * right-side drawer slides. selectedPosition and expanded are saved in onSaveInstanceState and
 * read back in onCreate, which also sets hasSavedState so a restore skips the automatic drawer
 * opening and the default selection. The account list is rebuilt from AccountManager and
 * LogonManager on every resume.
 */
package com.cyrovik.mcc.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.preference.PreferenceManager;
import androidx.viewbinding.ViewBindings;

import app.viewbinding.StatisticsBinding;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.Logger;
import com.cyrovik.mcc.util.LogonManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class NavigationDrawerFragment extends Fragment implements LogonManager.AccountChangeListener {
    /**
     * Bundle key for expanded; onCreate must read it with the same key that onSaveInstanceState
     * writes.
     */
    private static final String STATE_EXPANDED = "expanded_state";
    /**
     * Set in onAttach from the host activity and cleared in onDetach; navigateTo does nothing
     * while it is null.
     */
    public NavigationDrawerCallbacks callbacks;
    /**
     * Created only in setUp; menuProvider and onConfigurationChanged dereference it, so both rely
     * on setUp having run first.
     */
    public ActionBarDrawerToggle drawerToggle;
    public DrawerLayout drawerLayout;
    public View drawerView;
    /**
     * -1 means nothing is selected yet, so the first selectItem(0) always passes the change check
     * in selectItem.
     */
    public int selectedPosition = -1;
    /**
     * True only when onCreate received a non-null Bundle. It stops setUp from auto-opening the
     * drawer and stops onCreateView from selecting item 0.
     */
    public boolean hasSavedState;
    /**
     * Mirrors the "navigation_drawer_learned" preference; it becomes true the first time the
     * drawer is opened.
     */
    public boolean drawerLearned;
    /**
     * When true, the server/account panel is shown in place of the main items; updateExpandIcon
     * applies it to the views.
     */
    public boolean expanded = false;
    /**
     * Non-null only between onCreateView and onDestroyView, so every method that touches it must
     * run inside that window.
     */
    public StatisticsBinding binding;

    /**
     * Registered in onViewCreated against the view lifecycle at RESUMED, so it adds menu items
     * only while the view is resumed.
     */
    public final MenuProvider menuProvider = new MenuProvider() {
        @Override
        public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
            // The global menu is inflated only while this drawer is open; the toggle invalidates
            // the options menu on each open and close, so this check runs again.
            if (drawerLayout != null && drawerLayout.isDrawerOpen(drawerView)) {
                menuInflater.inflate(R.menu.global, menu);
                if (isAdded() && getActivity() != null) {
                    ActionBar actionBar = getActivity() == null ? null : ((AppCompatActivity) getActivity()).getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setDisplayShowTitleEnabled(true);
                    }
                }
            }
        }

        @Override
        public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
            // Lets the toggle handle the home item; for other items it returns false, so they
            // reach other handlers.
            return drawerToggle.onOptionsItemSelected(menuItem);
        }
    };

    public NavigationDrawerFragment() {
    }

    /**
     * The overlay container switches visibility at once. The spinner fades its alpha over the
     * platform's short animation time, and its own visibility is set when the fade ends.
     */
    public void showProgress(final boolean show) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        ((FrameLayout) binding.progressLayout).setVisibility(show ? View.VISIBLE : View.GONE);
        ((ProgressBar) binding.progress).animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ((ProgressBar) binding.progress).setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onAccountChanged() {
        // requireActivity throws if the fragment is detached. The work is run through
        // runOnUiThread because views may only be changed on the UI thread.
        requireActivity().runOnUiThread(new NavigationDrawerRunnable(this, 1));
    }

    /**
     * Swaps between the two panels: expanded shows the up arrow and the server list, while
     * collapsed shows the down arrow and the main items.
     */
    public void updateExpandIcon() {
        if (expanded) {
            ((ImageView) binding.expand).setImageResource(R.drawable.arrup_twhite);
            binding.mainLayout.setVisibility(View.GONE);
            binding.serversLayout.setVisibility(View.VISIBLE);
        } else {
            ((ImageView) binding.expand).setImageResource(R.drawable.arrdown_twhite);
            binding.serversLayout.setVisibility(View.GONE);
            binding.mainLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the list and then adds one row per account. When there is no current account, the
     * list stays empty and the header text is left as it was.
     */
    public void refreshAccounts() {
        binding.serversList.removeAllViews();

        ArrayList<AccountManager.Account> accountList = AccountManager.getAccounts();

        com.cyrovik.mcc.util.AccountManager.Account currentAccount = LogonManager.getCurrentAccount();

        if (currentAccount != null) {
            String currentUser = currentAccount.user;
            String currentServer = currentAccount.server;
            String host = currentServer;

            // The header shows only the host part of the current server. If the server string is
            // not a parseable URL, the raw string is kept and the error is logged.
            try {
                host = new URL(currentServer).getHost();
            } catch (MalformedURLException e) {
                Logger.log("error: " + e);
            }

            // For host h and user u the header reads "h\nu"; with a null or empty user it reads
            // just "h".
            String title = currentUser == null || currentUser.isEmpty() ? host : host + "\n" + currentUser;
            binding.server.setText(title);

            for (AccountManager.Account account : accountList) {
                TextView textView = new TextView(getActivity());
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                String server = account.server;
                String user = account.user;
                // A row reads "s (u)" for server s and user u, or just "s" when the user is null
                // or empty.
                if (user != null && !user.isEmpty()) {
                    server = server + " (" + user + ")";
                }

                textView.setText(server);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                // These sizes are read again for each account, although they are the same on every
                // iteration.
                int drawablePadding = getResources().getDimensionPixelSize(R.dimen.navigation_drawer_drawable_margin);
                int padding = getResources().getDimensionPixelSize(R.dimen.navigation_drawer_item_padding);
                int minHeight = getResources().getDimensionPixelSize(R.dimen.navigation_drawer_item_height);
                textView.setCompoundDrawablePadding(drawablePadding);
                textView.setPadding(padding, 0, padding, 0);
                textView.setMinHeight(minHeight);
                // The check-mark width is used to indent rows that have no check mark. With
                // padding 16, drawable padding 8 and width 24, their text starts at 48, level with
                // the text of the marked row.
                Drawable okDrawable = ContextCompat.getDrawable(requireActivity(), R.drawable.ok_gray);
                int minimumWidth = okDrawable != null ? okDrawable.getMinimumWidth() : 0;
                // The current account is matched on the server string alone, so every account
                // whose server equals the current one gets the check mark and no click listener.
                if (account.server.equals(currentServer)) {
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(okDrawable, null, null, null);
                } else {
                    textView.setPaddingRelative(drawablePadding + padding + minimumWidth, 0, padding, 0);
                    // Only non-current rows are clickable; the listener receives both the current
                    // account and the tapped account.
                    textView.setOnClickListener(new AccountUnregisterClickListener(this, currentAccount, account));
                }

                binding.serversList.addView(textView);
            }
        }
    }

    /**
     * A repeated tap on the selected position is ignored. Otherwise the drawer closes, the
     * fragment opens and the item is highlighted, in that order. When called from onCreateView,
     * drawerLayout is still null before setUp, so no close happens.
     */
    public void selectItem(int position) {
        if (position != selectedPosition) {
            selectedPosition = position;

            if (drawerLayout != null) {
                drawerLayout.closeDrawer(drawerView);
            }

            navigateTo(position);

            highlightItem(position);
        }
    }

    /**
     * Positions 0 to 5 each mark one item, and any other value clears every mark. Settings (5)
     * gets the selected state but has no frame background to change.
     */
    public void highlightItem(int position) {
        binding.controlPanel.setSelected(position == 0);
        ((FrameLayout) binding.controlPanelFrame).setBackgroundResource(position == 0 ? R.color.drawerItemSelected : android.R.color.transparent);
        binding.network.setSelected(position == 1);
        ((FrameLayout) binding.networkFrame).setBackgroundResource(position == 1 ? R.color.drawerItemSelected : android.R.color.transparent);
        binding.notifications.setSelected(position == 2);
        ((FrameLayout) binding.notificationsFrame).setBackgroundResource(position == 2 ? R.color.drawerItemSelected : android.R.color.transparent);
        binding.quarantine.setSelected(position == 3);
        ((FrameLayout) binding.quarantineFrame).setBackgroundResource(position == 3 ? R.color.drawerItemSelected : android.R.color.transparent);
        binding.favorites.setSelected(position == 4);
        ((FrameLayout) binding.favoritesFrame).setBackgroundResource(position == 4 ? R.color.drawerItemSelected : android.R.color.transparent);
        binding.settings.setSelected(position == 5);
    }

    /**
     * Must be called by the host activity after the view exists; it does nothing if the fragment
     * is not attached.
     */
    public void setUp(DrawerLayout layout, final Toolbar toolbar) {
        if (getActivity() != null) {
            drawerView = getActivity().findViewById(R.id.navigation_drawer);
            drawerLayout = layout;
            // Separate shadows are set for the start edge and the end edge, one for each drawer.
            drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
            drawerLayout.setDrawerShadow(R.drawable.drawer_shadow_right, Gravity.END);
            ActionBar actionBar = getActivity() == null ? null : ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
            }

            drawerLayout.setFocusableInTouchMode(false);
            final View containerView = getActivity().findViewById(R.id.container);
            // mLastOffset[0] tracks the right drawer and mLastOffset[1] tracks the navigation
            // drawer; each slide compares against the last value to tell opening from closing.
            drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                float[] mLastOffset = new float[2];

                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    if (!NavigationDrawerFragment.this.isAdded()) {
                        return;
                    }
                    // Collapses the account panel on close, so the drawer always reopens on the
                    // main items.
                    if (expanded) {
                        expanded = !expanded;
                        updateExpandIcon();
                    }

                    requireActivity().invalidateOptionsMenu();
                }

                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    if (!NavigationDrawerFragment.this.isAdded()) {
                        return;
                    }

                    // When the navigation drawer opens while the right drawer is open, the right
                    // drawer is closed so only one drawer shows.
                    if (drawerLayout.isDrawerOpen(Gravity.END) && drawerView.getId() == R.id.navigation_drawer) {
                        drawerLayout.closeDrawer(Gravity.END);
                    }

                    // The first open writes the preference, which ends the automatic opening in
                    // later setUp calls.
                    if (!drawerLearned) {
                        drawerLearned = true;
                        PreferenceManager.getDefaultSharedPreferences(requireActivity()).edit().putBoolean("navigation_drawer_learned", true).apply();
                    }

                    requireActivity().invalidateOptionsMenu();
                }

                public void onDrawerSlide(View drawerView, float slideOffset) {
                    super.onDrawerSlide(drawerView, slideOffset);
                    if (drawerView.getId() == R.id.right_drawer) {
                        // The scrim changes only while the offset grows, that is while the drawer
                        // opens. The right drawer uses a transparent scrim so the content beside
                        // it is not darkened.
                        if (slideOffset > mLastOffset[0]) {
                            drawerLayout.setScrimColor(Color.TRANSPARENT);
                        }

                        mLastOffset[0] = slideOffset;
                        // Shrink the content and the toolbar so they stay beside the opening right drawer
                        int visibleWidth = (int) ((float) drawerView.getWidth() * slideOffset);
                        ViewGroup.LayoutParams containerParams = containerView.getLayoutParams();
                        if (getActivity() != null) {
                            WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                            Display display = windowManager.getDefaultDisplay();
                            Point point = new Point();
                            display.getSize(point);
                            // Example: a 1080 px display with a 400 px drawer at offset 0.5 gives
                            // 1080 - 200 = 880. The toolbar becomes 880 wide and the container
                            // becomes 880 minus its own x.
                            visibleWidth = point.x - visibleWidth;
                            containerParams.width = visibleWidth - (int) containerView.getX();
                            containerView.setLayoutParams(containerParams);
                            ViewGroup.LayoutParams toolbarParams = toolbar.getLayoutParams();
                            toolbarParams.width = visibleWidth;
                            toolbar.setLayoutParams(toolbarParams);
                        }

                        // Forces a new layout pass so the changed widths show during the slide.
                        drawerLayout.requestLayout();
                    } else if (drawerView.getId() == R.id.navigation_drawer) {
                        if (slideOffset > mLastOffset[1]) {
                            // As the navigation drawer opens, this fixed scrim color replaces any
                            // transparent scrim the right drawer left behind.
                            drawerLayout.setScrimColor(-1728053248);
                        }

                        mLastOffset[1] = slideOffset;
                    }
                }
            };
            // Set after the toggle is built, so it replaces the navigation listener the toggle
            // installed on the toolbar.
            toolbar.setNavigationOnClickListener(new NavigationDrawerClickListener(this, 8));
            // On first use the drawer is opened automatically, but only until it is learned and
            // never on a restore.
            if (!drawerLearned && !hasSavedState) {
                drawerLayout.openDrawer(drawerView);
            }

            // The runnable runs later on the UI thread, after setUp returns; the toggle is then
            // registered to receive drawer events.
            drawerLayout.post(new NavigationDrawerRunnable(this, 0));
            drawerLayout.addDrawerListener(drawerToggle);
        }
    }

    /**
     * Positions 0 to 4 each create a new fragment and pass it to the host. Any other value,
     * including 5, opens nothing, and nothing opens while callbacks is null.
     */
    public void navigateTo(int position) {
        if (callbacks != null) {
            switch (position) {
                case 0:
                    callbacks.openFragment(new MainFragment(), position);
                    break;

                case 1:
                    Fragment networkFragment = new NetworkFragment();
                    callbacks.openFragment(networkFragment, position);
                    break;
                case 2:
                    Fragment notificationsFragment = new NotificationsFragment();
                    callbacks.openFragment(notificationsFragment, position);
                    break;
                case 3:
                    // The quarantine screen is always opened with these fixed arguments.
                    Fragment quarantineFragment = QuarantineFragment.newInstance("20e27d73-d21d-b211-a788-85419c46f0e6", null, true);
                    callbacks.openFragment(quarantineFragment, position);
                    break;
                case 4:
                    Fragment favoritesFragment = new FavoritesFragment();
                    callbacks.openFragment(favoritesFragment, position);
                    break;
            }
        }
    }

    /**
     * The host activity must implement NavigationDrawerCallbacks, or attaching fails with a
     * ClassCastException that names that rule. A context that is not an Activity leaves callbacks
     * null.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                callbacks = (NavigationDrawerCallbacks) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the configuration to the toggle so its indicator stays in sync; this needs
        // drawerToggle, which setUp creates.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Until the user has opened the drawer (no preference yet), setUp opens it for them.
        drawerLearned = PreferenceManager.getDefaultSharedPreferences(requireActivity()).getBoolean("navigation_drawer_learned", false);
        // Restores the values written by onSaveInstanceState, and marks the fragment as restored.
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            expanded = savedInstanceState.getBoolean(STATE_EXPANDED);
            hasSavedState = true;
        }
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // Bind every view of the layout; the first missing one is reported after the block
        int missingId;
        bind:
        {
            missingId = R.id.control_panel;
            TextView controlPanel = ViewBindings.findChildViewById(view, R.id.control_panel);
            if (controlPanel == null) {
                break bind;
            }
            missingId = R.id.control_panel_frame;
            FrameLayout controlPanelFrame = ViewBindings.findChildViewById(view, R.id.control_panel_frame);
            if (controlPanelFrame == null) {
                break bind;
            }
            missingId = R.id.exit;
            TextView exit = ViewBindings.findChildViewById(view, R.id.exit);
            if (exit == null) {
                break bind;
            }
            missingId = R.id.expand;
            ImageView expand = ViewBindings.findChildViewById(view, R.id.expand);
            if (expand == null) {
                break bind;
            }
            missingId = R.id.expand_layout;
            FrameLayout expandLayout = ViewBindings.findChildViewById(view, R.id.expand_layout);
            if (expandLayout == null) {
                break bind;
            }
            missingId = R.id.favorites;
            TextView favorites = ViewBindings.findChildViewById(view, R.id.favorites);
            if (favorites == null) {
                break bind;
            }
            missingId = R.id.favorites_frame;
            FrameLayout favoritesFrame = ViewBindings.findChildViewById(view, R.id.favorites_frame);
            if (favoritesFrame == null) {
                break bind;
            }
            missingId = R.id.main_layout;
            LinearLayout mainLayout = ViewBindings.findChildViewById(view, R.id.main_layout);
            if (mainLayout == null) {
                break bind;
            }
            missingId = R.id.network;
            TextView network = ViewBindings.findChildViewById(view, R.id.network);
            if (network == null) {
                break bind;
            }
            missingId = R.id.network_frame;
            FrameLayout networkFrame = ViewBindings.findChildViewById(view, R.id.network_frame);
            if (networkFrame == null) {
                break bind;
            }
            missingId = R.id.notifications;
            TextView notifications = ViewBindings.findChildViewById(view, R.id.notifications);
            if (notifications == null) {
                break bind;
            }
            missingId = R.id.notifications_frame;
            FrameLayout notificationsFrame = ViewBindings.findChildViewById(view, R.id.notifications_frame);
            if (notificationsFrame == null) {
                break bind;
            }
            missingId = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(view, R.id.progress);
            if (progress == null) {
                break bind;
            }
            missingId = R.id.progress_layout;
            FrameLayout progressLayout = ViewBindings.findChildViewById(view, R.id.progress_layout);
            if (progressLayout == null) {
                break bind;
            }
            missingId = R.id.quarantine;
            TextView quarantine = ViewBindings.findChildViewById(view, R.id.quarantine);
            if (quarantine == null) {
                break bind;
            }
            missingId = R.id.quarantine_frame;
            FrameLayout quarantineFrame = ViewBindings.findChildViewById(view, R.id.quarantine_frame);
            if (quarantineFrame == null) {
                break bind;
            }
            missingId = R.id.server;
            TextView server = ViewBindings.findChildViewById(view, R.id.server);
            if (server == null) {
                break bind;
            }
            missingId = R.id.servers_layout;
            LinearLayout serversLayout = ViewBindings.findChildViewById(view, R.id.servers_layout);
            if (serversLayout == null) {
                break bind;
            }
            missingId = R.id.servers_list;
            LinearLayout serversList = ViewBindings.findChildViewById(view, R.id.servers_list);
            if (serversList == null) {
                break bind;
            }
            missingId = R.id.settings;
            TextView settings = ViewBindings.findChildViewById(view, R.id.settings);
            if (settings == null) {
                break bind;
            }
            binding = new StatisticsBinding((ScrollView) view, controlPanel, controlPanelFrame, exit, expand,
                    expandLayout, favorites, favoritesFrame, mainLayout, network, networkFrame, notifications,
                    notificationsFrame, progress, progressLayout, quarantine, quarantineFrame, server,
                    serversLayout, serversList, settings);
            // Each clickable view gets its own code (0 to 7 here, 8 in setUp), so one listener
            // class serves all of them.
            expandLayout.setOnClickListener(new NavigationDrawerClickListener(this, 0));
            binding.exit.setOnClickListener(new NavigationDrawerClickListener(this, 1));
            binding.controlPanel.setOnClickListener(new NavigationDrawerClickListener(this, 2));
            binding.network.setOnClickListener(new NavigationDrawerClickListener(this, 3));
            binding.notifications.setOnClickListener(new NavigationDrawerClickListener(this, 4));
            binding.quarantine.setOnClickListener(new NavigationDrawerClickListener(this, 5));
            binding.favorites.setOnClickListener(new NavigationDrawerClickListener(this, 6));
            binding.settings.setOnClickListener(new NavigationDrawerClickListener(this, 7));
            // A fresh start selects item 0, which also opens MainFragment through callbacks. A
            // restore only re-highlights the saved position and creates no fragment.
            if (!hasSavedState) {
                selectItem(0);
            } else {
                highlightItem(this.selectedPosition);
            }

            // Applies the restored or default expanded state to the panels.
            updateExpandIcon();
            return (ScrollView) binding.scrollView;
        }
        // Reached only through break bind; missingId then holds the first view that was not found.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the destroyed views are not held. Any method that uses binding
        // before the next onCreateView would throw a NullPointerException.
        binding = null;
    }

    public void onDetach() {
        super.onDetach();
        // Stops navigateTo from calling into an activity the fragment has left.
        callbacks = null;
    }

    public void onResume() {
        super.onResume();
        // Rebuilds the account list on each resume, so changes made while the fragment was paused
        // appear.
        refreshAccounts();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
        // These keys must match the ones read in onCreate.
        outState.putBoolean(STATE_EXPANDED, expanded);
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tied to the view lifecycle owner, so the provider is removed when the view is destroyed.
        requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    /**
     * Contract for the host: show the given fragment for the drawer position it was chosen from.
     */
    public interface NavigationDrawerCallbacks {
        void openFragment(Fragment fragment, int position);
    }
}
