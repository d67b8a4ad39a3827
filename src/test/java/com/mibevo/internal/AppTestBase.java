package com.mibevo.internal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.JsonParser;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.mibevo.internal.activities.FeedsActivity;
import com.mibevo.internal.activities.LoginActivity;
import com.mibevo.internal.activities.SplashActivity;
import com.mibevo.internal.activities.WelcomeFacadeActivity;
import com.mibevo.internal.network.NetworkManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Base of the app's tests: starts the backend stand-in on 127.0.0.1, points NetworkManager at it
 * through its settings, and moves the app on from screen to screen as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static, so one server serves every test class in the JVM. It starts once and is reset for
     * each class after that.
     */
    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws ReflectiveOperationException {
        // Cleared here as well, because @After runs only after tests and never before the first
        // one.
        clearGlideTagId();
        if (backend == null) {
            backend = BackendServer.start(0);
            // These URLs reach NetworkManager through system properties, set before any test
            // starts the app.
            System.setProperty("mibevo.api.url", backend.apiUrl());
            System.setProperty("mibevo.graph.url", backend.graphUrl());
        } else {
            // each test class starts from the seed data, whatever the classes before it changed
            backend.reset();
        }
    }

    /**
     * Robolectric creates the application again for every test in one JVM, and Glide's
     * ViewTarget.setTagId (ATCApplication.onCreate) throws once a tag id is set: clear it after each test.
     * Likewise ORMLite's OpenHelperManager and EventBus.
     */
    @After
    public void clearStaticsAfterTest() throws ReflectiveOperationException {
        // A request still on its way would answer a screen of this test during the next one.
        NetworkManager.getInstance().cancelAllRequests();
        clearGlideTagId();
        // ORMLite's static helper would keep the previous test's database open.
        ReflectionHelpers.setStaticField(OpenHelperManager.class, "helper", null);
        // Reset together with helper so the count matches a manager that holds no helper.
        ReflectionHelpers.setStaticField(OpenHelperManager.class, "instanceCount", 0);
        // Screens of earlier tests are never destroyed: a new EventBus keeps them from answering events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    protected static void clearGlideTagId() throws ReflectiveOperationException {
        for (String name : new String[] {"tagId", "isTagUsedAtLeastOnce"}) {
            Field field = ViewTarget.class.getDeclaredField(name);
            field.setAccessible(true);
            // tagId goes back to null and isTagUsedAtLeastOnce to false, the state before any
            // setTagId call.
            field.set(null, name.equals("tagId") ? null : (Object) false);
        }
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds; fails after 20 s. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is in real time: 20000 ms from now.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Each round advances 50 ms of looper time, so delayed tasks run. The 20 ms of real
            // sleep below lets background threads such as network and database work move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to start an activity and returns its intent. */
    protected static Intent nextStartedActivity() {
        final Intent[] next = new Intent[1];
        waitUntil("an activity to start", () ->
                (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the app to start the given activity, then creates, starts and resumes it. */
    protected static <T extends Activity> T follow(Class<T> activityClass) {
        Intent intent = nextStartedActivity();
        // Fails as soon as the app went to a different screen than the one expected.
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** The list's row at position, bound again into the row the list built for it, as a list reuses rows on refresh. */
    protected static View reusedRow(ListView list, int position) {
        return rowReusedFrom(list, position, position);
    }

    /** The list's row at position, bound into the row built for the item at builtFor, as a list reuses rows on scroll. */
    protected static View rowReusedFrom(ListView list, int builtFor, int position) {
        // The inner getView builds a row for builtFor, and the outer one binds position into that
        // used row. Fields that a bind leaves unset then still show the first item's values.
        return list.getAdapter().getView(position, list.getAdapter().getView(builtFor, null, list), list);
    }

    /** From SplashActivity, logs in on the LoginActivity form and follows the app to FeedsActivity. */
    protected static FeedsActivity logInFromStart(String email, String password) {
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = follow(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        follow(WelcomeFacadeActivity.class);
        return follow(FeedsActivity.class);
    }

    /** Clicks the side menu item of the given page type (its tag). */
    protected static void openMenuItem(FeedsActivity feeds, String pageType) {
        View item = feeds.getWindow().getDecorView().findViewWithTag(pageType);
        if (item == null) {
            throw new AssertionError("no side menu item " + pageType);
        }
        item.performClick();
        // The looper runs so that the work the click posted is done before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A plain HTTP call to the backend stand-in, with the app's Authorization header; returns the
     * body of a 200 answer, else null.
     */
    protected static String http(String method, String path, String token, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend.apiUrl() + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) {
                c.setRequestProperty("Authorization", "Bearer{" + token + "}");
            }
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any non-200 answer, such as a refused token, returns null instead of throwing, and
            // callers treat null as refused.
            if (c.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in over HTTP; returns the session token, or null when the server refuses. */
    protected static String token(String email, String password) {
        String answer = http("POST", "login", null, "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}");
        // A 200 answer must hold a "token" string field, otherwise this throws.
        return answer == null ? null : JsonParser.parseString(answer).getAsJsonObject().get("token").getAsString();
    }
}
