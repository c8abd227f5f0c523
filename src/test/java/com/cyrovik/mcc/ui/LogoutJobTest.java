package com.cyrovik.mcc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.cyrovik.mcc.JobTestSupport;
import com.cyrovik.mcc.R;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.LogonManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.CentralServerStub;

/** Logging out from the drawer; the logout that a refused later call forces. */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {
    private JobTestSupport s;

    @Before
    public void setUp() {
        s = new JobTestSupport();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    /** After a logout the app starts over: the welcome page of a new login screen. */
    private void assertBackAtWelcome() {
        assertNull(LogonManager.getCurrentAccount());
        assertNull(PreferenceManager.getDefaultSharedPreferences(s.app).getString("current_server", null));
        // Opens the activities started after the logout in the order they come, ending on the
        // login screen.
        s.open(EmptyActivity.class);
        s.open(MainActivity.class);
        LoginActivity login = s.open(LoginActivity.class);
        // Page 0 of the pager is the welcome page.
        assertEquals(0, login.pager.getCurrentItem());
        assertTrue(JobTestSupport.shows(login, s.app.getString(R.string.welcome_title)));
    }

    @Test
    public void exitLogsOut() {
        MainActivity main = s.logIn();
        JobTestSupport.click(main.findViewById(R.id.expand_layout));
        JobTestSupport.click(main.findViewById(R.id.exit));

        assertBackAtWelcome();
        // the account stays saved for the login form's list; its push registration is dropped
        assertEquals(1, AccountManager.getAccounts().size());
        s.waitForRequest("/api/notifications/unregistration.ds");
    }

    @Test
    public void refusedCallLogsOut() {
        MainActivity main = s.logIn();
        s.waitForRequest("/api/stations/states.ds");

        // the administrator's password changes on the server
        int port = s.stub.port();
        s.stub.stop();
        // Same login, new password: the saved password is now refused.
        CentralServerStub changed = new CentralServerStub(port, JobTestSupport.LOGIN, "changed");
        changed.start();
        try {
            // back to the app: the dashboard reloads and is refused
            s.mainController.pause().resume();
            s.waitFor("the logout", () -> {
                Intent started = shadowOf(s.app).peekNextStartedActivity();
                // A started EmptyActivity marks the forced logout.
                return started != null && EmptyActivity.class.getName().equals(started.getComponent().getClassName());
            });
            assertBackAtWelcome();
        } finally {
            // The second server is not held by s, so it is stopped here even when an assertion
            // fails.
            changed.stop();
        }
    }
}
