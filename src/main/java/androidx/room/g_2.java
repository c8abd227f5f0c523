/*
 * Runnable that hands a QueryInterceptorStatement to one of five static methods of that class when
 * executed; b chooses the method.
 */
package androidx.room;

public final class g_2 implements Runnable {
    public final int b;
    public final QueryInterceptorStatement f;

    public g_2(QueryInterceptorStatement statement, int kind) {
        this.b = kind;
        this.f = statement;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (b) {
            case 0:
                QueryInterceptorStatement.b(f);
                return;
            case 1:
                QueryInterceptorStatement.d(f);
                return;
            case 2:
                QueryInterceptorStatement.a(f);
                return;
            case 3:
                QueryInterceptorStatement.c(f);
                return;
            // Kinds 0 to 3 have their own cases, and every other value, including negatives, ends
            // here.
            default:
                QueryInterceptorStatement.e(f);
                return;
        }
    }
}
