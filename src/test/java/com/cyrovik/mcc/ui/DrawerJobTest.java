/*
 * Robolectric test of the main screen's navigation drawer. It checks that the drawer starts open
 * after the first login, closes with back, reopens with the toolbar button, and stays closed on a
 * later launch. It also checks that each drawer item puts the expected fragment into the
 * container, and that settings starts its own activity. Because no frames are drawn, every wait on
 * the drawer advances its slide by hand through drawFrame.
 */
package com.cyrovik.mcc.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.cyrovik.mcc.JobTestSupport;
import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.fragments.FavoritesFragment;
import com.cyrovik.mcc.ui.fragments.MainFragment;
import com.cyrovik.mcc.ui.fragments.NetworkFragment;
import com.cyrovik.mcc.ui.fragments.NotificationsFragment;
import com.cyrovik.mcc.ui.fragments.QuarantineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The navigation drawer: opened on the first run only, its sections and the settings. */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobTest {
    /**
     * Created fresh in setUp and stopped in tearDown for each test.
     */
    private JobTestSupport s;

    @Before
    public void setUp() {
        s = new JobTestSupport();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    /**
     * The toolbar's first ImageButton child is taken as its navigation button; null if it has
     * none.
     */
    private static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        return null;
    }

    /** Robolectric draws no frames: the drawer slides on when computeScroll runs, as for each drawn frame. */
    private static boolean drawFrame(MainActivity main) {
        // Always true, so it can come first in an && condition and move the slide one step on each
        // poll.
        main.drawerLayout.computeScroll();
        return true;
    }

    /**
     * Whichever fragment currently fills the container is the section on show.
     */
    private static Fragment section(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void opensOnTheFirstRunOnly() {
        MainActivity main = s.logIn();
        // The drawer is already open right after the first login.
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));

        // the user closes it and opens it again with the toolbar's button
        List<String> moves = new ArrayList<>();
        // Records the drawer callbacks in order, so the waits below can tell when a slide has
        // finished.
        main.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                moves.add("opened");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                moves.add("closed");
            }
        });
        // With the drawer open, back closes the drawer instead of leaving the activity.
        main.getOnBackPressedDispatcher().onBackPressed();
        s.waitFor("the drawer closed", () -> drawFrame(main) && moves.contains("closed"));
        JobTestSupport.click(navigationButton(main.toolbar));
        s.waitFor("the drawer open", () -> drawFrame(main) && moves.contains("opened"));

        // A second launch is no longer a first run, so the drawer stays shut.
        MainActivity next = s.launch();
        assertFalse(next.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void sectionsAndSettings() {
        MainActivity main = s.logIn();
        assertTrue(section(main) instanceof MainFragment);
        // the dashboard loads all it shows before the user moves on
        s.waitForRequest("/api/server/statistics.ds");
        JobTestSupport.pass(2000);

        // The section is checked after each click, since each item replaces the container's
        // fragment.
        JobTestSupport.click(main.findViewById(R.id.network));
        assertTrue(section(main) instanceof NetworkFragment);
        JobTestSupport.click(main.findViewById(R.id.notifications));
        assertTrue(section(main) instanceof NotificationsFragment);
        JobTestSupport.click(main.findViewById(R.id.quarantine));
        assertTrue(section(main) instanceof QuarantineFragment);
        JobTestSupport.click(main.findViewById(R.id.favorites));
        assertTrue(section(main) instanceof FavoritesFragment);
        // The control panel item leads back to the dashboard fragment.
        JobTestSupport.click(main.findViewById(R.id.control_panel));
        assertTrue(section(main) instanceof MainFragment);
        // After a section is chosen the drawer slides shut, so frames are driven until it is no
        // longer visible.
        s.waitFor("the drawer closed", () -> drawFrame(main) && !main.drawerLayout.isDrawerVisible(GravityCompat.START));

        JobTestSupport.click(main.findViewById(R.id.settings));
        // Settings is a separate activity, so it is found through the started intent and not in
        // the container.
        s.startedIntent(SettingsActivity.class);
    }
}
