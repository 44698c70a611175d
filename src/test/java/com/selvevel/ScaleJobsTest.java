/*
 * Drives whole screens of the app against a ScaleDevice: pairing with a slot choice in onboarding,
 * dashboard weigh-ins with and without body values, a reset-and-enable path on one device model,
 * the background service's notification, and repeated slot reports after a reconnect. setUp
 * prepares Bluetooth, location and permissions, rebuilds the BLEConnectionManager singleton with
 * BluetoothManager as its listener, and signs in a fresh user. Each test moves from screen to
 * screen by taking the intent the current activity started for result and launching that activity.
 * It waits on titles, finishing or server state before asserting on the screen that follows.
 */
package com.selvevel;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.bluetooth.BLEConnectionManager;
import com.selvevel.dashboard.DashboardActivity;
import com.selvevel.dashboard.ScaleConnectActivity;
import com.selvevel.managers.BluetoothManager;
import com.selvevel.managers.DataManager;
import com.selvevel.managers.ScaleManager;
import com.selvevel.models.DataRecord;
import com.selvevel.models.User;
import com.selvevel.reading.ReadingSuccessActivity;
import com.selvevel.services.BluetoothService;
import com.selvevel.setup.scale.FirstReadingActivity;
import com.selvevel.setup.scale.SelectUserSlotActivity;
import com.selvevel.setup.scale.SetupScaleActivity;
import com.selvevel.stubs.scale.ScaleDevice;
import com.selvevel.utils.ThreadUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scale's jobs with the scale stand-in: pairing in onboarding, a weigh-in from the dashboard,
 * the background notification and a scale that sends weights only.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleJobsTest extends AppTestSupport {


    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Rebuilt in each setUp with the address that the last test also gives the adapter's remote
     * device.
     */
    private ScaleDevice scale;
    /**
     * Its id is the one placed in scale slots and expected back as the server's active scale user.
     */
    private User user;

    @Before
    public void setUp() throws Exception {
        // Permissions, the BLE feature, an enabled GPS provider and an enabled adapter are all set
        // before any screen is built.
        shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(application.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Dropping the singleton first means no connection state from an earlier test carries
        // over.
        forgetInstance(BLEConnectionManager.class);
        BLEConnectionManager.getInstance().setBLEConnectionListener(BluetoothManager.INSTANCE);

        // nanoTime keeps the sign-in name different in every test.
        user = signIn("ww-" + System.nanoTime(), true);

        scale = new ScaleDevice("0C:B2:B7:3A:51:6E");
    }

    @Test
    public void pairsInOnboardingAndSavesTheFirstReading() throws Exception {
        Activity setup = Robolectric.buildActivity(SetupScaleActivity.class).setup().get();
        setup.findViewById(R.id.connectButton).performClick();
        // Clicking connect makes the setup screen start ScaleConnectActivity for result, and
        // started pulls that intent out so launch can build the screen from it.
        ActivityController<ScaleConnectActivity> connect = launch(ScaleConnectActivity.class, started(setup, ScaleConnectActivity.class));
        ShadowActivity shadowConnect = shadowOf(connect.get());
        // Peeking leaves the slot chooser's intent in the queue, so started can still take it
        // next.
        waitUntil(() -> shadowConnect.peekNextStartedActivityForResult() != null);

        Intent slotChoice = started(connect.get(), SelectUserSlotActivity.class);
        ActivityController<SelectUserSlotActivity> slots = launch(SelectUserSlotActivity.class, slotChoice);
        slots.get().findViewById(R.id.nextButton).performClick();
        // The chooser's result code is handed back on the same intent, as the system would after
        // the chooser finishes.
        shadowConnect.receiveResult(slotChoice, shadowOf(slots.get()).getResultCode(), null);
        // The title can't tell when to step on here: the device-name lookup that user sync starts
        // again may answer late and reset it. The scale's first reading comes after the sync.
        scale.stepOn(81.3f, 24.6f, 55.2f, 38.1f, 1702, 9.5f, 3.2f);
        waitUntil(connect.get()::isFinishing);

        Activity reading = launch(FirstReadingActivity.class, started(connect.get(), FirstReadingActivity.class)).get();
        // Weight and fat preview show the stepped-on values with one decimal, and the same weight
        // is the newest saved record.
        assertEquals("81.3 kg", text(reading, R.id.weightTextView));
        assertEquals("24.6%", text(reading.findViewById(R.id.fatPreviewChart), R.id.dataValueTextView));
        assertEquals(81.3f, DataManager.INSTANCE.getMostRecentSavedDataRecord(application).getBodyWeight(), 0.01f);
        // Polled, since the server's active user for the stored scale id may be set only after the
        // screens are done.
        waitUntil(() -> Long.valueOf(user.getUserId()).equals(server.getActiveScaleUser(ScaleManager.INSTANCE.getScaleId())));
        // Takes the connect screen through pause, stop and destroy so it does not outlive the
        // test.
        connect.pause().stop().destroy();
    }

    @Test
    public void weighInFromTheDashboardShowsTheChangeSinceThePreviousReading() throws Exception {
        // An earlier 84.0 kg reading gives the change message its baseline: 84.0 − 82.6 = 1.4 kg
        // lost.
        saveReading(84.0f);
        // The user already holds slot 2, so no slot chooser is handled, and the test steps on once
        // the calibrating title shows.
        scale.holdUser(2, user.getUserId());
        ActivityController<ScaleConnectActivity> connect = openScaleFromDashboard();
        waitUntil(() -> text(connect.get(), R.id.titleTextView).equals(application.getString(R.string.calibrating_title)));
        scale.stepOn(82.6f, 23.1f, 56.0f, 39.4f, 1655, 9.1f, 3.1f);
        waitUntil(connect.get()::isFinishing);

        Activity reading = launch(ReadingSuccessActivity.class, started(connect.get(), ReadingSuccessActivity.class)).get();
        assertEquals("82.6 kg", text(reading, R.id.weightTextView));
        assertEquals(application.getString(R.string.lost_kg_message, 1.4f), text(reading, R.id.readingMessageTextView));
        // the scale's device information and the device type of its weights were read
        assertTrue(DataManager.INSTANCE.getCurrentConnectedDeviceInfo().allInfoCollected());
        connect.pause().stop().destroy();
    }

    @Test
    public void galaxyS6ResetsBluetoothOnceAndThenSearches() throws Exception {
        // With this device and model set, the adapter is expected to be switched off after the
        // dashboard opens the scale.
        ShadowBuild.setDevice("zeroflte");
        ShadowBuild.setModel("SM-G920F");
        scale.holdUser(3, user.getUserId());
        ActivityController<ScaleConnectActivity> connect = openScaleFromDashboard();
        waitUntil(() -> !BluetoothAdapter.getDefaultAdapter().isEnabled());
        // The connect screen then asks for Bluetooth with ACTION_REQUEST_ENABLE. The test plays
        // the system's part by enabling the adapter and returning RESULT_OK.
        Intent enable = shadowOf(connect.get()).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(connect.get()).receiveResult(enable, Activity.RESULT_OK, null);
        waitUntil(() -> text(connect.get(), R.id.titleTextView).equals(application.getString(R.string.calibrating_title)));
        // Reaching calibrating with the adapter still on shows the search went ahead after that
        // single reset.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        connect.pause().stop().destroy();
    }

    @Test
    public void weightOnlyReadingIsSavedAfterTheBodyScanTimeout() throws Exception {
        // 80.0 kg three days back against 80.9 now gives the 0.9 kg gain in the message.
        saveReading(80.0f);
        scale.holdUser(5, user.getUserId());
        ActivityController<ScaleConnectActivity> connect = openScaleFromDashboard();
        waitUntil(() -> text(connect.get(), R.id.titleTextView).equals(application.getString(R.string.calibrating_title)));
        scale.stepOn(80.9f);
        // With no body values sent, the screen shows the body scan title while waiting, then
        // finishes on its own with the weight alone.
        waitUntil(() -> text(connect.get(), R.id.titleTextView).equals(application.getString(R.string.body_scan_title)));
        waitUntil(connect.get()::isFinishing);

        Activity reading = launch(ReadingSuccessActivity.class, started(connect.get(), ReadingSuccessActivity.class)).get();
        assertEquals("80.9 kg", text(reading, R.id.weightTextView));
        assertEquals(application.getString(R.string.gain_kg_message, 0.9f), text(reading, R.id.readingMessageTextView));
        connect.pause().stop().destroy();
    }

    @Test
    public void backgroundServiceNotifiesALockedWeight() throws Exception {
        scale.holdUser(1, user.getUserId());
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        // Pausing the dashboard starts BluetoothService. The shadow records the intent instead of
        // running the service.
        dashboard.pause();
        Intent serviceIntent = shadowOf(application).getNextStartedService();
        assertEquals(BluetoothService.class.getName(), serviceIntent.getComponent().getClassName());
        // Built by hand from the recorded intent and given one start command, since Robolectric
        // does not run started services itself.
        ServiceController<BluetoothService> service = Robolectric.buildService(BluetoothService.class, serviceIntent).create().startCommand(0, 1);
        scale.stepOn(79.4f, 25.0f, 54.1f, 37.2f, 1610, 8.8f, 3.0f);

        NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification must carry the weight as plain text and belong to the new-weight
        // channel.
        waitUntil(() -> shadowOf(notifications).size() > 0);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("79.4", shadowOf(notification).getContentText());
        assertEquals(application.getString(R.string.new_weight_channel), notifications.getNotificationChannel(notification.getChannelId()).getName());
        dashboard.resume();
        // Resuming the dashboard stops the service again.
        assertEquals(BluetoothService.class.getName(), shadowOf(application).getNextStoppedService().getComponent().getClassName());
        // The controller created this service, so it is destroyed here explicitly.
        service.destroy();
    }

    @Test
    public void scaleFoundByNameIsAskedForItsSlotsOnceEachIntervalAfterItReconnects() throws Exception {
        List<Boolean> slotReports = new ArrayList<>();
        // The listener field is set directly, so slot reports reach this list without any screen.
        ScaleManager.INSTANCE.scaleInfoListener = new ScaleManager.ScaleInfoListener() {
            public void onAllUserSlotsReceived(boolean isUserOnScale) { slotReports.add(isUserOnScale); }
            public void onUserInfoSetToScale() { }
        };
        // Naming the remote device at the scale's address lets the scan below find it by that
        // name.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("0C:B2:B7:3A:51:6E")).setName("Selvevel Scale");
        HashMap<UUID, UUID[]> services = new HashMap<>();
        // Service fff0 with fff1 and fff2, the characteristics frames are read from and user info
        // is written to in the protocol tests.
        services.put(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"), new UUID[]{
                UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"), UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb")});
        ThreadUtils.init(application);
        // Both need the application before a connection is started.
        BluetoothManager.INSTANCE.init(application);
        BLEConnectionManager connection = BLEConnectionManager.getInstance();
        connection.scanAndConnect(application, "Selvevel Scale", services, 0);
        waitUntil(() -> !slotReports.isEmpty());

        connection.deviceHandler.disconnectDevice();
        shadowOf(getMainLooper()).idle();
        // Each step is followed by draining the main looper so its callbacks have run before the
        // next.
        connection.reconnectIfPossible();
        shadowOf(getMainLooper()).idle();
        // Reports from the first connection are cleared so only those inside the five-second
        // window are counted.
        slotReports.clear();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
        // one slot request in five seconds: each of the nine slots it brings back reports the full map
        assertEquals(9, slotReports.size());
        BluetoothManager.INSTANCE.stopScanningAndConnection();
    }

    /**
     * Builds a dashboard, taps its scale button and launches the connect screen from the intent
     * the dashboard started.
     */
    private ActivityController<ScaleConnectActivity> openScaleFromDashboard() throws Exception {
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        dashboard.get().findViewById(R.id.openScaleButton).performClick();
        return launch(ScaleConnectActivity.class, started(dashboard.get(), ScaleConnectActivity.class));
    }

    private void saveReading(float weight) {
        DataRecord previous = new DataRecord();
        previous.setBodyWeight(weight);
        previous.setSource(DataRecord.SOURCE_TYPE_MANUAL_ENTRY);
        // A manual entry three days old serves as the previous reading for the change message.
        previous.setTimestamp(new Date(System.currentTimeMillis() - Duration.ofDays(3).toMillis()));
        DataManager.INSTANCE.saveDataRecord(application, previous);
    }

    /**
     * The next intent that the activity started for the given screen, skipping others.
     */
    private static Intent started(Activity activity, Class<? extends Activity> activityClass) {
        // Each call consumes intents from the shadow's queue, so skipped ones are gone for later
        // calls. With no matching intent left, the loop ends in an exception.
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (!intent.getComponent().getClassName().equals(activityClass.getName()));
        return intent;
    }
}
