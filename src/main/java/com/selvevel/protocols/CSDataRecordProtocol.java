/*
 * Decodes 20-byte frames from the scale's data-record read characteristic into listener callbacks.
 * parseCharacteristic hands read-characteristic values to decodeCharacteristic, which turns the
 * bytes into a 40-character hex string, rejects any other length and picks a handler from the
 * frame type byte. F1 frames report three user slots each, and F2 only signals receipt. F3 and F4
 * build a DataRecord from the weight, plus body composition for F4, converted to kilograms and
 * stamped with the scale ID from ScaleManager. All positions are hex-string indices, two
 * characters per byte.
 */
package com.selvevel.protocols;

import android.bluetooth.BluetoothGattCharacteristic;

import com.selvevel.managers.ScaleManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.DataRecord;
import com.selvevel.utils.BytesUtils;
import com.selvevel.utils.LogUtils;
import com.selvevel.utils.UnitsUtils;

import java.util.Date;
import java.util.UUID;

public class CSDataRecordProtocol extends CSBaseProtocol {

    private static final String LOG_TAG = "CSDataRecordProtocol";

    public static final String SERVICE_UUID_PREFIX_DATA_RECORD = "fff0";
    public static final String CHARACTERISTIC_UUID_PREFIX_DATA_RECORD_READ = "fff1";
    public static final String CHARACTERISTIC_UUID_PREFIX_DATA_RECORD_WRITE = "fff2";
    
    /**
     * First byte that every weight frame must carry; a frame with any other header is logged and
     * dropped.
     */
    private static final String DATA_RECORD_HEADER_BYTES = "ca";

    private static final int DATA_LENGTH = 40; // 20 bytes

    private CSDataRecordProtocolListener listener;


    @Override
    public UUID getProtocolServiceUUID() {
        return getCompleteUUID(SERVICE_UUID_PREFIX_DATA_RECORD);
    }

