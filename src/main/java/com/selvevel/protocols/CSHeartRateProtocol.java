/*
 * Combines two heart-rate characteristics, a measurement and a body sensor location, into one
 * listener callback. Each parse call stores whichever value it matched in a field, then reports
 * once both have been seen. The fields persist, so every later call, for either characteristic,
 * reports again with the latest pair.
 */
package com.selvevel.protocols;

import android.bluetooth.BluetoothGattCharacteristic;
import android.text.TextUtils;

import java.util.UUID;

public class CSHeartRateProtocol extends CSBaseProtocol {

    private static final String SERVICE_UUID_PREFIX_HEART_RATE = "180d";
    private static final String CHARACTERISTIC_UUID_PREFIX_HEART_RATE_MEASUREMENT = "2a37";
    private static final String CHARACTERISTIC_UUID_PREFIX_BODY_SENSOR_LOCATION = "2a38";

    private CSHeartRateProtocolListener listener;

    // our return data
    private int heartRate = -1;
    /**
     * Null until the location characteristic is read. Together with heartRate starting at -1, this
     * holds back the report until both values have arrived.
     */
    private String bodySensorLocation;

    @Override
    public void parseCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (isSameUUID(characteristic.getUuid(), CHARACTERISTIC_UUID_PREFIX_HEART_RATE_MEASUREMENT)) {
            heartRate = getHeartRateInBPM(characteristic);
        } else if (isSameUUID(characteristic.getUuid(), CHARACTERISTIC_UUID_PREFIX_BODY_SENSOR_LOCATION)) {
            bodySensorLocation = getBodySensorLocation(characteristic);
        }

        // report only once both values are known
        if (heartRate >= 0 && !TextUtils.isEmpty(bodySensorLocation)) {
            if (listener != null) {
                listener.onHeartRateDataReceived(heartRate, bodySensorLocation);
            }
        }
    }

    /**
     * A failed read leaves the stored values and the listener untouched.
     */
    @Override
    public void parseFailedCharacteristic(BluetoothGattCharacteristic characteristic, int status) {
    }

    @Override
    public UUID getProtocolServiceUUID() {
        return getCompleteUUID(SERVICE_UUID_PREFIX_HEART_RATE);
    }

    @Override
    public UUID[] getProtocolCharacteristicUUIDs() {
        return new UUID[]{ getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_HEART_RATE_MEASUREMENT), getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_BODY_SENSOR_LOCATION) };
    }

    public void setListener(CSHeartRateProtocolListener listener) {
        this.listener = listener;
    }

    public static interface CSHeartRateProtocolListener {
        void onHeartRateDataReceived(int heartRate, String bodySensorLocation);
    }

    private int getHeartRateInBPM(BluetoothGattCharacteristic heartRateCharacteristic) {
        byte[] value = heartRateCharacteristic.getValue();
        if (value != null && value.length > 0) {
            // The first byte holds flags; its lowest bit says whether the rate after it takes one
            // byte or two. A null or empty value yields 0, which still counts as a known rate.
            int format = (value[0] & 0x01) != 0 ? BluetoothGattCharacteristic.FORMAT_UINT16 : BluetoothGattCharacteristic.FORMAT_UINT8;
            return heartRateCharacteristic.getIntValue(format, 1);
        }

        return 0;
    }


    private String getBodySensorLocation(BluetoothGattCharacteristic heartRateCharacteristic) {
        // A null or empty value keeps "N/A", which is non-empty and so satisfies the reporting
        // check.
        String location = "N/A";
        byte[] value = heartRateCharacteristic.getValue();
        if (value != null && value.length > 0) {
            // Codes 0–6 map to named locations; any other byte, negative ones included, becomes
            // "Undefined".
            switch (heartRateCharacteristic.getValue()[0]) {
                case 0:
                    location = "Other";
                    break;
                case 1:
                    location = "Chest";
                    break;
                case 2:
                    location = "Wrist";
                    break;
                case 3:
                    location = "Finger";
                    break;
                case 4:
                    location = "Hand";
                    break;
                case 5:
                    location = "Ear Lobe";
                    break;
                case 6:
                    location  = "Foot";
                    break;
                default:
                    location = "Undefined";
            }
        }

        return location;

    }

}
