/*
 * Keeps one loading indicator on while any of several overlapping requests is still outstanding.
 * startRequest and finishRequest change a shared counter under the object lock. The listener is
 * switched on at the first request and off when the last one finishes. A 20-second timer hides the
 * indicator if requests never finish.
 */
package com.cyrovik.mcc.util;

import androidx.fragment.app.Fragment;

import java.util.Timer;
import java.util.TimerTask;

public class RequestProgressHelper {
    public final RequestProgressListener listener;
    /**
     * Set only by the timer once 20 seconds pass. It stays true until the next first request
     * clears it.
     */
    public volatile boolean timedOut;
    public volatile int activeCount = 0;
    public Timer timeoutTimer;

    public RequestProgressHelper(RequestProgressListener listener) {
        this.listener = listener;
    }

    public final synchronized void startRequest() {
        // Only the step up from zero opens a new loading phase. A request started while others are
        // running just raises the count.
        if (activeCount == 0) {
            listener.onLoadingChanged(true);
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
            }
            timeoutTimer = new Timer();
            timedOut = false;
            // Hides the progress if the requests do not finish in time
            timeoutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer thread can hide the indicator only when the listener is a Fragment
                    // still added to an activity. Any other listener stays in the loading state
                    // until the count reaches zero.
                    if (listener instanceof Fragment && ((Fragment) listener).isAdded()) {
                        ((Fragment) listener).requireActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                timedOut = true;
                                listener.onLoadingChanged(false);
                            }
                        });
                    }
                }
            }, 20000L);
        }
        activeCount += 1;
    }

    public final synchronized void finishRequest() {
        // Each call must pair with an earlier startRequest. When the count returns to zero, the
        // indicator is hidden and the pending timeout is stopped.
        activeCount -= 1;
        if (activeCount == 0) {
            listener.onLoadingChanged(false);
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
            }
        }
    }

    public final synchronized void reset() {
        // Clears the count without notifying the listener or cancelling the timer, so the next
        // startRequest begins a new loading phase.
        activeCount = 0;
    }

    public interface RequestProgressListener {
        void onLoadingChanged(boolean active);
    }
}
