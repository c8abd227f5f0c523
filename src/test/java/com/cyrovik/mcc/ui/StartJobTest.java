/*
 * Launches the app with no login and checks the LoginActivity pager: page 0 shows the welcome
 * title, and the begin button moves to page 1, where the connect action appears. No request may
 * reach CentralServerStub along the way.
 */
package com.cyrovik.mcc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrovik.mcc.JobTestSupport;
import com.cyrovik.mcc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With no saved account the app opens on the welcome page; Begin moves to the login form. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    private JobTestSupport s;

    @Before
    public void setUp() {
        s = new JobTestSupport();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void welcomeThenLoginForm() {
        s.launch();
        LoginActivity login = s.open(LoginActivity.class);

        assertEquals(0, login.pager.getCurrentItem());
        // On failure, the message lists every text shown on the screen.
        assertTrue(JobTestSupport.texts(login).toString(), JobTestSupport.shows(login, s.app.getString(R.string.welcome_title)));

        JobTestSupport.click(login.findViewById(R.id.begin_button));
        assertEquals(1, login.pager.getCurrentItem());
        s.waitFor("the login form", () -> JobTestSupport.shows(login, s.app.getString(R.string.action_connect)));
        // An empty request list shows that neither the welcome page nor the form has called the
        // server yet.
        assertTrue(s.stub.requests.isEmpty());
    }
}
