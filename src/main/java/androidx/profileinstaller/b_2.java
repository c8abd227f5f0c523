/*
 * Runnable that holds a Context for a later static call; b chooses between the two
 * ProfileInstallerInitializer entry points.
 */
package androidx.profileinstaller;

import android.content.Context;

public final class b_2 implements Runnable {
    public final int b;
    public final Context f;

    public b_2(Context context, int kind) {
        this.b = kind;
        this.f = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (b) {
            case 0:
                ProfileInstallerInitializer.c(f);
                break;
            // Every kind except 0 takes this branch.
            default:
                ProfileInstallerInitializer.b(f);
                break;
        }
    }
}
