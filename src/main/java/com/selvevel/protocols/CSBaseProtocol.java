/*
 * Base for per-service parsers. Each subclass names one service UUID and its characteristic UUIDs
 * in short form. canParseCharacteristic uses them to decide whether a characteristic belongs to
 * the subclass before parseCharacteristic or parseFailedCharacteristic is called. getCompleteUUID
 * and isSameUUID expand a short form by adding a fixed postfix and left-padding with zeros.
 */
package com.selvevel.protocols;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

public abstract class CSBaseProtocol {

    /**
     * Appended to every short prefix; it is 28 characters long, so a 4-character prefix needs four
     * leading zeros to reach 36.
     */
    private static final String SELVEVEL_SCALE_UUID_POSTFIX = "-0000-1000-8000-00805f9b34fb";

    /**
     * Implement this to handle parsing of Bluetooth Gatt Characteristics and delegating them back.
     */
    public abstract void parseCharacteristic(BluetoothGattCharacteristic characteristic);

    public abstract void parseFailedCharacteristic(BluetoothGattCharacteristic characteristic, int bleStatus);

    /**
     * Get the Service UUID applicable to this protocol.
     */
    public abstract UUID getProtocolServiceUUID();

    /**
     * Get the Characteristic UUIDs applicable to this protocol.
     */
    public abstract UUID[] getProtocolCharacteristicUUIDs();

    /**
     * Check to see if we can handle a particular Bluetooth GATT Characteristic.
     */
    public boolean canParseCharacteristic(final BluetoothGattCharacteristic characteristic) {

        boolean serviceUUIDMatched = false;
        boolean characteristicUUIDMatched = false;

        // A characteristic with no service never matches, so the method returns false.
        if (characteristic.getService() != null) {
            String matchedServiceUUID = characteristic.getService().getUuid().toString();
            if (getProtocolServiceUUID().toString().equals(matchedServiceUUID)) {
                serviceUUIDMatched = true;
            }

            // quick exit.
            if (!serviceUUIDMatched) {
                return false;
            }

            // check to see if the characteristics matched is in the list of characteristics.
            for (UUID characteristicUUID : getProtocolCharacteristicUUIDs()) {
                // Both UUIDs are compared through toString, and a match is needed with any one
                // entry of the subclass's list.
                if (characteristic.getUuid().toString().equals(characteristicUUID.toString())) {
                    characteristicUUIDMatched = true;
                    break;
                }
            }
        }

        return serviceUUIDMatched && characteristicUUIDMatched;
    }

    /**
     * Expands a short UUID prefix to a full 36-character UUID, left-padding with zeros.
     */
    protected UUID getCompleteUUID(String uuidPrefix) {
        // Example: "1802" plus the postfix is 32 characters, so four zeros are added, giving
        // "00001802-0000-1000-8000-00805f9b34fb"; a prefix of 36 or more characters gets no
        // padding.
        String fullUUID = uuidPrefix + SELVEVEL_SCALE_UUID_POSTFIX;

        while (fullUUID.length() < 36) {
            fullUUID = "0" + fullUUID;
        }

        return UUID.fromString(fullUUID);
    }

    protected boolean isSameUUID(UUID fullUUID, String uuidPrefix) {
        // Shorter strings are expanded first. A 36-character string is compared directly against
        // UUID.toString, which is lowercase, so it must be lowercase to match. Longer strings
        // never match.
        if (uuidPrefix.length() < 36) {
            return fullUUID.toString().equals(getCompleteUUID(uuidPrefix).toString());
        } else if (uuidPrefix.length() == 36) {
            return fullUUID.toString().equals(uuidPrefix);
        } else {
            return false;
        }
    }
}
