/*
 * Wraps one Android BLE GATT connection: it connects to a device, runs service discovery and picks
 * characteristics from a caller-supplied map of service UUID to characteristic UUIDs, or from
 * every service when there is no map. Progress goes to the listener. Picked characteristics go
 * into a command queue that is drained one GATT operation at a time: each read or write completion
 * polls the next entry, which is then read or has notifications enabled. Descriptor writes for
 * notifications wait in their own queue, and the command queue resumes only once that queue is
 * empty. The collections must exist before any callback arrives, so the constructor runs reset().
 */
package com.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;

public class BLEDeviceHandler {

    private static final String LOG_TAG = "BLEDeviceHandler";

    /**
     * Each method is invoked from the GATT callback or from discovery; a null listener simply
     * suppresses them all.
     */
    public interface BLEDeviceHandlerListener {
        void onGattConnected();

        void onGattDisconnected();

        /**
         * Receives the handler's own list, which is cleared on the next discovery and holds only
         * characteristics matched through the service map.
         */
        void onCharacteristicsDiscoveryCompleted(ArrayList<BluetoothGattCharacteristic> characteristics);

        /**
         * For notifications the status is always GATT_SUCCESS; for reads and writes it is the
         * status Android reported.
         */
        void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, int status);
    }

    /**
     * Keys are service UUIDs and values the characteristic UUIDs wanted from each; null or empty
     * means every service and characteristic is taken.
     */
    private HashMap<UUID, UUID[]> serviceCharacteristicMap;
    private BluetoothGatt bluetoothGatt;
    private BluetoothDevice bluetoothDevice;
    private Context context;

    /**
     * Descriptors waiting to be written with the notification-enable value, one per
     * onDescriptorWrite completion.
     */
    private Queue<BluetoothGattDescriptor> pendingWritableDescriptors;
    /**
     * Characteristics still to be read or subscribed to, in discovery order.
     */
    private Queue<BluetoothGattCharacteristic> commandQueue;

    private BLEDeviceHandlerListener listener;

    private boolean isDeviceConnected;
    private boolean commandQueueStarted;

    /**
     * Only characteristics matched through serviceCharacteristicMap are added here, so with no map
     * it stays empty.
     */
    private ArrayList<BluetoothGattCharacteristic> foundCharacteristics;

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);

            Log.w(LOG_TAG, "Connection state change: " + newState);
            // Keeps the field in step with the object Android reports, which also covers
            // discoverServices() starting a connection without storing its result.
            bluetoothGatt = gatt;

            // Both conditions are required; a connect with a failing status takes the disconnect
            // branch like a normal drop.
            if ((newState == BluetoothProfile.STATE_CONNECTED) && (status == BluetoothGatt.GATT_SUCCESS)) {
                commandQueueStarted = false;
                isDeviceConnected = true;
                if (listener != null) {
                    listener.onGattConnected();
                }

                // Discovery starts on every successful connection; its result arrives in
                // onServicesDiscovered.
                discoverServices();
            } else {
                // Only disconnects and does not close, so reconnectIfPossible() can later reuse
                // the same gatt.
                disconnectDevice();
                if (listener != null) {
                    listener.onGattDisconnected();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // Cleared so a repeated discovery does not count characteristics from the previous one
            // toward the expected total.
            foundCharacteristics.clear();
            // With a map, only listed services that the device actually exposes are visited;
            // missing ones are skipped silently.
            if (serviceCharacteristicMap != null && serviceCharacteristicMap.size() > 0) {
                Set<UUID> keys = serviceCharacteristicMap.keySet();
                for (UUID key : keys) {
                    BluetoothGattService gattService = gatt.getService(key);
                    if (gattService != null) {
                        discoverCharacteristics(gattService);
                    }
                }
            } else {
                List<BluetoothGattService> services = gatt.getServices();
                for (BluetoothGattService s : services) {
                    discoverCharacteristics(s);
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Log.v(LOG_TAG, "onCharacteristicRead: " + status);
            super.onCharacteristicRead(gatt, characteristic, status);
            notifyCharacteristicChanged(characteristic, status);

            // Each completed read triggers the next queued operation, keeping only one request in
            // flight.
            processCharacteristic(commandQueue.poll());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Log.v(LOG_TAG, "onCharacteristicWrite: " + status);
            super.onCharacteristicWrite(gatt, characteristic, status);
            notifyCharacteristicChanged(characteristic, status);

            // Same chaining as reads, so a call to writeOnCharacteristic also starts draining
            // whatever discovery queued.
            processCharacteristic(commandQueue.poll());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Log.v(LOG_TAG, "onCharacteristicChanged");
            super.onCharacteristicChanged(gatt, characteristic);

            // Notifications carry no status, so success is passed to the listener.
            notifyCharacteristicChanged(characteristic, BluetoothGatt.GATT_SUCCESS);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Log.v(LOG_TAG, "onDescriptorWrite");
            super.onDescriptorWrite(gatt, descriptor, status);

            // Writes the next pending descriptor or, once none are left, moves on to the command
            // queue.
            startDescriptorWritingQueue();
        }
    };

    public BLEDeviceHandler(Context context, HashMap<UUID, UUID[]> serviceCharacteristicMap, BLEDeviceHandlerListener listener) {
        this.context = context;
        this.listener = listener;
        this.serviceCharacteristicMap = serviceCharacteristicMap;
        // Creates the queues and list before any callback can use them; without it
        // onServicesDiscovered would dereference null.
        reset();
    }

    /**
     * Replaces the collections rather than clearing them, dropping pending work; the connection,
     * device and connected flag are left untouched.
     */
    public void reset() {
        foundCharacteristics = new ArrayList<>();
        pendingWritableDescriptors = new LinkedList<>();
        commandQueue = new LinkedList<>();
        commandQueueStarted = false;
    }

    public void connectDeviceAndDiscoverServices(BluetoothDevice bleDevice, HashMap<UUID, UUID[]> serviceCharacteristicMap) {
        this.serviceCharacteristicMap = serviceCharacteristicMap;
        // Devices are matched by hashCode; a match reuses the existing gatt instead of opening a
        // new one.
        if ((bluetoothDevice != null) && (bleDevice.hashCode() == bluetoothDevice.hashCode())) {
            Log.d(LOG_TAG, "Same device as last connection, reconnecting");
            reconnectIfPossible();
        } else {
            Log.d(LOG_TAG, "Different device than last connection, connecting");

            if (bluetoothGatt != null) {
                bluetoothGatt.close();
                bluetoothGatt.disconnect();
            }

            bluetoothDevice = bleDevice;
            // The true argument is autoConnect, so Android connects whenever the device becomes
            // available rather than making a single direct attempt.
            bluetoothGatt = bluetoothDevice.connectGatt(context, true, callback);
            // Runs right after connectGatt so services are fetched fresh instead of from Android's
            // cache.
            refreshDeviceCache(bluetoothGatt);
        }
    }

    public boolean isDeviceConnected() {
        // Needs both a known device and a successful connection callback not since followed by a
        // disconnect.
        return ((bluetoothDevice != null) && isDeviceConnected);
    }

    public boolean reconnectIfPossible() {
        if (bluetoothGatt != null) {
            // Returns what connect() reports; the connection itself is confirmed later in
            // onConnectionStateChange.
            return bluetoothGatt.connect();
        } else if ((context != null) && (bluetoothDevice != null)) {
            bluetoothGatt = bluetoothDevice.connectGatt(context, true, callback);
            refreshDeviceCache(bluetoothGatt);
            // Reports true once a new connection is requested; success is confirmed later through
            // onConnectionStateChange.
            return true;
        }
        return false;
    }

    public void disconnectDevice() {
        // Cleared first so isDeviceConnected() reads false even when there is no gatt to
        // disconnect.
        isDeviceConnected = false;
        if (bluetoothGatt != null) {
            Log.d(LOG_TAG, "Disconnecting Gatt");
            bluetoothGatt.disconnect();
        }
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void discoverServices() {
        if (bluetoothGatt != null) {
            Log.d(LOG_TAG, "Discovering services");
            bluetoothGatt.discoverServices();
        } else {
            if ((bluetoothDevice != null) && (context != null)) {
                // The returned gatt is not kept here; onConnectionStateChange stores it, and a
                // successful connect then starts discovery.
                bluetoothDevice.connectGatt(context, true, callback);
            }
        }
    }

    public void writeOnCharacteristic(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        if (bluetoothGatt != null) {
            commandQueueStarted = true;
            // The completion lands in onCharacteristicWrite, which reports it and then polls the
            // command queue.
            bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
        }
    }

    // Calls the hidden BluetoothGatt.refresh() to clear the cached services.
    private void refreshDeviceCache(BluetoothGatt gatt) {
        try {
            // getMethod finds only public methods; any exception here is logged and the connection
            // continues unrefreshed.
            Method refreshMethod = gatt.getClass().getMethod("refresh");
            if (refreshMethod != null) {
                refreshMethod.invoke(gatt);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "An exception occured while refreshing device");
        }
    }

    private void discoverCharacteristics(BluetoothGattService bluetoothGattService) {
        Log.d(LOG_TAG, "Discovering characteristics for service: " + bluetoothGattService.getUuid().toString());
        // The service must be a key in a non-empty map; otherwise all of its characteristics are
        // queued.
        if ((serviceCharacteristicMap != null) && (serviceCharacteristicMap.size() > 0) && serviceCharacteristicMap.containsKey(bluetoothGattService.getUuid())) {
            UUID[] characteristics = serviceCharacteristicMap.get(bluetoothGattService.getUuid());
            for (UUID c : characteristics) {
                BluetoothGattCharacteristic bluetoothGattCharacteristic = bluetoothGattService.getCharacteristic(c);
                if (bluetoothGattCharacteristic != null) {
                    // Characteristic UUIDs the service lacks are skipped, so they reach neither
                    // list.
                    commandQueue.add(bluetoothGattCharacteristic);
                    foundCharacteristics.add(bluetoothGattCharacteristic);
                }
            }
        } else {
            List<BluetoothGattCharacteristic> characteristics = bluetoothGattService.getCharacteristics();
            for (BluetoothGattCharacteristic c : characteristics) {
                commandQueue.add(c);
            }
        }

        // Completion fires once the found count reaches the sum of all map entries. Example: map
        // {S1:[A,B], S2:[C]} expects 3; after S1 the count is 2 and nothing fires, after S2 it is
        // 3 and the listener is called. If a listed characteristic is absent the count stays below
        // 3 and completion is not reported. With a null or empty map the check passes, so it fires
        // once per service.
        if ((serviceCharacteristicMap == null) || (foundCharacteristics.size() >= getExpectedCharacteristicsSize())) {
            if (listener != null) {
                listener.onCharacteristicsDiscoveryCompleted(foundCharacteristics);
            }
        }
    }

    // Readable characteristics (0x2) are read; notifying ones (0x10) get notifications enabled.
    private void processCharacteristic(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        if ((bluetoothGatt != null) && (bluetoothGattCharacteristic != null)) {
            // Read takes precedence: a characteristic that is both readable and notifying is only
            // read, and one with neither property issues no request.
            if ((bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                boolean readResult = bluetoothGatt.readCharacteristic(bluetoothGattCharacteristic);
                Log.d(LOG_TAG, "readOnCharacteristic: " + readResult);
            } else if ((bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                bluetoothGatt.setCharacteristicNotification(bluetoothGattCharacteristic, true);
                for (BluetoothGattDescriptor descriptor : bluetoothGattCharacteristic.getDescriptors()) {
                    // Every descriptor of the characteristic gets the enable value, not only one.
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    pendingWritableDescriptors.add(descriptor);
                }
                // With no descriptors this falls straight through to polling the next command.
                startDescriptorWritingQueue();
            }
        }
    }

    /**
     * Sums the array lengths, so a UUID listed twice counts twice; the result is zero for a null
     * or empty map.
     */
    private int getExpectedCharacteristicsSize() {
        int size = 0;
        if ((serviceCharacteristicMap != null) && (serviceCharacteristicMap.size() > 0)) {
            Collection<UUID[]> values = serviceCharacteristicMap.values();
            for (UUID[] uuids : values) {
                size += uuids.length;
            }
        }

        return size;
    }

    private void startDescriptorWritingQueue() {
        if (bluetoothGatt != null) {
            if (pendingWritableDescriptors.size() > 0) {
                // One descriptor per call; the rest wait for the next onDescriptorWrite.
                BluetoothGattDescriptor descriptor = pendingWritableDescriptors.poll();
                bluetoothGatt.writeDescriptor(descriptor);
            } else {
                processCharacteristic(commandQueue.poll());
            }
        }
    }

    private void notifyCharacteristicChanged(BluetoothGattCharacteristic characteristic, int status) {
        // Skipped silently when no listener was given.
        if (listener != null) {
            listener.onCharacteristicChanged(characteristic, status);
        }
    }
}
