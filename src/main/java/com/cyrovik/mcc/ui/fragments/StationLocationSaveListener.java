/*
 * Reports the result of a station location save to the user. Both callbacks stop the fragment's
 * progress indicator and then show a long toast. Success is shown only when the response's status
 * is true; a false status and a failed request get the same failure message.
 */
package com.cyrovik.mcc.ui.fragments;

import android.widget.Toast;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.StationsChange;
import com.cyrovik.mcc.util.Logger;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;


class StationLocationSaveListener implements RequestListener<StationsChange> {
	public final StationLocationFragment fragment;

	public StationLocationSaveListener(StationLocationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRequestFailure(SpiceException e) {
		Logger.log("StationsChange request failed: " + e);
		// Progress ends before the toast, so the spinner stops whatever the outcome.
		fragment.progressHelper.finishRequest();
		Toast.makeText(fragment.getActivity(), R.string.stations_change_request_failed, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onRequestSuccess(final StationsChange change) {
		fragment.progressHelper.finishRequest();
		if (change.getStatus()) {
			Toast.makeText(fragment.getActivity(), R.string.stations_change_request_succeeded, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(fragment.getActivity(), R.string.stations_change_request_failed, Toast.LENGTH_LONG).show();
		}
	}
}
