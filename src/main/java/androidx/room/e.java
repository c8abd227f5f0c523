package androidx.room;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkerUpdater;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.utils.futures.SettableFuture;

import com.cyrovik.mcc.gcm.MyGcmListenerService;
import com.cyrovik.mcc.gcm.NotificationDismissedReceiver;
import com.cyrovik.mcc.gcm.NotificationDismissedWorker;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.ui.base.BaseErrorSwipeRefreshListFragment;
import com.cyrovik.mcc.ui.fragments.GroupFragment;
import com.cyrovik.mcc.ui.fragments.NetworkFragment;
import com.cyrovik.mcc.ui.fragments.NotificationsFragment;
import com.cyrovik.mcc.ui.fragments.StationsByStateFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import transport.EventInternal;
import transport.TransportJob;
import transport.PeriodClickListener;

import registry.TransportBackendRegistryImpl;
import registry.TransportBackend;

import callbacks.CallbackWrapper;

import execution.Executor2;

import receivers.BroadcastReceiverHandler;

import scheduling.TransportEventUploader;

/**
 * A shared Runnable for unrelated tasks; b picks the branch and f, g, h must hold the types that
 * branch casts to, otherwise run throws ClassCastException.
 */
public final class e implements Runnable {
    public final int b;
    public final Object f;
    public final Object g;
    public final Object h;

    public e(Object first, Object second, Object third, int kind) {
        this.b = kind;
        this.f = first;
        this.g = second;
        this.h = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Fields are read into locals once so every branch sees the same values.
        int kind = this.b;
        Object third = this.h;
        Object second = this.g;
        Object first = this.f;
        switch (kind) {
            case 0:
                QueryInterceptorDatabase.g((QueryInterceptorDatabase) first, (String) second, (Object[]) third);
                break;
            case 1:
                QueryInterceptorDatabase.a((QueryInterceptorDatabase) first, (String) second, (ArrayList) third);
                break;
            case 2:
                Processor.c((Processor) first, (concurrent.PendingResult) second, (WorkerWrapper) third);
                break;
            case 3:
                WorkerUpdater.b((SettableFuture) first, (WorkManagerImpl) second, (WorkRequest) third);
                break;
            case 4:
                GroupFragment groupFragment = (GroupFragment) first;
                DrawerLayout drawerLayout = (DrawerLayout) second;
                View view = (View) third;
                // Lock mode 0 unlocks the drawer so it can be opened in code, and scrim colour 0
                // removes the dim overlay; the action bar is updated only after the drawer is
                // opening.
                drawerLayout.setDrawerLockMode(0, view);
                drawerLayout.setScrimColor(0);
                drawerLayout.openDrawer(view);
                groupFragment.updateActionBar();
                break;
            case 5:
                BaseErrorSwipeRefreshListFragment networkFragment = (NetworkFragment) first;
                AppCompatActivity mainActivity = (MainActivity) second;
                ColorDrawable backgroundDrawable = (ColorDrawable) third;
                networkFragment.getClass();
                ActionBar supportActionBar = mainActivity.getSupportActionBar();
                // Throws NullPointerException rather than failing later if the activity has no
                // support action bar.
                Objects.requireNonNull(supportActionBar);
                supportActionBar.setBackgroundDrawable(backgroundDrawable);
                // Runs after the background is set so the status bar tint follows the new bar
                // colour.
                networkFragment.applyStatusBarTint(true);
                break;
            case 6:
                NotificationsFragment notificationsFragment = (NotificationsFragment) first;
                DrawerLayout drawerLayout2 = (DrawerLayout) second;
                View view2 = (View) third;
                drawerLayout2.setDrawerLockMode(0, view2);
                drawerLayout2.setScrimColor(0);
                drawerLayout2.openDrawer(view2);
                notificationsFragment.updateActionBar();
                break;
            case 7:
                StationsByStateFragment stationsByStateFragment = (StationsByStateFragment) first;
                DrawerLayout drawerLayout3 = (DrawerLayout) second;
                View view3 = (View) third;
                drawerLayout3.setDrawerLockMode(0, view3);
                drawerLayout3.setScrimColor(0);
                drawerLayout3.openDrawer(view3);
                stationsByStateFragment.updateActionBar();
                break;
            case 8:
                NotificationDismissedReceiver notificationDismissedReceiver = (NotificationDismissedReceiver) first;
                Context context = (Context) second;
                List<String> list = (List) third;
                int requestCode = NotificationDismissedReceiver.REQUEST_CODE;
                notificationDismissedReceiver.getClass();
                ((NotificationManager) context.getSystemService("notification")).cancelAll();
                Objects.toString(list);
                // Work is queued only for a non-empty id list; null or empty skips the worker but
                // still resets state.
                if (list != null && !list.isEmpty()) {
                    Objects.toString(list);
                    // The ids reach the worker as a String array under the "ids" key, so the
                    // worker must read that same key.
                    OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(NotificationDismissedWorker.class).setInputData(new Data.Builder().putStringArray("ids", (String[]) list.toArray(new String[0])).build()).build();
                    WorkManager.getInstance(context).enqueue(oneTimeWorkRequest);
                }
                // Runs on every path of this branch, after the cancel and any enqueue.
                MyGcmListenerService.resetState();
                break;
            case 9:
                TransportEventUploader transportEventUploader = (TransportEventUploader) first;
                PeriodClickListener periodClickListener = (PeriodClickListener) second;
                EventInternal eventInternal = (EventInternal) third;
                Logger logger = TransportEventUploader.logger;
                transportEventUploader.getClass();
                Logger logger2 = TransportEventUploader.logger;
                try {
                    TransportBackend transportBackend = ((TransportBackendRegistryImpl) transportEventUploader.backendRegistry).getBackend(periodClickListener.getBackendName());
                    // An unregistered backend name only logs a warning; the exception object is
                    // created but never thrown, so the event is dropped.
                    if (transportBackend == null) {
                        String message = "Transport backend '" + periodClickListener.getBackendName() + "' is not registered";
                        logger2.warning(message);
                        new IllegalArgumentException(message);
                    } else {
                        // The upload itself runs later on the uploader's executor, not on this
                        // thread.
                        TransportJob transportJob = ((backends.TransportBackendImpl) transportBackend).createJob(eventInternal);
                        ((Executor2) transportEventUploader.executor).execute(new androidx.transition.a_2(transportEventUploader, periodClickListener, transportJob, 1));
                    }
                } catch (Exception e) {
                    logger2.warning("Error scheduling event " + e.getMessage());
                }
                break;
            default:
                BroadcastReceiverHandler broadcastReceiverHandler = (BroadcastReceiverHandler) first;
                Intent intent = (Intent) second;
                CallbackWrapper callbackWrapper = (CallbackWrapper) third;
                int jobId = BroadcastReceiverHandler.JOB_ID;
                try {
                    // The finally block completes the callback with null even when handleIntent
                    // throws, so a waiting caller is always released.
                    broadcastReceiverHandler.handleIntent(intent);
                } finally {
                    callbackWrapper.setResult(null);
                }
                break;
        }
    }

    // The third argument is not used.
    public e(TransportEventUploader transportEventUploader, PeriodClickListener periodClickListener, androidx.work.impl.model.a_2 callback, EventInternal eventInternal) {
        // This overload always builds kind 9, the event scheduling branch, and stores only the
        // uploader, listener and event.
        this.b = 9;
        this.f = transportEventUploader;
        this.g = periodClickListener;
        this.h = eventInternal;
    }
}
