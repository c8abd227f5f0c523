package com.cyrovik.mcc.ui.fragments;

import android.content.Intent;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.ServerInfo;
import com.cyrovik.mcc.ui.LoginActivity;
import com.cyrovik.mcc.ui.RegisterGcmActivity;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.ApiErrorHelper;
import com.cyrovik.mcc.util.Logger;
import com.cyrovik.mcc.util.LogonManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;


class LoginFragment$4 implements RequestListener<ServerInfo> {

    public final LoginFragment fragment;
    public final AccountManager.Account account;

    public LoginFragment$4(LoginFragment fragment, AccountManager.Account account) {
        this.fragment = fragment;
        this.account = account;
    }

    @Override
    public final void onRequestFailure(SpiceException spiceException) {
        Logger.log("ServerInfo request failed: " + spiceException);
        fragment.progressHelper.finishRequest();
        String message = ApiErrorHelper.getRequestErrorMessage(ApiErrorHelper.getErrorCode(spiceException));
        ((LoginActivity) fragment.requireActivity()).showNotificationBar(message, true);
        fragment.requestInProgress = false;
        LogonManager.logout();
    }

    @Override
    public final void onRequestSuccess(ServerInfo serverInfo) {
        fragment.progressHelper.finishRequest();
        Integer apiVersion = serverInfo.getApiVersion();
        LoginActivity loginActivity = (LoginActivity) fragment.requireActivity();
        if (apiVersion != null && apiVersion.intValue() >= 40300) {
            String id = serverInfo.getId();
            if (id != null && !id.isEmpty()) {
                this.account.serverId = id;
                AccountManager.saveAccount(this.account);
            }
            Intent intent = new Intent();
            intent.putExtra("authorized", true);
            intent.putExtra("server", this.account.server);
            loginActivity.showNotificationBar(null, false);
            loginActivity.startActivity(new Intent(loginActivity, RegisterGcmActivity.class));
            loginActivity.setResult(-1, intent);
            loginActivity.finish();
        } else {
            loginActivity.showNotificationBar(fragment.getResources().getString(R.string.error_invalid_server_version), true);
            LogonManager.logout();
        }
        fragment.requestInProgress = false;
    }
}
