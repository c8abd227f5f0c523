package com.cyrovik.mcc.ui.fragments;

import android.util.Base64;

import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.Logger;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.NetworkManager;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;

class LoginFragment$2 extends GoogleHttpClientSpiceRequest<LogonManager.LoginResult> {

    public final LoginFragment fragment;
    public final String server;
    public final String user;
    public final String password;

    public LoginFragment$2(LoginFragment fragment, String server, String user, String password) {
        super(LogonManager.LoginResult.class);
        this.fragment = fragment;
        this.server = server;
        this.user = user;
        this.password = password;
    }

    @Override
    public final LogonManager.LoginResult loadDataFromNetwork() {
        String normalizedServerUrl = LoginFragment.normalizeServerUrl(server);
        AccountManager.Account account = new AccountManager.Account(normalizedServerUrl, user, password, "", "", null, null);
        // check if network connection is available
        if (!NetworkManager.isNetworkAvailable()) {
            return LogonManager.LoginResult.NO_CONNECTION;
        }
        LogonManager.LoginResult result = LogonManager.LoginResult.WRONG_SERVER;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(normalizedServerUrl + "/api/server/info.ds?format=json");
            if (normalizedServerUrl.startsWith("https")) {
                LogonManager.installTrustManager();
                HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
                connection = httpsConnection;
                httpsConnection.setHostnameVerifier(LogonManager.hostnameVerifier);
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Authorization",
                    "Basic " + Base64.encodeToString((user + ":" + password).getBytes(), Base64.NO_WRAP));
            connection.connect();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                String apiVersion = connection.getHeaderField("x-cyrovik-api-version");
                String apiStatus = connection.getHeaderField("x-cyrovik-api-status");
                LogonManager.version = connection.getHeaderField("x-cyrovik-srv-version");
                if (apiVersion != null && apiStatus != null) {
                    LogonManager.resultCode = 0;
                    try {
                        LogonManager.resultCode = Integer.parseInt(apiVersion);
                    } catch (NumberFormatException e) {
                        Logger.log("error: " + e);
                    }
                    if (LogonManager.resultCode < 40300) {
                        result = LogonManager.LoginResult.ERROR_SERVER_VERSION;
                    } else {
                        // save account to storage
                        AccountManager.saveAccount(account);
                        LogonManager.currentAccount = account;
                        result = LogonManager.LoginResult.SUCCESS;
                    }
                }
            } else if (responseCode == 401) {
                result = LogonManager.LoginResult.ERROR_LOGIN;
            } else {
                result = LogonManager.LoginResult.ERROR_SERVER;
                Logger.log("error: unexpected response " + responseCode);
            }
        } catch (SocketTimeoutException e) {
            Logger.log("LogonManager error: " + e);
            result = LogonManager.LoginResult.CONNECTION_TIMEOUT;
        } catch (UnknownHostException e) {
            Logger.log("LogonManager error: " + e);
            result = LogonManager.LoginResult.UNKNOWN_HOST;
        } catch (NullPointerException | IOException e) {
            Logger.log("LogonManager error: " + e);
        } finally {
            if (connection != null) connection.disconnect();
        }
        return result;
    }
}
