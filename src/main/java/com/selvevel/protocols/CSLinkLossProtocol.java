/*
 * Like the alert-level protocol, it names one service and one characteristic for CSBaseProtocol's
 * matching but parses nothing, so a matched characteristic yields no result.
 */
package com.selvevel.protocols;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

public class CSLinkLossProtocol extends CSBaseProtocol {

    private static final String SERVICE_UUID_PREFIX_LINK_LOSS = "1803";
    /**
     * Has the same short value as the alert-level characteristic; canParseCharacteristic tells the
     * two apart by checking the service UUID first.
     */
    private static final String CHARACTERISTIC_UUID_PREFIX_LINK_LOSS = "2a06";

    @Override
    public UUID getProtocolServiceUUID() {
        return getCompleteUUID(SERVICE_UUID_PREFIX_LINK_LOSS);
    }

    @Override
    public UUID[] getProtocolCharacteristicUUIDs() {
        return new UUID[]{ getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_LINK_LOSS) };
    }

    @Override
    public void parseCharacteristic(BluetoothGattCharacteristic characteristic) {
    }

    @Override
    public void parseFailedCharacteristic(BluetoothGattCharacteristic characteristic, int status) {
    }
}
