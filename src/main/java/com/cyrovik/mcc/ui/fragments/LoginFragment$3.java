package com.cyrovik.mcc.ui.fragments;

import android.content.Intent;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.LoginActivity;
import com.cyrovik.mcc.util.ApiErrorHelper;
import com.cyrovik.mcc.util.Logger;
import com.cyrovik.mcc.util.LogonManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;


class LoginFragment$3 implements RequestListener<LogonManager.LoginResult> {

    public final LoginFragment fragment;
    public final String server;
    public final String user;
    public final String password;

    public LoginFragment$3(LoginFragment fragment, String server, String user, String password) {
        this.fragment = fragment;
        this.server = server;
        this.user = user;
        this.password = password;
    }

    @Override
    public final void onRequestFailure(SpiceException spiceException) {
        Logger.log("login failed: " + spiceException);
        String message = ApiErrorHelper.getRequestErrorMessage(ApiErrorHelper.getErrorCode(spiceException));
        ((LoginActivity) fragment.requireActivity()).showNotificationBar(message, true);
        fragment.onLoadingChanged(false);
        fragment.requestInProgress = false;
    }

    @Override
    public final void onRequestSuccess(LogonManager.LoginResult loginResult) {
        String str = "";
        switch (loginResult.ordinal()) {
            case 0:
                Intent intent = new Intent();
                intent.putExtra("authorized", true);
                intent.putExtra("server", server);
                intent.putExtra("user", user);
                intent.putExtra("pass", password);
                // remove notification bar
                ((LoginActivity) fragment.requireActivity()).showNotificationBar("", false);
                fragment.fetchServerInfo(LogonManager.getCurrentAccount());
                return;
            case 1:
                str = fragment.getResources().getString(R.string.error_invalid_server);
                break;
            case 2:
                str = fragment.getResources().getString(R.string.error_timeout);
                break;
            case 3:
                str = fragment.getResources().getString(R.string.error_unable_to_resolve_host);
                break;
            case 4:
                str = fragment.getResources().getString(R.string.error_api_request);
                break;
            case 5:
                str = fragment.getResources().getString(R.string.error_invalid_login);
                break;
            case 6:
                str = fragment.getResources().getString(R.string.error_no_connection);
                break;
            case 7:
                str = fragment.getResources().getString(R.string.error_invalid_server_version);
                break;
            default:
                break;
        }
        fragment.requestInProgress = false;
        fragment.onLoadingChanged(false);
        ((LoginActivity) fragment.requireActivity()).showNotificationBar(str, true);
    }
}
