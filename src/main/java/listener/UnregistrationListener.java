/*
 * Reports the result of an unregistration request to a thread that waits on the shared latch. The
 * caller owns the latch, the one-slot success array and the account, and reads success[0] once the
 * latch is released.
 */
package listener;

import com.cyrovik.mcc.model.json.NotificationsUnregistration;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.Logger;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.concurrent.CountDownLatch;

/**
 * Answer of notifications/unregistration.ds for GcmRegistrationService: on success the account,
 * when known, is marked unregistered; the latch is released either way.
 */
public final class UnregistrationListener implements RequestListener<NotificationsUnregistration> {
    public final CountDownLatch latch;
    /**
     * A one-slot array so this callback can pass a result back to its caller; it is only ever set
     * to true here, so on failure the caller's own value stands.
     */
    public final boolean[] success;
    public final AccountManager.Account account;

    public UnregistrationListener(CountDownLatch latch, boolean[] success, AccountManager.Account account) {
        this.latch = latch;
        this.success = success;
        this.account = account;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        Logger.log("NotificationsUnregistration request failed: " + spiceException);
        latch.countDown();
    }

    @Override
    public void onRequestSuccess(NotificationsUnregistration result) {
        // A null result, or a status that is false or null, counts as failure and leaves the
        // account and the flag untouched.
        if (result != null && Boolean.TRUE.equals(result.getStatus())) {
            if (account != null) {
                AccountManager.setAccountRegistered(account.server, false);
            }
            success[0] = true;
        } else {
            Logger.log("NotificationsUnregistration error: " + result);
        }
        // Counted down on both outcomes and after success[0] is written, so the waiting thread
        // sees the flag once await returns.
        latch.countDown();
    }
}
