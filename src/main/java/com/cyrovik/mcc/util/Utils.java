/*
 * Static helpers for display sizing, byte-size text, the app version, the locale, component names,
 * notification states and the stored push registration id. The size and version helpers read
 * appContext, which Dagger static injection sets, so that injection must run before they are
 * called. The other methods take the Context they use.
 */
package com.cyrovik.mcc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.cyrovik.mcc.ForApplication;
import com.cyrovik.mcc.R;
import com.cyrovik.mcc.model.json.NotificationsList;

import java.text.DecimalFormat;
import java.util.Locale;

import javax.inject.Inject;

public class Utils {

    /**
     * Written only by static injection, and null until it runs.
     */
    @Inject
    @ForApplication
    static Context appContext;


    /**
     * Scales 16 by the ratio of the screen density to the 160 dpi baseline: at 480 dpi this gives
     * 480 / 160 * 16 = 48.
     */
    public static float getBaseTextSize() {
        DisplayMetrics  dm = appContext.getResources().getDisplayMetrics();
        return  (float)dm.densityDpi / DisplayMetrics.DENSITY_DEFAULT * 16f;
    }


    public static @NonNull String formatSize(long size) {
        float   floatOrigSize = (float)size;
        float   floatResult;
        float   unitDivider;
        int     unitTextId;

        // Units switch at 1000 of the smaller unit rather than at 1024. So 1500 bytes shows as
        // 1500 / 1024 = 1.46 in kilobytes, and 1000 KB or more moves to megabytes. Negative sizes
        // stay in bytes.
        if (size < 1e3) {
            unitDivider = 1f;
            unitTextId = R.string.byteShort;
        }
        else if (floatOrigSize < 1024 * 1e3f) {
            unitDivider = 1024f;
            unitTextId = R.string.kilobyteShort;
        }
        else if (floatOrigSize < 1024 * 1024 * 1e3f) {
            unitDivider = 1024 * 1024f;
            unitTextId = R.string.megabyteShort;
        }
        else {
            unitDivider = 1024 * 1024 * 1024f;
            unitTextId = R.string.gigabyteShort;
        }

        floatResult = floatOrigSize / unitDivider;
        // Shows at most two fraction digits and drops trailing zeros. Grouping separators only
        // appear for values of 1000 or more, which can only happen in gigabytes.
        DecimalFormat formatterFractionalPart = new DecimalFormat("#.##");
        formatterFractionalPart.setGroupingSize(3);
        formatterFractionalPart.setGroupingUsed(true);

        String  result = formatterFractionalPart.format(floatResult) + " "
                       + appContext.getString(unitTextId);
        return result;
    }


    /**
     * Returns the empty string if the package lookup fails.
     */
    public static String getAppVersionName() {
        try {
            PackageInfo pi = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return "";
    }

    /**
     * A new context is built only when the default language is not Russian and the system's first
     * locale is Ukrainian. It puts Russian first and the old default second, and also sets that
     * list as the process-wide default. Otherwise the given context is returned unchanged.
     */
    public static Context forceRussianLocale(Context context) {
        if (!"ru".equals(Locale.getDefault().getLanguage())) {
            LocaleList system = Resources.getSystem().getConfiguration().getLocales();
            if ("uk".equals(system.get(0).getLanguage())) {
                Locale localeRu = new Locale("ru");
                Configuration conf = context.getResources().getConfiguration();
                LocaleList localeList = new LocaleList(localeRu, Locale.getDefault());
                LocaleList.setDefault(localeList);
                conf.setLocales(localeList);
                context = context.createConfigurationContext(conf);
            }
        }
        return context;
    }

    /**
     * Looks up resource names in this order: the _es13 variant only when the major version is 13
     * or more, then _es12, then the bare key; getIdentifier returns 0 for a missing name. For id 7
     * on version 12, it tries components_code_7_es12 and then components_code_7. If no resource is
     * found, a non-empty sName is used; otherwise the unknown_component text is returned.
     */
    public static String getComponentName(Context context, String sName, int componentId) {
        String componentName = context.getString(R.string.unknown_component);
        String key = "components_code_" + componentId;
        int resId = 0;
        if (LogonManager.getVersionMajor() >= 13) {
            resId = context.getResources().getIdentifier(key + "_es13", "string", "com.cyrovik.mcc");
        }
        if (resId == 0) {
            resId= context.getResources().getIdentifier(key + "_es12", "string", "com.cyrovik.mcc");
        }
        if (resId == 0) {
            resId = context.getResources().getIdentifier(key, "string", "com.cyrovik.mcc");
        }
        if (resId != 0) {
            componentName = context.getString(resId);
        }
        else if (sName != null && !sName.isEmpty()) {
            componentName = sName;
        }
        return componentName;
    }

    /**
     * Returns the stored id, or the empty string when none has been saved.
     */
    public static String getRegistrationId(@NonNull Context context) {
        SharedPreferences prefs = context.getSharedPreferences("RegisterGcmActivity", Context.MODE_PRIVATE);
        String registrationId = prefs.getString("registration_id", "");
        if (registrationId.isEmpty()) {
            return "";
        }
        return registrationId;
    }

    /**
     * iread 1 counts as both read and removable, 3 as read but not removable, and 0 as removable
     * but unread. Any other value is neither.
     */
    public static boolean isReadNotification(NotificationsList.NotificationListItem notificationItem) {
        return notificationItem.iread==1 || notificationItem.iread==3;
    }

    public static boolean isRemovableNotification(NotificationsList.NotificationListItem notificationItem) {
        return notificationItem.iread==0 || notificationItem.iread==1;
    }

    /**
     * Saves the id together with the current versionCode, writing synchronously with commit. If
     * the app's own package is not found, a RuntimeException is thrown.
     */
    public static void storeRegistrationId(@NonNull Context context, @NonNull String regId) {
        final SharedPreferences prefs = context.getSharedPreferences("RegisterGcmActivity", Context.MODE_PRIVATE);
        int appVersion;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", regId);
        editor.putInt("appVersion", appVersion);
        editor.commit();
    }
}
