/*
 * Describes one GATT service with a single characteristic so that canParseCharacteristic,
 * inherited from CSBaseProtocol, can claim matching characteristics. Both parse callbacks are
 * empty, so a claimed characteristic produces no result.
 */
package com.selvevel.protocols;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

public class CSAlertLevelProtocol extends CSBaseProtocol {

    private static final String SERVICE_UUID_PREFIX_ALERT = "1802";
    /**
     * Has the same short value as the link-loss characteristic, so the two are told apart only by
     * their service UUID.
     */
    private static final String CHARACTERISTIC_UUID_PREFIX_ALERT = "2a06";

    @Override
    public UUID getProtocolServiceUUID() {
        return getCompleteUUID(SERVICE_UUID_PREFIX_ALERT);
    }

    @Override
    public UUID[] getProtocolCharacteristicUUIDs() {
        return new UUID[] { getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_ALERT) };
    }

    @Override
    public void parseCharacteristic(BluetoothGattCharacteristic characteristic) {
    }

    @Override
    public void parseFailedCharacteristic(BluetoothGattCharacteristic characteristic, int status) {
    }
}
