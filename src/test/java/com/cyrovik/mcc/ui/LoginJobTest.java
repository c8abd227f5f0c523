/*
 * Robolectric tests of the login form. A good login must save exactly one account, point both the
 * preference and the current account at the server, and show the dashboard. A missing password
 * shows a field error and sends nothing, and a wrong password shows the error bar and saves no
 * account. Other tests check that a bare server address is completed when focus leaves the field,
 * and that the help button opens its dialog. The loginForm helper brings each test to the
 * filled-in form stage first.
 */
package com.cyrovik.mcc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.cyrovik.mcc.JobTestSupport;
import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.dialogs.HelpDialogFragment;
import com.cyrovik.mcc.ui.fragments.MainFragment;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.LogonManager;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Logging in through the form; the form's own errors and its help. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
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
     * Launches the app, takes the login screen it opened and presses begin_button to reach the
     * form.
     */
    private LoginActivity loginForm() {
        s.launch();
        LoginActivity login = s.open(LoginActivity.class);
        JobTestSupport.click(login.findViewById(R.id.begin_button));
        return login;
    }

    @Test
    public void logInSavesTheAccountAndOpensTheDashboard() {
        MainActivity main = s.logIn();

        // the probe (GET) and ServerInfoRequest both asked for the server info
        long infoCalls = s.stub.requests.stream().filter(r -> r.startsWith("/api/server/info.ds")).count();
        // Exactly two calls; an extra or a lost call fails the test.
        assertEquals(2, infoCalls);

        List<AccountManager.Account> saved = AccountManager.getAccounts();
        // Logging in once saves exactly one account, holding the server, user and password
        // entered.
        assertEquals(1, saved.size());
        assertEquals(s.serverUrl(), saved.get(0).server);
        assertEquals(JobTestSupport.LOGIN, saved.get(0).user);
        assertEquals(JobTestSupport.PASSWORD, saved.get(0).pass);
        assertNotNull(saved.get(0).serverId);
        // The stored current_server preference and LogonManager's current account must both point
        // to the same server.
        assertEquals(s.serverUrl(), PreferenceManager.getDefaultSharedPreferences(s.app).getString("current_server", null));
        assertEquals(s.serverUrl(), LogonManager.getCurrentAccount().server);

        assertFalse(main.isFinishing());
        Fragment section = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(String.valueOf(section), section instanceof MainFragment);
        // The dashboard's first request shows that it has started loading.
        s.waitForRequest("/api/stations/states.ds");
    }

    @Test
    public void emptyFieldShowsItsErrorAndSendsNothing() {
        // The password field is left empty on purpose.
        LoginActivity login = loginForm();
        ((TextView) login.findViewById(R.id.server)).setText(s.serverUrl());
        ((TextView) login.findViewById(R.id.login)).setText(JobTestSupport.LOGIN);
        JobTestSupport.click(login.findViewById(R.id.connect_button));

        TextInputLayout passwordLayout = login.findViewById(R.id.password_input_layout);
        // Only the empty password field shows an error; the filled login field shows none.
        assertEquals(s.app.getString(R.string.error_field_required), String.valueOf(passwordLayout.getError()));
        assertNull(((TextInputLayout) login.findViewById(R.id.login_input_layout)).getError());
        JobTestSupport.pass(500);
        // Half a second later nothing has been sent at all, not even a probe.
        assertTrue(s.stub.requests.isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheLoginError() {
        LoginActivity login = loginForm();
        JobTestSupport.submitLogin(login, s.serverUrl(), JobTestSupport.LOGIN, "wrong");

        TextView bar = login.findViewById(R.id.error_login);
        String error = s.app.getString(R.string.error_invalid_login);
        // Polled, because the error bar only appears after the server has replied.
        s.waitFor("the login error", () -> bar.isShown() && error.contentEquals(bar.getText()));
        assertFalse(login.isFinishing());
        // A refused login saves no account.
        assertTrue(AccountManager.getAccounts().isEmpty());
    }

    @Test
    public void serverAddressIsCompletedWhenLeavingTheField() {
        LoginActivity login = loginForm();
        TextView server = login.findViewById(R.id.server);
        server.requestFocus();
        server.setText("192.0.2.7");
        // Moving focus to the login field is what triggers completion of the address; idle lets
        // that run.
        login.findViewById(R.id.login).requestFocus();
        JobTestSupport.idle();
        // A bare address gets the https scheme and a port added.
        assertEquals("https://192.0.2.7:9081", server.getText().toString());
    }

    @Test
    public void helpButtonOpensTheHelp() {
        LoginActivity login = loginForm();
        JobTestSupport.click(login.findViewById(R.id.help));
        // The dialog is looked up by its tag and must be both attached and showing.
        Fragment help = login.getSupportFragmentManager().findFragmentByTag("help_dialog");
        assertTrue(String.valueOf(help), help instanceof HelpDialogFragment);
        assertTrue(((HelpDialogFragment) help).getDialog().isShowing());
    }
}
