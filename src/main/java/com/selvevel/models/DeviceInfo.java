/*
 * Collects device information strings one setter at a time, with each field starting as null.
 * allInfoCollected reports when every field has a value, so a caller can fill the fields in any
 * order and check completeness after each step. There are no getters, so the object answers only
 * that one question.
 */
package com.selvevel.models;

public class DeviceInfo {
    private String modelNumber;
    private String serialNumber;
    private String firmwareRevision;
    private String hardwareRevision;
    private String softwareRevision;
    private String manufacturerName;
    private String deviceType;

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setFirmwareRevision(String firmwareRevision) {
        this.firmwareRevision = firmwareRevision;
    }

    public void setHardwareRevision(String hardwareRevision) {
        this.hardwareRevision = hardwareRevision;
    }

    public void setSoftwareRevision(String softwareRevision) {
        this.softwareRevision = softwareRevision;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * True once the six device information strings and the device type are all set.
     */
    public boolean allInfoCollected() {
        // Only null is tested, so an empty string counts as collected, and a field set back to
        // null counts as missing again.
        return modelNumber != null
                && serialNumber != null
                && firmwareRevision != null
                && hardwareRevision != null
                && softwareRevision != null
                && manufacturerName != null
                && deviceType != null;
    }
}
