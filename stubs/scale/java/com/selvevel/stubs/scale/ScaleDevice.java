/*
 * Stand-in for the Bluetooth LE bathroom scale that the app pairs with: a device, so it runs under
 * Robolectric's Bluetooth shadows only (tests and the start class). While no phone is connected it
 * advertises service fff0 to the LE scans of the default adapter. It accepts the GATT connection
 * the app opens and offers service fff0 with fff1 (notify, with its client configuration
 * descriptor) and fff2 (write), and the standard device information (180a), battery (180f) and
 * heart rate (180d) services, whose values it gives on reads. On fff2 it answers a slot request
 * (CA A0 01) with three F1 frames for slots 1-9 from the users it holds, and stores the user that
 * a user-info frame (CA A0 02) sends, answering F2. A person stepping on it gives unlocked F3
 * frames, a locked F3 and, when the body values are measured, a locked F4; weights are in the unit
 * of the last user-info frame.
 * Frames are 20 bytes ending in the XOR of the first 19; GATT callbacks reach the app on the main
 * looper, as the system's binder calls would.
 */
package com.selvevel.stubs.scale;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class ScaleDevice {

    private static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIGURATION_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final String[][] DEVICE_INFORMATION = {{"2a24", "SV-1"}, {"2a25", "0001"}, {"2a26", "1.1"},
            {"2a27", "1.0"}, {"2a28", "1.1"}, {"2a29", "Selvevel"}};
    private static final int BATTERY_PERCENT = 90;
    private static final int SENSOR_LOCATION_FOOT = 6;

    private static final int ADVERTISING_INTERVAL_MILLIS = 100;
    private static final int MEASURING_INTERVAL_MILLIS = 500;
    private static final int RSSI = -60;

    private static final int FRAME_LENGTH = 20;
    private static final int SLOTS = 9;
    private static final int SLOTS_PER_FRAME = 3;
    private static final int USER_LENGTH = 5;
    private static final byte HEADER = (byte) 0xCA;
    private static final byte REQUEST = (byte) 0xA0;
    private static final byte PROTOCOL_VERSION = 0x0B; // 1.1
    private static final byte DEVICE_TYPE = 0x01;
    private static final byte SLOT_REQUEST = 0x01;
    private static final byte USER_INFO = 0x02;
    private static final byte SLOT_FRAME = (byte) 0xF1;
    private static final byte USER_RECEIVED_FRAME = (byte) 0xF2;
    private static final byte WEIGHT_FRAME = (byte) 0xF3;
    private static final byte BODY_FRAME = (byte) 0xF4;

    // Flag byte: unit in bits 4-3 (pounds 10, stone 11), two decimal-place bits left at 00 for
    // one decimal, locked in bit 0.
    private static final int FLAG_POUNDS = 0x10;
    private static final int FLAG_STONE = 0x18;
    private static final int FLAG_LOCKED = 0x01;
    private static final int UNIT_IMPERIAL = 1;
    private static final int UNIT_STONE = 2;
    private static final float KILOGRAMS_PER_POUND = 0.45359237f;
    private static final int POUNDS_PER_STONE = 14;
    private static final int TENTHS = 10;
    private static final int UNLOCKED_READINGS = 3;
    private static final int BMR_INDEX = 4;

    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final BluetoothDevice device;
    private final BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic notifyCharacteristic = new BluetoothGattCharacteristic(NOTIFY_UUID,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    private final List<BluetoothGattService> standardServices = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Per slot, the five bytes of the user-info frame that stored it (nine hex digits of user id
     * and the slot digit), or null for an empty slot.
     */
    private final byte[][] users = new byte[SLOTS][];
    private int unit;

    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private boolean connected;
    private boolean notifying;
    private float[] pendingMeasurement;

    /**
     * A scale with the given Bluetooth address, switched on and advertising.
     */
    public ScaleDevice(String address) {
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGattConnection);
        BluetoothGattDescriptor clientConfiguration = new BluetoothGattDescriptor(CLIENT_CONFIGURATION_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
        notifyCharacteristic.addDescriptor(clientConfiguration);
        service.addCharacteristic(notifyCharacteristic);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattService deviceInformation = standardService("180a");
        for (String[] info : DEVICE_INFORMATION) {
            deviceInformation.addCharacteristic(readable(info[0], info[1].getBytes(StandardCharsets.UTF_8)));
        }
        standardService("180f").addCharacteristic(readable("2a19", new byte[]{BATTERY_PERCENT}));
        BluetoothGattService heartRate = standardService("180d");
        BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(standardUuid("2a37"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        measurement.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIGURATION_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        heartRate.addCharacteristic(measurement);
        heartRate.addCharacteristic(readable("2a38", new byte[]{SENSOR_LOCATION_FOOT}));
        handler.post(advertising);
    }

    private BluetoothGattService standardService(String shortUuid) {
        BluetoothGattService standard = new BluetoothGattService(standardUuid(shortUuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        standardServices.add(standard);
        return standard;
    }

    private static BluetoothGattCharacteristic readable(String shortUuid, byte[] value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(standardUuid(shortUuid),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.setValue(value);
        return characteristic;
    }

    private static UUID standardUuid(String shortUuid) {
        return UUID.fromString("0000" + shortUuid + "-0000-1000-8000-00805f9b34fb");
    }

    /**
     * A user already stored in a slot (1-9), as a user-info frame for that id and slot stores it.
     */
    public void holdUser(int slot, long userId) {
        users[slot - 1] = userBytes(userId, slot);
    }

    /**
     * Someone stands on the scale: weights only, ending in a locked F3.
     */
    public void stepOn(float weightKilograms) {
        measure(new float[]{weightKilograms});
    }

    /**
     * Someone stands on the scale: weights, then the body values in a locked F4. Fat, water,
     * muscle, visceral fat and bone are sent with one decimal place, BMR as a whole number.
     */
    public void stepOn(float weightKilograms, float fat, float water, float muscle, int bmr, float visceralFat, float bone) {
        measure(new float[]{weightKilograms, fat, water, muscle, bmr, visceralFat, bone});
    }

    /**
     * The readings go out at once when a phone listens for notifications, otherwise as soon as one
     * does.
     */
    private void measure(float[] measurement) {
        pendingMeasurement = measurement;
        if (notifying) {
            sendMeasurement();
        }
    }

    private final Runnable advertising = new Runnable() {
        @Override
        public void run() {
            if (!connected) {
                for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                    scan.onLeScan(device, RSSI, advertisement());
                }
            }
            handler.postDelayed(this, ADVERTISING_INTERVAL_MILLIS);
        }
    };

    /**
     * Flags (LE general discoverable, no BR/EDR) and the complete list of 16-bit service UUIDs.
     */
    private byte[] advertisement() {
        int shortUuid = (int) (SERVICE_UUID.getMostSignificantBits() >>> 32) & 0xFFFF;
        return new byte[]{2, 0x01, 0x06, 3, 0x03, (byte) shortUuid, (byte) (shortUuid >> 8), 0};
    }

    private void onNewGattConnection(BluetoothGatt newGatt) {
        final ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        shadowGatt.addDiscoverableService(service);
        for (BluetoothGattService standard : standardServices) {
            shadowGatt.addDiscoverableService(standard);
        }
        shadowGatt.allowCharacteristicNotification(notifyCharacteristic);
        gatt = newGatt;
        appCallback = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(link);
        handler.post(() -> shadowGatt.notifyConnection(device.getAddress()));
    }

    /**
     * Sits between the shadow gatt and the app's callback: sees what the app writes and hands
     * every event on to the app on the main looper.
     */
    private final BluetoothGattCallback link = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            notifying = notifying && connected;
            handler.post(() -> appCallback.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> appCallback.onServicesDiscovered(g, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (characteristic.getUuid().equals(WRITE_UUID)) {
                received(characteristic.getValue().clone());
            }
            handler.post(() -> appCallback.onCharacteristicWrite(g, characteristic, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            handler.post(() -> appCallback.onCharacteristicRead(g, characteristic, value, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (descriptor.getCharacteristic() == notifyCharacteristic && descriptor.getUuid().equals(CLIENT_CONFIGURATION_UUID)) {
                notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (notifying && pendingMeasurement != null) {
                    sendMeasurement();
                }
            }
            handler.post(() -> appCallback.onDescriptorWrite(g, descriptor, status));
        }
    };

    private void received(byte[] frame) {
        if (frame.length != FRAME_LENGTH || frame[0] != HEADER || frame[1] != REQUEST || frame[FRAME_LENGTH - 1] != checksum(frame)) {
            return;
        }
        if (frame[2] == SLOT_REQUEST) {
            for (int group = 1; group <= SLOTS / SLOTS_PER_FRAME; group++) {
                byte[] answer = frame(SLOT_FRAME);
                answer[3] = (byte) group;
                for (int i = 0; i < SLOTS_PER_FRAME; i++) {
                    byte[] user = users[(group - 1) * SLOTS_PER_FRAME + i];
                    if (user != null) {
                        System.arraycopy(user, 0, answer, 4 + i * USER_LENGTH, USER_LENGTH);
                    }
                }
                send(answer, 0);
            }
        } else if (frame[2] == USER_INFO) {
            byte[] user = Arrays.copyOfRange(frame, 3, 3 + USER_LENGTH);
            int slot = user[USER_LENGTH - 1] & 0x0F;
            if (slot >= 1 && slot <= SLOTS) {
                users[slot - 1] = user;
            }
            unit = frame[15];
            byte[] answer = frame(USER_RECEIVED_FRAME);
            System.arraycopy(user, 0, answer, 3, USER_LENGTH);
            send(answer, 0);
        }
    }

    private void sendMeasurement() {
        float[] measurement = pendingMeasurement;
        pendingMeasurement = null;
        long delay = 0;
        for (int reading = 1; reading <= UNLOCKED_READINGS; reading++) {
            send(weightFrame(WEIGHT_FRAME, measurement[0] * reading / UNLOCKED_READINGS, false), delay += MEASURING_INTERVAL_MILLIS);
        }
        send(weightFrame(WEIGHT_FRAME, measurement[0], true), delay += MEASURING_INTERVAL_MILLIS);
        if (measurement.length > 1) {
            byte[] body = weightFrame(BODY_FRAME, measurement[0], true);
            for (int i = 1; i < measurement.length; i++) {
                int value = Math.round(i == BMR_INDEX ? measurement[i] : measurement[i] * TENTHS);
                body[5 + i * 2] = (byte) (value >> 8);
                body[6 + i * 2] = (byte) value;
            }
            send(body, delay + MEASURING_INTERVAL_MILLIS);
        }
    }

    /**
     * Device type, flags and the weight in bytes 5-6: tenths of kilograms or pounds, or whole
     * stone and tenths of pounds.
     */
    private byte[] weightFrame(byte type, float kilograms, boolean locked) {
        byte[] frame = frame(type);
        frame[3] = DEVICE_TYPE;
        float pounds = kilograms / KILOGRAMS_PER_POUND;
        int flags;
        int weight;
        if (unit == UNIT_IMPERIAL) {
            flags = FLAG_POUNDS;
            weight = Math.round(pounds * TENTHS);
        } else if (unit == UNIT_STONE) {
            flags = FLAG_STONE;
            int stone = (int) (pounds / POUNDS_PER_STONE);
            weight = (stone << 8) | Math.round((pounds - stone * POUNDS_PER_STONE) * TENTHS);
        } else {
            flags = 0;
            weight = Math.round(kilograms * TENTHS);
        }
        frame[4] = (byte) (locked ? flags | FLAG_LOCKED : flags);
        frame[5] = (byte) (weight >> 8);
        frame[6] = (byte) weight;
        return frame;
    }

    private byte[] frame(byte type) {
        byte[] frame = new byte[FRAME_LENGTH];
        frame[0] = HEADER;
        frame[1] = PROTOCOL_VERSION;
        frame[2] = type;
        return frame;
    }

    private void send(byte[] frame, long delayMillis) {
        frame[FRAME_LENGTH - 1] = checksum(frame);
        handler.postDelayed(() -> {
            if (notifying) {
                notifyCharacteristic.setValue(frame);
                appCallback.onCharacteristicChanged(gatt, notifyCharacteristic, frame);
            }
        }, delayMillis);
    }

    private static byte checksum(byte[] frame) {
        byte checksum = 0;
        for (int i = 0; i < FRAME_LENGTH - 1; i++) {
            checksum ^= frame[i];
        }
        return checksum;
    }

    /**
     * The low nine hex digits of the user id followed by the slot digit, in five bytes.
     */
    private static byte[] userBytes(long userId, int slot) {
        long value = ((userId & 0xFFFFFFFFFL) << 4) | slot;
        byte[] bytes = new byte[USER_LENGTH];
        for (int i = 0; i < USER_LENGTH; i++) {
            bytes[i] = (byte) (value >> (8 * (USER_LENGTH - 1 - i)));
        }
        return bytes;
    }
}
