/*
 * Runnable that forwards its QueryInterceptorDatabase to one of six static methods of that class,
 * picked by b, so the call can run on whatever executor receives the task.
 */
package androidx.room;

public final class c implements Runnable {
    public final int b;
    public final QueryInterceptorDatabase f;

    public c(QueryInterceptorDatabase database, int kind) {
        this.b = kind;
        this.f = database;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (b) {
            case 0:
                QueryInterceptorDatabase.c(f);
                break;
            case 1:
                QueryInterceptorDatabase.j(f);
                break;
            case 2:
                QueryInterceptorDatabase.e(f);
                break;
            case 3:
                QueryInterceptorDatabase.d(f);
                break;
            case 4:
                QueryInterceptorDatabase.f(f);
                break;
            // Any kind outside 0 to 4, negatives included, ends up here.
            default:
                QueryInterceptorDatabase.h(f);
                break;
        }
    }
}
