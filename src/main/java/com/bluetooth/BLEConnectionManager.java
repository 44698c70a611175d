/*
 * Finds a BLE peripheral by advertised name or service UUID, connects to it through a
 * BLEDeviceHandler, and passes connection, discovery and characteristic events to one registered
 * listener. scanAndConnect checks bonded devices first and, only if none match, starts a scan
 * guarded by adapterIsScanning and an optional timeout posted on a Handler. The scan callbacks
 * stop scanning and hand the found device to the handler, whose events return through the
 * BLEDeviceHandlerListener methods. Discovery caches the characteristic list that
 * getConnectedCharacteristic searches. Errors raised through notifyBluetoothConnectionError stop
 * scanning, disconnect, and report failure via onBluetoothScanningCompleted.
 */
package com.bluetooth;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Handler;
import android.os.ParcelUuid;
import android.provider.Settings;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressWarnings("deprecation")
/**
 * This class helps to scan, connect and operate on a BLE device
 */
public class BLEConnectionManager implements BLEDeviceHandler.BLEDeviceHandlerListener {

	private static final String LOG_TAG = "BLEConnectionManager";

	//Error enum for Bluetooth connection
	public enum BLEConnectionErrorType { BLUETOOTH_DISABLED, BLUETOOTH_SCANNING_FAILED, PREVIOUS_OPERATION_IS_PENDING, REQUEST_TIME_OUT}

	// Listener for change event related to BLE Connection
	public interface BLEConnectionListener {
		/**
		 * Reports both outcomes: on success after characteristic discovery, with the device, the
		 * list and a null error; on failure with null device and list and the error type set.
		 */
		void onBluetoothScanningCompleted(boolean success, BluetoothDevice device,
				ArrayList<BluetoothGattCharacteristic> characteristics, BLEConnectionErrorType errorType);
		void onDeviceConnected();
		void onDeviceDisconnected();
		void onCharacteristicValueUpdated(boolean success, BluetoothGattCharacteristic characteristic, int status);
		/**
		 * Receives the found device's toString() value, sent right after the connection is
		 * started.
		 */
		void onManufacturerDataReceived(String deviceInfo);
	}

	//BLE SCAN callback
	private BluetoothAdapter.LeScanCallback preLollipopBLEScanCallback;
	/**
	 * Created only on API 21 and above, so it stays null on older platforms.
	 */
	private ScanCallback lollipopBLEScanCallback;

	//Member variable
	private HashMap<UUID, UUID[]> pendingServiceCharacteristicMap;
	/**
	 * Single listener; setting a new one replaces the old, and while it is null every event is
	 * dropped.
	 */
	private BLEConnectionListener 	listener;

	/**
	 * Set by scanAndConnect before scanning and read by the pre-API 21 scan callback to decide
	 * whether a discovered device matches.
	 */
	private String pendingBTScanningDeviceNameOrUUID;

	/**
	 * May be null on hardware without Bluetooth, which is why the methods below check it before
	 * use.
	 */
	private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	/**
	 * Set true only when a scan is actually started and cleared by stopBluetoothScanning; while
	 * true, scanAndConnect rejects new requests with PREVIOUS_OPERATION_IS_PENDING.
	 */
	private boolean adapterIsScanning = false;

	/**
	 * Saved by scanAndConnect and used by the location dialog as its builder and launch context.
	 */
	private Context context;

	/**
	 * A value of zero or less means no timeout, because startTimer posts only when it is positive.
	 */
	private long timeoutPeriod = -1;

	/**
	 * Created with the looper of the thread that constructs the singleton, so the timeout runnable
	 * runs on that thread.
	 */
	private Handler timer = new Handler();

	/** Singleton instance **/
	private static BLEConnectionManager		instance;

	/**
	 * Creates the instance lazily on the first call; every later call returns that same object.
	 */
	public static BLEConnectionManager getInstance() {
		if(instance == null){
			instance = new BLEConnectionManager();
		}
		return instance;
	}

