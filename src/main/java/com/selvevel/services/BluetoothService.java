/*
 * Runs in the background to connect to a scale over Bluetooth and post a notification when a
 * locked weight arrives. onCreate sets up the thread helper and the Bluetooth manager singleton
 * and halts any scan. onStartCommand then starts a scan-and-connect and subscribes the service to
 * raw Bluetooth data, or stops the service when the device lacks scale support or Bluetooth is
 * off. Each record goes to onRawBTDataRecordReceived, which notifies only for locked weights and
 * only when the current user has notifications enabled. onDestroy removes the subscription.
 */
package com.selvevel.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.selvevel.R;
import com.selvevel.dashboard.DashboardActivity;
import com.selvevel.managers.BluetoothManager;
import com.selvevel.managers.DataManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.DataRecord;
import com.selvevel.models.DeviceInfo;
import com.selvevel.utils.StringUtils;
import com.selvevel.utils.ThreadUtils;

/**
 * Background service that connects to the scale and notifies about new weights.
 */

public class BluetoothService extends Service implements DataManager.RawBTDataListener {

    /**
     * notify is always called with this fixed id, so each new weight replaces the previous
     * notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 784;
    private static final String NOTIFICATION_CHANNEL_ID = "new_weight";

    @Override
    public void onCreate() {
        super.onCreate();
        // ThreadUtils and the Bluetooth manager get this service as context before any scan call,
        // and stopScanning halts any scan already running, so onStartCommand begins from a stopped
        // state.
        ThreadUtils.init(this);
        BluetoothManager.INSTANCE.init(this);
        BluetoothManager.INSTANCE.stopScanning();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // Both checks must pass; without scale support or with Bluetooth off there is nothing to
        // scan for.
        if (BluetoothManager.INSTANCE.deviceSupportsScale() && BluetoothManager.INSTANCE.isBluetoothOn()) {
            BluetoothManager.INSTANCE.scanAndConnectScale(true);
            DataManager.INSTANCE.subscribesBackgroundRawBTDataListener(this);
        } else {
            // Can't scan and connect to the scale, shutdown the service
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing keeps the data manager from calling back into a destroyed service.
        DataManager.INSTANCE.unSubscribesRawBTDataListener(this);
    }

    /**
     * Device info changes need no action here; the body is empty because the listener interface
     * requires the method.
     */
    @Override
    public void onDeviceInfoUpdated(DeviceInfo deviceInfo) {

    }

    @Override
    public void onRawBTDataRecordReceived(DataRecord dataRecord) {
        // Any other data type, or a user with notifications disabled, is ignored.
        if (UserManager.INSTANCE.isNotificationEnabledForCurrentUser() && dataRecord.getDataType() == DataRecord.DataType.LOCKED_WEIGHT_DATA) {
            fireLocalNotification(dataRecord);
        }
    }

    private void fireLocalNotification(DataRecord dataRecord) {
        Intent intent = new Intent(this, DashboardActivity.class);

        PendingIntent contentIntent;
        // FLAG_IMMUTABLE is only available from API 23 (M), so older releases pass
        // FLAG_UPDATE_CURRENT alone. Request code 0 with the same intent makes every notification
        // reuse one PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentIntent = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            contentIntent = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        builder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("New weight from the scale")
                .setContentText(StringUtils.weightFloatToString(dataRecord.getBodyWeight(), UserManager.INSTANCE.getCurrentUser().getUnit()))
                .setContentIntent(contentIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from API 26 (O). Creating a channel whose id already exists
        // does not add a second one, so this runs before every notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    getString(R.string.new_weight_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        mNotificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only started, never bound.
        return null;
    }

}
