/*
 * Handles the reply to a group delete command sent from NetworkFragment. Every outcome ends that
 * fragment's progress count and shows a toast. On a true status it also forces the next group load
 * past the cache and reloads the list, so the deleted groups disappear.
 */
package com.cyrovik.mcc.ui.fragments;

import android.widget.Toast;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.GroupsDelete;
import com.cyrovik.mcc.util.Logger;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;


class DeleteGroupsListener implements RequestListener<GroupsDelete>
{
    public final NetworkFragment fragment;

    public DeleteGroupsListener(NetworkFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRequestFailure(SpiceException ex)
    {
        Logger.log("GroupsDelete request failed: " + ex);
        fragment.progressHelper.finishRequest();
        Toast.makeText(fragment.requireActivity(), R.string.remove_groups_request_failed,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestSuccess(GroupsDelete result)
    {
        fragment.progressHelper.finishRequest();

        if(result.getStatus())
        {
            Toast.makeText(fragment.requireActivity(), R.string.remove_groups_request_succeded,
                    Toast.LENGTH_LONG).show();

            // The cache is expired first so that loadGroups fetches a fresh list instead of one
            // that still holds the deleted groups.
            NetworkFragment.resetCacheTimestamp(fragment);
            fragment.loadGroups();
        }
        else
        {
            Toast.makeText(fragment.requireActivity(), R.string.remove_groups_request_failed,
                    Toast.LENGTH_LONG).show();
        }
    }
}
