package com.cyrovik.mcc.ui.fragments;

import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.StationsSendMessage;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Objects;

/**
 * Reports with a toast whether sending a message to the checked stations succeeded. The progress
 * count is ended on both success and failure.
 */
class SendMessageListener implements RequestListener<StationsSendMessage>
{
	public final StationsByStateFragment fragment;

	public SendMessageListener(StationsByStateFragment parent)
	{
		fragment = parent;
	}

	@Override
	public void onRequestFailure(@NonNull SpiceException spiceException)
	{
		Log.w(StationsByStateFragment.TAG, "StationsSendMessage request failed: " + spiceException);
		fragment.progressHelper.finishRequest();
		Toast.makeText(fragment.getActivity(), R.string.send_message_request_failed, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onRequestSuccess(StationsSendMessage data)
	{
		Objects.toString(data);
		fragment.progressHelper.finishRequest();
		if (data.getStatus()) {
			Toast.makeText(fragment.getActivity(), R.string.send_message_request_succeded, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(fragment.getActivity(), R.string.send_message_request_failed, Toast.LENGTH_LONG).show();
		}
	}
}
