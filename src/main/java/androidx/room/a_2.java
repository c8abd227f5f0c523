/*
 * Runnable that hands its AutoCloser to one of two static AutoCloser methods when run; b chooses
 * which.
 */
package androidx.room;

public final class a_2 implements Runnable {
    public final int b;
    public final AutoCloser f;

    public a_2(AutoCloser closer, int kind) {
        this.b = kind;
        this.f = closer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (b) {
            case 0:
                AutoCloser.a(f);
                break;
            // All nonzero kinds reach here.
            default:
                AutoCloser.b(f);
                break;
        }
    }
}
