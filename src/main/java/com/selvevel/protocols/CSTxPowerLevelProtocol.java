/*
 * Declares the service and characteristic UUIDs this protocol handles, expanding the short
 * prefixes through getCompleteUUID from CSBaseProtocol, and overrides the two characteristic
 * callbacks with bodies that leave the characteristic and status unused.
 */
package com.selvevel.protocols;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

//=========================================================================
//                        Bluetooth GATT Protocols
//=========================================================================

public class CSTxPowerLevelProtocol extends CSBaseProtocol
{

	/**
	 * Short prefixes only; getCompleteUUID turns each into the full UUID, both when asked for the
	 * service and when asked for the characteristics.
	 */
	private static final String SERVICE_UUID_PREFIX_TX_POWER = "1804";
	private static final String CHARACTERISTIC_UUID_PREFIX_TX_POWER = "2a07";

	@Override
	public UUID getProtocolServiceUUID()
	{
		return getCompleteUUID(SERVICE_UUID_PREFIX_TX_POWER);
	}

	@Override
	public UUID[] getProtocolCharacteristicUUIDs()
	{
		// A new one-element array is built on every call, so callers can change it without
		// affecting later calls.
		UUID[] characteristicUUIDs = new UUID[1];
		characteristicUUIDs[0] = getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_TX_POWER);
		return characteristicUUIDs;
	}

	@Override
	public void parseCharacteristic(BluetoothGattCharacteristic characteristic)
	{

	}

	@Override
	public void parseFailedCharacteristic(BluetoothGattCharacteristic characteristic, int status)
	{

	}
}
