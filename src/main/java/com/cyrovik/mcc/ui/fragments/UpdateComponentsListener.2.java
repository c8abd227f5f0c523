package com.cyrovik.mcc.ui.fragments;

import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.StationsUpdateComponents;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Objects;

/**
 * Reports the outcome of an update-components request with a toast. The progress count is ended in
 * both paths, so the spinner always stops.
 */
class UpdateComponentsListener implements RequestListener<StationsUpdateComponents>
{
	public final StationsByStateFragment fragment;

	public UpdateComponentsListener(StationsByStateFragment parent)
	{
		fragment = parent;
	}

	@Override
	public void onRequestFailure(@NonNull SpiceException spiceException)
	{
		Log.w(StationsByStateFragment.TAG, "StationsUpdateComponents request failed: " + spiceException);
		fragment.progressHelper.finishRequest();
		Toast.makeText(fragment.getActivity(), R.string.update_components_request_failed, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onRequestSuccess(StationsUpdateComponents data)
	{
		Objects.toString(data);
		fragment.progressHelper.finishRequest();
		// A false status is shown as a failure, just like a transport error.
		if (data.getStatus()) {
			Toast.makeText(fragment.getActivity(), R.string.update_components_request_succeded, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(fragment.getActivity(), R.string.update_components_request_failed, Toast.LENGTH_LONG).show();
		}
	}
}
