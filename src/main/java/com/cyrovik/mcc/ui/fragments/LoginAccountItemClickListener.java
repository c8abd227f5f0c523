/*
 * Fills the login and password inputs with the saved credentials when the user picks a server from
 * the login screen's account list. The picked position is resolved against accountNames, and the
 * credentials come from accounts.
 */
package com.cyrovik.mcc.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.cyrovik.mcc.util.AccountManager;

import java.util.ArrayList;

public final class LoginAccountItemClickListener implements AdapterView.OnItemClickListener {
    public final LoginFragment fragment;
    public final ArrayList<String> accountNames;
    public final ArrayList<AccountManager.Account> accounts;

    public LoginAccountItemClickListener(LoginFragment fragment, ArrayList<String> accountNames, ArrayList<AccountManager.Account> accounts) {
        this.fragment = fragment;
        this.accountNames = accountNames;
        this.accounts = accounts;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes accountNames, so that list must match the order of the items shown in
        // the dropdown.
        String server = accountNames.get(position);
        // Fill in the credentials saved for the chosen server
        for (AccountManager.Account account : accounts) {
            // If several accounts share the server, each match overwrites the fields and the last
            // wins. With no match the fields stay as they were.
            if (server.equals(account.server)) {
                fragment.loginBinding.loginInput.setText(account.user);
                fragment.loginBinding.passwordInput.setText(account.pass);
            }
        }
    }
}
