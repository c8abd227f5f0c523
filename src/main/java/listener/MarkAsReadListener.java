/*
 * Both callbacks count the latch down exactly once, so the waiting worker resumes whether the
 * request succeeds or fails; only a failure is logged and the result itself is ignored.
 */
package listener;

import com.cyrovik.mcc.model.json.NotificationsMarkAsRead;
import com.cyrovik.mcc.util.Logger;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.concurrent.CountDownLatch;

/**
 * Answer of notifications/mark-as-read.ds for NotificationDismissedWorker: only releases the
 * latch the worker waits on.
 */
public final class MarkAsReadListener implements RequestListener<NotificationsMarkAsRead> {
    /**
     * Owned by the worker; each reply, good or bad, releases it once.
     */
    public final CountDownLatch latch;

    public MarkAsReadListener(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        Logger.log("NotificationsMarkAsRead request failed: " + spiceException);
        latch.countDown();
    }

    @Override
    public void onRequestSuccess(NotificationsMarkAsRead result) {
        latch.countDown();
    }
}
