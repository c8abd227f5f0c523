/*
 * Tells the server that the notification ids in the job's input are read, using the current
 * account, and then clears the shared unread state. The request authenticates with the access
 * token when the account has both a non-empty server and a non-empty token, and with user and
 * password otherwise. It runs one uncached request through its own SpiceManager and waits up to 15
 * seconds on a latch, but a timeout or an interruption is only logged. The job always reports
 * success, so WorkManager never retries it.
 */
package com.cyrovik.mcc.gcm;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.server.request.ApiCommandRequest;
import app.server.request.ApiRequest;

import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.Logger;
import com.cyrovik.mcc.util.LogonManager;
import com.octo.android.robospice.JacksonGoogleHttpClientSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.request.CachedSpiceRequest;

import listener.MarkAsReadListener;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class NotificationDismissedWorker extends Worker
{
    public NotificationDismissedWorker(@NonNull Context context, @NonNull WorkerParameters workerParams)
    {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork()
    {
        Data inputData = getInputData();
        String[] ids = inputData.getStringArray("ids");

        // With missing or empty ids, or with no current account, no request is sent, but the state
        // is still reset and the job succeeds.
        if (ids != null && ids.length > 0)
        {
            List<String> idList = Arrays.asList(ids);

            AccountManager.Account account = LogonManager.getCurrentAccount();
            if (account != null)
            {
                ApiRequest request;

                String server = account.server;
                if (server != null && !server.isEmpty())
                {
                    String accessToken = account.accessToken;
                    if (accessToken != null && !accessToken.isEmpty())
                    {
                        request = new ApiCommandRequest<>(server,
                            account.accessToken, idList.toArray(new String[0]));
                    }
                    else
                    {
                        request = new ApiCommandRequest<>(server,
                            account.user, account.pass, idList.toArray(new String[0]),
                            19);
                    }
                }
                else
                {
                    request = new ApiCommandRequest<>(server,
                        account.user, account.pass, idList.toArray(new String[0]),
                        19);
                }

                // The latch is handed to the listener; the wait below ends when it reaches zero or
                // after 15 seconds.
                final CountDownLatch latch = new CountDownLatch(1);

                SpiceManager requestManager = new SpiceManager(JacksonGoogleHttpClientSpiceService.class);
                requestManager.start(getApplicationContext());

                CachedSpiceRequest spiceRequest =
                    new CachedSpiceRequest<>(request, request.toTag(), DurationInMillis.ALWAYS_EXPIRED);
                requestManager.execute(spiceRequest, new MarkAsReadListener(latch));

                try
                {
                    // A timeout is only logged here; the job still falls through to success.
                    if (!latch.await(15L, TimeUnit.SECONDS))
                    {
                        Log.v("Admin Console", "NotificationDismissedWorker error: " +
                            "NotificationsMarkAsRead request not answered within 15 seconds");
                    }
                }
                catch (InterruptedException e)
                {
                    Logger.log("NotificationDismissedWorker error: " + e);
                }

                // Reached after an answer, a timeout or an interruption alike, so the manager is
                // stopped on each of these paths.
                requestManager.shouldStop();
            }
        }

        // Runs on every path, so the in-app count clears even when the server call failed or was
        // never made.
        MyGcmListenerService.resetState();
        return Result.success();
    }
}
