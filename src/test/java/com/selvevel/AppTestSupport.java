package com.selvevel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvevel.managers.UserManager;
import com.selvevel.models.User;
import com.selvevel.net.RetrofitAPI;
import com.selvevel.stubs.server.ScaleApiServer;
import com.selvevel.utils.HashUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the test classes share: the server stand-in on this machine, the sign-in of a test user,
 * opening screens and waiting on the main looper.
 */
public abstract class AppTestSupport {

    static ScaleApiServer server;

    /** Starts the server stand-in on a free port and points the app at it. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ScaleApiServer.start(0);
        System.setProperty("selvevel.api.url", "http://localhost:" + server.getPort() + "/scripts/");
        forgetInstance(RetrofitAPI.class);
    }

    /** Stops the server stand-in and lets the app's service go with it. */
    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        forgetInstance(RetrofitAPI.class);
    }

    /**
     * Test classes share one sandbox, so the app's singletons keep another test's server or
     * Bluetooth adapter (Robolectric gives each test a new one) unless they start again.
     */
    static void forgetInstance(Class<?> singleton) throws Exception {
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The server's user for a Weight Watchers login with the app's salted hash (a new account on the first login). */
    static User wwLogin(String weightWatchersId) throws Exception {
        String hash = HashUtils.bytesToHexString(HashUtils.sha256Hash(
                ("<SALT_PREFIX>" + weightWatchersId + "<SALT_SUFFIX>").getBytes())).toLowerCase();
        return RetrofitAPI.getService().wwLogin(weightWatchersId, "Ada", hash).execute().body();
    }

    /**
     * Signs the test user in through Weight Watchers and sets up its profile on this phone (born
     * 04/12/1988, female, 170 cm) as the current user. With sendProfile the server is sent the
     * profile first and its answer, the user as stored there, becomes the current user.
     */
    static User signIn(String weightWatchersId, boolean sendProfile) throws Exception {
        User user = wwLogin(weightWatchersId);
        user.setBirthDate("04/12/1988");
        user.setMale(false);
        user.setHeight(170);
        if (sendProfile) {
            user = RetrofitAPI.getService().editUser(user.getUserId(), new Gson().toJson(user, User.class), user.getUserToken()).execute().body();
        }
        UserManager.INSTANCE.setCurrentUser(user, true);
        return user;
    }

    /** Opens the screen that the intent names (it must name the given class), through its whole start. */
    static <T extends Activity> ActivityController<T> launch(Class<T> activityClass, Intent intent) {
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent).setup();
    }

    /** The text of the screen's text view with the id, looked up in its whole window. */
    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text of the text view with the id within the view. */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper in steps of 100 ms of device time (up to a minute), letting network, task
     * and device-name threads answer in between.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int step = 0; step < 600 && !condition.getAsBoolean(); step++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }
}