    @Override
    public UUID[] getProtocolCharacteristicUUIDs() {
        return new UUID[]{ getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_DATA_RECORD_READ), getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_DATA_RECORD_WRITE) };
    }

    @Override
    public void parseCharacteristic(BluetoothGattCharacteristic characteristic) {

        // Only the read characteristic is decoded; values arriving on the write characteristic
        // produce no callback.
        if (isSameUUID(characteristic.getUuid(), CHARACTERISTIC_UUID_PREFIX_DATA_RECORD_READ)) {
            decodeCharacteristic(characteristic);
        } else if (isSameUUID(characteristic.getUuid(), CHARACTERISTIC_UUID_PREFIX_DATA_RECORD_WRITE)) {

        }
    }

    public void setListener(CSDataRecordProtocolListener listener) {
        this.listener = listener;
    }

    private void decodeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (characteristic.getValue() != null) {
            String fullDataString = BytesUtils.bytesToHexString(characteristic.getValue());
            // Any frame that is not exactly 20 bytes is dropped without notice, which keeps every
            // substring index below in range.
            if (fullDataString.length() != DATA_LENGTH) {
                return;
            }

            LogUtils.d(LOG_TAG, fullDataString);

            // The third byte, hex characters 4–5, holds the frame type. Any value other than f1–f4
            // leaves -1, and no handler runs.
            String frameEncodingType = fullDataString.substring(4, 6);

            int frameIntEncodingType = -1;
            switch (frameEncodingType) {
                case "f1":
                    frameIntEncodingType = 0;
                    break;
                case "f2":
                    frameIntEncodingType = 1;
                    break;
                case "f3":
                    frameIntEncodingType = 2;
                    break;
                case "f4":
                    frameIntEncodingType = 3;
                    break;
            }

            switch (frameIntEncodingType) {
                case 0:
                    /**
                     * Frame F1 – Retrieving Saved User Info on the Scale (Optional)
                     */
                    parseSavedUserOnScale(fullDataString);
                    break;
                case 1:
                    /**
                     *  Frame F2 – Send User Info to the Scale (optional)
                     */
                    parseUserInfoReceived(fullDataString);
                    break;
                case 2:
                    /**
                     * Frame F3– For example: Weight Only
                     */
                    parseWeightData(fullDataString);
                    break;
                case 3:
                    /** Frame F4– For example: Weight plus Body Composition Data */
                    parseFullData(fullDataString);
                    break;
            }
        }
    }

    /**
     * Frame F1 – Retrieving Saved User Info on the Scale (Optional)
     * @param fullDataString
     */
    private void parseSavedUserOnScale(String fullDataString) {

        // each frame carries three consecutive slots; the first slot number depends on the group byte
        String slot1Bytes = fullDataString.substring(6,8);
        // Group byte "01" gives slots 1–3, "02" gives 4–6, and any other value gives 7–9.
        int slot = 7;
        if (slot1Bytes.equals("01")) {
            slot = 1;
        } else if (slot1Bytes.equals("02")) {
            slot = 4;
        }

        // Each slot takes five bytes: nine hex characters of user ID followed by a one-character
        // flag. A flag of 0 marks the slot empty, and its ID is reported as 0.
        String userInfoStr = fullDataString.substring(8, 18);
        String userId = userInfoStr.substring(0,9);
        String userEmpty = userInfoStr.substring(9,10);

        if (listener != null) {
            long id = 0;
            boolean empty = true;

            int decimal = BytesUtils.hexStringToDecimal(userEmpty);
            if (decimal > 0) {
                empty = false;
                id = getUserIdForSlot(userId);
            }

            // Called once per slot even when the slot is empty, so the listener always gets three
            // calls per frame, for example slots 4, 5 and 6 for group "02".
            listener.onUserInfoSynced(id, slot, empty);
        }

        // Second slot, bytes 9–13, reported as slot + 1.
        userInfoStr = fullDataString.substring(18, 28);
        userId = userInfoStr.substring(0,9);
        userEmpty = userInfoStr.substring(9,10);

        if (listener != null) {
            long id = 0;
            boolean empty = true;

            int decimal = BytesUtils.hexStringToDecimal(userEmpty);
            if (decimal > 0) {
                empty = false;
                id = getUserIdForSlot(userId);
            }

            listener.onUserInfoSynced(id, slot + 1, empty);
        }

        // Third slot, bytes 14–18, reported as slot + 2; the last byte of the frame is not read.
        userInfoStr = fullDataString.substring(28, 38);
        userId = userInfoStr.substring(0,9);
        userEmpty = userInfoStr.substring(9,10);

        if (listener != null) {
            long id = 0;
            boolean empty = true;

            int decimal = BytesUtils.hexStringToDecimal(userEmpty);
            if (decimal > 0) {
                empty = false;
                id = getUserIdForSlot(userId);
            }

            listener.onUserInfoSynced(id, slot + 2, empty);
        }
    }

    private long getUserIdForSlot(String userId) {
        // Nine hex characters can reach 68,719,476,735, so an ID of 0 or above 8,000,000,000 is
        // treated as no user and reported as 0.
        long longId = BytesUtils.hexStringToLong(userId);
        if (longId == 0 || longId > 8000000000L) {
            return 0;
        }

        return longId;
    }

    /**
     * Frame F2 – Send User Info to the Scale (optional)
     * @param fullDataString
     */
    private void parseUserInfoReceived(String fullDataString) {
        if (listener != null) {
            // The frame's content is not read; the callback only signals that such a frame
            // arrived.
            listener.onUserInfoReceived();
        }
    }

    /**
     * Frame F3– For example: Weight Only
     * @param fullDataString
     */
    private void parseWeightData(String fullDataString) {

        while (fullDataString.length() < DATA_LENGTH) {
            fullDataString += "0";
        }

        String headerByteCA = fullDataString.substring(0,2);

        if (!headerByteCA.equals(DATA_RECORD_HEADER_BYTES)) {
            LogUtils.d(LOG_TAG, "Invalid bytes received: " + fullDataString);
            return;
        }

        // Second byte divided by ten; for example, 0x0b (11) gives version 1.1.
        float protocolVersion = BytesUtils.hexStringToDecimal(fullDataString.substring(2, 4)) / 10.0F;
        String deviceType = fullDataString.substring(6, 8);

        // A device type other than "01" is reported, but parsing continues and a record is still
        // delivered.
        if (!deviceType.equals("01")) {
            // return error (invalid device type)
            if (listener != null) {
                listener.onInvalidDeviceTypeReceived(deviceType);
            }
        }

        // The fifth byte holds flags. Padding on the left to eight binary digits keeps every
        // position fixed, with position 0 the most significant bit.
        String byte8 = BytesUtils.hexStringToBinary(fullDataString.substring(8, 10));
        while (byte8.length() < 8) {
            byte8 = "0" + byte8;
        }

        int decimalPoint = getDecimalPointFromBits(byte8);
        // Bytes 5–6 hold the weight as a raw integer; for example, "02bc" is 700, which with one
        // decimal place becomes 70.0.
        String weightString = fullDataString.substring(10, 14);
        float weight = getDecimalNumberFromHex(weightString, decimalPoint);

        // Pound weights are converted to kilograms. Any other unit flag, kilograms included,
        // leaves the value as read.
        if (isImperial(byte8)) {
            weight = UnitsUtils.lbsToKg(weight);
        } else if (isStone(byte8)) {
            // first byte is stones, second is pounds
            float stone = getDecimalNumberFromHex(weightString.substring(0,2), 0);
            // Example: "0b05" with no decimal places is 11 stone 5 pounds, so 11 × 14 + 5 = 159
            // pounds, then converted to kilograms.
            float pounds = getDecimalNumberFromHex(weightString.substring(2, 4), decimalPoint);

            weight = UnitsUtils.lbsToKg(stone * 14.0F + pounds);
        }

        DataRecord dataRecord = new DataRecord();
        dataRecord.setProtocolVersionNumber(protocolVersion);
        dataRecord.setDeviceType(deviceType);
        dataRecord.setTimestamp(new Date());
        dataRecord.setBodyWeight(weight);
        dataRecord.setSource("SCALE");
        dataRecord.setScaleId(ScaleManager.INSTANCE.getScaleId());
        // The last flag bit alone chooses locked or unlocked weight data.
        dataRecord.setDataType(isLocked(byte8));

        if (listener != null) {
            listener.onDataRecordReceived(dataRecord);
        }
    }

    /**
     * Handles F4 frames with the same header, version, flag and weight decoding as
     * parseWeightData. Here the device type is not checked, and the body composition fields and
     * BMI are added.
     */
    private void parseFullData(String fullDataString) {

        while (fullDataString.length() < DATA_LENGTH) {
            fullDataString += "0";
        }

        String headerByteCA = fullDataString.substring(0,2);

        if (!headerByteCA.equals(DATA_RECORD_HEADER_BYTES)) {
            LogUtils.d(LOG_TAG, "Invalid bytes received: " + fullDataString);
            return;
        }

        float protocolVersion = BytesUtils.hexStringToDecimal(fullDataString.substring(2, 4)) / 10.0F; // major version + sub version
        // skip device type
        String byte8 = BytesUtils.hexStringToBinary(fullDataString.substring(8, 10));
        while (byte8.length() < 8) {
            byte8 = "0" + byte8;
        }

        int decimalPoint = getDecimalPointFromBits(byte8);
        String weightString = fullDataString.substring(10, 14);
        float weight = getDecimalNumberFromHex(weightString, decimalPoint);

        if (isImperial(byte8)) {
            weight = UnitsUtils.lbsToKg(weight);
        } else if (isStone(byte8)) {
            // first byte is stones, second is pounds
            float stone = getDecimalNumberFromHex(weightString.substring(0,2), 0);
            float pounds = getDecimalNumberFromHex(weightString.substring(2, 4), decimalPoint);

            weight = UnitsUtils.lbsToKg(stone * 14.0F + pounds);
        }

        // Fat, water and muscle each take two bytes (bytes 7–12) with one implied decimal place;
        // for example, "00fa" (250) becomes 25.0.
        float fatPercentage = getDecimalNumberFromHex(fullDataString.substring(14, 18), 1);
        float waterPercentage = getDecimalNumberFromHex(fullDataString.substring(18, 22), 1);
        float musclePercentage = getDecimalNumberFromHex(fullDataString.substring(22, 26), 1);

        // BMR is a whole number. Visceral fat and bone mass after it use one decimal place and end
        // at byte 18.
        float bmr = getDecimalNumberFromHex(fullDataString.substring(26, 30), 0);
        float visceralPercentage = getDecimalNumberFromHex(fullDataString.substring(30, 34), 1);
        float boneMass = getDecimalNumberFromHex(fullDataString.substring(34, 38), 1);


        // BMI = kg/(m * m)
        float meter = UserManager.INSTANCE.getCurrentUser().getHeight() / 100.0F;
        // Uses the converted weight in kilograms and the current user's height divided by 100 as
        // metres; for example, 70 kg and a height of 175 give 70 / (1.75 × 1.75) ≈ 22.9.
        float computedBMI = weight / (meter * meter);

        DataRecord dataRecord = new DataRecord();
        dataRecord.setProtocolVersionNumber(protocolVersion);
        dataRecord.setTimestamp(new Date());
        dataRecord.setBodyWeight(weight);
        dataRecord.setFatPercentage(fatPercentage);
        dataRecord.setWaterPercentage(waterPercentage);
        dataRecord.setMuscleWeight(musclePercentage);
        dataRecord.setBMR(bmr);
        dataRecord.setVisceralFatPercentage(visceralPercentage);
        dataRecord.setBoneWeight(boneMass);
        dataRecord.setBMI(computedBMI);
        dataRecord.setSource("SCALE");
        dataRecord.setScaleId(ScaleManager.INSTANCE.getScaleId());

        if (fatPercentage > 0) {
            LogUtils.i(LOG_TAG, "Received fat. IsLocked is " + isLocked(byte8));
        }

        dataRecord.setDataType(isLocked(byte8));

        if (listener != null) {
            listener.onDataRecordReceived(dataRecord);
        }
    }

    /**
     * Reads flag positions 5–6: "00" and "11" give one decimal place, "01" gives none and "10"
     * gives two.
     */
    private int getDecimalPointFromBits(String bits) {
        String twoBits = bits.substring(5, 7);

        switch (twoBits) {
            case "00":
                return 1;
            case "01":
                return 0;
            case "10":
                return 2;
        }

        return 1;
    }

    private boolean isKilograms(String bits) {
        String threeFiveBits = bits.substring(3, 5);
        if (threeFiveBits.equals("00")) {
            return true;
        }
        return false;
    }

    /**
     * Positions 3–4 encode the unit: "10" means pounds and "11" means stone. Every call also logs
     * the two bits.
     */
    private boolean isImperial(String bits) {
        String threeFiveBits = bits.substring(3, 5);
        LogUtils.w("IMPERIAL", threeFiveBits);
        if (threeFiveBits.equals("10")) {
            return true;
        }
        return false;
    }

    private boolean isStone(String bits) {
        String threeFiveBits = bits.substring(3, 5);
        LogUtils.w("STONE", threeFiveBits);
        if (threeFiveBits.equals("11")) {
            return true;
        }

        return false;
    }

    /**
     * Position 7, the least significant bit, set to 1 means locked weight data; otherwise the data
     * is unlocked.
     */
    private DataRecord.DataType isLocked(String bits) {
        String lockBit = bits.substring(7, 8);
        if (lockBit.equals("1")) {
            return DataRecord.DataType.LOCKED_WEIGHT_DATA;
        } else {
            return DataRecord.DataType.UNLOCKED_WEIGHT_DATA;
        }
    }

    /**
     * Example: "02bc" with places 2 gives 700 / 100 = 7.0; places of 0 or below leave the integer
     * value unchanged.
     */
    private float getDecimalNumberFromHex(String hexNumber, int places) {
        float num = BytesUtils.hexStringToDecimal(hexNumber);
        if (places > 0) {
            num = num / (float) Math.pow(10, places);
        }

        return num;
    }

    @Override
    public void parseFailedCharacteristic(BluetoothGattCharacteristic characteristic, int status) {
    }

    public interface CSDataRecordProtocolListener {
        void onDataRecordReceived(DataRecord dataRecord);

        /**
         * Receives the raw two-hex-character device type byte.
         */
        void onInvalidDeviceTypeReceived(String hexString);

        void onUserInfoReceived();

        /**
         * userId is 0 whenever userEmpty is true or the stored ID is out of range.
         */
        void onUserInfoSynced(long userId, int slotNumber, boolean userEmpty);
    }

}
