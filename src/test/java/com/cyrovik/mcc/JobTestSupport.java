package com.cyrovik.mcc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.cyrovik.mcc.ui.LoginActivity;
import com.cyrovik.mcc.ui.MainActivity;
import com.cyrovik.mcc.util.AccountManager;
import com.cyrovik.mcc.util.FavoritesManager;
import com.cyrovik.mcc.util.LogonManager;
import com.cyrovik.mcc.util.NotificationSettingsManager;
import com.octo.android.robospice.JacksonGoogleHttpClientSpiceService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.CentralServerStub;

/**
 * What every job test needs, started the way a user starts the app: the stand-in server in-process
 * on a free port, RoboSpice's real JacksonGoogleHttpClientSpiceService bound as Android binds it,
 * MainActivity launched from the manifest's launcher intent, the login through the real form, and
 * waiting while the main looper runs (RoboSpice works on background threads and posts its results
 * to the main looper).
 *
 * <pre>
 * JobTestSupport s = new JobTestSupport();      // in @Before; s.stop() in @After
 * MainActivity main = s.logIn();                // launch + welcome + login form, back on the dashboard
 * s.waitForRequest("/api/stations/states.ds");
 * s.waitFor("dashboard shows", () -> JobTestSupport.shows(main, "WS-SALES-01"));
 * </pre>
 */
public final class JobTestSupport {
    public static final String LOGIN = "admin";
    public static final String PASSWORD = "secret";
    /** Upper bound of every wait. */
    public static final long TIMEOUT_MS = 30_000;
    /** Time that passes on the main looper's clock per waiting step. */
    private static final Duration STEP = Duration.ofMillis(20);

    public final CentralServerStub stub;
    public final Application app;
    public final ServiceController<JacksonGoogleHttpClientSpiceService> spiceService;
    public ActivityController<? extends Activity> mainController;

    public JobTestSupport() {
        // Port 0 lets the stub take a free port; serverUrl reads the port it got.
        this(new CentralServerStub(0, LOGIN, PASSWORD));
    }

    /** Starts the given stand-in (not started yet: its fields may be set first) and binds RoboSpice's service. */
    public JobTestSupport(CentralServerStub stub) {
        this.stub = stub;
        // Spinner.setSelection reports the selection at the next layout, as on a device, instead
        // of at once (Robolectric's default), when the screen's child fragments may not exist yet.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        this.app = RuntimeEnvironment.getApplication();
        // Static state is reset before the stub starts or anything reads the logon state or the
        // databases.
        freshProcess(app);
        stub.start();
        // Granted up front so the app's notifications are not refused on the current SDK level.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        spiceService = bindSpiceService(app);
    }

    /** RoboSpice's real service, created and registered as the binder a bindService call gets. */
    public static ServiceController<JacksonGoogleHttpClientSpiceService> bindSpiceService(Application app) {
        ServiceController<JacksonGoogleHttpClientSpiceService> controller =
                Robolectric.buildService(JacksonGoogleHttpClientSpiceService.class).create();
        ComponentName name = new ComponentName(app, JacksonGoogleHttpClientSpiceService.class);
        IBinder binder = controller.get().onBind(new Intent().setComponent(name));
        // From now on, a bindService call for this component connects to this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
        return controller;
    }

    /**
     * Robolectric keeps static fields from one test to the next, where Android would start a new
     * process: the logon state is cleared, the app's databases are opened again under this test's
     * application, and WorkManager is set up for it as its manifest provider would.
     */
    public static void freshProcess(Application app) {
        LogonManager.currentAccount = null;
        LogonManager.serverType = null;
        LogonManager.version = null;
        LogonManager.apiVersion = 0;
        LogonManager.connected = false;
        LogonManager.accountVerified = false;
        reopen(AccountManager.DatabaseHolder.database, app);
        reopen(FavoritesManager.DatabaseHolder.database, app);
        reopen(NotificationSettingsManager.DatabaseHolder.database, app);
        // WorkManager.initialize throws if an instance already exists, and the previous test's
        // instance survives in a static field, so it is dropped first.
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(app, new Configuration.Builder().build());
    }

