package animation;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Flips a list row's selection circle: the plain circle turns away and the checked circle turns in
 * (or back again), 250 ms each half.
 */
public final class CircleRotator {
    public static final long HALF_DURATION = 250L;

    public final View circle;
    public final View circleSelected;
    /** Main-thread handler the adapters post the turn-back of a fading row to. */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public CircleRotator(View circle, View circleSelected) {
        this.circle = circle;
        this.circleSelected = circleSelected;
    }

    /**
     * Turns by degrees (90 to check, -90 to uncheck); checked tells which side ends up showing.
     */
    public void rotate(float degrees, boolean checked) {
        final View from = checked ? circle : circleSelected;
        final View to = checked ? circleSelected : circle;
        // Cancelling both animations and resetting rotation and visibility lets a new turn start
        // cleanly even in the middle of an earlier flip.
        from.animate().cancel();
        to.animate().cancel();
        from.setRotationY(0f);
        from.setVisibility(View.VISIBLE);
        to.setVisibility(View.INVISIBLE);
        from.animate().rotationY(degrees).setDuration(HALF_DURATION).withEndAction(() -> {
            from.setVisibility(View.INVISIBLE);
            from.setRotationY(0f);
            // The incoming side starts edge-on and turns back to 0, so both halves make one flip.
            // For 90, from goes 0 to 90, then to goes -90 to 0.
            to.setRotationY(-degrees);
            to.setVisibility(View.VISIBLE);
            to.animate().rotationY(0f).setDuration(HALF_DURATION).start();
        }).start();
    }

    /** Turns a row whose selection was just cleared back from the checked to the plain circle. */
    public void setAnimationFinished() {
        rotate(-90f, false);
    }
}
