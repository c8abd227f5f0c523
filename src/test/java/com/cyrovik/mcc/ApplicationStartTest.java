/*
 * Checks under Robolectric that application start has built the graph, registered the notification
 * channel and wired AccountManager and LogonManager. It does this by saving and choosing an
 * account, then restoring it after the in-memory current account is cleared.
 */
package com.cyrovik.mcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;

import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.LogonManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 2, item 7: what EsConsoleApplication.onCreate sets up before any screen. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {
    @Test
    public void channelGraphAndStaticInjection() {
        EsConsoleApplication app = (EsConsoleApplication) RuntimeEnvironment.getApplication();
        JobTestSupport.freshProcess(app);

        assertNotNull(app.graph);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        String channel = app.getString(R.string.notification_channel_name);
        // The channel is looked up by its name string, so that string also serves as the channel's
        // id.
        assertNotNull(notifications.getNotificationChannel(channel));
        assertEquals(app.getString(R.string.notifications), notifications.getNotificationChannel(channel).getDescription());

        // AccountManager and LogonManager reach the database and the preferences through their
        // injected contexts
        AccountManager.Account account = new AccountManager.Account("http://192.0.2.1:9080", "admin", "secret", "", "", null, null);
        AccountManager.saveAccount(account);
        LogonManager.setCurrentAccount(account);
        // Clearing the in-memory account makes restoreCurrentAccount read the stored one back, so
        // the server and pass checked below come from storage and not from the object just set.
        LogonManager.currentAccount = null;
        assertTrue(LogonManager.restoreCurrentAccount());
        assertEquals("http://192.0.2.1:9080", LogonManager.getCurrentAccount().server);
        assertEquals("secret", LogonManager.getCurrentAccount().pass);
    }
}
