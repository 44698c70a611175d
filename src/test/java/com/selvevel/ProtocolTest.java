/*
 * Feeds hand-built 20-byte frames into one CSDataRecordProtocol as notifications on characteristic
 * fff1 and checks what reaches its listener: slot reports go into calls as strings, and decoded
 * readings go into records. setUp fixes the current user and the scale id before each test, since
 * decoded records carry both. The same bytes helper also builds the heart-rate values and the
 * expected user-info frame written to characteristic fff2. The last test compares the resource ids
 * the Bluetooth library uses with the app's own.
 */
package com.selvevel;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;

import com.bluetooth.BLEConnectionManager;
import com.bluetooth.BLEDeviceHandler;
import com.selvevel.managers.BluetoothManager;
import com.selvevel.managers.ScaleManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.DataRecord;
import com.selvevel.models.User;
import com.selvevel.protocols.CSDataRecordProtocol;
import com.selvevel.protocols.CSHeartRateProtocol;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules under the scale jobs: the frames CSDataRecordProtocol decodes, the user id
 * BluetoothManager writes to the scale, and the strings that com.bluetooth shares with the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private final CSDataRecordProtocol protocol = new CSDataRecordProtocol();
    /**
     * JUnit builds a new instance for each test, so protocol, calls and records start empty every
     * time.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<DataRecord> records = new ArrayList<>();

    @Before
    public void setUp() {
        // Its id 123456789 is the one encoded in the slot frames and in the frame sendUserInfo
        // writes, and its height of 160 is what the body frame's BMI is checked against.
        User user = new User();
        user.setUserId(123456789L);
        user.setUnit(User.METRIC);
        user.setBirthDate("04/12/1988");
        user.setHeight(160);
        UserManager.INSTANCE.setCurrentUser(user, true);
        // Every decoded record is expected to carry this id, as the weight test checks.
        ScaleManager.INSTANCE.setScaleId("0C:B2:B7:3A:51:6E");
        protocol.setListener(new CSDataRecordProtocol.CSDataRecordProtocolListener() {
            public void onDataRecordReceived(DataRecord dataRecord) { records.add(dataRecord); }
            public void onInvalidDeviceTypeReceived(String hexString) { calls.add("device type " + hexString); }
            public void onUserInfoReceived() { calls.add("user info received"); }
            public void onUserInfoSynced(long userId, int slotNumber, boolean userEmpty) {
                // Writes slot:id, adding " empty" when the slot is reported free, so one list
                // compare checks slot, id and emptiness together.
                calls.add(slotNumber + ":" + userId + (userEmpty ? " empty" : ""));
            }
        });
    }

    @Test
    public void slotFramesReportThreeSlotsFromTheGroupByte() {
        // slot 4 holds the user (id, then its slot as flag), slot 5 is empty, slot 6 holds an id out of range
        receive("ca0bf102" + "0075bcd154" + "0000000000" + "fffffffff6" + "00");
        // Group byte 02 covers slots 4 to 6. Each 5-byte entry is nine hex digits of id and then
        // the slot digit, so 0075bcd15 is 123456789. The all-f id comes back as 0 and is not
        // marked empty.
        assertEquals(Arrays.asList("4:123456789", "5:0 empty", "6:0"), calls);
        calls.clear();
        // Group bytes 01 and 09 give slots 1 to 3 and 7 to 9. Only the first entry is filled, and
        // the zero-filled rest of each 20-byte frame reads as empty slots.
        receive("ca0bf101" + "0075bcd151");
        receive("ca0bf109" + "0075bcd157");
        assertEquals(Arrays.asList("1:123456789", "2:0 empty", "3:0 empty", "7:123456789", "8:0 empty", "9:0 empty"), calls);
    }

    @Test
    public void weightFramesReadUnitDecimalPlacesAndLockedBits() {
        receive("ca0bf301" + "01" + "02bc");   // kg, "00": one place, locked
        receive("ca0bf301" + "14" + "3c28");   // lb, "10": two places (154.00 lb)
        receive("ca0bf302" + "1a" + "0a0e");   // stone, "01": none (10 st 14 lb), another device type
        // Only device type 02 triggers the invalid-device-type callback, yet that frame is still
        // decoded into a record; 01 passes silently.
        assertEquals(Arrays.asList("device type 02"), calls);
        assertEquals(3, records.size());
        for (DataRecord record : records) {
            // Each frame holds the same weight in its own unit: 0x02bc = 700 at one place is 70.0
            // kg, 0x3c28 = 15400 at two places is 154.00 lb, and 0x0a 0x0e is 10 st 14 lb. All
            // three must come out as 70.0.
            assertEquals(70.0f, record.getBodyWeight(), 0.001f);
            assertEquals(1.1f, record.getProtocolVersionNumber(), 0.001f);
            assertEquals("0C:B2:B7:3A:51:6E", record.getScaleId());
        }
        // Unit byte 0x01 yields a locked weight and 0x14 an unlocked one.
        assertEquals(DataRecord.DataType.LOCKED_WEIGHT_DATA, records.get(0).getDataType());
        assertEquals(DataRecord.DataType.UNLOCKED_WEIGHT_DATA, records.get(1).getDataType());
        assertEquals("02", records.get(2).getDeviceType());
    }

    @Test
    public void bodyFrameReadsCompositionAndComputesBmi() {
        // kg, "11": one place, locked; weight 80.0, fat 25.0, water 55.2, muscle 38.1, bmr 1702, visceral 9.5, bone 3.2
        receive("ca0bf400" + "07" + "0320" + "00fa" + "0228" + "017d" + "06a6" + "005f" + "0020" + "00");
        DataRecord record = records.get(0);
        // Fields are big-endian 16-bit values at one decimal place, so 0x0320 = 800 is 80.0 and
        // 0x00fa = 250 is 25.0. BMR is taken unscaled: 0x06a6 = 1702.
        assertEquals(Arrays.asList(80.0f, 25.0f, 55.2f, 38.1f, 1702f, 9.5f, 3.2f), Arrays.asList(record.getBodyWeight(),
                record.getFatPercentage(), record.getWaterPercentage(), record.getMuscleWeight(), record.getBMR(),
                record.getVisceralFatPercentage(), record.getBoneWeight()));
        // BMI is not in the frame. 80.0 kg over the setUp height as 1.60 m squared gives 80.0 /
        // 2.56 = 31.25.
        assertEquals(31.25f, record.getBMI(), 0.001f);
        assertEquals(DataRecord.DataType.LOCKED_WEIGHT_DATA, record.getDataType());
    }

    @Test
    public void framesWithAWrongHeaderOrLengthAreDropped() {
        // Header byte cb instead of ca is dropped, for a weight frame and a body frame alike.
        receive("cb0bf301" + "01" + "02bc");
        receive("cb0bf400" + "07" + "0320");
        // The right header and content are still dropped at 19 bytes instead of 20.
        receive("ca0bf301" + "01" + "02bc", 19);
        assertTrue(calls.isEmpty() && records.isEmpty());
    }

    @Test
    public void heartRateIsReadAfterTheFlagsByteInEitherFormat() {
        // A separate parser that reports rate and location into the same calls list.
        CSHeartRateProtocol heartRate = new CSHeartRateProtocol();
        heartRate.setListener((rate, location) -> calls.add(rate + " " + location));
        // Characteristic 2a38 is the body sensor location, where 6 means Foot in the Heart Rate
        // service. It adds no call itself, but both later measurements are reported with it, so it
        // is read first.
        heartRate.parseCharacteristic(heartRateCharacteristic("2a38", 6));
        heartRate.parseCharacteristic(heartRateCharacteristic("2a37", 0x16, 72));      // sensor contact, 8-bit rate
        heartRate.parseCharacteristic(heartRateCharacteristic("2a37", 0x01, 0x2c, 0x01)); // 16-bit rate, least significant byte first
        // Flag bit 0 chooses the width. 0x16 has it clear, so 72 is one byte. 0x01 sets it, so
        // 0x2c, 0x01 read little-endian give 0x012c = 300.
        assertEquals(Arrays.asList("72 Foot", "300 Foot"), calls);
    }

    @Test
    public void userInfoSentToTheScaleCarriesUserIdAndSlot() throws Exception {
        BluetoothManager manager = BluetoothManager.INSTANCE;
        // The written frame is expected to end its id field with this slot: 0075bcd15 followed by
        // 4.
        ScaleManager.INSTANCE.saveUserSlotToScale(application, 4);
        // a connection of its own, without a listener: the app's connection is put back afterwards
        Field instance = BLEConnectionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object appConnection = instance.get(null);
        // Clearing the static field makes getInstance build a fresh manager. The saved one is
        // restored in finally even when an assertion fails.
        instance.set(null, null);
        try {
            BLEConnectionManager connection = BLEConnectionManager.getInstance();
            connection.deviceHandler = new BLEDeviceHandler(application, null, connection);
            BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"),
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
            // Reporting fff2 as discovered gives the connection its write characteristic, so
            // sendUserInfo's bytes land in write's value.
            connection.onCharacteristicsDiscoveryCompleted(new ArrayList<>(Arrays.asList(write)));

            manager.sendUserInfo();

            byte[] sent = write.getValue();
            // header ca a0 02, then the last nine hex digits of the id and the slot: what slot frames report back
            assertEquals(Arrays.toString(bytes("caa0020075bcd154", 8)), Arrays.toString(Arrays.copyOf(sent, 8)));
            byte crc = 0;
            for (int i = 0; i < 19; i++) {
                crc ^= sent[i];
            }
            // Byte 19 must be the XOR of bytes 0 to 18, so any single changed byte in the frame
            // changes the check byte.
            assertEquals(crc, sent[19]);
        } finally {
            instance.set(null, appConnection);
        }
    }

    @Test
    public void bluetoothStringsAreTheAppsLinkedStrings() {
        // Equal ids mean the library's names resolve to the same merged resources as the app's.
        assertEquals(Arrays.asList(R.string.location_services, R.string.enable_location, R.string.disable_location, R.string.app_name),
                Arrays.asList(com.bluetooth.R.string.location_services, com.bluetooth.R.string.enable_location,
                        com.bluetooth.R.string.disable_location, com.bluetooth.R.string.app_name));
        // Text looked up through a library id is the app's string.
        assertTrue(application.getString(com.bluetooth.R.string.location_services).startsWith("Location services are off"));
    }

    private void receive(String hex) {
        // Frames default to the full 20 bytes, zero-padded past the given hex.
        receive(hex, 20);
    }

    /** A frame of the given length on the read characteristic fff1. */
    private void receive(String hex, int length) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.setValue(bytes(hex, length));
        protocol.parseCharacteristic(characteristic);
    }

    private static BluetoothGattCharacteristic heartRateCharacteristic(String shortUuid, int... values) {
        // Expands a 16-bit short UUID into the Bluetooth base UUID.
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString("0000" + shortUuid + "-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        byte[] value = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // Only the low eight bits of each int are kept; 0x2c and 0x01 pass through unchanged.
            value[i] = (byte) values[i];
        }
        characteristic.setValue(value);
        return characteristic;
    }

    /** The hex digits as bytes, zero-filled to the given length. */
    private static byte[] bytes(String hex, int length) {
        byte[] bytes = new byte[length];
        // Stops at whichever ends first, the hex pairs or the length. A trailing odd digit is
        // ignored, and bytes past the hex stay 0.
        for (int i = 0; i < hex.length() / 2 && i < length; i++) {
            // Parsing as int and then casting turns pairs above 7f into negative bytes, so ff
            // becomes -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
