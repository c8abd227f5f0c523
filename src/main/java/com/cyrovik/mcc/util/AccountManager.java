/*
 * Keeps server login accounts in the accounts table of the SQLite file cache.db at schema version
 * 3, one row per server value. Callers use the static synchronized methods at the bottom, which
 * lock on the AccountManager class and reach the single AccountDatabase held by DatabaseHolder.
 * Each write also tells the Android backup service that the data changed. Account is the in-memory
 * row and is Parcelable, so it can be put in Bundles and Intents. The static context must be
 * injected before DatabaseHolder is first touched, because the database is built from it at that
 * moment.
 */
package com.cyrovik.mcc.util;

import android.app.backup.BackupManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import javax.inject.Inject;

public class AccountManager {

    @Inject
    static Context context;

    /**
     * Mirrors one accounts row except uid; its fields are public and mutable, and null strings
     * pass through both the parcel and the table.
     */
    public static class Account implements Parcelable {
        public String server;
        public String user;
        public String pass;
        public String accessToken;
        public String refreshToken;
        public String serverId;
        public String gcmId;
        /**
         * Neither constructor sets this, so it starts false; findAccount and getAllAccounts assign
         * it after building the object.
         */
        public boolean registered;

        public Account() {
        }

        public Account(String server, String user, String pass,
            String accessToken, String refreshToken, String serverId, String gcmId) {
            this.server = server;
            this.user = user;
            this.pass = pass;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.serverId = serverId;
            this.gcmId = gcmId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in createFromParcel exactly: seven
            // strings, then registered as 1 or 0.
            dest.writeString(server);
            dest.writeString(user);
            dest.writeString(pass);
            dest.writeString(accessToken);
            dest.writeString(refreshToken);
            dest.writeString(serverId);
            dest.writeString(gcmId);
            dest.writeInt(registered ? 1 : 0);
        }

        public static final Creator<Account> CREATOR = new Creator<Account>() {
            @Override
            public Account createFromParcel(Parcel source) {
                Account account = new Account();
                account.server = source.readString();
                account.user = source.readString();
                account.pass = source.readString();
                account.accessToken = source.readString();
                account.refreshToken = source.readString();
                account.serverId = source.readString();
                account.gcmId = source.readString();
                // Any int other than 1 reads back as false.
                account.registered = source.readInt() == 1;
                return account;
            }

            @Override
            public Account[] newArray(int size) {
                return new Account[size];
            }
        };
    }

    /**
     * The JVM runs this class's static block once, on the first access to database, so the helper
     * is built once and lazily, with class initialisation guarding it across threads.
     */
    public static class DatabaseHolder {
        public static final AccountDatabase database;

        static {
            // Reads the static context at this moment; version 3 here is what makes onUpgrade run
            // for an existing file at version 1 or 2.
            database = new AccountDatabase(context, "cache.db", null, 3);
        }

        private DatabaseHolder() {
        }
    }

    /**
     * Open helper that owns the schema and the row-level queries. It does no locking itself;
     * ordering between calls comes from the synchronized AccountManager methods that use it.
     */
    public static class AccountDatabase extends SQLiteOpenHelper {

        public AccountDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // uid is the SQLite rowid alias and is never written; server has no unique constraint,
            // so upsertAccount checks for an existing row before inserting.
            db.execSQL("CREATE TABLE accounts (" +
                " uid INTEGER PRIMARY KEY," +
                " server TEXT," +
                " user TEXT," +
                " pass TEXT," +
                " access_token TEXT," +
                " refresh_token TEXT," +
                " server_id TEXT," +
                " gcm_id TEXT," +
                " registered TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only oldVersion is examined. From version 1 the table is dropped and rebuilt, which
            // loses every stored account. From version 2 the three newer columns are added, and
            // existing rows keep their data with registered 0.
            if (oldVersion == 1) {
                db.execSQL("DROP TABLE IF EXISTS accounts");
                db.execSQL("CREATE TABLE accounts (" +
                    " uid INTEGER PRIMARY KEY," +
                    " server TEXT," +
                    " user TEXT," +
                    " pass TEXT," +
                    " access_token TEXT," +
                    " refresh_token TEXT," +
                    " server_id TEXT," +
                    " gcm_id TEXT," +
                    " registered TEXT);");
            } else if (oldVersion == 2) {
                db.execSQL("ALTER TABLE accounts ADD COLUMN server_id TEXT DEFAULT NULL");
                db.execSQL("ALTER TABLE accounts ADD COLUMN gcm_id TEXT DEFAULT NULL");
                db.execSQL("ALTER TABLE accounts ADD COLUMN registered INTEGER DEFAULT 0");
            }
        }

