package com.cyrovik.mcc.ui.fragments;

import android.widget.Toast;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.GroupsSendMessage;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Objects;

/**
 * Reports the result of sending a message to the selected groups. The progress counter is
 * decremented on every outcome.
 */
class SendMessageListener implements RequestListener<GroupsSendMessage>
{
    public final NetworkFragment fragment;

    public SendMessageListener(NetworkFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRequestFailure(SpiceException ex)
    {
        final String error = "GroupsSendMessage request failed: ";
        androidx.activity.result.b_2.t(error, ex);
        fragment.progressHelper.finishRequest();
        Toast.makeText(fragment.requireActivity(), R.string.send_message_request_failed,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestSuccess(GroupsSendMessage result)
    {
        Objects.toString(result);

        fragment.progressHelper.finishRequest();

        // A false status is reported as a failure, the same as a network error.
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
