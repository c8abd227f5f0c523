package com.cyrovik.mcc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyrovik.mcc.JobTestSupport;
import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.fragments.MainFragment;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.LogonManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.CentralServerStub;

/** The saved servers on the login form; switching the account from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class SavedAccountsJobTest {
    private JobTestSupport s;
    private CentralServerStub other;

    @Before
    public void setUp() {
        s = new JobTestSupport();
        // Port 0 lets the system pick a free port. otherUrl reads it back through port(), so it is
        // only valid after start().
        other = new CentralServerStub(0, "admin2", "secret2");
        other.start();
    }

    @After
    public void tearDown() {
        // Both servers are stopped, the second one first.
        other.stop();
        s.stop();
    }

    private String otherUrl() {
        return "http://127.0.0.1:" + other.port();
    }

    /** The drawer's exit; the app starts over with a new MainActivity. */
    private void exit(MainActivity main) {
        // The exit item is inside the drawer, so the drawer is expanded first. Exit ends in
        // EmptyActivity, and launch then drives the MainActivity intent it started.
        JobTestSupport.click(main.findViewById(R.id.expand_layout));
        JobTestSupport.click(main.findViewById(R.id.exit));
        s.open(EmptyActivity.class);
        s.launch(s.startedIntent(MainActivity.class));
    }

    /** The login form of the login screen the new MainActivity asked for. */
    private LoginActivity loginForm() {
        LoginActivity login = s.open(LoginActivity.class);
        // The login screen opens on the welcome page, and Begin moves it to the form.
        JobTestSupport.click(login.findViewById(R.id.begin_button));
        return login;
    }

    /** Logs in to the stand-in, then out, then in to the other server: two saved accounts. */
    private MainActivity twoLogins() {
        // Accounts are saved in login order, first server then the other. The dropdown and the
        // drawer list are checked by index in that order.
        exit(s.logIn());
        return s.logIn(otherUrl(), "admin2", "secret2");
    }

    @Test
    public void savedServersFillTheLoginForm() {
        exit(twoLogins());
        LoginActivity login = loginForm();

        AutoCompleteTextView server = login.findViewById(R.id.server);
        assertEquals(2, server.getAdapter().getCount());
        assertEquals(s.serverUrl(), server.getAdapter().getItem(0));
        assertEquals(otherUrl(), server.getAdapter().getItem(1));

        // the user picks the first saved server in the dropdown
        server.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals(JobTestSupport.LOGIN, ((TextView) login.findViewById(R.id.login)).getText().toString());
        assertEquals(JobTestSupport.PASSWORD, ((TextView) login.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void drawerSwitchesTheAccount() {
        MainActivity main = twoLogins();
        assertEquals(otherUrl(), LogonManager.getCurrentAccount().server);
        // the dashboard loads all it shows before the user moves on
        JobTestSupport.pass(2000);

        JobTestSupport.click(main.findViewById(R.id.expand_layout));
        LinearLayout list = main.findViewById(R.id.servers_list);
        assertEquals(2, list.getChildCount());
        TextView first = (TextView) list.getChildAt(0);
        assertEquals(s.serverUrl() + " (" + JobTestSupport.LOGIN + ")", first.getText().toString());

        // Requests are counted from here, so that a newer request shows the first server's
        // dashboard reloading after the switch.
        int before = s.stub.requests.size();
        JobTestSupport.click(first);
        s.waitFor("the switch", () -> s.serverUrl().equals(LogonManager.getCurrentAccount().server));
        s.waitFor("the dashboard of the first server", () -> s.stub.requests.size() > before);

        Fragment section = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(section instanceof MainFragment);
        // The header shows the host without scheme or port, then the login on a second line.
        assertEquals("127.0.0.1\n" + JobTestSupport.LOGIN, ((TextView) main.findViewById(R.id.server)).getText().toString());
        assertEquals(2, AccountManager.getAccounts().size());

        // registration for the new account, after unregistration of the one left
        Intent register = s.startedIntent(RegisterGcmActivity.class);
        Intent unregister = s.startedIntent(RegisterGcmActivity.class);
        assertFalse(register.getBooleanExtra("unregister", false));
        assertTrue(unregister.getBooleanExtra("unregister", false));
        // The unregistration carries the server being left, the other one.
        assertEquals(otherUrl(), unregister.getStringExtra("server"));
    }
}
