/*
 * Defers a static QueryInterceptorDatabase call that takes the database, a SupportSQLiteQuery and
 * a QueryInterceptorProgram; b picks between two such methods, and the stored objects are passed
 * through as they are.
 */
package androidx.room;

import androidx.sqlite.db.SupportSQLiteQuery;

public final class f implements Runnable {
    public final int b;
    public final QueryInterceptorDatabase f;
    public final SupportSQLiteQuery g;
    public final QueryInterceptorProgram h;

    public f(QueryInterceptorDatabase database, SupportSQLiteQuery query, QueryInterceptorProgram program, int kind) {
        this.b = kind;
        this.f = database;
        this.g = query;
        this.h = program;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (b) {
            case 0:
                SupportSQLiteQuery supportSQLiteQuery = this.g;
                QueryInterceptorProgram queryInterceptorProgram = this.h;
                // Both branches pass database, query and program in the same order, and only the
                // target method differs.
                QueryInterceptorDatabase.k(f, supportSQLiteQuery, queryInterceptorProgram);
                return;
            // Reached for any kind other than 0.
            default:
                SupportSQLiteQuery supportSQLiteQuery2 = this.g;
                QueryInterceptorProgram queryInterceptorProgram2 = this.h;
                QueryInterceptorDatabase.l(f, supportSQLiteQuery2, queryInterceptorProgram2);
                return;
        }
    }
}
