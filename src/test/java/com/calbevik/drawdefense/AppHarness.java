package com.calbevik.drawdefense;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;

import com.calbevik.drawdefense.api.USAGE.Constants;
import com.calbevik.drawdefense.utils.SharedPref;
import com.calbevik.drawdefense.utils.gdpr.Utils;

import gameserver.GameServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.function.BooleanSupplier;

/**
 * Every test class runs on this one Robolectric configuration (native-lib binds to one sandbox)
 * against stubs/server, with the app's static state as a new process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected static final String USER_ID = "42";
    protected Application app;
    protected ActivityController<MainActivity> mainController;

    @Before
    public void newProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(StarterActivity.class.getName())) {
                thread.interrupt(); // an earlier start's timer, which would log in during this test
            }
        }
        for (Field field : Constants.class.getFields()) {
            Class<?> type = field.getType();
            field.set(null, type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null);
        }
        Utils.interstitialAd = null;
        Utils.rewardedAd = null;
        GameServer.startCode = "0";
        GameServer.users.put(USER_ID, "test device");
        GameServer.start(serverPort());
    }

    protected int serverPort() {
        return Uri.parse(app.getString(R.string.server_url)).getPort();
    }

    /** MainActivity for the stored user, as StarterActivity starts it. */
    protected MainActivity startMain() {
        new SharedPref(app).writeUserID(USER_ID);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return mainController.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds (requests to the server take real time). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("waited 5 s");
    }

    /** Lets a request that changes nothing finish. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static AlertDialog shownAlert(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && title.contentEquals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** Runs code that ends in System.exit, which must not end the test JVM. */
    protected static void assertExits(Runnable code) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            code.run();
            fail("no System.exit");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
    }
}
