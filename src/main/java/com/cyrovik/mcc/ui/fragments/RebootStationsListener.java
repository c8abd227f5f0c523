package com.cyrovik.mcc.ui.fragments;

import android.widget.Toast;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.GroupsReboot;
import com.cyrovik.mcc.util.RequestHelper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Objects;

/**
 * Reports the result of a reboot command. It counts as a success only when the overall status is
 * true and no individual entry reports an error.
 */
class RebootStationsListener implements RequestListener<GroupsReboot>
{
    public final NetworkFragment fragment;

    public RebootStationsListener(NetworkFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRequestFailure(SpiceException ex)
    {
        final String error = "GroupsReboot request failed: ";
        androidx.activity.result.b_2.t(error, ex);
        fragment.progressHelper.finishRequest();
        Toast.makeText(fragment.requireActivity(), R.string.reboot_stations_request_failed,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestSuccess(GroupsReboot result)
    {
        Objects.toString(result);

        fragment.progressHelper.finishRequest();

        // A true overall status can still hide failures on individual stations, so the entries are
        // checked as well.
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