	/**
	 * Null until the first scanAndConnect that passes the pending check, so isBluetoothConnected
	 * and reconnectIfPossible return false before then.
	 */
	public BLEDeviceHandler	deviceHandler;
	/**
	 * Filled by onCharacteristicsDiscoveryCompleted and searched by getConnectedCharacteristic.
	 */
	private List<BluetoothGattCharacteristic> characteristics;

	public void setBLEConnectionListener(BLEConnectionListener	connectionListener) {
		listener = connectionListener;
	}

	//---------------------------------------------------------------//
	//Converts bytes to hex
	//---------------------------------------------------------------//
	public String bytesToHexString(byte[] bytes){
		// Appends two lowercase hex digits per byte, so {0x0A, (byte)0xFF} gives "0aff"; a
		// negative byte is formatted unsigned and an empty array gives an empty string.
		String hex = "";
		for (int i = 0; i < bytes.length;i++)
			hex += String.format("%02x", bytes[i]);

		return hex;
	}

	/** private constructor as BLEManager is singleton **/
	private BLEConnectionManager(){
		//-----------------Initialize API 21 & above BLE Scan Result Callback-----------------
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
			// The filter built in startBLEScan does the matching here, so the first result that
			// carries a device stops the scan and is connected.
			lollipopBLEScanCallback = new ScanCallback(){
				@Override
				public void onScanResult(int callbackType, ScanResult result) {
					super.onScanResult(callbackType, result);
					Log.d(LOG_TAG, "Device found: " + result.toString());
					if(result.getDevice() != null){
						//Stop scanning
						stopBluetoothScanning();

						//Connect device
						connectDevice(result.getDevice());

						if(listener != null){
							listener.onManufacturerDataReceived(result.getDevice().toString());
						}
					}
				}

				@Override
				public void onBatchScanResults(List<ScanResult> results) {
					super.onBatchScanResults(results);
					// Batch results are only logged and never trigger a connection.
					for(ScanResult scanResult : results){
						Log.d(LOG_TAG, "Batch scanning result: " + scanResult.toString());
					}
				}

				@Override
				public void onScanFailed(int errorCode) {
					super.onScanFailed(errorCode);
					Log.d(LOG_TAG, "Scanning failed with error code: " + errorCode);
					// Goes through notifyBluetoothConnectionError, so a failed scan also
					// disconnects any handler connection.
					notifyBluetoothConnectionError(BLEConnectionErrorType.BLUETOOTH_SCANNING_FAILED);
				}
			};
		}

