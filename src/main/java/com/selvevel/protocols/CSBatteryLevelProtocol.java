/*
 * Reads a level from the battery characteristic and passes it to an optional listener. The UUID
 * methods only identify the service and characteristic for CSBaseProtocol's matching.
 */
package com.selvevel.protocols;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

public class CSBatteryLevelProtocol extends CSBaseProtocol {

    // tell the class what we are interested in
    private static final String SERVICE_UUID_PREFIX_BATTERY = "180f";
    private static final String CHARACTERISTIC_UUID_PREFIX_BATTERY = "2a19";

    /**
     * Null until setListener is called; while it is null, parsed levels are dropped.
     */
    private CSBatteryLevelProtocolListener listener;


    @Override
    public void parseCharacteristic(BluetoothGattCharacteristic characteristic) {

        if (characteristic.getValue() != null && characteristic.getValue().length > 0) {
            // Only the first byte is used; a null or empty value reports nothing.
            int batteryLevel = characteristic.getValue()[0];

            if (listener != null) {
                listener.onBatteryLevelReceived(batteryLevel);
            }
        }

    }

    /**
     * A failed read reports nothing to the listener.
     */
    @Override
    public void parseFailedCharacteristic(BluetoothGattCharacteristic characteristic, int status) {
    }


    @Override
    public UUID getProtocolServiceUUID() {
        return getCompleteUUID(SERVICE_UUID_PREFIX_BATTERY);
    }

    @Override
    public UUID[] getProtocolCharacteristicUUIDs() {
        return new UUID[] { getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_BATTERY) };
    }

    public void setListener(CSBatteryLevelProtocolListener listener) {
        this.listener = listener;
    }

    public interface CSBatteryLevelProtocolListener {
        void onBatteryLevelReceived(int batteryPercentage);
    }

}
