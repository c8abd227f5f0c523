package spice;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.SpiceService;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * The app's SpiceManager. Its reloads empty the cache and execute their requests right after;
 * RoboSpice empties the cache on a thread of its own, so a request could still read the old entry
 * first. While the service is bound, the emptying is waited for.
 */
public class SpiceServiceManager extends SpiceManager {

    public SpiceServiceManager(final Class<? extends SpiceService> spiceServiceClass) {
        super(spiceServiceClass);
    }

    @Override
    public Future<?> removeAllDataFromCache() {
        Future<?> removal = super.removeAllDataFromCache();
        // Before the binding the command waits for it, which the main thread delivers: no wait then.
        if (removal != null && isBound()) {
            try {
                removal.get();
            } catch (ExecutionException e) {
                // A failed emptying reaches the caller as IllegalStateException carrying the
                // original cause.
                throw new IllegalStateException(e.getCause());
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the Future returned without waiting for the
                // emptying.
                Thread.currentThread().interrupt();
            }
        }
        return removal;
    }
}
