package com.norlelix.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlelix.worker.activity.LoginActivity;
import com.norlelix.worker.activity.MainActivity;
import com.norlelix.worker.activity.splash;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Server;

/**
 * Runs the app from its start under Robolectric against the backend stand-in, which it starts for
 * each test class (HTTP 80, HTTPS 443), resets to its data files before each test and stops after.
 */
@RunWith(AppTestCase.Runner.class)
public abstract class AppTestCase {
    /**
     * Loads org.apache.http from httpclient itself: android-all carries old copies of some of its
     * classes (conn.ssl.SSLSocketFactory among them) that don't fit httpclient 4.5's https.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("org.apache.http.").build();
        }
    }

    protected static Server server;

    /**
     * EventBus.getDefault() outlives each test's app, with the screens of earlier tests still
     * registered: a fresh bus per test.
     */
    @Before
    public void freshEventBus() throws Exception {
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new Server(Path.of("stubs/server/data"));
            server.start(80, 443, Path.of("stubs/server/keystore.jks"));
        } else {
            server.state.reload();
        }
    }

    /** The app sends its token, passwords and personal data to the backend over HTTPS only. */
    @After
    public void noPlainRequests() {
        assertEquals("requests over plain HTTP", List.of(), server.state.plainRequests);
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Runs the main looper until cond holds, letting the app's threads and requests finish; the looper's
     * clock moves on 50 ms each round so that delayed posts come due. Fails after 10 s.
     */
    protected static void waitUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to start an activity of class cls, then creates, starts and resumes it. */
    protected static <T extends Activity> T next(Class<T> cls) {
        Intent[] started = new Intent[1];
        waitUntil("start of " + cls.getSimpleName(), () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                started[0] = i;
            }
            return started[0] != null;
        });
        return open(cls, started[0]);
    }

    /** Creates, starts, resumes and shows the activity for intent, as Android does when it is opened. */
    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup().visible();
        return controller.get();
    }

    /** The app's start as the launcher does it: MyApplication, splash, then the login screen. */
    protected static LoginActivity startApp() {
        open(splash.class, new Intent(Intent.ACTION_MAIN));
        return next(LoginActivity.class);
    }

    /**
     * From the app's start, logs in as an engineer of the stand-in's data and returns the main screen
     * once its home tab knows whether the engineer signed in for the day.
     */
    protected static MainActivity login(String usercode, String password) {
        LoginActivity login = startApp();
        setText(login, R.id.et_job_number, usercode);
        setText(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        MainActivity main = next(MainActivity.class);
        TextView sign = main.findViewById(R.id.sign);
        waitUntil("the home tab's sign-in state", () -> "已签到".equals(sign.getText().toString())
                || ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return main;
    }

    protected static MainActivity login() {
        return login("10001", "123456");
    }

    protected static void setText(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The stand-in's order orderId as it holds it now. */
    protected static Map<String, Object> order(String orderId) {
        return server.state.find("orders", "orderId", orderId);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
    }
}
