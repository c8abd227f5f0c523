/*
 * Records which notification ids are enabled for the current server, one row per enabled id in the
 * settings table of its own SQLite file; a row's presence means enabled and its absence disabled.
 * setEnabled and getEnabledIds take the server from LogonManager's current account and do nothing,
 * or return null, when there is none. The database opens lazily through DatabaseHolder, so context
 * must be injected before first use.
 */
package com.cyrovik.mcc.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import javax.inject.Inject;

public class NotificationSettingsManager {

    /**
     * Built on first access with whatever context holds then; version 2 decides between onCreate
     * and onUpgrade.
     */
    public static class DatabaseHolder {
        public static final NotificationSettingsDatabase database = new NotificationSettingsDatabase(context, "notification_settings.db", null, 2);

        private DatabaseHolder() {}
    }

    public static class NotificationSettingsDatabase extends SQLiteOpenHelper {

        public NotificationSettingsDatabase(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int newVersion) {
            super(context, name, cursorFactory, newVersion);
        }

        @Override
        public final void onCreate(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL("CREATE TABLE settings ( uid INTEGER PRIMARY KEY, server TEXT, id TEXT);");
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading from version 1 removes the rows whose id is 10 for every server; SQLite
            // applies the column's TEXT affinity to the literal, so rows stored as '10' match.
            if (oldVersion == 1) {
                db.delete("settings", "id = 10", null);
            }
        }
    }

    @Inject static Context context;

    public static void setEnabled(String id, boolean enabled) {
        AccountManager.Account account = LogonManager.getCurrentAccount();

        if (account == null) return;

        String serverName = account.server;

        // Enabling checks for an existing row first, so repeated calls keep one row per server and
        // id; disabling deletes every matching row.
        if (enabled) {
            SQLiteDatabase db = DatabaseHolder.database.getReadableDatabase();
            Cursor query = db.query("settings", null, "server=? and id=?", new String[]{serverName, id}, null, null, null);
            if (query.moveToFirst()) {
                query.close();
            } else {
                query.close();
                ContentValues args;
                try {
                    SQLiteDatabase writableDb = DatabaseHolder.database.getWritableDatabase();
                    args = new ContentValues();

                    args.put("server", serverName);
                    args.put("id", id);

                    writableDb.insertOrThrow("settings", null, args);
                } catch (SQLException e) {
                    e.getMessage();
                }
            }
        } else {
            SQLiteDatabase db = DatabaseHolder.database.getWritableDatabase();
            db.delete("settings", "server = ? and id = ?", new String[]{serverName, id});
        }
    }

    /**
     * Null means no current account; otherwise a list, possibly empty, of the ids enabled for that
     * server.
     */
    public static ArrayList<String> getEnabledIds() {
        AccountManager.Account account = LogonManager.getCurrentAccount();

        if (account == null) return null;

        String serverName = account.server;

        android.database.sqlite.SQLiteDatabase db = DatabaseHolder.database.getReadableDatabase();
        String selectQuery = "select * from settings where server = ?";

        try (Cursor c = db.rawQuery(selectQuery, new String[] {serverName})) {
            ArrayList<String> ids = new ArrayList<>();

            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    int indexId = c.getColumnIndex("id");
                    if (indexId >= 0) {
                        ids.add(c.getString(indexId));
                    }
                    c.moveToNext();
                }
            }

            return ids;
        }
    }

    /**
     * Removes the settings of every server, not only the current one, then runs VACUUM to shrink
     * the file.
     */
    public static void clearAll() {
        SQLiteDatabase database = DatabaseHolder.database.getWritableDatabase();
        database.execSQL("DELETE FROM settings");
        database.execSQL("VACUUM");
    }
}
