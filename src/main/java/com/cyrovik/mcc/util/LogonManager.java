/*
 * Holds the signed-in session in static fields and saves which server is current, so the account
 * can be recovered after the process restarts. setCurrentAccount saves the server under
 * current_server and clears connection state; getCurrentAccount goes through
 * restoreCurrentAccount, which rebuilds currentAccount from that preference when the field is
 * empty. logout undoes both, clears notifications and opens EmptyActivity.
 */
package com.cyrovik.mcc.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.cyrovik.mcc.gcm.MyGcmListenerService;
import com.cyrovik.mcc.ui.EmptyActivity;

import java.net.InetAddress;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.inject.Inject;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class LogonManager {

    /**
     * setCurrentAccount and logout reset serverType, apiVersion, version, connected and
     * accountVerified; neither touches stateFlag or tariffsSupported.
     */
    public static String serverType;
    public static int apiVersion;
    public static String version;
    public static boolean connected;
    public static boolean accountVerified;
    public static boolean stateFlag;
    public static boolean tariffsSupported;
    public static AccountManager.Account currentAccount;

    /**
     * Every preference, notification and activity call here uses this Context, so the static
     * injection must have run first.
     */
    @Inject static Context context;

    public static final PlatformHostnameVerifier hostnameVerifier = new PlatformHostnameVerifier();

    public static AccountManager.Account getCurrentAccount() {
        return restoreCurrentAccount() ? currentAccount : null;
    }

    public static String getFormattedVersion() {
        if (LogonManager.version != null && LogonManager.version.length() > 4) {
            return LogonManager.version.substring(0, 2) + "." + LogonManager.version.charAt(2) +
                    "." + LogonManager.version.charAt(3) + "." + LogonManager.version.substring(4);
        } else {
            return LogonManager.version;
        }
    }

    /**
     * Parses the first two characters, so "110012" gives 11; null or two characters or fewer give
     * -1, and non-digit leading characters make Integer.parseInt throw NumberFormatException.
     */
    public static int getVersionMajor() {
        if (LogonManager.version != null && LogonManager.version.length() > 2) {
            return Integer.parseInt(LogonManager.version.substring(0, 2));
        }

        return -1;
    }

    /**
     * An account already in memory wins and the preference is not read. Otherwise the first
     * account whose server equals the saved current_server is cached; with no saved server, no
     * account list or no match, the result is false and currentAccount stays null.
     */
    public static boolean restoreCurrentAccount() {
        if (currentAccount == null) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

            String currentServer = settings.getString("current_server", null);

            if (currentServer != null) {
                ArrayList<AccountManager.Account> accounts = AccountManager.getAccounts();

                if (accounts != null) {
                    for (AccountManager.Account account : accounts) {
                        if (account.server.equals(currentServer)) {

                            currentAccount = account;
                            return true;
                        }
                    }
                }
            }
        }

        return currentAccount != null;
    }

    public static void logout() {
        // With no account set, preferences and notifications are left alone.
        if (currentAccount == null) return;

        // The saved server goes first: a request thread that finds no current account restores it from there.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        settings.edit().remove("current_server").apply();
        currentAccount = null;
        serverType = null;
        apiVersion = 0;
        version = null;
        connected = false;
        accountVerified = false;

        MyGcmListenerService.resetState();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        // setCurrentAccount also clears document_files, so it never survives a change of account.
        settings.edit().remove("document_files").apply();

        Intent launchIntent = new Intent(context, EmptyActivity.class);
        // Required because context is the application Context, not an Activity, and starting an
        // activity from such a context without this flag throws.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
    }

    /**
     * Clears connection state so values from the previous server are not reused, then saves
     * account.server for restoreCurrentAccount; account must not be null, since its server field
     * is read.
     */
    public static void setCurrentAccount(AccountManager.Account account) {
        serverType = null;
        apiVersion = 0;
        version = null;
        connected = false;
        accountVerified = false;

        currentAccount = account;

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        settings.edit().putString("current_server", account.server).apply();
        settings.edit().remove("document_files").apply();
    }

    // Installs a TLS socket factory for HTTPS connections that validates server certificates with the platform's trust store.
    public static void installTrustManager() {
        final SSLContext sc;
        try {
            sc = SSLContext.getInstance("TLS");
            // Null for both manager arrays selects the default key and trust managers.
            sc.init(null, null, new java.security.SecureRandom());

            // Every method forwards unchanged to the context's own factory; the default is
            // process-wide and applies to HttpsURLConnection instances created afterwards.
            HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {

                private SSLSocketFactory delegate = sc.getSocketFactory();

                @Override
                public String[] getDefaultCipherSuites() {
                    return delegate.getDefaultCipherSuites();
                }

                @Override
                public String[] getSupportedCipherSuites() {
                    return delegate.getSupportedCipherSuites();
                }

                @Override
                public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws java.io.IOException {
                    return delegate.createSocket(s, host, port, autoClose);
                }

                @Override
                public Socket createSocket(String host, int port) throws java.io.IOException {
                    return delegate.createSocket(host, port);
                }

                @Override
                public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws java.io.IOException {
                    return delegate.createSocket(host, port, localHost, localPort);
                }

                @Override
                public Socket createSocket(InetAddress host, int port) throws java.io.IOException {
                    return delegate.createSocket(host, port);
                }

                @Override
                public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws java.io.IOException {
                    return delegate.createSocket(address, port, localAddress, localPort);
                }
            });
        } catch (Exception e) {
            // On any failure the previous default factory stays in place and only a log line
            // records it.
            Logger.log("LogonManagererror: " + e);
        }
    }

    public interface AccountChangeListener {
        void onAccountChanged();
    }

    public enum LoginResult {
        SUCCESS,
        WRONG_SERVER,
        CONNECTION_TIMEOUT,
        UNKNOWN_HOST,
        ERROR_SERVER,
        ERROR_LOGIN,
        NO_CONNECTION,
        ERROR_SERVER_VERSION
    }
}