		//-----------------Initialize pre-API 21 BLE Scan Result Callback-----------------
		preLollipopBLEScanCallback = new BluetoothAdapter.LeScanCallback() {
			@Override
			public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
				if (device != null){
					Log.d(LOG_TAG, "Device discovered: " + device.toString() + " " + pendingBTScanningDeviceNameOrUUID);
					// If the pending value has UUID form, the device matches when its advertised
					// service UUIDs contain it; otherwise it must equal the device name exactly,
					// and a null name never matches.
					if (isStringUUID(pendingBTScanningDeviceNameOrUUID) ? parseUuids(scanRecord).contains(UUID.fromString(pendingBTScanningDeviceNameOrUUID))
							: pendingBTScanningDeviceNameOrUUID.equals(device.getName())) {
						Log.d(LOG_TAG, "Matched device found: " + device.toString());
						//Stop BLE Scanning
						stopBluetoothScanning();

						//Connect device
						connectDevice(device);

						if (listener != null) {
							listener.onManufacturerDataReceived(device.toString());
						}
					}
				}
			}
		};
	}

	//---------------------------------------------------------------//
	//check if the device supports bluetooth low energy
	//---------------------------------------------------------------//
	public boolean isBLESupported(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	//---------------------------------------------------------------//
	//check if the device enables bluetooth
	//---------------------------------------------------------------//
	public boolean isBluetoothEnabled(){
		// False when there is no adapter as well as when Bluetooth is off.
		return (bluetoothAdapter != null && bluetoothAdapter.isEnabled());
	}

	//---------------------------------------------------------------//
	//get activity intent to enable bluetooth
	//---------------------------------------------------------------//
	public Intent getBluetoothActivityIntent() {
		return new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
	}

	//---------------------------------------------------------------//
	//Get list of paired devices
	//---------------------------------------------------------------//
	public BluetoothDevice[] getCurrentlyPairedBluetoothDevice(){
		// Returns null, not an empty array, when there is no adapter or no bonded device.
		BluetoothDevice[] pairedDevices = null;
		if(bluetoothAdapter != null && bluetoothAdapter.getBondedDevices() != null){
			int pairedDeviceCount = bluetoothAdapter.getBondedDevices().size();
			if(pairedDeviceCount > 0){
				pairedDevices = bluetoothAdapter.getBondedDevices().toArray(new BluetoothDevice[pairedDeviceCount]);
			}
		}
		return pairedDevices;
	}

	//---------------------------------------------------------------//
	//go scan for certain bluetooth device & then connect it
	//---------------------------------------------------------------//
	public void scanAndConnect(Context context, String deviceNameOrUUID, HashMap<UUID, UUID[]> serviceCharacteristicMap, int scanMode) {
		// Passes -1 as the timeout, so this overload never times out.
		scanAndConnect(context, deviceNameOrUUID, serviceCharacteristicMap, scanMode, -1);
	}

	/**
	 * Stores the context, checks location, then either reports a pending operation or resets the
	 * handler and looks for a bonded device before scanning.
	 */
	public void scanAndConnect(Context context, String deviceNameOrUUID, HashMap<UUID, UUID[]> serviceCharacteristicMap, int scanMode, long timeoutPeriodMills) {
		this.context = context;

		// Only shows a dialog when GPS is off; the scan or connection goes ahead regardless.
		locationStatusCheck(context);

		if (adapterIsScanning) {
			if (listener != null) {
				listener.onBluetoothScanningCompleted(false, null, null, BLEConnectionErrorType.PREVIOUS_OPERATION_IS_PENDING);
			}
		} else {
			Log.d(LOG_TAG, "Attempting to scan and connect to a device");
			//Initialize device handler
			if (deviceHandler == null) {
				// The handler is built only once, with the first map; later requests reset it and
				// supply their map at connect time through pendingServiceCharacteristicMap.
				deviceHandler = new BLEDeviceHandler(context, serviceCharacteristicMap, this);
			} else {
				deviceHandler.reset();
			}
			// Service-characteristic map will be passed onto the device handler
			// to discover those when connection established
			pendingServiceCharacteristicMap = serviceCharacteristicMap;

			/** Save nameOrUUID to match in scanning callback **/
			pendingBTScanningDeviceNameOrUUID = deviceNameOrUUID;
		/*
		 * First scan for paired device with specified device name or UUID. If not found,
		 * then go scan for BT.
		 */
			BluetoothDevice pairedDevice = findPairedDeviceWithSameUUIDOrDeviceName(deviceNameOrUUID);
			// A bonded match connects directly: no scan, no timer, and adapterIsScanning stays
			// false.
			if (pairedDevice == null) {
				if (isBluetoothEnabled()) {
					adapterIsScanning = true;
					// Must be stored before startBLEScan, because startTimer reads timeoutPeriod.
					this.timeoutPeriod = timeoutPeriodMills;
					startBLEScan(deviceNameOrUUID, scanMode);
				} else {
					//Bluetooth is disabled. Notify listener about error
					notifyBluetoothConnectionError(BLEConnectionErrorType.BLUETOOTH_DISABLED);
				}
			} else {
				connectDevice(pairedDevice);
			}
		}
	}

	/**
	 * Cancels the timer first so a timeout cannot fire after a device is found; both scanner types
	 * are stopped whether or not they were running.
	 */
	public void stopBluetoothScanning() {
		stopTimer();

		adapterIsScanning = false;
		if (bluetoothAdapter != null) {
			Log.d(LOG_TAG, "Stop BLE scanning");
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP &&
					bluetoothAdapter.getBluetoothLeScanner() != null) {
				bluetoothAdapter.getBluetoothLeScanner().stopScan(lollipopBLEScanCallback);
			}
			bluetoothAdapter.stopLeScan(preLollipopBLEScanCallback);
		}
	}

	public void stopBluetoothScanningAndConnection() {
		stopBluetoothScanning();
		if(deviceHandler != null){
			deviceHandler.disconnectDevice();
		}
	}

	//---------------------------------------------------------------//
	//Check whether the device is connected
	//---------------------------------------------------------------//
	public boolean isBluetoothConnected(){
		if (deviceHandler == null) {
			return false;
		} else {
			return deviceHandler.isDeviceConnected();
		}
	}

	//---------------------------------------------------------------//
	//go reconnect if possible
	//---------------------------------------------------------------//
	public boolean reconnectIfPossible() {
		// Returns false when Bluetooth is off or no handler has been created yet.
		if(isBluetoothEnabled() == false || deviceHandler == null)
			return false;

		Log.d(LOG_TAG, "Reconnecting last connected BLE...");
		// A live connection only needs services rediscovered; otherwise the handler decides
		// whether a reconnect is possible.
		if (deviceHandler.isDeviceConnected()) {
			// If device is already connected, go discover services & characteristic directly
			deviceHandler.discoverServices();
			return true;
		} else {
			return deviceHandler.reconnectIfPossible();
		}
	}

	//---------------------------------------------------------------//
	//get a previously discovered characteristic from a device
	//---------------------------------------------------------------//
	public BluetoothGattCharacteristic getConnectedCharacteristic(UUID charUUID) {
		// Linear search by UUID; returns null before any discovery or when nothing matches, and
		// the first match when UUIDs repeat.
		BluetoothGattCharacteristic foundCharcteristic = null;
		if(characteristics != null && characteristics.isEmpty() == false) {
			for(BluetoothGattCharacteristic findChar : characteristics) {
				if (findChar.getUuid().equals(charUUID)) {
					foundCharcteristic = findChar;
					break ;
				}
			}
		}

		return foundCharcteristic;
	}

	//---------------------------------------------------------------//
	//write data to a specific characteristic
	//---------------------------------------------------------------//
	public void writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
		// The value is set on the characteristic before the handler writes it, and deviceHandler
		// must already exist from a prior scanAndConnect.
		characteristic.setValue(data);
		deviceHandler.writeOnCharacteristic(characteristic);
	}

	//---------------------------------------------------------------//
	//Check location enable status
	//---------------------------------------------------------------//
	public void locationStatusCheck(final Context context) {
		final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		// Only the GPS provider is checked; network location being on does not prevent the dialog.
		if ( !manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ) {
			buildAlertMessageNoGps();
		}
	}


	/**
	 * Walks advertising structures of length byte, type byte and data, mapping each type to
	 * uppercase hex of its data; e.g. 03 09 41 42 gives length 3, type 9, data {41,42}, so
	 * {9:"4142"}. A repeated type overwrites the earlier entry.
	 */
	private Map<Integer, String> parseScanRecord(byte[] scanRecord) {

		Map<Integer, String> recordMap = new HashMap<Integer, String>();

		int index = 0;
		while (index < scanRecord.length) {
			int length = scanRecord[index++] & 0xFF;
			//Zero value indicates that we are done with the record now
			if (length == 0)
				break;

			//Stop if the record claims more bytes than are present
			if (index + length > scanRecord.length)
				break;

			// The type is read as a signed byte, so types 0x80 and above become negative keys.
			int type = scanRecord[index];
			//if the type is zero, then we are past the significant section of the data,
			// and we are thus done
			if (type == 0)
				break;

			// The length counts the type byte, so the data runs from index+1 to index+length,
			// excluding the type.
			byte data[] = Arrays.copyOfRange(scanRecord, index+1, index+length);

			if (data.length > 0) {
				StringBuilder hex = new StringBuilder(data.length * 2);
				for (int i = 0; i < data.length; i++) {
					hex.append(String.format("%02X", data[i]));
				}
				recordMap.put(type, hex.toString());
			}

			index += length;
		}
		return recordMap;
	}

	private final List<UUID> parseUuids(final byte[] advertisedData) {
		final List<UUID> uuids = new ArrayList<UUID>();

		final ByteBuffer buffer = ByteBuffer.wrap(advertisedData).order(ByteOrder.LITTLE_ENDIAN);
		// At least a length byte, a type byte and one more byte must remain for a structure to be
		// read.
		while (buffer.remaining() > 2) {
			int length = buffer.get() & 0xFF;
			if (length == 0) break;
			// Stops when the claimed length, minus the type byte already counted, runs past the
			// buffer.
			if (length - 1 > buffer.remaining()) break;

			final byte type = buffer.get();
			switch (type) {
				case 0x02: // Partial list of 16-bit UUIDs
				case 0x03: // Complete list of 16-bit UUIDs
					// Each little-endian short is placed into the Bluetooth base UUID; bytes 0D 18
					// read as 0x180D and give 0000180d-0000-1000-8000-00805f9b34fb.
					while (length >= 2 && buffer.remaining() >= 2) {
						uuids.add(UUID.fromString(String.format(
								"%08x-0000-1000-8000-00805f9b34fb", buffer.getShort())));
						length -= 2;
					}
					break;

				case 0x06: // Partial list of 128-bit UUIDs
				case 0x07: // Complete list of 128-bit UUIDs
					while (length >= 16 && buffer.remaining() >= 16) {
						// 128-bit UUIDs are advertised little-endian, so the low 8 bytes (lsb)
						// come before the high 8 bytes (msb).
						final long lsb = buffer.getLong();
						final long msb = buffer.getLong();

						uuids.add(new UUID(msb, lsb));
						length -= 16;
					}
					break;

				default:
					// Skips only the data, since the type byte has already been consumed.
					buffer.position(buffer.position() + length - 1);
					break;
			}
		}

		return uuids;
	}

	//---------------------------------------------------------------//
	//find a paired device by service UUID or device name
	//---------------------------------------------------------------//
	private BluetoothDevice findPairedDeviceWithSameUUIDOrDeviceName(String nameOrUUID) {
		BluetoothDevice[] pairedDevices = getCurrentlyPairedBluetoothDevice();
		if (pairedDevices != null && pairedDevices.length > 0) {
			for (BluetoothDevice dev : pairedDevices) {
				// Unnamed bonded devices are matched by UUID string; named devices are matched by
				// name only, and their UUIDs are never checked. UUID.toString is lowercase, so an
				// uppercase argument cannot match here.
				if (dev.getName() == null) {
					if (dev.getUuids() != null) {
						ParcelUuid[] uuids = dev.getUuids();

						//Go through list of UUIDS to see if any of those fits the passed in UUID
						for (ParcelUuid uuid : uuids) {
							if (uuid.getUuid().toString().equals(nameOrUUID)) {
								return dev;
							}
						}
					}
				} else {
					if (dev.getName().equals(nameOrUUID)) {
						return dev;
					}
				}
			}
		}

		return null;
	}


	//---------------------------------------------------------------//
	//Start BLE scanning for device with specific Name or UUID
	//---------------------------------------------------------------//
	private void startBLEScan(String nameOrUUID, int scanMode) {
		// The timeout starts before either scan method is tried.
		startTimer();

		// Only used for the API 21 filter; the legacy scan is unfiltered and matches in its
		// callback.
		UUID knownUUID = null;
		if(isStringUUID(nameOrUUID)){
			knownUUID = UUID.fromString(nameOrUUID);
		}

		// The legacy scan is tried first; the filtered scanner starts only if it returns false on
		// API 21 or above.
		if(bluetoothAdapter.startLeScan(preLollipopBLEScanCallback) == true){
			Log.d(LOG_TAG, "Start LE scanning with: " + nameOrUUID);
		}else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
			Log.d(LOG_TAG, "Fail to start LE scanning with: " + nameOrUUID);
			//Build scan filter for UUID or device name
			ScanFilter.Builder scanBuilder = new ScanFilter.Builder();
			if(knownUUID != null){
				scanBuilder.setServiceUuid(new ParcelUuid(knownUUID));
			}else{
				scanBuilder.setDeviceName(nameOrUUID);
			}

			//Add scan filter
			ArrayList<ScanFilter> scanFilterList = new ArrayList<ScanFilter>();
			ScanFilter scanFilter = scanBuilder.build();
			scanFilterList.add(scanFilter);

			//Add scan settings
			ScanSettings scanSettings = new ScanSettings.Builder().
					setScanMode(scanMode).build();

			//Start scanning
			bluetoothAdapter.getBluetoothLeScanner().startScan(scanFilterList, scanSettings, lollipopBLEScanCallback);

			Log.d(LOG_TAG, "Start BLE scanning with: " + nameOrUUID);
		}
	}

	/**
	 * Checks only the length of 36 and dashes at positions 8, 13, 18 and 23, as in
	 * 0000180d-0000-1000-8000-00805f9b34fb; the hex digits are not checked.
	 */
	private boolean isStringUUID(String stringContent){
		boolean isUUID = false;
		if(stringContent.length() == 36){
			//Check that the dashes are at the expected positions
			int UUIDDashIndex = 8;
			for(int i=0; i < 4; i++){
				if(Character.toString(stringContent.charAt(UUIDDashIndex)).equals("-")){
					UUIDDashIndex += 5;

					if(i == 3){
						isUUID = true;
					}
				}else{
					break;
				}
			}
		}

		return isUUID;
	}

	/**
	 * Does nothing when no handler exists.
	 */
	private void connectDevice(BluetoothDevice device) {
		if (deviceHandler != null) {
			Log.d(LOG_TAG, "Connecting device: " + device.toString());
			//After bluetooth device is found, connect to it
			deviceHandler.connectDeviceAndDiscoverServices(device, pendingServiceCharacteristicMap);
		}
	}

	/**
	 * Clears any earlier timeout first, so at most one is pending.
	 */
	private void startTimer() {
		stopTimer();

		if (timeoutPeriod > 0) {
			timer.postDelayed(new Runnable() {
				@Override
				public void run() {
					// A timeout is reported like any other error, disconnecting as well as
					// stopping the scan.
					notifyBluetoothConnectionError(BLEConnectionErrorType.REQUEST_TIME_OUT);
				}
			}, timeoutPeriod);
		}
	}

	private void stopTimer() {
		// The null token removes every callback and message on this handler, not just the timeout.
		timer.removeCallbacksAndMessages(null);
	}

	//---------------------------------------------------------------//
	//notify listener when error encounter
	//---------------------------------------------------------------//
	private void notifyBluetoothConnectionError(BLEConnectionErrorType errorType) {
		// Scanning stops and any connection is torn down before the listener hears of the failure.
		stopBluetoothScanningAndConnection();
		if (listener != null) {
			listener.onBluetoothScanningCompleted(false, null, null, errorType);
		}
	}

	//---------------------------------------------------------------//
	//notify user to enable location/GPS
	//---------------------------------------------------------------//
	private void buildAlertMessageNoGps() {
		// Uses the context field set by scanAndConnect rather than the parameter of
		// locationStatusCheck.
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.location_services)
				.setCancelable(false)
				.setPositiveButton(R.string.enable_location, new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						// Opens the system location settings; whether location gets enabled is up
						// to the user.
						context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton(R.string.disable_location, new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onGattConnected() {
		if (listener != null) {
			listener.onDeviceConnected();
		}
	}

	@Override
	public void onGattDisconnected() {
		if (listener != null) {
			listener.onDeviceDisconnected();
		}
	}

	@Override
	public void onCharacteristicsDiscoveryCompleted(ArrayList<BluetoothGattCharacteristic> characteristics) {
		Log.d(LOG_TAG, "Characteristic discovered");
		// Replaced on every discovery, so getConnectedCharacteristic always searches the latest
		// set.
		this.characteristics = characteristics;
		if (listener != null) {
			BluetoothDevice device = null;
			if (deviceHandler != null) {
				device = deviceHandler.getBluetoothDevice();
			}
			listener.onBluetoothScanningCompleted(true, device, characteristics, null);
		}
	}

	@Override
	public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, int status) {
		if (listener != null) {
			// Success is true only for GATT_SUCCESS; the raw status is passed along for other
			// codes.
			boolean success = status == BluetoothGatt.GATT_SUCCESS ? true : false;
			listener.onCharacteristicValueUpdated(success, characteristic, status);
		}
	}
}
