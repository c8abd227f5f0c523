/*
 * Positive-button handler shared by the two settings dialogs, choosing its behaviour by the action
 * code given at construction. Code 0 opens the documentation download page. Every other code, 1
 * included, queues push unregistration for the current account, then clears accounts, favourites
 * and notification settings, logs out, wipes the default shared preferences and finishes the
 * hosting activity. The stored fragment is cast to the type the code expects, so a mismatch throws
 * ClassCastException.
 */
package com.cyrovik.mcc.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import com.cyrovik.mcc.gcm.GcmRegistrationService;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.FavoritesManager;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.NotificationSettingsManager;
import com.cyrovik.mcc.util.Utils;

/**
 * Click actions for the settings dialogs
 */
public final class DialogActionClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final DialogFragment dialogFragment;
    public DialogActionClickListener(final DialogFragment dialogFragment, final int action)
    {
        this.action = action;
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            default:
            // default falls through to case 1, so an unknown code performs the full reset.
            case 1:
                final SettingsActivity.SettingsResetDialogFragment frag = (SettingsActivity.SettingsResetDialogFragment) dialogFragment;
                final AccountManager.Account account = LogonManager.getCurrentAccount();
                // Unregistration is queued before the stores are cleared, while the current
                // account's credentials are still at hand, and only when an account is logged in.
                if (account != null)
                    GcmRegistrationService.enqueueUnregistration(frag.requireActivity(), Utils.getRegistrationId(frag.requireActivity()), account.server, account.user, account.pass, account.accessToken);
                AccountManager.clearAccounts();
                FavoritesManager.clearAll();
                NotificationSettingsManager.clearAll();
                LogonManager.logout();
                final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(frag.requireActivity()).edit();
                editor.clear();
                // commit writes synchronously, so the cleared preferences are stored before the
                // activity finishes.
                editor.commit();
                frag.requireActivity().finish();
                break;
            case 0:
                final SettingsActivity.DocumentationInfoDialogFragment frag2 = (SettingsActivity.DocumentationInfoDialogFragment) dialogFragment;
                SettingsActivity.openUrl(frag2, "https://download.vendor.example/doc/");
                break;
        }
    }
}
