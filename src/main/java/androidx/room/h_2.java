/*
 * Lets a RoomTrackingLiveData be passed to one of two of its static methods from a posted task; b
 * picks which.
 */
package androidx.room;

public final class h_2 implements Runnable {
    public final int b;
    public final RoomTrackingLiveData f;

    public h_2(RoomTrackingLiveData data, int kind) {
        this.b = kind;
        this.f = data;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (b) {
            case 0:
                RoomTrackingLiveData.b(f);
                return;
            // Taken for any kind but 0.
            default:
                RoomTrackingLiveData.a(f);
                return;
        }
    }
}
