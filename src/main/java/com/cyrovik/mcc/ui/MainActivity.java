package com.cyrovik.mcc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.base.BaseActionBarActivity;
import com.cyrovik.mcc.ui.fragments.NavigationDrawerFragment;
import com.cyrovik.mcc.util.LogonManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.octo.android.robospice.SpiceManager;

import javax.inject.Inject;

/**
 * The launcher: the navigation drawer on the left and the section chosen in it (dashboard,
 * network, notifications, quarantine, favourites) in the container. With no current account it
 * asks LoginActivity for one.
 */
public class MainActivity extends BaseActionBarActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * A section that handles Back itself (leaving its selection mode, going up a group); true when
     * it did.
     */
    public interface OnBackPressedListener {
        /**
         * Returning false lets Back go on to close the activity.
         */
        boolean onBackPressed();
    }

    /** The views that the fragments shown in this activity reach through binding. */
    public static final class Binding {
        public final Toolbar toolbar;
        /** The right drawer's toolbar; null in layouts without a right drawer. */
        public final Toolbar rightDrawerToolbar;

        public Binding(Toolbar toolbar, Toolbar rightDrawerToolbar) {
            this.toolbar = toolbar;
            this.rightDrawerToolbar = rightDrawerToolbar;
        }
    }

    @Inject
    public SpiceManager spiceManager;

    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public ImageView logo;
    public ImageView controlPanelImage;
    public ImageView networkImage;
    public ImageView notificationsImage;
    public ImageView quarantineImage;
    public ImageView favoritesImage;
    public Toolbar rightDrawerToolbar;
    public LinearLayout rightDrawer;

    public Binding binding;
    public NavigationDrawerFragment navigationDrawerFragment;
    public ActivityResultLauncher<Intent> loginLauncher;
    /** The section shown in the container, as numbered in the drawer. */
    public int currentPage;
    private Unbinder unbinder;

    /** Back goes first to the drawers, then to the section, then closes the activity. */
    public final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // The right drawer is checked first, so with both open one Back closes only the right
            // one.
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END);
                return;
            }
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
                return;
            }
            // Null until the first section's transaction has run.
            Fragment section = getSupportFragmentManager().findFragmentById(R.id.container);
            if (section instanceof OnBackPressedListener && ((OnBackPressedListener) section).onBackPressed()) {
                return;
            }
            // Disabled while Back is dispatched again, so the dispatch reaches the next callback
            // or the default finish instead of coming back here; enabled again for the next Back.
            setEnabled(false);
            getOnBackPressedDispatcher().onBackPressed();
            setEnabled(true);
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        unbinder = new MainActivity_ViewBinding(this, getWindow().getDecorView());
        // Takes the toolbars after binding has filled them; built earlier, it would hold nulls.
        binding = new Binding(toolbar, rightDrawerToolbar);
        setSupportActionBar(toolbar);

        // The drawer fragment comes from the inflated layout and must be set up before selectItem
        // below uses it.
        navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        navigationDrawerFragment.setUp(drawerLayout, toolbar);
        // A push message (2, the notifications) or the restart after logout (0) names the section.
        if (savedInstanceState == null) {
            // Only on a fresh start; after recreation the fragment manager restores the section
            // shown.
            selectItem(getIntent().getIntExtra("selected_position", 0));
        }
        // Tied to this activity's lifecycle: active only while started, removed on destroy.
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        // One handler takes both the login screen's result and the push token.
        ActivityResultHandler handler = new ActivityResultHandler(this);
        // Registered in onCreate because a launcher must be registered before the activity is
        // started.
        loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), handler);
        // The token needs Firebase configured for the app (google-services); without it there is no push.
        if (!FirebaseApp.getApps(this).isEmpty()) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(handler);
        }

        // A recreated activity gets the result of the login screen it had already opened.
        if (savedInstanceState == null && !LogonManager.restoreCurrentAccount()) {
            // Also only on a fresh start, so a recreation does not open a second login screen.
            loginLauncher.launch(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again after each onStop; the check keeps a started manager from being
        // started twice.
        if (!spiceManager.isStarted()) {
            spiceManager.start(this);
        }
    }

    @Override
    public void onStop() {
        if (spiceManager.isStarted()) {
            // Paired with start in onStart, so requests are handled only while the activity is
            // visible.
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy, while the views are still there.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Shows the fragment of a drawer entry in the container. The first one comes while the layout
     * is inflated, before the toolbar is the action bar.
     */
    @Override
    public void openFragment(final Fragment fragment, final int position) {
        // commit is asynchronous: the fragment is not yet attached when the page and title are set
        // below. replace drops the previous section.
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.container, fragment)
                .commit();
        currentPage = position;
        // On the first call the action bar is not set yet, so setToolbarTitle skips the title; it
        // is set again once showPage runs.
        updateToolbarTitle();
    }

    /** Opens a section as if its drawer entry was tapped. */
    public void selectItem(final int position) {
        navigationDrawerFragment.selectItem(position);
    }

    public void selectTab(final int position) {
        selectItem(position);
    }

    public void openPage(final int position) {
        selectItem(position);
    }

    /** Marks a section as the one shown: its drawer entry, its shortcut image and the title. */
    public void showPage(final int position) {
        currentPage = position;
        navigationDrawerFragment.highlightItem(position);
        // In drawer order, positions 0 to 4; null images are skipped, and a position outside 0 to
        // 4 selects none.
        ImageView[] images = {controlPanelImage, networkImage, notificationsImage, quarantineImage, favoritesImage};
        for (int i = 0; i < images.length; i++) {
            if (images[i] != null) {
                images[i].setSelected(i == position);
            }
        }
        updateToolbarTitle();
    }

    public void selectDrawerItem(final int position) {
        showPage(position);
    }

    public void setToolbarTitle(final String title) {
        ActionBar actionBar = getSupportActionBar();
        // Null before setSupportActionBar in onCreate; the title is then left as it is.
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /** The number of items checked in a section's selection mode, shown as the title. */
    @Override
    public void onStatusMessage(final String message) {
        setToolbarTitle(message);
    }

    public void setActionBarTitle(final String title) {
        setToolbarTitle(title);
    }

    /** Puts the title of the section shown back, as after a selection mode. */
    public void updateToolbarTitle() {
        // Same order as the drawer positions and the images in showPage.
        int[] titles = {R.string.control_panel, R.string.network, R.string.notifications, R.string.quarantine, R.string.favorites};
        // A page outside 0 to 4 leaves the title unchanged.
        if (currentPage >= 0 && currentPage < titles.length) {
            setToolbarTitle(getString(titles[currentPage]));
        }
    }

    public void restoreToolbarTitle() {
        updateToolbarTitle();
    }

    public void restoreToolbar() {
        updateToolbarTitle();
    }

    /** The navigation button: 0 shows the back arrow, any other mode the drawer indicator. */
    public void setHomeButtonMode(final int mode) {
        navigationDrawerFragment.drawerToggle.setDrawerIndicatorEnabled(mode != 0);
    }

    public void setToolbarMode(final int mode) {
        setHomeButtonMode(mode);
    }

    /** Closes the right drawer, where the details of an item are shown beside the list. */
    public void closeSidebar() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        }
    }

    /** The navigation button of a toolbar: closes the right drawer if open, else toggles the navigation drawer. */
    public void onNavigationClick() {
        // Same order as Back: the right drawer first, then the navigation drawer.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Positions 0 to 4 match the titles in updateToolbarTitle.
     */
    public void onControlPanelClicked() {
        selectItem(0);
    }

    public void onNetworkClicked() {
        selectItem(1);
    }

    public void onNotificationsClicked() {
        selectItem(2);
    }

    public void onQuarantineClicked() {
        selectItem(3);
    }

    public void onFavoritesClicked() {
        selectItem(4);
    }
}
