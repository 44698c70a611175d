/*
 * Singleton that drives the Bluetooth LE link to a body scale on top of BLEConnectionManager. A
 * scan looks for the scale's service UUID and registers a service-to-characteristic map built from
 * four protocol parsers. Once services are discovered, it polls the scale for occupied user slots
 * every five seconds and writes 20-byte commands, each closed by an XOR checksum, to a write
 * characteristic. Incoming characteristic updates go to whichever protocols claim them; their
 * callbacks land back here and are forwarded to ScaleManager, DataManager and the subscribed
 * connection listeners. init must supply a context before scanning does anything.
 */
package com.selvevel.managers;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.bluetooth.BLEConnectionManager;
import com.selvevel.SelvevelApplication;
import com.selvevel.models.DataRecord;
import com.selvevel.models.DeviceInfo;
import com.selvevel.models.User;
import com.selvevel.protocols.CSBaseProtocol;
import com.selvevel.protocols.CSBatteryLevelProtocol;
import com.selvevel.protocols.CSDataRecordProtocol;
import com.selvevel.protocols.CSDeviceInfoProtocol;
import com.selvevel.protocols.CSHeartRateProtocol;
import com.selvevel.utils.BytesUtils;
import com.selvevel.utils.LogUtils;
import com.selvevel.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public enum BluetoothManager implements BLEConnectionManager.BLEConnectionListener,
        CSDeviceInfoProtocol.CSDeviceInfoProtocolListener,
        CSDataRecordProtocol.CSDataRecordProtocolListener,
        CSBatteryLevelProtocol.CSBatteryLevelProtocolListener,
        CSHeartRateProtocol.CSHeartRateProtocolListener
{
    INSTANCE;

    private static final String LOG_TAG = "CSBluetoothManager";
    public static final String VALID_SCALE_DEVICE_TYPE = "01";

    private static final String SELVEVEL_SCALE_DEVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final String SELVEVEL_SCALE_UUID_POSTFIX = "-0000-1000-8000-00805f9b34fb";
    /**
     * Delay in milliseconds between slot requests while polling.
     */
    private static final int USER_SLOTS_REPEATED_REQUEST_INTERVAL = 5000;


    private ArrayList<CSBluetoothConnectionListener> listeners;
    private ArrayList<CSBaseProtocol> protocols;
    /**
     * Maps each service UUID to its characteristic UUIDs; built once from protocols and handed to
     * scanAndConnect.
     */
    private HashMap<UUID, UUID[]> serviceCharacteristicUUID;
    private Context context;

    /**
     * Guards reconnect against overlapping attempts; cleared on connect, on disconnect, on a scan
     * result and on stop.
     */
    private boolean isReconnecting;
    /**
     * Kept so that a reconnect which falls back to scanning reuses the same scan mode.
     */
    private boolean scanningInBackground;
    /**
     * Set once the first unlocked weight record has supplied the device type; reset whenever a new
     * scan or reconnect starts or a scan fails.
     */
    private boolean hasFoundDeviceType;

    /**
     * new Handler() binds to the Looper of the thread that first loads this enum, and that thread
     * must have one.
     */
    private Handler requestSlotsHandler = new Handler();
    private Runnable requestSlotsRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            requestUsersOnScale();
            // Re-posts itself, so once started the request repeats every interval until
            // removeCallbacks is called.
            requestSlotsHandler.postDelayed(requestSlotsRunnable, USER_SLOTS_REPEATED_REQUEST_INTERVAL);
        }
    };

    BluetoothManager()
    {
        // Registers this enum as the BLE listener when the instance is created.
        BLEConnectionManager.getInstance().setBLEConnectionListener(this);

        protocols = new ArrayList<>();
        listeners = new ArrayList<>();

        CSDeviceInfoProtocol csDeviceInfoProtocol = new CSDeviceInfoProtocol();
        csDeviceInfoProtocol.setListener(this);
        CSDataRecordProtocol csDataRecordProtocol = new CSDataRecordProtocol();
        csDataRecordProtocol.setListener(this);
        CSBatteryLevelProtocol csBatteryLevelProtocol = new CSBatteryLevelProtocol();
        csBatteryLevelProtocol.setListener(this);
        CSHeartRateProtocol csHeartRateProtocol = new CSHeartRateProtocol();
        csHeartRateProtocol.setListener(this);

        protocols.add(csDeviceInfoProtocol);
        protocols.add(csDataRecordProtocol);
        protocols.add(csBatteryLevelProtocol);
        protocols.add(csHeartRateProtocol);

        serviceCharacteristicUUID = new HashMap<>();
        // Each protocol contributes its service UUID; a protocol reporting a service already in
        // the map replaces the earlier entry's characteristics.
        for (CSBaseProtocol csBaseProtocol : protocols)
        {
            serviceCharacteristicUUID.put(csBaseProtocol.getProtocolServiceUUID(), csBaseProtocol.getProtocolCharacteristicUUIDs());
        }
    }

    public void init(Context context)
    {
        this.context = context;
    }

    public boolean isBluetoothOn()
    {
        return BLEConnectionManager.getInstance().isBluetoothEnabled();
    }

    public boolean deviceSupportsScale()
    {
        // False until init has been called.
        return context != null && BLEConnectionManager.getInstance().isBLESupported(context);
    }

    public Intent getEnableBluetoothIntent()
    {
        return BLEConnectionManager.getInstance().getBluetoothActivityIntent();
    }

    public void scanAndConnectScale(boolean scanningInBackground)
    {
        // Does nothing while a connection is up, and also does nothing when init has not yet
        // provided a context.
        if (BLEConnectionManager.getInstance().isBluetoothConnected())
            return;

        if (context != null)
        {
            LogUtils.d(LOG_TAG, "Scan and connect scale called");
            hasFoundDeviceType = false;
            this.scanningInBackground = scanningInBackground;
            // Low-latency scanning is used only in the foreground on Lollipop or later; background
            // scans and older platforms get low power.
            int scanMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !scanningInBackground ? ScanSettings.SCAN_MODE_LOW_LATENCY : ScanSettings.SCAN_MODE_LOW_POWER;
            BLEConnectionManager.getInstance().scanAndConnect(context, SELVEVEL_SCALE_DEVICE_UUID, serviceCharacteristicUUID, scanMode);
        }
    }

    public void stopScanning()
    {
        isReconnecting = false;
        BLEConnectionManager.getInstance().stopBluetoothScanning();
    }

    public void stopScanningAndConnection()
    {
        isReconnecting = false;
        BLEConnectionManager.getInstance().stopBluetoothScanningAndConnection();
        // A full stop also ends the slot polling, while stopScanning alone leaves it running.
        stopRepeatedRequestsForSlots();
    }

    public void subscribesScaleConnectionListener(CSBluetoothConnectionListener scaleListener)
    {
        listeners.add(scaleListener);
    }

    public void unSubscribesScaleConnectionListener(CSBluetoothConnectionListener scaleListener)
    {
        listeners.remove(scaleListener);
    }

    private void reconnect()
    {
        // Only one reconnect attempt runs at a time. If the last device cannot be reconnected
        // directly, a fresh scan in the previous mode starts.
        if (!isReconnecting)
        {
            isReconnecting = true;
            hasFoundDeviceType = false;
            if (!BLEConnectionManager.getInstance().reconnectIfPossible())
            {
                LogUtils.d(LOG_TAG, "Reconnection to last BLE device is impossible, starting a new scanning");
                scanAndConnectScale(scanningInBackground);
            }
        }
    }

    //BLECallback
    @Override
    public void onDeviceConnected()
    {
        isReconnecting = false;
        LogUtils.d(LOG_TAG, "Device connected, discovering services and characteristics...");
    }

    @Override
    public void onDeviceDisconnected()
    {
        isReconnecting = false;
        // Listener callbacks are posted to the main thread.
        ThreadUtils.runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                for (CSBluetoothConnectionListener scaleListener : listeners)
                {
                    scaleListener.onBluetoothScaleDisconnected();
                }
            }
        });
    }

    @Override
    public void onManufacturerDataReceived(String manufDataStr)
    {
        // add the scale to the recognized list
        ScaleManager.INSTANCE.setScaleId(manufDataStr);
        // After the id is set, the scale is registered if it is new and its slot table is emptied,
        // so polling fills it again.
        ScaleManager.INSTANCE.addScaleIfNeeded(context, manufDataStr, null);
        ScaleManager.INSTANCE.clearUserSlots();
    }

    private BluetoothGattCharacteristic getWriteCharacteristic()
    {
        // The postfix is 28 characters, so this string is 32 long. The loop prepends four zeros to
        // reach the 36-character UUID form, giving 0000fff2 followed by the shared postfix.
        String writeUuidString = "fff2" + SELVEVEL_SCALE_UUID_POSTFIX;
        while (writeUuidString.length() < 36)
        {
            writeUuidString = "0" + writeUuidString;
        }
        UUID writeCharacteristicUUID = UUID.fromString(writeUuidString);

        // Returns null when no connected characteristic matches, and callers then send nothing.
        return BLEConnectionManager.getInstance().getConnectedCharacteristic(writeCharacteristicUUID);
    }

    public void requestUsersOnScale()
    {
        //request slots currently in use
        BluetoothGattCharacteristic writeCharacteristic = getWriteCharacteristic();
        if (writeCharacteristic != null)
        {
            // Only the first three bytes are nonzero before the checksum; the first two match the
            // ones written by sendUserInfo.
            byte[] value = {(byte) 0xCA, (byte) 0xA0, (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
            byte crc = 0;
            // The checksum is the XOR of bytes 0 to 18, stored in byte 19; here it is 0xCA ^ 0xA0
            // ^ 0x01 = 0x6B.
            for (int i = 0; i < 19; i++)
            {
                crc ^= value[i];
            }
            value[19] = crc;

            LogUtils.e(LOG_TAG, "Requesting users on scale: " + BytesUtils.bytesToHexString(value));
            BLEConnectionManager.getInstance().writeCharacteristic(writeCharacteristic, value);
        }
    }

    public void startRepeatedRequestsForSlots()
    {
        // Removing pending runs first keeps a repeated start from creating a second polling chain;
        // the first request is sent at once on the calling thread.
        stopRepeatedRequestsForSlots();
        requestSlotsRunnable.run();
    }

    public void stopRepeatedRequestsForSlots()
    {
        requestSlotsHandler.removeCallbacks(requestSlotsRunnable);
    }

    public void sendUserInfo()
    {
        // The slot is read before the connection check, so it is looked up even when nothing gets
        // sent.
        int userSlot = ScaleManager.INSTANCE.getUserSlot(SelvevelApplication.getContext());

        BluetoothGattCharacteristic writeCharacteristic = getWriteCharacteristic();
        User currentUser = UserManager.INSTANCE.getCurrentUser();
        //send user info to scale
        if (writeCharacteristic != null && currentUser != null)
        {
            LogUtils.d(LOG_TAG, "Sending scale your user info. Slot we're sending is: " + userSlot);
            byte[] value = new byte[20];

            value[0] = (byte) 0xca;
            value[1] = (byte) 0xa0;
            value[2] = (byte) 0x02;

            //userId from user and userSlot
            String userIdString = BytesUtils.bytesToHexString(BytesUtils.longToBytes(currentUser.getUserId())) + userSlot;
            // The id is hex-encoded and the slot's decimal digits are appended, then left-padding
            // to 10 covers short strings and the last 10 characters become 5 bytes. For a
            // 16-character id string and slot 3, those are the id's final nine hex digits followed
            // by 3.
            while (userIdString.length() < 10)
            {
                userIdString = "0" + userIdString;
            }
            byte[] userId = BytesUtils.hexStringToByteArray(userIdString.substring(userIdString.length() - 10));
            value[3] = userId[0];
            value[4] = userId[1];
            value[5] = userId[2];
            value[6] = userId[3];
            value[7] = userId[4];

            //time in sec
            byte[] time = BytesUtils.intToBytes((int) (System.currentTimeMillis() / 1000));
            //time in UTC
            value[8] = time[3];
            // Bytes 8 to 11 take the bytes of the int seconds-since-epoch value in the reverse of
            // intToBytes's order.
            value[9] = time[2];
            value[10] = time[1];
            value[11] = time[0];

            //gender
            value[12] = (byte) (currentUser.isMale() ? 1 : 0);

            //age
            value[13] = (byte) currentUser.getAge();

            //height
            value[14] = (byte) currentUser.getHeight();

            //unit system
            if (UserManager.INSTANCE.getCurrentUser().isMetric())
            {
                // Metric gives 0, imperial gives 1, and a user that is neither gives 2.
                value[15] = (byte) 0;
            }
            else if (UserManager.INSTANCE.getCurrentUser().isImperial())
            {
                value[15] = (byte) 1;
            }
            else
            {
                value[15] = (byte) 2;
            }

            //Workout
            value[16] = (byte) 00;

            //fitness level
            value[17] = (byte) 00;

            //special needs
            value[18] = (byte) 00;

            //reserved
            value[19] = (byte) 00;

            // Byte 19 was zeroed above and is now overwritten with the XOR of bytes 0 to 18, the
            // same checksum as the slot request.
            byte crcByte = 0;
            for (int i = 0; i < 19; i++)
            {
                crcByte ^= value[i];
            }
            value[19] = crcByte;
            LogUtils.e(LOG_TAG, BytesUtils.bytesToHexString(value));
            BLEConnectionManager.getInstance().writeCharacteristic(writeCharacteristic, value);
        }
        else
        {
            LogUtils.e(LOG_TAG, "Couldn't write user info to scale");
            // When nothing can be written, the stored slot for this scale is reset to 0.
            ScaleManager.INSTANCE.saveUserSlotToScale(SelvevelApplication.getContext(), 0);
        }
    }

    @Override
    public void onBluetoothScanningCompleted(boolean success, BluetoothDevice scannedDevice, final ArrayList<BluetoothGattCharacteristic> charactersFound, BLEConnectionManager.BLEConnectionErrorType errorType)
    {
        // Any scan result ends the reconnect guard, so a failure below can start another attempt.
        isReconnecting = false;
        if (success)
        {
            LogUtils.d(LOG_TAG, "Discovering services completed");

            // Polling starts once services are discovered; listeners hear of the connection later,
            // when device info has been collected.
            startRepeatedRequestsForSlots();
        }
        else
        {
            LogUtils.d(LOG_TAG, "Error with Bluetooth scanning: " + errorType);
            hasFoundDeviceType = false;
            // Only a scan failure, a timeout or a null error triggers a retry; other error types
            // end the attempt.
            if (errorType != null)
            {
                switch (errorType)
                {
                    case BLUETOOTH_SCANNING_FAILED:
                    case REQUEST_TIME_OUT:
                        reconnect();
                        break;
                    default:
                        break;

                }
            }
            else
            {
                reconnect();
            }
        }
    }

    @Override
    public void onCharacteristicValueUpdated(boolean isSuccess, BluetoothGattCharacteristic characteristic, int operation)
    {
        // Every protocol that claims the characteristic gets it, not only the first one; failed
        // updates are passed on with the operation code.
        for (CSBaseProtocol protocol : protocols)
        {
            if (protocol.canParseCharacteristic(characteristic))
            {
                if (isSuccess)
                {
                    protocol.parseCharacteristic(characteristic);
                }
                else
                {
                    protocol.parseFailedCharacteristic(characteristic, operation);
                }
            }
        }
    }

    public interface CSBluetoothConnectionListener
    {
        void onBluetoothScaleConnected();

        void onBluetoothScaleDisconnected();
    }

    @Override
    public void onAllDeviceInfoCollected(final DeviceInfo devInfo)
    {
        // Listeners are notified on the main thread, while the device info is stored on the
        // calling thread and may be set before they run.
        ThreadUtils.runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                for (CSBluetoothConnectionListener scaleListener : listeners)
                {
                    scaleListener.onBluetoothScaleConnected();
                }
            }
        });
        DataManager.INSTANCE.setCurrentConnectedDeviceInfo(devInfo);
    }

    @Override
    public void onUserInfoSynced(long userId, int userSlot, boolean isUserOnScale)
    {
        // The slot mapping for the user id is kept in ScaleManager, using the context from init.
        ScaleManager.INSTANCE.addUserSlotToMap(context, userId, userSlot, isUserOnScale);
    }

    @Override
    public void onUserInfoReceived()
    {
        LogUtils.d(LOG_TAG, "User info succeeded");

        ScaleManager.INSTANCE.onUserInfoSetToScale();
    }

    @Override
    public void onDataRecordReceived(DataRecord dataRecord)
    {
        // Only the first unlocked weight record after a scan, a reconnect or a failed scan sets
        // the device type on the device-info protocol; every record is still forwarded to
        // DataManager.
        if (dataRecord.getDataType() == DataRecord.DataType.UNLOCKED_WEIGHT_DATA && !hasFoundDeviceType)
        {
            for (CSBaseProtocol protocol : protocols)
            {
                if (protocol instanceof CSDeviceInfoProtocol)
                {
                    hasFoundDeviceType = true;
                    ((CSDeviceInfoProtocol) protocol).setDeviceType(dataRecord.getDeviceType());
                    break;
                }
            }
        }
        DataManager.INSTANCE.addRawBTDataRecord(dataRecord);
    }

    @Override
    public void onInvalidDeviceTypeReceived(String deviceType)
    {
        LogUtils.d(LOG_TAG, "Invalid device type received: " + deviceType);
    }

    @Override
    public void onBatteryLevelReceived(int batteryLevel)
    {
        // The battery level is logged but neither stored nor forwarded.
        LogUtils.d(LOG_TAG, "Battery received: " + batteryLevel);
    }

    @Override
    public void onHeartRateDataReceived(final int heartRate, String bodyLocation)
    {
        LogUtils.d(LOG_TAG, "Heart rate data received: " + heartRate + " body location: " + bodyLocation);
    }
}
