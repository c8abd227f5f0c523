package com.cyrovik.mcc.ui.fragments;

import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.StationsReboot;
import com.cyrovik.mcc.util.RequestHelper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Objects;

/**
 * Reports the outcome of a reboot request. Success needs both the overall status and no error in
 * any per-station entry.
 */
class RebootStationsListener implements RequestListener<StationsReboot>
{
	public final StationsByStateFragment fragment;

	public RebootStationsListener(StationsByStateFragment parent)
	{
		fragment = parent;
	}

	@Override
	public void onRequestFailure(@NonNull SpiceException spiceException)
	{
		Log.w(StationsByStateFragment.TAG, "StationsReboot request failed: " + spiceException);
		fragment.progressHelper.finishRequest();
		Toast.makeText(fragment.getActivity(), R.string.reboot_stations_request_failed, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onRequestSuccess(StationsReboot data)
	{
		Objects.toString(data);
		fragment.progressHelper.finishRequest();
		// A single failing station makes the whole reboot report a failure.
		if (data.getRebootStatus() && !RequestHelper.hasErrors(data.getDataEntries())) {
			Toast.makeText(fragment.getActivity(), R.string.reboot_stations_request_succeded, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(fragment.getActivity(), R.string.reboot_stations_request_failed, Toast.LENGTH_LONG).show();
		}
	}
}
