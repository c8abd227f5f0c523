/*
 * Turns API failures into user-facing strings read from the injected application context.
 * getErrorCode reduces a SpiceException to 510, 511 or 0 based on its cause, and
 * getRequestErrorMessage maps that code to a message. getServerErrorMessage maps codes that come
 * back from the server. All three need the static context injected first.
 */
package com.cyrovik.mcc.util;

import android.content.Context;

import com.cyrovik.mcc.R;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.inject.Inject;

public class ApiErrorHelper {

    @Inject
    static Context context;

    /**
     * Code 145 is the only one whose message depends on group; any code not listed returns null,
     * so callers need their own fallback.
     */
    public static String getServerErrorMessage(int code, boolean group) {
        switch (code) {
            case 56:
                return context.getString(R.string.error_permissions_denied);
            case 15:
                return context.getString(R.string.error_group_is_not_found);
            case 6:
                return context.getString(R.string.error_station_is_not_found);
            case 148:
                return context.getString(R.string.error_auth_flood_detected);
            case 144:
                return context.getString(R.string.error_quarantine_is_disabled);
            case 145:
                if (group)
                    return context.getString(R.string.error_quarantine_is_unavailable_for_group);
                else
                    return context.getString(R.string.error_quarantine_is_unavailable_for_station);
        }
        return null;
    }

    public static String getRequestErrorMessage(int code) {
        switch (code) {
            case 510:
                return context.getString(R.string.error_timeout);
            case 511:
                return context.getString(R.string.error_unable_to_resolve_host);
            // Covers 0 and every other code, so this method never returns null. For example, an
            // UnknownHostException cause gives 511 from getErrorCode and the
            // unable-to-resolve-host message here.
            default:
                return context.getString(R.string.error_api_request);
        }
    }

    public static int getErrorCode(SpiceException e) {
        // Only the direct cause is checked, so a timeout nested deeper in the cause chain returns
        // 0.
        final Throwable cause = e.getCause();
        if (cause instanceof SocketTimeoutException)
            return 510; //IO Timeout
        else if (cause instanceof UnknownHostException)
            return 511; //Could not resolve host
        else
            return 0;
    }
}
