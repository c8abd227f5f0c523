/*
 * Builds the request that lists notifications for a preset period, using the current account's
 * server and credentials, with the installation id as token.
 */
package com.cyrovik.mcc.util;

import android.net.Uri;

import app.server.request.ApiCommandRequest;

import com.cyrovik.mcc.model.json.NotificationsList;

public class RequestBuilder {

    public static ApiCommandRequest buildNotificationsRequest(int period, String installationId) {

        AccountManager.Account account = LogonManager.getCurrentAccount();

        Period range    = Period.forPreset(period);

        // The period bounds go in as 14-digit stamps, and the installation id is URI-encoded.
        String url = String.format(account.server + "/api/notifications/list.ds?from=%s&till=%s&token=%s&token-type=android&format=json",
                range.startText,
                range.endText,
                Uri.encode(installationId)
        );

        return new ApiCommandRequest(url, account.user, account.pass, NotificationsList.class, true);
    }
}
