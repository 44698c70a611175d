/*
 * Collects the device information strings (model, serial, firmware, hardware, software,
 * manufacturer) and a device type set from outside into one DeviceInfo. It reports that object
 * once, when DeviceInfo says everything is present, then drops it. Characteristic values are
 * decoded as UTF-8 and stored by matching their short UUID. After the report, every parse and
 * setDeviceType call on this instance is ignored, so another device needs a new instance.
 */
package com.selvevel.protocols;

import android.bluetooth.BluetoothGattCharacteristic;
import android.text.TextUtils;

import com.selvevel.models.DeviceInfo;
import com.selvevel.utils.LogUtils;

import java.nio.charset.Charset;
import java.util.UUID;

public class CSDeviceInfoProtocol extends CSBaseProtocol {

    private static final String SERVICE_UUID_PREFIX_DEVICE_INFO = "180a";
    private static final String CHARACTERISTIC_UUID_PREFIX_MODEL_NUMBER = "2a24";
    private static final String CHARACTERISTIC_UUID_PREFIX_SERIAL_NUMBER = "2a25";
    private static final String CHARACTERISTIC_UUID_PREFIX_FIRMWARE_REVISION = "2a26";
    private static final String CHARACTERISTIC_UUID_PREFIX_HARDWARE_REVISION = "2a27";
    private static final String CHARACTERISTIC_UUID_PREFIX_SOFTWARE_REVISION = "2a28";
    private static final String CHARACTERISTIC_UUID_PREFIX_MANUFACTURER_NAME = "2a29";

    private static final String LOG_TAG = "CSDeviceInfoProtocol";

    /**
     * Set to null after the single report; null marks that the report has already happened.
     */
    private DeviceInfo deviceInfo = new DeviceInfo();

    private CSDeviceInfoProtocolListener listener;


    @Override
    public void parseCharacteristic(BluetoothGattCharacteristic characteristic) {

        // info is cleared once everything has been collected and reported
        if (deviceInfo == null) {
            return;
        }

        String infoString = null;
        try {
            // A null value or a decoding failure is only logged. infoString stays null, no field
            // is set, and the completeness check below still runs.
            infoString = new String(characteristic.getValue(), Charset.forName("UTF-8"));
        } catch (Exception e) {
            LogUtils.d(LOG_TAG, "Error retrieving device info: " + e.getMessage());
        }

        // Empty strings are skipped as well, and a UUID outside the six known ones changes
        // nothing.
        if (!TextUtils.isEmpty(infoString)) {
            if (isSameUUID(characteristic.getUuid(), CHARACTERISTIC_UUID_PREFIX_MODEL_NUMBER)) {
                deviceInfo.setModelNumber(infoString);
            } else if (isSameUUID(characteristic.getUuid(), CHARACTERISTIC_UUID_PREFIX_SERIAL_NUMBER)) {
                deviceInfo.setSerialNumber(infoString);
            } else if (isSameUUID(characteristic.getUuid(), CHARACTERISTIC_UUID_PREFIX_FIRMWARE_REVISION)) {
                deviceInfo.setFirmwareRevision(infoString);
            } else if (isSameUUID(characteristic.getUuid(), CHARACTERISTIC_UUID_PREFIX_HARDWARE_REVISION)) {
                deviceInfo.setHardwareRevision(infoString);
            } else if (isSameUUID(characteristic.getUuid(), CHARACTERISTIC_UUID_PREFIX_SOFTWARE_REVISION)) {
                deviceInfo.setSoftwareRevision(infoString);
            } else if (isSameUUID(characteristic.getUuid(), CHARACTERISTIC_UUID_PREFIX_MANUFACTURER_NAME)) {
                deviceInfo.setManufacturerName(infoString);
            }
        }

        // Runs after every characteristic, so the report fires on whichever input arrives last, a
        // characteristic or the device type.
        checkAndNotifyDeviceInfoFound();
    }

    @Override
    public void parseFailedCharacteristic(BluetoothGattCharacteristic characteristic, int status) {
    }


    @Override
    public UUID getProtocolServiceUUID() {
        return getCompleteUUID(SERVICE_UUID_PREFIX_DEVICE_INFO);
    }

    @Override
    public UUID[] getProtocolCharacteristicUUIDs() {
        return new UUID[] { getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_MODEL_NUMBER),
                getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_SERIAL_NUMBER),
                getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_FIRMWARE_REVISION),
                getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_HARDWARE_REVISION),
                getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_SOFTWARE_REVISION),
                getCompleteUUID(CHARACTERISTIC_UUID_PREFIX_MANUFACTURER_NAME) };
    }

    public void setListener(CSDeviceInfoProtocolListener listener) {
        this.listener = listener;
    }

    /**
     * The device type comes from outside the GATT reads; once the info has been reported, it is
     * ignored.
     */
    public void setDeviceType(String deviceType) {
        if (this.deviceInfo != null) {
            this.deviceInfo.setDeviceType(deviceType);
            checkAndNotifyDeviceInfoFound();
        }
    }

    /**
     * Notifies at most once. The info is discarded even when no listener is set, so a listener
     * added later never receives it.
     */
    private void checkAndNotifyDeviceInfoFound() {
        if (this.deviceInfo != null && this.deviceInfo.allInfoCollected()) {
            if (listener != null) {
                listener.onAllDeviceInfoCollected(this.deviceInfo);
            }
            this.deviceInfo = null;
        }
    }

    public interface CSDeviceInfoProtocolListener {
        void onAllDeviceInfoCollected(DeviceInfo deviceInfo);
    }

}
