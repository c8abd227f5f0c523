/*
 * Carries a QueryInterceptorDatabase and an SQL string into a deferred static call; b chooses
 * which of two methods receives both.
 */
package androidx.room;

public final class d_2 implements Runnable {
    public final int b;
    public final QueryInterceptorDatabase f;
    public final String g;

    public d_2(QueryInterceptorDatabase database, String sql, int kind) {
        this.b = kind;
        this.f = database;
        this.g = sql;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (b) {
            case 0:
                QueryInterceptorDatabase.i(f, g);
                break;
            // Every nonzero kind uses this branch.
            default:
                QueryInterceptorDatabase.b(f, g);
                break;
        }
    }
}
