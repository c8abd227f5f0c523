/*
 * Stores favorite groups, tariffs and stations per server in a local SQLite file, one table each
 * with the columns server, id and name. Every public method is static and reaches one shared
 * FavoritesDatabase through DatabaseHolder, which builds it on first use. The Group-based calls
 * addFavorite, isFavorite and removeFavorite choose the tariffs or groups table with
 * GroupHelper.isTariffType, while the id-based calls name their table directly. Every lookup and
 * delete matches on both server and id, so the same id under two servers is two separate
 * favorites.
 */
package com.cyrovik.mcc.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyrovik.mcc.model.json.Group;
import com.cyrovik.mcc.model.json.Station;

import java.util.ArrayList;

import javax.inject.Inject;

public class FavoritesManager {

    /**
     * The database is built when DatabaseHolder is first touched, not when FavoritesManager loads,
     * so it captures whatever context holds at that moment; the static injection of context must
     * happen before the first call to any method here. Version 2 is the schema version that
     * decides whether SQLiteOpenHelper runs onCreate or onUpgrade.
     */
    public static class DatabaseHolder {
        public static final FavoritesDatabase database = new FavoritesDatabase(context, "favorites.db", null, 2);

        private DatabaseHolder() {}
    }

    /**
     * Set by the static injection with the application-qualified Context; read only when
     * DatabaseHolder initializes.
     */
    @Inject static Context context;

    /**
     * The uid column is an INTEGER PRIMARY KEY, so SQLite assigns it on insert, and no constraint
     * stops two rows sharing server and id; uniqueness depends on callers checking first.
     */
    public static class FavoritesDatabase extends SQLiteOpenHelper {

        public FavoritesDatabase(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int newVersion) {
            super(context, name, cursorFactory, newVersion);
        }

        @Override
        public final void onCreate(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL("CREATE TABLE groups ( uid INTEGER PRIMARY KEY, server TEXT, id TEXT, name TEXT);");
            sqLiteDatabase.execSQL("CREATE TABLE stations ( uid INTEGER PRIMARY KEY, server TEXT, id TEXT, name TEXT);");
            sqLiteDatabase.execSQL("CREATE TABLE tariffs ( uid INTEGER PRIMARY KEY, server TEXT, id TEXT, name TEXT);");

        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only a version-1 file is handled: it gets the tariffs table added, reaching the
            // schema onCreate builds for a new file.
            if (oldVersion == 1) {
                db.execSQL("CREATE TABLE tariffs ( uid INTEGER PRIMARY KEY, server TEXT, id TEXT, name TEXT);");
            }
        }

        /**
         * Inserts one groups row with no existence check of its own; addGroup checks hasGroupRow
         * first, addFavorite does not.
         */
        public final void insertGroup(String id, String name, String serverName) {
            ContentValues args;
            try {
                android.database.sqlite.SQLiteDatabase db = getWritableDatabase();
                args = new ContentValues();

                args.put("server", serverName);
                args.put("id", id);
                args.put("name", name);

                // insertOrThrow raises SQLException on failure, so a failed insert ends in the
                // catch and the method returns normally with the table unchanged.
                db.insertOrThrow("groups", null, args);
            } catch (SQLException e) {
                e.getMessage();
            }
        }

        /**
         * Same as insertGroup but writes to tariffs; addTariff checks hasTariffRow first,
         * addFavorite does not.
         */
        public final void insertTariff(String id, String name, String serverName) {
            ContentValues args;
            try {
                android.database.sqlite.SQLiteDatabase db = getWritableDatabase();
                args = new ContentValues();

                args.put("server", serverName);
                args.put("id", id);
                args.put("name", name);

                db.insertOrThrow("tariffs", null, args);
            } catch (SQLException e) {
                e.getMessage();
            }
        }

        /**
         * Takes the helper explicitly, so callers pass DatabaseHolder.database. Returns true when
         * at least one groups row matches; the selection arguments are bound as server then id to
         * match the placeholders, the reverse of the parameter order. The cursor is closed on both
         * return paths.
         */
        public static boolean hasGroupRow(FavoritesDatabase instance, String id, String serverName) {
            android.database.sqlite.SQLiteDatabase db = instance.getReadableDatabase();
            Cursor query = db.query("groups", null, "server=? and id=?", new String[]{serverName, id}, null, null, null);
            if (query.moveToFirst()) {
                query.close();
                return true;
            }
            query.close();
            return false;
        }

