/*
 * Dispatches a preference click by the action code fixed at construction, casting the stored
 * fragment to the type that code expects. Code 0 shows the no-documentation dialog, 1 and 3 show
 * the reset confirmation dialog from the general or the simple fragment, and 2 starts
 * LicenseActivity. The method always returns true, marking the click as handled.
 */
package com.cyrovik.mcc.ui;

import android.content.Intent;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.cyrovik.mcc.util.ShowFragmentDialogHelper;

/**
 * Universal click action for buttons on the Fragments, just dispatch and avoid the traversal
 */
public final class PreferenceActionClickListener implements Preference.OnPreferenceClickListener {
    public final int action;
    public final PreferenceFragmentCompat fragment;
    public PreferenceActionClickListener(PreferenceFragmentCompat fragm, final int action)
    {
        this.action = action;
        fragment = fragm;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (action)
        {
            // Unknown codes fall through to case 3, so they need a SimplePreferenceFragment.
            default:
            case 3:
                // Case 3 shows the dialog through the parent fragment manager, while case 1 uses
                // the child manager; both use the tag ResetConfirmationDialog.
                ShowFragmentDialogHelper.show(new SettingsActivity.SettingsResetDialogFragment(), ((SettingsActivity.SimplePreferenceFragment) fragment).getParentFragmentManager(), "ResetConfirmationDialog");
                break;
            case 1:
                ShowFragmentDialogHelper.show(new SettingsActivity.SettingsResetDialogFragment(), ((SettingsActivity.GeneralPreferenceFragment) fragment).getChildFragmentManager(), "ResetConfirmationDialog");
                break;
            case 2:
                final SettingsActivity.LicensePreferenceFragment frag = (SettingsActivity.LicensePreferenceFragment) fragment;
                frag.startActivity(new Intent(frag.getActivity(), LicenseActivity.class));
                break;
            case 0:
                new SettingsActivity.DocumentationInfoDialogFragment().show((((SettingsActivity.DocumentationPreferenceFragment) fragment).getChildFragmentManager()), "DocumentationInfoDialog");
                break;
        }
        return true;
    }
}
