/*
 * Dispatches one button click to one of five actions chosen by a fixed action number, casting the
 * stored fragment and object to the types that action expects. Action 0 hides an error layout and
 * notifies a BaseErrorFragment, and action 1 opens GroupActivity for a Group. Actions 2 and 3 and
 * the default branch post a fragment result from a dialog fragment to its parent fragment manager
 * and then dismiss the AlertDialog. The dialog branches read public fields of their dialog
 * fragments, so those fields must already be set by onCreateDialog.
 */
package com.cyrovik.mcc.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.viewbinding.ListViewBinding;

import com.cyrovik.mcc.model.json.Group;
import com.cyrovik.mcc.ui.GroupActivity;
import com.cyrovik.mcc.ui.dialogs.ConfigureFilterDialogFragment;
import com.cyrovik.mcc.ui.dialogs.RebootStationDialogFragment;
import com.cyrovik.mcc.ui.dialogs.SendMessageDialogFragment;
import com.cyrovik.mcc.ui.fragments.GroupMembershipFragment;

public final class ButtonClickListener implements View.OnClickListener {
    // Fields for a class instance initialization
    public final int _classNumber;
    /**
     * Must be of the fragment class that the chosen action casts to; a mismatch throws
     * ClassCastException on click.
     */
    public final Fragment _fragment;
    /**
     * Action-specific payload: a ListViewBinding for 0, a Group for 1, and the dialog's
     * AlertDialog for every other number.
     */
    public final Object _object;

    /**
     * Creates a listener which performs the action selected by classNumber
     * on the given fragment and object
     *
     * @param fragment which is instance of a fragment
     * @param object which is instance of a passed object
     * @param classNumber which is number of the action to perform
     */
    public ButtonClickListener(@NonNull final Fragment fragment, @NonNull final Object object, final int classNumber) {
        this._classNumber = classNumber;
        this._fragment = fragment;
        this._object = object;
    }


    @Override
    public void onClick(final View view) {
        // Any number other than 0 to 3, including a negative one, falls through to the
        // send-message branch.
        switch (_classNumber) {
            case 0: {
                BaseErrorFragment errorFragment = (BaseErrorFragment)_fragment;
                ListViewBinding errorLoadingBinding = (ListViewBinding)_object;
                ((LinearLayout) errorLoadingBinding.errorLayout).setVisibility(View.GONE);
                errorFragment.onErrorShown();
                break;
            }
            case 1: {
                GroupMembershipFragment groupMembershipFragment = (GroupMembershipFragment)_fragment;
                Group group = (Group)_object;
                Intent intent = new Intent(groupMembershipFragment.getActivity(), GroupActivity.class);
                // The Group travels to GroupActivity as an intent extra under the key "group".
                intent.putExtra("group", group);
                groupMembershipFragment.startActivity(intent);
                break;
            }
            case 2: {
                ConfigureFilterDialogFragment configureFilterDialogFragment = (ConfigureFilterDialogFragment)_fragment;
                AlertDialog alertDialog = (AlertDialog)_object;
                Bundle bundle = new Bundle();
                bundle.putInt("severity", configureFilterDialogFragment._severity);
                bundle.putInt("source", configureFilterDialogFragment._source);
                // Severity and source are the fragment's current indices, and period is the
                // spinner's selected position. The bundle reaches whichever listener is registered
                // for "configureFilterKey" on the parent manager.
                bundle.putInt("position", configureFilterDialogFragment._periodSpinner.getSelectedItemPosition());
                configureFilterDialogFragment.getParentFragmentManager().setFragmentResult("configureFilterKey", bundle);
                // The dialog is dismissed only after the result is posted.
                alertDialog.dismiss();
                break;
            }
            case 3: {
                RebootStationDialogFragment rebootStationDialogFragment = (RebootStationDialogFragment)_fragment;
                final AlertDialog alertDialog = (AlertDialog)_object;
                // The length check is inclusive and, unlike the default branch, accepts empty
                // text. If _maxChars were 5, five characters would be posted, and six would leave
                // the dialog open with nothing sent.
                if (rebootStationDialogFragment._inputView.getText().length() <= rebootStationDialogFragment._maxChars) {
                    Bundle bundle = new Bundle();
                    bundle.putString("messageString", rebootStationDialogFragment._inputView.getText().toString());
                    rebootStationDialogFragment.getParentFragmentManager().setFragmentResult("rebootStationKey", bundle);
                    alertDialog.dismiss();
                }
                break;
            }
            default: {
                SendMessageDialogFragment sendMessageDialogFragment = (SendMessageDialogFragment)_fragment;
                AlertDialog alertDialog = (AlertDialog)_object;
                int len = sendMessageDialogFragment._inputView.getText().length();
                // Both bounds must hold. With _maxChars 5, lengths 1 to 5 are posted and the
                // dialog closes, while length 0 or 6 keeps it open and posts nothing.
                if ((len > 0) && (len <= sendMessageDialogFragment._maxChars)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("messageString", sendMessageDialogFragment._inputView.getText().toString());

                    sendMessageDialogFragment
                            .getParentFragmentManager()
                            .setFragmentResult("sendMessageKey", bundle);
                    alertDialog.dismiss();
                }
                break;
            }
        }
    }
}