        public static boolean hasTariffRow(FavoritesDatabase instance, String id, String serverName) {
            android.database.sqlite.SQLiteDatabase db = instance.getReadableDatabase();
            Cursor query = db.query("tariffs", null, "server=? and id=?", new String[]{serverName, id},
                    null, null, null);
            if (query.moveToFirst()) {
                query.close();
                return true;
            }
            query.close();
            return false;
        }

    }

    /**
     * A Group of type 11 or 12 goes to tariffs, anything else to groups. No existence check is
     * made, so each call adds a row.
     */
    public static void addFavorite(Group group, String serverName) {
        if (GroupHelper.isTariffType(group)) {
            DatabaseHolder.database.insertTariff(group.id, group.name, serverName);
        }
        else {
            DatabaseHolder.database.insertGroup(group.id, group.name, serverName);
        }
    }

    /**
     * Uses the same type test as addFavorite, so a group must keep its type between add and lookup
     * to be found in the table it was stored in; a tariff from getTariffs carries type 12 and is
     * looked up in tariffs.
     */
    public static boolean isFavorite(Group group, String serverName) {
        if (GroupHelper.isTariffType(group)) {
            return FavoritesDatabase.hasTariffRow(DatabaseHolder.database, group.id, serverName);
        }
        return FavoritesDatabase.hasGroupRow(DatabaseHolder.database, group.id, serverName);
    }

    /**
     * Deletes every row matching server and id in the table chosen by type, so repeated
     * addFavorite rows go together; no match deletes nothing.
     */
    public static void removeFavorite(Group group, String serverName) {
        if (GroupHelper.isTariffType(group)) {
            android.database.sqlite.SQLiteDatabase db = DatabaseHolder.database.getWritableDatabase();
            db.delete("tariffs", "server = ? and id = ?", new String[]{serverName, group.id});
        }
        else {
            android.database.sqlite.SQLiteDatabase db = DatabaseHolder.database.getWritableDatabase();
            db.delete("groups", "server = ? and id = ?", new String[]{serverName, group.id});
        }
    }

    /**
     * Returns a new list of the groups stored for one server, empty rather than null when nothing
     * matches; try-with-resources closes the cursor even if reading throws.
     */
    public static ArrayList<Group> getGroups(String serverName) {
        android.database.sqlite.SQLiteDatabase db = DatabaseHolder.database.getReadableDatabase();
        String selectQuery = "select * from groups where server = ?";

        try (Cursor c = db.rawQuery(selectQuery, new String[] {serverName})) {
            ArrayList<Group> groups = new ArrayList<>();

            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    Group group = new Group();

                    int indexId = c.getColumnIndex("id");
                    int indexName = c.getColumnIndex("name");

                    // A row missing either column is skipped rather than added half filled; type
                    // is not set here, so it keeps Group's default.
                    if (indexId >= 0 && indexName >= 0) {
                        group.id = c.getString(indexId);
                        group.name = c.getString(indexName);

                        groups.add(group);
                    }
                    c.moveToNext();
                }
            }

