/*
 * Cursor factory that SQLiteDatabase calls to build cursors. On each newCursor call it forwards
 * the database, driver, edit table and query, together with its stored argument, to one of two
 * static FrameworkSQLiteDatabase methods and returns that method's cursor.
 */
package androidx.sqlite.db.framework;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;

import functions.InstallerVerificationService2;

public final class a_2 implements SQLiteDatabase.CursorFactory {
    public final int a;
    public final Object b;

    public a_2(int kind, Object argument) {
        this.a = kind;
        this.b = argument;
    }

    @Override // android.database.sqlite.SQLiteDatabase.CursorFactory
    public final Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        switch (a) {
            case 0:
                return FrameworkSQLiteDatabase.a((SupportSQLiteQuery) b, database, driver, editTable, query);
            // Nonzero kinds require b to be an InstallerVerificationService2, or the cast throws
            // ClassCastException.
            default:
                return FrameworkSQLiteDatabase.b((InstallerVerificationService2) b, database, driver, editTable, query);
        }
    }
}
