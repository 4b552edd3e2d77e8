package com.pribeza.marking;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.pribeza.marking.util.Common;
import com.pribeza.marking.view.IndexActivity;
import com.pribeza.marking.view.login.LoginManageActivity;

import server.MarkingServer;

/** Runs the app under Robolectric against the server replacement, started in-process. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static MarkingServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MarkingServer.start(0);
        System.setProperty("marking.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void keepTestRunnerAlive() {
        // VApplication's crash handler ends the process; a test reports the failure instead.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // The app's static request guards would otherwise carry over from the test before.
        Common.yongclicktime = 0;
        Common.yongversiontime = 0;
        Common.yongsearchtime = 0;
        // The app has been started before: the launcher shows the first-run guide only once.
        Common.setUserParam(RuntimeEnvironment.getApplication(), "COMMON_USER_FRIST_START", "1");
    }

    /** Lets the app's threads answer, running what they post to the main thread, until cond holds. */
    protected static void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the login screen and returns the index screen it opens. */
    protected static IndexActivity login(String phone, String password) {
        LoginManageActivity login = Robolectric.buildActivity(LoginManageActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userid)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return (IndexActivity) follow(IndexActivity.class);
    }

    protected static boolean broadcastSent(String action) {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        return c.setup().get();
    }

    /** Waits for the next activity the app starts and opens it. */
    protected static Activity follow(Class<? extends Activity> expected) {
        final Intent[] next = new Intent[1];
        waitFor("start of " + expected.getSimpleName(), () ->
                (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        org.junit.Assert.assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }
}