            return groups;
        }
    }

    /**
     * Inserts only when hasGroupRow finds no row for this server and id, so repeated calls keep a
     * single row.
     */
    public static void addGroup(String id, String name, String serverName) {
        if (!FavoritesDatabase.hasGroupRow(DatabaseHolder.database, id, serverName)) {
            DatabaseHolder.database.insertGroup(id, name, serverName);
        }
    }

    public static void removeGroup(String id, String serverName) {
        android.database.sqlite.SQLiteDatabase db = DatabaseHolder.database.getWritableDatabase();
        db.delete("groups", "server = ? and id = ?", new String[]{serverName, id});
    }

    public static boolean hasGroup(String id, String serverName) {
        return FavoritesDatabase.hasGroupRow(DatabaseHolder.database, id, serverName);
    }

    public static void addTariff(String id, String name, String serverName) {
        if (!FavoritesDatabase.hasTariffRow(DatabaseHolder.database, id, serverName)) {
            DatabaseHolder.database.insertTariff(id, name, serverName);
        }
    }

    public static void removeTariff(String id, String serverName) {
        android.database.sqlite.SQLiteDatabase db = DatabaseHolder.database.getWritableDatabase();
        db.delete("tariffs", "server = ? and id = ?", new String[]{serverName, id});
    }

    /**
     * Same cursor walk as getGroups, but each Group gets type 12, so GroupHelper.isTariffType is
     * true for it and isFavorite or removeFavorite on the result go back to the tariffs table.
     */
    public static ArrayList<Group> getTariffs(String serverName) {
        android.database.sqlite.SQLiteDatabase db = DatabaseHolder.database.getReadableDatabase();
        String selectQuery = "select * from tariffs where server = ?";

        try (Cursor c = db.rawQuery(selectQuery, new String[] {serverName})) {
            ArrayList<Group> tariffs = new ArrayList<>();

            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    Group group = new Group();

                    int indexId = c.getColumnIndex("id");
                    int indexName = c.getColumnIndex("name");

                    if (indexId >= 0 && indexName >= 0) {
                        group.id = c.getString(indexId);
                        group.name = c.getString(indexName);
                        group.type = 12;

                        tariffs.add(group);
                    }
                    c.moveToNext();
                }
            }

            return tariffs;
        }
    }

    public static boolean hasTariff(String id, String serverName) {
        return FavoritesDatabase.hasTariffRow(DatabaseHolder.database, id, serverName);
    }

    /**
     * Empties all three tables for every server, not just one, then runs VACUUM so SQLite rebuilds
     * the file without the freed pages; VACUUM fails inside an open transaction.
     */
    public static void clearAll() {
        android.database.sqlite.SQLiteDatabase db = DatabaseHolder.database.getWritableDatabase();
        db.execSQL("DELETE FROM groups");
        db.execSQL("DELETE FROM stations");
        db.execSQL("DELETE FROM tariffs");
        db.execSQL("VACUUM");
    }

    /**
     * Inline counterpart of hasGroupRow for stations: true when at least one row matches server
     * and id, closing the cursor on both paths.
     */
    public static boolean hasStation(String id, String serverName) {
        SQLiteDatabase db = DatabaseHolder.database.getReadableDatabase();
        Cursor query = db.query("stations", null, "server=? and id=?", new String[]{serverName, id}, null, null, null);
        if (query.moveToFirst()) {
            query.close();
            return true;
        }
        query.close();
        return false;
    }

    /**
     * The hasStation check keeps stations added through here to one row per server and id; a
     * SQLException from the insert is caught and the method returns normally.
     */
    public static void addStation(String id, String name, String serverName) {
        if (!FavoritesManager.hasStation(id, serverName)) {
            ContentValues args;
            try {
                android.database.sqlite.SQLiteDatabase db = DatabaseHolder.database.getWritableDatabase();
                args = new ContentValues();

                args.put("server", serverName);
                args.put("id", id);
                args.put("name", name);

                db.insertOrThrow("stations", null, args);
            } catch (SQLException e) {
                e.getMessage();
            }
        }
    }

    public static void removeStation(String id, String serverName) {
        android.database.sqlite.SQLiteDatabase db = DatabaseHolder.database.getWritableDatabase();
        db.delete("stations", "server = ? and id = ?", new String[]{serverName, id});
    }

    /**
     * Same cursor walk as getGroups, filling only id and name of each Station; the list is empty,
     * not null, when the server has no stations.
     */
    public static ArrayList<Station> getStations(String serverName) {
        android.database.sqlite.SQLiteDatabase db = DatabaseHolder.database.getReadableDatabase();
        String selectQuery = "select * from stations where server = ?";

        try (Cursor c = db.rawQuery(selectQuery, new String[] {serverName})) {

            ArrayList<Station> stations = new ArrayList<>();

            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    Station station = new Station();

                    int indexId = c.getColumnIndex("id");
                    int indexName = c.getColumnIndex("name");

                    if (indexId >= 0 && indexName >= 0) {

                        station.id = c.getString(indexId);
                        station.name= c.getString(indexName);
                        stations.add(station);
                    }
                    c.moveToNext();
                }
            }

            return stations;
        }
    }

}
