/*
 * Writes non-null messages to the verbose log under one fixed tag; null is dropped.
 */
package com.cyrovik.mcc.util;

import android.util.Log;

public class Logger {

    public static void log(String msg) {
        if (msg == null) {
            return;
        }

        Log.v("Dr.Web MCC", msg);
    }

}
