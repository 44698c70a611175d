/*
 * Declares a service with two characteristics so that CSBaseProtocol's matching can claim them.
 * parseCharacteristic and parseFailedCharacteristic are empty, so matched values are taken without
 * any result.
 */
package com.selvevel.protocols;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

public class CSFFF3Protocol extends CSBaseProtocol {

    /**
     * This service prefix differs from the data-record service "fff0", so canParseCharacteristic
     * never confuses the two.
     */
    private static final String SERVICE_UUID_PREFIX_FFF3 = "fff3";

    private static final String CHARACTERISTIC_UUID_PREFIX_NOTIFY = "fff4";
    private static final String CHARACTERISTIC_UUID_PREFIX_WRITE = "fff5";

    @Override
    public UUID getProtocolServiceUUID() {
        return getCompleteUUID(SERVICE_UUID_PREFIX_FFF3);
    }

    @Override
    public UUID[] getProtocolCharacteristicUUIDs() {
        return new UUID[] { getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_NOTIFY), getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_WRITE) };
    }

    @Override
    public void parseCharacteristic(BluetoothGattCharacteristic characteristic) {
    }

    @Override
    public void parseFailedCharacteristic(BluetoothGattCharacteristic characteristic, int status) {
    }
}
