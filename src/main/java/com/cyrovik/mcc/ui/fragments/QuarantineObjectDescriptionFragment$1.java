package com.cyrovik.mcc.ui.fragments;

import android.widget.Toast;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.QuarantineRescan;
import com.cyrovik.mcc.util.Logger;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Map;
import java.util.Set;

/**
 * Handles the rescan reply and shows the user a toast for the outcome of one object.
 */
class QuarantineObjectDescriptionFragment$1 implements RequestListener<QuarantineRescan> {

	public final QuarantineObjectDescriptionFragment fragment;
	public final String objectKey;

	public QuarantineObjectDescriptionFragment$1(QuarantineObjectDescriptionFragment fragment, String key) {
		this.fragment = fragment;
		this.objectKey = key;
	}

	@Override
	public final void onRequestFailure(final SpiceException e) {
		Logger.log("QuarantineRescan request failed: " + e);
		// Finish progress before the toast so the spinner stops on failure too.
		fragment.progressHelper.finishRequest();
		Toast.makeText(fragment.getActivity(), R.string.rescan_request_failed, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onRequestSuccess(QuarantineRescan result) {
		fragment.progressHelper.finishRequest();

		//search for result
		for(Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) result.getEntries()) {
			// Only the entry whose key equals the key that was sent counts; other entries are
			// skipped.
			if(objectKey.equals(entry.getKey())) {
				String opResult = entry.getValue();
				// Only "delayed" and "initiated" count as success; any other value keeps looking
				// and ends in the failure toast.
				if("delayed".equals(opResult)) {
					Toast.makeText(fragment.getActivity(), R.string.rescan_delayed, Toast.LENGTH_LONG).show();
					return;
				} else if("initiated".equals(opResult)) {
					Toast.makeText(fragment.getActivity(), R.string.rescan_initiated, Toast.LENGTH_LONG).show();
					return;
				}
			}		
		}
		//can't find the respect object or return some other result
		Toast.makeText(fragment.getActivity(), R.string.rescan_request_failed, Toast.LENGTH_LONG).show();
	}
}
