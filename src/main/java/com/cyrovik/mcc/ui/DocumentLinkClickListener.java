/*
 * Handles a click on one documentation preference by appending the file name at index to the
 * account's server string and opening the result through SettingsActivity.openUrl. index must lie
 * within documentFiles; DocumentationPreferenceFragment caps it at the shorter of the file list
 * and the preference count.
 */
package com.cyrovik.mcc.ui;

import androidx.preference.Preference;

import com.cyrovik.mcc.util.AccountManager;

/**
 * Opens the documentation file at the given index on the account's server
 */
public final class DocumentLinkClickListener implements Preference.OnPreferenceClickListener {
    public final AccountManager.Account account;
    public final String[] documentFiles;
    public final int index;
    public final SettingsActivity.DocumentationPreferenceFragment fragment;
    public DocumentLinkClickListener(final AccountManager.Account account, final String[] documentFiles, final int index, final SettingsActivity.DocumentationPreferenceFragment fragment)
    {
        this.account = account;
        this.documentFiles = documentFiles;
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Plain concatenation with no separator added: server "srv/" and file "a.pdf" give
        // "srv/a.pdf".
        SettingsActivity.openUrl(fragment, account.server + documentFiles[index]);
        fragment.getPreferenceScreen().getPreference(index).getKey();
        return true;
    }
}
