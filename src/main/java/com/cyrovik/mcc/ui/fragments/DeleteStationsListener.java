/*
 * Handles the reply to a station-removal request started by StationsByStateFragment. On every
 * outcome it first ends the fragment's progress tracking and then shows a toast; only a delivered
 * response whose status is true also expires the fragment's cache duration and reloads the station
 * list.
 */
package com.cyrovik.mcc.ui.fragments;

import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.StationsDelete;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;


class DeleteStationsListener implements RequestListener<StationsDelete>
{
	public final StationsByStateFragment fragment;

	public DeleteStationsListener(StationsByStateFragment parent)
	{
		fragment = parent;
	}

	@Override
	public void onRequestFailure(@NonNull SpiceException spiceException)
	{
		Log.w(StationsByStateFragment.TAG, "StationsDelete request failed: " + spiceException);
		fragment.progressHelper.finishRequest();
		Toast.makeText(fragment.getActivity(), R.string.remove_stations_request_failed, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onRequestSuccess(StationsDelete data)
	{
		fragment.progressHelper.finishRequest();
		// A delivered response can still report failure through its status; that case shows the
		// same toast as a transport failure and leaves the cache and the list alone.
		if (data.getStatus()) {
			Toast.makeText(fragment.getActivity(), R.string.remove_stations_request_succeded, Toast.LENGTH_LONG).show();
			// Must run before loadStations, so that the reload fetches fresh data instead of
			// getting the cached list from before the removal.
			StationsByStateFragment.resetCacheTimestamp(fragment);
			fragment.loadStations(); // update station states
		} else {
			Toast.makeText(fragment.getActivity(), R.string.remove_stations_request_failed, Toast.LENGTH_LONG).show();
		}
	}
}
