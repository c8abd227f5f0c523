/*
 * Reacts to two asynchronous results for MainActivity: a task that yields a registration id
 * string, and an activity result. When the task succeeds, the id is stored. If a saved account can
 * then be restored, a server info request for that account goes through the activity's spice
 * manager; a failed task is only logged. An activity result with no data intent finishes the
 * activity, and any other result clears the spice manager's cache. Both paths share the activity's
 * spiceManager with MainActivity.
 */
package com.cyrovik.mcc.ui;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.Logger;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Objects;

import app.server.request.ApiRequest;
import app.server.request.ServerInfoRequest;

/**
 * Handles the registration id task result and the activity result for MainActivity
 */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult>, OnCompleteListener<String> {
    /**
     * Activity whose spiceManager both callbacks use and which onActivityResult may finish.
     */
    public final MainActivity activity;
    public ActivityResultHandler(MainActivity mainActivity)
    {
        activity = mainActivity;
    }
    // Stores the received registration id and refreshes the server info of the logged in account
    @Override
    public void onComplete(Task<String> value) {
        // On failure the exception is logged.
        if (value.isSuccessful())
        {
            String regId = value.getResult();
            Utils.storeRegistrationId(activity, regId);

            // The request is sent only when restoreCurrentAccount reports true. getCurrentAccount
            // is then expected to be non-null, and requireNonNull throws if it is not.
            if (LogonManager.restoreCurrentAccount()) {
                AccountManager.Account account = LogonManager.getCurrentAccount();
                Objects.requireNonNull(account);
                ApiRequest request = new ServerInfoRequest(account.server, account.user, account.pass);
                // Starts the spice manager on demand so that execute does not run against a
                // stopped manager; a manager that is already started is left as is.
                if (!activity.spiceManager.isStarted()) activity.spiceManager.start(activity);
                // The request's tag is its cache key, and ALWAYS_EXPIRED makes any cached result
                // under that tag count as stale.
                activity.spiceManager.execute(new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED), new RequestListener<Object>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                    }

                    @Override
                    public void onRequestSuccess(Object msg) {
                    }
                });
            }
        } else {
            Logger.log("failed to get registration id: " + value.getException());
        }
    }

    // Finishes the activity when no data was returned
    @Override
    public void onActivityResult(ActivityResult result) {
        Intent i = result.getData();
        if (i == null) {
            activity.finish();
            return;
        }
        // Any returned data, whatever its content, drops every cached spice result, so later
        // requests fetch again.
        activity.spiceManager.removeAllDataFromCache();
    }
}
