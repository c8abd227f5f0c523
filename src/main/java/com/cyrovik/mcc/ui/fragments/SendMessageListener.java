/*
 * Reports the reply to a message send for either a NetworkFragment or a StationsByStateFragment,
 * chosen by which constructor set its field. Both callbacks branch on fragment being null, end the
 * owner's progress count, log failures and show a toast. Success depends only on the reply's
 * status flag, with no per-entry check. The Object reply is cast to the stations or groups reply
 * type according to the branch.
 */
package com.cyrovik.mcc.ui.fragments;

import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.GroupsSendMessage;
import com.cyrovik.mcc.model.json.StationsSendMessage;
import com.cyrovik.mcc.util.Logger;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;


/**
 * Reports the result of sending a message to the selected groups. The progress counter is
 * decremented on every outcome.
 *
 * For StationsByStateFragment (stationsFragment set, fragment null):
 * Reports with a toast whether sending a message to the checked stations succeeded. The progress
 * count is ended on both success and failure.
 */
class SendMessageListener implements RequestListener<Object>
{
    public final NetworkFragment fragment;
    public final StationsByStateFragment stationsFragment;

    public SendMessageListener(NetworkFragment fragment)
    {
        this.fragment = fragment;
        this.stationsFragment = null;
    }

    public SendMessageListener(StationsByStateFragment parent)
    {
        fragment = null;
        stationsFragment = parent;
    }

    @Override
    public void onRequestFailure(@NonNull SpiceException ex)
    {
        // The station path logs through Log.w with StationsByStateFragment.TAG, and the group path
        // uses Logger.
        if(fragment == null)
        {
            Log.w(StationsByStateFragment.TAG, "StationsSendMessage request failed: " + ex);
            stationsFragment.progressHelper.finishRequest();
            Toast.makeText(stationsFragment.getActivity(), R.string.send_message_request_failed, Toast.LENGTH_LONG).show();
            return;
        }

        Logger.log("GroupsSendMessage request failed: " + ex);
        fragment.progressHelper.finishRequest();
        Toast.makeText(fragment.requireActivity(), R.string.send_message_request_failed,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestSuccess(Object response)
    {
        if(fragment == null)
        {
            // The cast assumes that a request sent by the station fragment yields a
            // StationsSendMessage.
            StationsSendMessage data = (StationsSendMessage) response;
            stationsFragment.progressHelper.finishRequest();
            if (data.getStatus()) {
                Toast.makeText(stationsFragment.getActivity(), R.string.send_message_request_succeded, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(stationsFragment.getActivity(), R.string.send_message_request_failed, Toast.LENGTH_LONG).show();
            }
            return;
        }

        GroupsSendMessage result = (GroupsSendMessage) response;

        // Ended before the status check, so the indicator stops whatever the reply says.
        fragment.progressHelper.finishRequest();

        if(result.getStatus())
        {
            Toast.makeText(fragment.requireActivity(), R.string.send_message_request_succeded,
                    Toast.LENGTH_LONG).show();
        }
        else
        {
            Toast.makeText(fragment.requireActivity(), R.string.send_message_request_failed,
                    Toast.LENGTH_LONG).show();
        }
    }
}
