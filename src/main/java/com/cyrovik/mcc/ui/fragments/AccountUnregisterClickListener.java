/*
 * Handles a tap that removes push registration for one account and then switches to another. It
 * shows the drawer fragment's progress indicator. It then starts RegisterGcmActivity with an
 * unregister flag and the account's server, credentials, access token and registration id.
 * Finally, on a new thread, it makes nextAccount current and notifies the fragment.
 */
package com.cyrovik.mcc.ui.fragments;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cyrovik.mcc.ui.RegisterGcmActivity;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.LogonManager;

/**
 * Unregisters push for account, then makes nextAccount current on a background thread.
 */
public final class AccountUnregisterClickListener implements View.OnClickListener {
    public final NavigationDrawerFragment fragment;
    public final AccountManager.Account account;
    public final AccountManager.Account nextAccount;

    public AccountUnregisterClickListener(NavigationDrawerFragment fragment, AccountManager.Account account, AccountManager.Account nextAccount) {
        this.fragment = fragment;
        this.account = account;
        this.nextAccount = nextAccount;
    }

    @Override
    public final void onClick(View v) {
        fragment.showProgress(true);
        // getActivity returns null once the fragment is detached, and the Intent then has no
        // context to resolve RegisterGcmActivity against.
        FragmentActivity activity = fragment.getActivity();
        Intent intent = new Intent(activity, RegisterGcmActivity.class);
        intent.putExtra("unregister", true);
        intent.putExtra("server", account.server);
        intent.putExtra("username", account.user);
        intent.putExtra("password", account.pass);
        intent.putExtra("token", account.accessToken);
        intent.putExtra("regid", account.gcmId);
        fragment.startActivity(intent);
        // The account switch and onAccountChanged both run on this worker thread, not the UI
        // thread, and may finish before or after the started activity appears.
        new Thread(() -> {
            LogonManager.setCurrentAccount(nextAccount);
            fragment.onAccountChanged();
        }).start();
    }
}
