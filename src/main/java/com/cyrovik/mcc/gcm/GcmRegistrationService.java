/*
 * Runs as a WorkManager job that registers or unregisters this device's push token with the
 * server's notifications API, chosen by boolean flags in the job's input data. Registration uses
 * the restored current account's server and credentials. Unregistration takes its request from the
 * current account when the "account" flag is set; otherwise it uses the server, username, password
 * or token passed through enqueueUnregistration, and falls back to the current account when no
 * server was given. Each path starts its own SpiceManager, sends one uncached request and blocks
 * on a CountDownLatch for up to 15 seconds, turning a timeout into retry, an interruption into
 * failure and the listener's recorded outcome into success or failure.
 */
package com.cyrovik.mcc.gcm;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.server.request.ApiCommandRequest;
import app.server.request.ApiRequest;
import app.server.request.SimpleApiRequest;

import com.cyrovik.mcc.model.json.NotificationsRegistration;
import com.cyrovik.mcc.model.json.NotificationsUnregistration;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.Logger;
import com.cyrovik.mcc.util.LogonManager;
import com.octo.android.robospice.JacksonGoogleHttpClientSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.request.CachedSpiceRequest;

import listener.RegistrationListener;
import listener.UnregistrationListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GcmRegistrationService extends Worker
{
    public GcmRegistrationService(@NonNull Context context, @NonNull WorkerParameters workerParams)
    {
        super(context, workerParams);
    }

    /**
     * Queues a one-time unregistration job. Only non-null strings are put into the input data, so
     * doWork reads missing ones back as null, and a null server there triggers the fallback to the
     * current account; the "account" flag is never set here, so these jobs take the
     * explicit-parameter path.
     */
    public static void enqueueUnregistration(Context context,
                                             String regId,
                                             String server,
                                             String username,
                                             String password,
                                             String token)
    {
        Data.Builder dataBuilder = new Data.Builder()
            .putBoolean("unregister", true)
            .putString("regid", regId);

        if (server != null)
            dataBuilder.putString("server", server);
        if (username != null)
            dataBuilder.putString("username", username);
        if (password != null)
            dataBuilder.putString("password", password);
        if (token != null)
            dataBuilder.putString("token", token);

        OneTimeWorkRequest gcmRequest = new OneTimeWorkRequest.Builder(GcmRegistrationService.class)
            .setInputData(dataBuilder.build())
            .build();
        // No constraints are set on the request, so WorkManager may run it as soon as it is
        // enqueued.
        WorkManager.getInstance(context).enqueue(gcmRequest);
    }

    @NonNull
    @Override
    public Result doWork()
    {
        Data inputData = getInputData();

        // Both flags default to false; "register" is checked first, so it wins if both are set,
        // and with neither set the method falls through to failure.
        boolean fRegister = inputData.getBoolean("register", false);
        boolean fUnregister = inputData.getBoolean("unregister", false);
        String regId = inputData.getString("regid");

        if (fRegister)
        {
            // Without a restorable account the job returns failure, not retry, so WorkManager does
            // not run it again.
            if (!LogonManager.restoreCurrentAccount())
            {
                return Result.failure();
            }

            AccountManager.Account account = LogonManager.getCurrentAccount();
            if (account == null)
            {
                return Result.failure();
            }

            // The single-element array gives the listener a slot it can write and this method can
            // read after the wait; the latch starts at one, so await returns once it is counted
            // down a single time.
            final CountDownLatch latch = new CountDownLatch(1);
            final boolean[] success = { false };

            String serverAddress = account.server;
            String username = account.user;
            String password = account.pass;
            // The server address becomes part of the format pattern and only regId fills the one
            // %s; for example, server S and regId abc give
            // S/api/notifications/registration.ds?token=abc&token-type=android&format=json.
            String url = String.format(serverAddress +
                "/api/notifications/registration.ds?token=%s&token-type=android&format=json", regId);

            CachedSpiceRequest<NotificationsRegistration> request;

            ApiRequest<NotificationsRegistration> apiRequest = new ApiCommandRequest<>(url,
                username,
                password,
                NotificationsRegistration.class,
                true);
            // A fresh SpiceManager is used for each run; start binds it to the application
            // context, and the finally block calls shouldStop whether the wait succeeds, times out
            // or is interrupted.
            SpiceManager requestManager = new SpiceManager(JacksonGoogleHttpClientSpiceService.class);
            try
            {
                requestManager.start(getApplicationContext());

                // ALWAYS_EXPIRED makes any cached response count as stale, so the request goes to
                // the network; the request's tag serves as the cache key.
                request = new CachedSpiceRequest<>(apiRequest, apiRequest.toTag(), DurationInMillis.ALWAYS_EXPIRED);
                requestManager.execute(request,
                    new RegistrationListener(latch, account, regId, success));

                // Blocks this background worker thread; on timeout, retry makes WorkManager
                // reschedule the whole job with its default backoff.
                if (!latch.await(15L, TimeUnit.SECONDS))
                {
                    Log.v("Admin Console", "GcmRegistrationService error: " +
                        "NotificationsRegistration request not answered within 15 seconds");
                    return Result.retry();
                }
            }
            catch (InterruptedException e)
            {
                Logger.log("GcmRegistrationService error: " + e);
                // Unlike a timeout, an interruption ends the job as a permanent failure.
                return Result.failure();
            }
            finally
            {
                requestManager.shouldStop();
            }

            // If the listener left success[0] false, the job fails without retry.
            return success[0] ? Result.success() : Result.failure();
        }
        else if (fUnregister)
        {
            String server = inputData.getString("server");
            String username = inputData.getString("username");
            String password = inputData.getString("password");
            String token = inputData.getString("token");

            regId = inputData.getString("regid");
            // When this flag is set, the stored current account replaces all of the passed
            // parameters.
            boolean fCurrentAccount = inputData.getBoolean("account", false);

            ApiRequest requestObj = null;
            AccountManager.Account account = fCurrentAccount ? LogonManager.getCurrentAccount() : null;
            if (account != null)
            {
                server = account.server;
                // On this path the URL carries the account's stored gcmId rather than the regid
                // input, and the request takes user, password and access token from the account.
                String url = String.format(server +
                    "/api/notifications/unregistration.ds?token=%s&token-type=android&format=json", account.gcmId);
                requestObj = new SimpleApiRequest<>(NotificationsUnregistration.class);
                requestObj.url = url;
                requestObj.account = account;
                requestObj.username = account.user;
                requestObj.password = account.pass;
                requestObj.token = account.accessToken;
            }
            else
            {
                // With no server given, the current account supplies server, user and password;
                // any token from the input is kept.
                if (server == null || server.isEmpty())
                {
                    account = LogonManager.getCurrentAccount();
                    if (account != null)
                    {
                        server = account.server;
                        username = account.user;
                        password = account.pass;
                    }
                }

                if (server != null && !server.isEmpty())
                {
                    String url;
                    // A non-empty token takes precedence: the request is built with the token, and
                    // username and password are not used.
                    if (token != null && !token.isEmpty())
                    {
                        url = String.format(server +
                            "/api/notifications/unregistration.ds?token=%s&token-type=android&format=json", regId);
                        requestObj = new SimpleApiRequest<>(url, token, NotificationsUnregistration.class);
                    }
                    else
                    {
                        // For example, username u and regId r give a URL ending
                        // ?admin-login=u&token=r&token-type=android&format=json; without a
                        // username, only the token parameter is sent.
                        if (username == null || username.isEmpty())
                        {
                            url = String.format(server +
                                "/api/notifications/unregistration.ds?token=%s&token-type=android&format=json", regId);
                        }
                        else
                        {
                            url = String.format(server +
                                "/api/notifications/unregistration.ds?admin-login=%s&" +
                                "token=%s&token-type=android&format=json", username, regId);
                        }

                        requestObj = new SimpleApiRequest<>(url,
                            username,
                            password,
                            NotificationsUnregistration.class,
                            true);
                    }
                }
            }

            // requestObj stays null when no non-empty server could be found from the account, the
            // input or the fallback, and the method then returns failure.
            if (requestObj != null)
            {
                final CountDownLatch latch = new CountDownLatch(1);
                // The listener gets the stored account looked up by the resolved server, not the
                // account variable set above.
                account = AccountManager.getAccount(server);
                final boolean[] success = { false };

                SpiceManager requestManager = new SpiceManager(JacksonGoogleHttpClientSpiceService.class);
                try
                {
                    requestManager.start(getApplicationContext());

                    CachedSpiceRequest<NotificationsUnregistration> request =
                        new CachedSpiceRequest<>(requestObj, requestObj.toTag(), DurationInMillis.ALWAYS_EXPIRED);
                    requestManager.execute(request, new UnregistrationListener(latch, success, account));

                    // Same 15-second bound as registration; a timeout asks WorkManager to rerun
                    // the job.
                    if (!latch.await(15L, TimeUnit.SECONDS))
                    {
                        Log.v("Admin Console", "GcmRegistrationService error: " +
                            "NotificationsUnregistration request not answered within 15 seconds");
                        return Result.retry();
                    }
                }
                catch (InterruptedException e)
                {
                    Logger.log("GcmRegistrationService error: " + e);
                    return Result.failure();
                }
                finally
                {
                    requestManager.shouldStop();
                }

                return success[0] ? Result.success() : Result.failure();
            }
        }

        // Reached when neither flag is set, or when unregistration could not build a request.
        return Result.failure();
    }
}
