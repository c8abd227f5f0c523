/*
 * Defers a static call until run, passing the stored target, int and object unchanged; b picks
 * which of three receivers gets them.
 */
package androidx.profileinstaller;

public final class a_2 implements Runnable {
    public final int b;
    public final Object f;
    public final int g;
    public final Object h;

    public a_2(Object target, int code, Object data, int kind) {
        this.b = kind;
        this.f = target;
        this.g = code;
        this.h = data;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (b) {
            case 0:
                ProfileInstaller.a((ProfileInstaller.DiagnosticsCallback) f, g, h);
                break;
            case 1:
                ProfileInstaller.b((ProfileInstaller.DiagnosticsCallback) f, g, h);
                break;
            // Any kind besides 0 and 1 lands here, so f must then be a DeviceProfileWriter or the
            // cast throws ClassCastException.
            default:
                DeviceProfileWriter.a((DeviceProfileWriter) f, g, h);
                break;
        }
    }
}