    private static void reopen(SQLiteOpenHelper helper, Application app) {
        // Closed first so the next database access opens the file again under the new context.
        helper.close();
        try {
            // The private field name of SQLiteOpenHelper; if it is missing, the reflection fails
            // and the test stops with an AssertionError.
            Field context = SQLiteOpenHelper.class.getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(helper, app);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public String serverUrl() {
        return "http://127.0.0.1:" + stub.port();
    }

    /** Launches the activity that the manifest's launcher intent names, as the home screen does. */
    public MainActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // getLaunchIntentForPackage returns null when no activity declares the launcher category.
        assertNotNull("no launcher activity in the manifest", launcher);
        return launch(launcher);
    }

    /** Launches MainActivity (or what the intent names) with this intent; it becomes main(). */
    public MainActivity launch(Intent intent) {
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            mainController = Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        idle();
        return main();
    }

    public MainActivity main() {
        return (MainActivity) mainController.get();
    }

    /** Launches the app and logs in with the stand-in's account; returns MainActivity. */
    public MainActivity logIn() {
        return logIn(serverUrl(), LOGIN, PASSWORD);
    }

    /**
     * Launches the app unless it runs, takes the login screen MainActivity started for a result,
     * logs in through the form, and hands LoginActivity's result back to MainActivity.
     */
    public MainActivity logIn(String server, String login, String password) {
        // A second login reuses the running activity instead of launching another.
        MainActivity main = mainController == null ? launch() : main();
        // Consumes the LoginActivity intent; the same intent is needed below to match the result
        // to its request.
        Intent request = startedIntent(LoginActivity.class);
        LoginActivity screen = open(LoginActivity.class, request);
        // covered by the login screen, as on a device; back, it gets the result once started again
        mainController.pause().stop();
        submitLogin(screen, server, login, password);
        waitFor("the login screen to finish", screen::isFinishing);
        mainController.restart();
        // The result is delivered after restart and before resume, the order in which Android
        // calls onActivityResult.
        shadowOf(main).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        mainController.resume();
        idle();
        return main;
    }

    /** On the login screen: Begin if the welcome page shows, then the form filled and connect pressed. */
    public static void submitLogin(LoginActivity screen, String server, String login, String password) {
        // Page 0 is the welcome page; the form shows only after Begin.
        if (screen.pager.getCurrentItem() == 0) {
            click(screen.findViewById(R.id.begin_button));
        }
        ((TextView) screen.findViewById(R.id.server)).setText(server);
        ((TextView) screen.findViewById(R.id.login)).setText(login);
        ((TextView) screen.findViewById(R.id.password)).setText(password);
        click(screen.findViewById(R.id.connect_button));
    }

    /** The newest intent that started an activity of this type; the ones started after it are dropped. */
    public Intent startedIntent(Class<? extends Activity> type) {
        // Each call consumes the most recent intent. Newer intents of other types are therefore
        // lost to later calls, while older ones stay queued.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Intents without a component are skipped, since only explicit starts are matched.
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** Opens (creates, starts, resumes) the activity of this type that the app started last. */
    public <T extends Activity> T open(Class<T> type) {
        return open(type, startedIntent(type));
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        // Runs only tasks due at the looper's current time; delayed ones need waitFor or pass.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        assertNotNull("no view to click", view);
        view.performClick();
        // Work the click handler posts runs before the caller looks at the screen.
        idle();
    }

    /**
     * Lets time pass on the main looper (posted and delayed work, animations, RoboSpice's results)
     * until the condition holds; fails after TIMEOUT_MS of real time.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            // The looper advances before the first check, so even a condition true on entry costs
            // one 20 ms step.
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after the condition, so a condition that becomes true
            // late still passes.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The real sleep gives background threads, RoboSpice's and the stub's, time to
                // reply; the looper step alone would not wait for them.
                Thread.sleep(STEP.toMillis());
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets this much time pass on the main looper, in the steps waitFor takes (the user waits). */
    public static void pass(long millis) {
        // Under Robolectric, uptimeMillis follows the main looper's clock. For example, pass(100)
        // returns after five 20 ms steps.
        long end = SystemClock.uptimeMillis() + millis;
        waitFor(millis + " ms", () -> SystemClock.uptimeMillis() >= end);
    }

    /** Waits for a call to the stand-in whose "path?query" contains the text; returns the first such call. */
    public String waitForRequest(String part) {
        String[] found = new String[1];
        // The array carries the matching call out of the lambda.
        waitFor("a request containing " + part, () -> (found[0] = request(part)) != null);
        return found[0];
    }

    /** The first call to the stand-in whose "path?query" contains the text, or null. */
    public String request(String part) {
        // The stub's list is read under its own lock, as by every reader here.
        synchronized (stub.requests) {
            for (String r : stub.requests) {
                // Plain substring match in the order the calls arrived, so an earlier call with
                // the same text wins.
                if (r.contains(part)) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Texts of the shown TextViews (buttons and edit fields included) under the activity's window. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // isShown also checks the ancestors, so a hidden parent skips its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are not collected.
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Whether a shown TextView of the activity contains the text. */
    public static boolean shows(Activity activity, String text) {
        for (String t : texts(activity)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    public void stop() {
        if (mainController != null) {
            try {
                // The test may already have finished or destroyed the activity, and the controller
                // then throws.
                mainController.pause().stop().destroy();
            } catch (RuntimeException | AssertionError ignored) {
                // already finished or destroyed by the test
            }
        }
        spiceService.destroy();
        stub.stop();
    }
}
