/*
 * Each callback counts the latch down exactly once, so the waiting service resumes on any outcome.
 * Only a reply whose status is true stores the token, saves the account, marks it registered by
 * server and sets the shared flag.
 */
package listener;

import com.cyrovik.mcc.model.json.NotificationsRegistration;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.Logger;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.concurrent.CountDownLatch;

/**
 * Answer of notifications/registration.ds for GcmRegistrationService: on success the token is
 * stored with the account and the account marked registered; the latch is released either way.
 */
public final class RegistrationListener implements RequestListener<NotificationsRegistration> {
    public final CountDownLatch latch;
    public final AccountManager.Account account;
    public final String regId;
    /**
     * A one-element array shared with the caller as an out flag; only a successful registration
     * sets it.
     */
    public final boolean[] success;

    public RegistrationListener(CountDownLatch latch, AccountManager.Account account, String regId, boolean[] success) {
        this.latch = latch;
        this.account = account;
        this.regId = regId;
        this.success = success;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        Logger.log("NotificationsRegistration request failed: " + spiceException);
        latch.countDown();
    }

    @Override
    public void onRequestSuccess(NotificationsRegistration result) {
        // A null result or a status that is false or null is logged and leaves the flag unset.
        if (result != null && Boolean.TRUE.equals(result.getStatus())) {
            account.gcmId = regId;
            account.registered = true;
            AccountManager.saveAccount(account);
            AccountManager.setAccountRegistered(account.server, true);
            success[0] = true;
        } else {
            Logger.log("NotificationsRegistration error: " + result);
        }
        // Counted down last, so the saved account and the flag are in place before the waiting
        // thread continues.
        latch.countDown();
    }
}