        /**
         * Updates every row whose server matches; an unknown server changes no rows, and SQL
         * errors are logged and swallowed, so the caller gets no sign of failure.
         */
        public static void setRegistered(AccountDatabase dbHelper, String server, boolean registered) {
            try {
                final ContentValues values = new ContentValues();
                values.put("registered", registered ? 1 : 0);
                dbHelper.getWritableDatabase()
                        .update("accounts", values,
                                "server = ?", new String[]{server});
            } catch (SQLException e) {
                Logger.log("AccountDatabaseSQLException " + e.getMessage());
            }
        }

        /**
         * Returns an empty list for an empty table, and returns null instead of a list if any
         * expected column is missing.
         */
        public final ArrayList getAllAccounts() {
            Cursor cursor = getReadableDatabase()
                    .rawQuery("select * from accounts", null);
            try {
                Account acc;
                ArrayList<Account> acclist = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        final int serverColumnIndex =
                                cursor.getColumnIndex("server");
                        final int userColumnIndex =
                                cursor.getColumnIndex("user");
                        final int passColumnIndex =
                                cursor.getColumnIndex("pass");
                        final int tokenColumnIndex =
                                cursor.getColumnIndex("access_token");
                        final int refreshColumnIndex =
                                cursor.getColumnIndex("refresh_token");
                        final int serverIdColumnIndex =
                                cursor.getColumnIndex("server_id");
                        final int gcmIdColumnIndex =
                                cursor.getColumnIndex("gcm_id");
                        final int registeredIndex =
                                cursor.getColumnIndex("registered");

                        // A missing column makes the method return null at the first row; the
                        // finally block still closes the cursor.
                        if (serverColumnIndex < 0 || userColumnIndex < 0 ||
                                passColumnIndex < 0 || tokenColumnIndex < 0 ||
                                refreshColumnIndex < 0 || serverIdColumnIndex < 0
                                || gcmIdColumnIndex < 0 || registeredIndex < 0) return null;

                        acc = new Account(cursor.getString(serverColumnIndex),
                                cursor.getString(userColumnIndex),
                                cursor.getString(passColumnIndex),
                                cursor.getString(tokenColumnIndex),
                                cursor.getString(refreshColumnIndex),
                                cursor.getString(serverIdColumnIndex),
                                cursor.getString(gcmIdColumnIndex));
                        // registered is stored as 1 or 0, and any other stored value maps to
                        // false.
                        acc.registered = cursor.getInt(registeredIndex) == 1;
                        acclist.add(acc);
                        cursor.moveToNext();
                    }
                }
                return acclist;
            } finally {
                cursor.close();
            }
        }

        /**
         * Insert-or-update keyed on server. The existence check and the write are separate
         * statements with no transaction, so the class lock held by saveAccount is what keeps
         * other AccountManager calls from running between them.
         */
        public final void upsertAccount(Account account) {
            String server = account.server;
            String pass = account.pass;
            String user = account.user;
            boolean exists = false;

            Cursor c = getReadableDatabase()
                    .query("accounts", null,
                            "server=?", new String[]{server}, null, null, null);

            // One matching row is enough to take the update path.
            if (c.moveToFirst()) {
                exists = true;
            }
            c.close();

            if (!exists) {
                try {
                    ContentValues values = new ContentValues();
                    values.put("server", server);
                    values.put("user", user);
                    values.put("pass", pass);
                    values.put("access_token", account.accessToken);
                    values.put("refresh_token", account.refreshToken);
                    values.put("server_id", account.serverId);
                    values.put("gcm_id", account.gcmId);
                    // New rows always start unregistered, whatever account.registered holds;
                    // setRegistered changes the value later.
                    values.put("registered", 0);
                    getWritableDatabase().insertOrThrow("accounts", null, values);
                } catch (SQLException e) {
                    Logger.log("AccountDatabaseSQLException " + e.getMessage());
                }
            } else {
                try {
                    ContentValues values = new ContentValues();
                    // user, pass and both tokens are overwritten even when null, while the stored
                    // registered and server values stay as they are.
                    values.put("user", user);
                    values.put("pass", pass);
                    values.put("access_token", account.accessToken);
                    values.put("refresh_token", account.refreshToken);
                    // A null or empty serverId or gcmId keeps the stored value. For example, a row
                    // with gcm_id "abc" updated from an account whose gcmId is "" still holds
                    // "abc".
                    if (account.serverId != null && !account.serverId.isEmpty()) {
                        values.put("server_id", account.serverId);
                    }
                    if (account.gcmId != null && !account.gcmId.isEmpty()) {
                        values.put("gcm_id", account.gcmId);
                    }
                    getWritableDatabase().update("accounts", values,
                            "server = ?", new String[]{server});
                } catch (SQLException e) {
                    Logger.log("AccountDatabaseSQLException " + e.getMessage());
                }
            }
        }

        /**
         * Returns the first row whose server equals the argument. It returns null when no row
         * matches or a column is missing, and the finally block closes the cursor on every path.
         */
        public static Account findAccount(AccountDatabase dbHelper, String server) {
            Cursor cursor = dbHelper.getReadableDatabase()
                .query("accounts",
                    null,
                    "server=?",
                    new String[] { server },
                    null,
                    null,
                    null);

            try {
                if (cursor.moveToFirst()) {

                    final int serverColumnIndex =
                            cursor.getColumnIndex("server");
                    final int userColumnIndex =
                            cursor.getColumnIndex("user");
                    final int passColumnIndex =
                            cursor.getColumnIndex("pass");
                    final int tokenColumnIndex =
                            cursor.getColumnIndex("access_token");
                    final int refreshColumnIndex =
                            cursor.getColumnIndex("refresh_token");
                    final int serverIdColumnIndex =
                            cursor.getColumnIndex("server_id");
                    final int gcmIdColumnIndex =
                            cursor.getColumnIndex("gcm_id");
                    final int registeredIndex =
                            cursor.getColumnIndex("registered");

                    if (serverColumnIndex < 0 || userColumnIndex < 0 ||
                            passColumnIndex < 0 || tokenColumnIndex < 0 ||
                            refreshColumnIndex < 0 || serverIdColumnIndex < 0
                            || gcmIdColumnIndex < 0 || registeredIndex < 0) return null;

                    Account acc = new Account(cursor.getString(serverColumnIndex),
                            cursor.getString(userColumnIndex),
                            cursor.getString(passColumnIndex),
                            cursor.getString(tokenColumnIndex),
                            cursor.getString(refreshColumnIndex),
                            cursor.getString(serverIdColumnIndex),
                            cursor.getString(gcmIdColumnIndex));
                    acc.registered = cursor.getInt(registeredIndex) == 1;
                    return acc;
                } else return null;
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Writes the account, then calls dataChanged so the backup service knows to back up; the call
     * is made even when the write failed and was only logged.
     */
    public static synchronized void saveAccount(Account account) {
        DatabaseHolder.database.upsertAccount(account);
        new BackupManager(context).dataChanged();
    }

    public static synchronized void setAccountRegistered(String server, boolean registered) {
        AccountDatabase.setRegistered(DatabaseHolder.database, server, registered);
        new BackupManager(context).dataChanged();
    }

    /**
     * Deletes every row, then runs VACUUM to shrink the file; neither statement is wrapped in a
     * catch, so an SQLException reaches the caller.
     */
    public static synchronized void clearAccounts() {
        SQLiteDatabase db = DatabaseHolder.database.getWritableDatabase();
        db.execSQL("DELETE FROM accounts");
        db.execSQL("VACUUM");
        new BackupManager(context).dataChanged();
    }

    /**
     * The name argument is matched against the server column.
     */
    public static synchronized Account getAccount(String name) {
        return AccountDatabase.findAccount(DatabaseHolder.database, name);
    }

    /**
     * Raw list of Account objects, or null when getAllAccounts finds a column missing.
     */
    public static synchronized ArrayList getAccounts() {
        return DatabaseHolder.database.getAllAccounts();
    }
}
