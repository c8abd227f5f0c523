/*
 * Content provider that exposes three tables of the local SQLite database metrica_data.db by URI:
 * device ID, API level and geolocation. onCreate builds the helper and a UriMatcher whose
 * authority is the package name plus this class's simple name. query returns a whole table for
 * each matched code, and update writes DEVICE_ID or GeoLocation into every row of its table. The
 * static a helpers build the device-ID URI for an authority and read or write that ID through the
 * ContentResolver.
 */
package com.yandex.metrica;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.yandex.metrica.impl.ao;
import com.yandex.metrica.impl.f;

import java.util.Locale;

/**
 * {@link android.content.ContentProvider} for obtain device_id.
 */
public abstract class MetricaContentProvider extends ContentProvider {

    public static final String a = MetricaContentProvider.class.getSimpleName();
    /**
     * f_3 has one %s slot for the host, followed by a dot and the simple class name, so
     * getAuthority("com.example.app") gives "com.example.app.MetricaContentProvider"; b, c and d
     * keep that slot and must be formatted before use.
     */
    private static final String f_3 = "%s." + a;

    public static final String b = "content://" + f_3 + "/DEVICE_ID";
    public static final String c = "content://" + f_3 + "/API_LEVEL";
    public static final String d = "content://" + f_3 + "/GeoLocation";

    /**
     * The result of getLibraryApiLevel is the database version, so when it grows, SQLiteOpenHelper
     * runs onUpgrade on the next open.
     */
    private static final int g = YandexMetrica.getLibraryApiLevel();

    private UriMatcher e;
    private SQLiteOpenHelper h;

    static class a extends SQLiteOpenHelper {

        public a(
            final Context context,
            final String name,
            final SQLiteDatabase.CursorFactory factory,
            final int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            f.b(db);
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            f.b(db, oldVersion, newVersion);
            // After the upgrade, every row of api_level_info is overwritten with the values from
            // f.k.a().
            db.update("api_level_info", f.k.a(), null, null);
        }
    }

    public static String getAuthority(final String mapKitHost) {
        return String.format(Locale.US, f_3, mapKitHost);
    }

    @Override
    public boolean onCreate() {
        h = new a(
            getContext(),
            "metrica_data.db",
            null,
            g);
        // This builds the same authority as getAuthority with the package name, so URIs from
        // a(String) with this package match here.
        final String author = getContext().getPackageName() + "." + a;
        e = new UriMatcher(UriMatcher.NO_MATCH);
        e.addURI(author, "DEVICE_ID", 0);
        e.addURI(author, "API_LEVEL", 1);
        e.addURI(author, "GeoLocation", 2);
        return false;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        Cursor result = null;
        // Codes 0, 1 and 2 each select one table; projection, selection and sort order are
        // ignored, and an unmatched URI returns null.
        switch (e.match(uri)) {
            case 0: {
                result = h.getReadableDatabase().rawQuery("SELECT * FROM device_id_info", null);
            }
            break;
            case 1:
                result = h.getReadableDatabase().rawQuery("SELECT * FROM api_level_info", null);
                break;
            case 2:
                result = h.getReadableDatabase().rawQuery("SELECT * FROM GeoLocationInfo", null);
                break;
        }
        return result;
    }

    @Override
    public String getType(final Uri uri) {
        return null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        switch (e.match(uri)) {
            case 0: {
                final String deviceId = values.getAsString("DEVICE_ID");
                final SQLiteDatabase database = h.getWritableDatabase();
                // With no WHERE clause, every row of device_id_info gets the new ID.
                database.execSQL("UPDATE device_id_info SET DEVICE_ID = ?", new Object[]{deviceId});
            }
            break;
            case 2: {
                final byte[] geoLocation = values.getAsByteArray("GeoLocation");
                final SQLiteDatabase database = h.getWritableDatabase();
                final ContentValues execValues = new ContentValues();
                execValues.put("GeoLocation", geoLocation);
                // The null selection likewise updates every GeoLocationInfo row.
                database.update("GeoLocationInfo", execValues, null, null);
            }
            break;
        }
        return 0;
    }

    static String a(final String authority) {
        return String.format(Locale.US, b, authority);
    }

    static String a(final Cursor cursor) {
        // This reads the cursor's current row, so the caller must first move the cursor onto a
        // row.
        return cursor.getString(cursor.getColumnIndex("DEVICE_ID"));
    }

    static Cursor a(final Context context) {
        final String uriString = a(context.getPackageName());
        // The caller owns the returned cursor and must close it.
        return context.getContentResolver().query(Uri.parse(uriString), null, null, null, null);
    }

    static void a(final Context context, final String deviceId) {
        a(context, context.getPackageName(), deviceId);
    }

    static void a(final Context context, final String authority, final String deviceId) {
        try {
            final ContentValues values = new ContentValues();
            values.put("DEVICE_ID", deviceId);
            // The write is skipped when ao.a(deviceId) is true, and any exception is swallowed, so
            // a failed update goes unreported.
            if (!ao.a(deviceId)) {
                final String uriString = a(authority);
                context.getContentResolver().update(Uri.parse(uriString), values, null, null);
            }
        } catch (Exception ex) {
            // Ignore
        }
    }
}
