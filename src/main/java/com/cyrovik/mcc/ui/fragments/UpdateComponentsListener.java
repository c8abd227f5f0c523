/*
 * Reports the reply to an update-components command for either a NetworkFragment or a
 * StationsByStateFragment, depending on which constructor was used. Each callback tests fragment
 * for null to pick the owner, ends that owner's progress count and shows a toast. Failures are
 * also logged, through Log.w on the station path and Logger on the group path. On success only the
 * reply's status flag decides the toast, after the Object reply is cast to the type for the
 * branch.
 */
package com.cyrovik.mcc.ui.fragments;

import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.GroupsUpdateComponents;
import com.cyrovik.mcc.model.json.StationsUpdateComponents;
import com.cyrovik.mcc.util.Logger;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;


/**
 * Reports the result of a component-update command as a toast. The progress counter is decremented
 * on every outcome.
 *
 * For StationsByStateFragment (stationsFragment set, fragment null):
 * Reports the outcome of an update-components request with a toast. The progress count is ended in
 * both paths, so the spinner always stops.
 */
class UpdateComponentsListener implements RequestListener<Object>
{
    public final NetworkFragment fragment;
    public final StationsByStateFragment stationsFragment;

    public UpdateComponentsListener(NetworkFragment fragment)
    {
        this.fragment = fragment;
        this.stationsFragment = null;
    }

    public UpdateComponentsListener(StationsByStateFragment parent)
    {
        fragment = null;
        stationsFragment = parent;
    }

    @Override
    public void onRequestFailure(@NonNull SpiceException ex)
    {
        // A null fragment means the station constructor set stationsFragment instead.
        if(fragment == null)
        {
            Log.w(StationsByStateFragment.TAG, "StationsUpdateComponents request failed: " + ex);
            stationsFragment.progressHelper.finishRequest();
            Toast.makeText(stationsFragment.getActivity(), R.string.update_components_request_failed, Toast.LENGTH_LONG).show();
            return;
        }

        Logger.log("GroupsUpdateComponents request failed: " + ex);
        fragment.progressHelper.finishRequest();
        Toast.makeText(fragment.requireActivity(), R.string.update_components_request_failed,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestSuccess(Object response)
    {
        if(fragment == null)
        {
            // The cast assumes that the station fragment's request yields a
            // StationsUpdateComponents.
            StationsUpdateComponents data = (StationsUpdateComponents) response;
            stationsFragment.progressHelper.finishRequest();
            if (data.getStatus()) {
                Toast.makeText(stationsFragment.getActivity(), R.string.update_components_request_succeded, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(stationsFragment.getActivity(), R.string.update_components_request_failed, Toast.LENGTH_LONG).show();
            }
            return;
        }

        GroupsUpdateComponents result = (GroupsUpdateComponents) response;

        // The count is ended before the status is read, so a false status still stops the progress
        // indicator.
        fragment.progressHelper.finishRequest();

        if(result.getStatus())
        {
            Toast.makeText(fragment.requireActivity(), R.string.update_components_request_succeded,
                    Toast.LENGTH_LONG).show();
        }
        else
        {
            Toast.makeText(fragment.requireActivity(), R.string.update_components_request_failed,
                    Toast.LENGTH_LONG).show();
        }
    }
}
