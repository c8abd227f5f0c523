/*
 * Reports the reply to a reboot command for either NetworkFragment or StationsByStateFragment,
 * whichever constructor was used; the other field stays null. Each callback picks its path by
 * testing whether fragment is null, ends that owner's progress count and shows a success or
 * failure toast. The reply arrives as Object and is cast to StationsReboot or GroupsReboot
 * according to the path, so it must match the owner that sent the request.
 */
package com.cyrovik.mcc.ui.fragments;

import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.GroupsReboot;
import com.cyrovik.mcc.model.json.StationsReboot;
import com.cyrovik.mcc.util.Logger;
import com.cyrovik.mcc.util.RequestHelper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;


/**
 * Reports the result of a reboot command. It counts as a success only when the overall status is
 * true and no individual entry reports an error.
 *
 * For StationsByStateFragment (stationsFragment set, fragment null):
 * Reports the outcome of a reboot request. Success needs both the overall status and no error in
 * any per-station entry.
 */
class RebootStationsListener implements RequestListener<Object>
{
    public final NetworkFragment fragment;
    public final StationsByStateFragment stationsFragment;

    public RebootStationsListener(NetworkFragment fragment)
    {
        this.fragment = fragment;
        this.stationsFragment = null;
    }

    public RebootStationsListener(StationsByStateFragment parent)
    {
        fragment = null;
        stationsFragment = parent;
    }

    @Override
    public void onRequestFailure(@NonNull SpiceException ex)
    {
        // A null fragment means the station constructor was used, so stationsFragment is set.
        if(fragment == null)
        {
            Log.w(StationsByStateFragment.TAG, "StationsReboot request failed: " + ex);
            stationsFragment.progressHelper.finishRequest();
            // The station path uses getActivity, while the group path uses requireActivity, which
            // throws if the fragment is detached.
            Toast.makeText(stationsFragment.getActivity(), R.string.reboot_stations_request_failed, Toast.LENGTH_LONG).show();
            return;
        }

        Logger.log("GroupsReboot request failed: " + ex);
        fragment.progressHelper.finishRequest();
        Toast.makeText(fragment.requireActivity(), R.string.reboot_stations_request_failed,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestSuccess(Object response)
    {
        if(fragment == null)
        {
            StationsReboot data = (StationsReboot) response;
            stationsFragment.progressHelper.finishRequest();
            // Both checks must pass; a true reboot status with one failing entry still shows the
            // failure toast.
            if (data.getRebootStatus() && !RequestHelper.hasErrors(data.getDataEntries())) {
                Toast.makeText(stationsFragment.getActivity(), R.string.reboot_stations_request_succeded, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(stationsFragment.getActivity(), R.string.reboot_stations_request_failed, Toast.LENGTH_LONG).show();
            }
            return;
        }

        GroupsReboot result = (GroupsReboot) response;

        fragment.progressHelper.finishRequest();

        // For example, a true status with one entry reporting an error still shows the failure
        // toast.
        if(!result.getStatus() ||
                RequestHelper.hasErrors(result.getEntries()))
        {
            Toast.makeText(fragment.requireActivity(), R.string.reboot_stations_request_failed,
                    Toast.LENGTH_LONG).show();
        }
        else
        {
            Toast.makeText(fragment.requireActivity(), R.string.reboot_stations_request_succeded,
                    Toast.LENGTH_LONG).show();
        }
    }
}
