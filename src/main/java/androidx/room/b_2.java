/*
 * Wraps a MultiInstanceInvalidationClient so that a static method of that class can run later, on
 * whatever thread executes the task; b selects which method.
 */
package androidx.room;

public final class b_2 implements Runnable {
    public final int b;
    public final MultiInstanceInvalidationClient f;

    public b_2(MultiInstanceInvalidationClient client, int kind) {
        this.b = kind;
        this.f = client;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (b) {
            case 0:
                MultiInstanceInvalidationClient.b(f);
                break;
            // Reached for every kind except 0.
            default:
                MultiInstanceInvalidationClient.a(f);
                break;
        }
    }
}
