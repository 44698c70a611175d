/*
 * Runs the scale connection and weigh-in screen as one state machine. switchState stores the new
 * State, updates the views and starts the Bluetooth work for that state. Callbacks from the
 * Bluetooth, data and scale managers, and from a system Bluetooth-state receiver, move the machine
 * forward. The path goes from searching, through user-slot selection and user sync, to a locked
 * weight reading and then a body-scan reading, which is handed to a result screen. Two Handler
 * timeouts guard the waits: one sends the screen to Error if the scale is not found or synced in
 * time, the other finishes with the first locked reading if no body-scan reading arrives.
 */
package com.selvevel.dashboard;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvevel.R;
import com.selvevel.account.ContactUsActivity;
import com.selvevel.base.BaseActivity;
import com.selvevel.managers.BluetoothManager;
import com.selvevel.managers.DataManager;
import com.selvevel.managers.GoogleFitManager;
import com.selvevel.managers.ScaleManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.DataRecord;
import com.selvevel.models.DeviceInfo;
import com.selvevel.reading.ReadingSuccessActivity;
import com.selvevel.setup.scale.FirstReadingActivity;
import com.selvevel.setup.scale.SelectUserSlotActivity;
import com.selvevel.utils.ThreadUtils;
import com.selvevel.utils.UnitsUtils;
import com.jaredrummler.android.device.DeviceName;

import java.text.DecimalFormat;

/**
 * Of the three listener interfaces, onBluetoothScaleDisconnected, onRawBTDataRecordReceived,
 * onAllUserSlotsReceived and onUserInfoSetToScale drive the state machine; the two empty callbacks
 * only satisfy the interfaces.
 */
public class ScaleConnectActivity extends BaseActivity implements DataManager.RawBTDataListener, BluetoothManager.CSBluetoothConnectionListener, ScaleManager.ScaleInfoListener {

    private static String LOG_TAG = ScaleConnectActivity.class.getSimpleName();

    /**
     * Request code for SelectUserSlotActivity; a RESULT_OK reply moves the screen to SyncUserInfo.
     */
    private static final int USER_SLOT_REQUEST_CODE = 44;
    /**
     * 30,000 ms wait for the scale to be found or to finish syncing before errorRunnable switches
     * to Error.
     */
    private static final int TIMEOUT_SCALE_MILLIS = 30 * 1000;
    /**
     * 30,000 ms wait after the first locked reading for a second one; after that the first reading
     * is used alone.
     */
    private static final int DELAY_BEFORE_EXTRA_DATA = 30 * 1000;
    /**
     * Intent extra written by start and read in onCreate to choose between the onboarding and the
     * normal weigh-in flow.
     */
    private static String ONBOARDING_KEY = "ONBOARDING_KEY";
    /**
     * Request code for the system enable-Bluetooth prompt; RESULT_OK re-runs the capability and
     * permission check.
     */
    private static final int ENABLE_BLUETOOTH_REQUEST_CODE = 334;
    private static final int ENABLE_LOCATION_REQUEST_CODE = 335;
    @BindView(R.id.backImageView)
    ImageView backImageView;
    @BindView(R.id.scaleImageView)
    ImageView scaleImageView;
    @BindView(R.id.bluetoothStatusImageView)
    ImageView bluetoothStatusImageView;
    @BindView(R.id.bluetoothAnimationImageView)
    ImageView bluetoothAnimationImageView;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.bluetoothStatusTextView)
    TextView bluetoothStatusTextView;
    @BindView(R.id.messageTextView)
    TextView messageTextView;
    @BindView(R.id.tryAgainButton)
    TextView tryAgainButton;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    @BindView(R.id.weightTextView)
    TextView weightTextView;
    @BindView(R.id.errorTextView)
    TextView errorTextView;
    @BindView(R.id.locationPermissionButton)
    Button locationPermissionButton;
    @BindView(R.id.contactUsLayout)
    LinearLayout contactUsLayout;
    @BindView(R.id.turnBluetoothOnButton)
    Button turnBluetoothOnButton;

    /**
     * Chooses the first state (Search or Weight), hides the live weight text and picks
     * FirstReadingActivity or ReadingSuccessActivity at the end.
     */
    private boolean isOnboarding;
    /**
     * Set only in onAllUserSlotsReceived; until it is true, every raw data record is ignored.
     */
    private boolean userOnScale;
    /**
     * Replaced with a new Handler each time the timeout starts; while it is still null,
     * stopErrorTimeout does nothing.
     */
    private Handler errorHandler;
    private Handler extraDataHandler;
    /**
     * Tells the first locked reading (weight) from the second (body scan); the Search and Weight
     * states reset it to false.
     */
    private boolean receivedFirstLockedReading;
    /**
     * Latest locked-weight record, which is passed to the result screen in WeightFinished.
     */
    private DataRecord dataRecord;
    private Runnable extraDataRunnable;
    /**
     * Once true, the adapter reset in checkDeviceCapabilityAndPermissions is skipped for the
     * device-name case, so it happens at most once per activity instance.
     */
    private boolean bluetoothReset;

    /**
     * Starts as None, so the first switchState call to any other state always runs its branch.
     */
    private State state = State.None;

    /**
     * Steps of the flow. Onboarding goes Search, Connected, SyncUserInfo, then WeightConnected.
     * The normal flow starts at Weight. Both then go WeightCalibrating, WeightBodyScan and
     * WeightFinished; Error and PermissionNeeded can interrupt.
     */
    private enum State {
        Error,
        None,
        PermissionNeeded,
        Search,
        Connected,
        SyncUserInfo,
        Weight,
        WeightConnected,
        WeightCalibrating,
        WeightBodyScan,
        WeightFinished
    }

    /**
     * Launches this screen with the onboarding flag; true starts at Search, false at Weight.
     */
    public static void start(Context context, boolean onboarding) {
        Intent intent = new Intent(context, ScaleConnectActivity.class);
        intent.putExtra(ONBOARDING_KEY, onboarding);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Google Fit client is built only when the user has Fit sync turned on.
        if (GoogleFitManager.INSTANCE.isSyncGoogleFit(this)) {
            GoogleFitManager.INSTANCE.buildFitnessClient(this);
        }
        setContentView(R.layout.activity_scale_connect);
        ButterKnife.bind(this);
        // Without extras no state is switched, so the screen stays in None and no Bluetooth work
        // starts.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isOnboarding = extras.getBoolean(ONBOARDING_KEY);
            if (isOnboarding) {
                switchState(State.Search);
            } else {
                switchState(State.Weight);
            }
        } else {
            Log.w(LOG_TAG, "Could not find bundle");
        }
    }

    /**
     * Subscriptions and the receiver are paired with onPause, so callbacks and broadcasts reach
     * this screen only while it is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        BluetoothManager.INSTANCE.subscribesScaleConnectionListener(this);
        DataManager.INSTANCE.subscribesRawBTDataListener(this);
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothConnectionReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BluetoothManager.INSTANCE.unSubscribesScaleConnectionListener(this);
        DataManager.INSTANCE.unSubscribesRawBTDataListener(this);
        unregisterReceiver(bluetoothConnectionReceiver);
    }

    /**
     * Both timeouts are cancelled so their runnables cannot call switchState after the screen is
     * gone; scanning and the scale listener are cleared too.
     */
    @Override
    protected void onDestroy() {
        BluetoothManager.INSTANCE.stopScanningAndConnection();
        stopErrorTimeout();
        stopBodyScanTimeout();
        disconnectBluetooth();
        super.onDestroy();
    }

    @OnClick(R.id.backImageView)
    public void back() {
        finish();
    }

    /**
     * Cancelled or failed results fall through without a state change, so the current view stays
     * on screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ENABLE_BLUETOOTH_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    checkDeviceCapabilityAndPermissions();
                }
                break;
            case USER_SLOT_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    switchState(State.SyncUserInfo);
                }
                break;
        }
    }

    /**
     * The Android 12 branch needs exactly three requested permissions, all granted; the other
     * request code only needs the entry at the inherited locationPermissionIndex, after a length
     * check. Any denial leaves the permission view showing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == BLUETOOTH_PERMISSION_ANDROID12_CODE && permissions.length == 3 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                grantResults[2] == PackageManager.PERMISSION_GRANTED) {
            checkDeviceCapabilityAndPermissions();
        } else if (requestCode == BLUETOOTH_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > locationPermissionIndex
                    && grantResults[locationPermissionIndex] == PackageManager.PERMISSION_GRANTED) {
                checkDeviceCapabilityAndPermissions();
            }
        }
    }

    @Override
    public void onBluetoothScaleConnected() {

    }

    /**
     * Switching to Error also stops scanning and shows the retry view; if the screen is already in
     * Error, nothing happens.
     */
    @Override
    public void onBluetoothScaleDisconnected() {
        Log.w(LOG_TAG, "Bluetooth scale disconnected");
        switchState(State.Error);
    }

    /**
     * Records are dropped in Error and before the scale reports the user on it. A locked record
     * advances the flow; any other record only refreshes the live weight. For example, the first
     * LOCKED_WEIGHT_DATA goes to WeightBodyScan and starts the 30 s timer, and a second one goes
     * to WeightFinished and is the record handed on.
     */
    @Override
    public void onRawBTDataRecordReceived(DataRecord dataRecord) {
        if (this.state == State.Error) {
            return;
        }
        if (userOnScale) {
            if (dataRecord.getDataType() == DataRecord.DataType.LOCKED_WEIGHT_DATA) {
                this.dataRecord = dataRecord;
                if (!receivedFirstLockedReading) {
                    receivedFirstLockedReading = true;
                    Log.i(LOG_TAG, "Received weight info");
                    switchState(State.WeightBodyScan);
                } else {
                    Log.i(LOG_TAG, "Received body scan info");
                    switchState(State.WeightFinished);
                }
            } else {
                setWeightText(dataRecord.getBodyWeight());
            }
        }
    }

    @Override
    public void onDeviceInfoUpdated(DeviceInfo deviceInfo) {

    }

    /**
     * Posted to the UI thread because it changes views through switchState. true goes to
     * WeightConnected; false goes to Connected, which opens the user-slot picker.
     */
    @Override
    public void onAllUserSlotsReceived(boolean userOnScale) {
        Log.i(LOG_TAG, "All user slots received");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ScaleConnectActivity.this.userOnScale = userOnScale;
                if (userOnScale) {
                    switchState(State.WeightConnected);
                } else {
                    switchState(State.Connected);
                }
            }
        });
    }

    /**
     * The same callback serves two steps. In SyncUserInfo it asks the scale for its users, whose
     * answer returns through onAllUserSlotsReceived. In WeightConnected it moves to calibrating.
     * In other states it is ignored.
     */
    @Override
    public void onUserInfoSetToScale() {
        if (state == State.SyncUserInfo) {
            BluetoothManager.INSTANCE.requestUsersOnScale();
        } else {
            if (state == State.WeightConnected) {
                switchState(State.WeightCalibrating);
            }
        }
    }

    /**
     * A repeat of the current state returns before any side effect, so a second Error or timeout
     * does not disconnect again or redraw the view.
     */
    private void switchState(ScaleConnectActivity.State state) {
        if (state != this.state) {
            this.state = state;
            Log.i(LOG_TAG, "State switched to " + this.state);
        } else {
            return;
        }
        if (this.state == ScaleConnectActivity.State.Error) {
            // Bluetooth is stopped before the error view appears, and the scale listener is
            // cleared so no more scale callbacks reach this screen.
            disconnectBluetooth();
            showErrorState();
        } else if (this.state == ScaleConnectActivity.State.PermissionNeeded) {
            showPermissionsNeededState();
        } else if (this.state == ScaleConnectActivity.State.Search) {
            showSearchingState();
            connectBluetooth();
            // Reset so the next locked reading counts as the first, weight, reading.
            receivedFirstLockedReading = false;
        } else if (this.state == ScaleConnectActivity.State.Connected) {
            // The error timer stops before the slot picker opens, so time spent choosing a slot
            // cannot trigger Error.
            stopErrorTimeout();
            showConnectedState();
            SelectUserSlotActivity.start(this, USER_SLOT_REQUEST_CODE);
        } else if (this.state == ScaleConnectActivity.State.SyncUserInfo) {
            // Reconnects after returning from the picker; showUserSyncState restarts the 30 s
            // error timer while the user info is sent.
            connectBluetooth();
            showUserSyncState();
            BluetoothManager.INSTANCE.sendUserInfo();
        } else if (this.state == ScaleConnectActivity.State.Weight) {
            showWeightState();
            connectBluetooth();
            receivedFirstLockedReading = false;
        } else if (this.state == ScaleConnectActivity.State.WeightConnected) {
            Log.i(LOG_TAG, "User slot is " + ScaleManager.INSTANCE.getUserSlot(ScaleConnectActivity.this));
            // The scale has reported the user, so the search timeout is no longer needed; sending
            // user info again leads to onUserInfoSetToScale and calibration.
            stopErrorTimeout();
            showWeightConnectedState();
            BluetoothManager.INSTANCE.sendUserInfo();
        } else if (this.state == ScaleConnectActivity.State.WeightCalibrating) {
            showCalibratingState();
        } else if (this.state == ScaleConnectActivity.State.WeightBodyScan) {
            showBodyScanState();
            startBodyScanTimeout();
        } else if (this.state == ScaleConnectActivity.State.WeightFinished) {
            // The body-scan timer is cancelled first so it cannot fire a second WeightFinished
            // after this screen has finished.
            stopBodyScanTimeout();
            ScaleConnectActivity.this.finish();
            if (isOnboarding) {
                FirstReadingActivity.start(ScaleConnectActivity.this, dataRecord);
            } else {
                ReadingSuccessActivity.start(ScaleConnectActivity.this, dataRecord);
            }

        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white_status_bar;
    }

    /**
     * Stops the search animation and shows retry, error text and contact options; the weight view
     * is made INVISIBLE so the layout keeps its space.
     */
    private void showErrorState() {
        setBluetoothAnimation(false);
        bluetoothStatusImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gpc_bluetooth_error));
        bluetoothStatusImageView.setBackgroundColor(Color.TRANSPARENT);
        titleTextView.setText(getString(R.string.unable_to_find_scale));
        messageTextView.setText(getString(R.string.unable_to_find_scale_message));
        bluetoothStatusTextView.setVisibility(View.GONE);
        tryAgainButton.setVisibility(View.VISIBLE);
        errorTextView.setVisibility(View.VISIBLE);
        weightTextView.setVisibility(View.INVISIBLE);
        contactUsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the error timer and hides every prompt and button from earlier states, so it also
     * serves as the base view for the weight and sync states.
     */
    private void showSearchingState() {
        startErrorTimeout();
        setBluetoothAnimation(true);
        bluetoothStatusImageView.setImageResource(R.drawable.ic_bluetooth);
        bluetoothStatusImageView.setBackgroundColor(Color.TRANSPARENT);
        bluetoothStatusTextView.setText(getString(R.string.searching_bluetooth));
        tryAgainButton.setVisibility(View.GONE);
        errorTextView.setVisibility(View.INVISIBLE);
        weightTextView.setVisibility(View.INVISIBLE);
        contactUsLayout.setVisibility(View.GONE);
        titleTextView.setText(getString(R.string.searching_title));
        messageTextView.setText(getString(R.string.searching_message));
        locationPermissionButton.setVisibility(View.GONE);
        turnBluetoothOnButton.setVisibility(View.GONE);
    }

    /**
     * Only the message text depends on the user's unit setting; the title stays the searching
     * title until a later state changes it.
     */
    private void showConnectedState() {
        setBluetoothAnimation(false);
        bluetoothStatusImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gpc_bluetooth_succes));
        bluetoothStatusImageView.setBackgroundColor(Color.TRANSPARENT);
        bluetoothStatusTextView.setText(getString(R.string.bluetooth_connected));
        titleTextView.setText(getString(R.string.searching_title));
        if (UserManager.INSTANCE.getCurrentUser().isMetric() == true) {
            messageTextView.setText(getString(R.string.weight_connecting_message_kg));
        } else {
            messageTextView.setText(getString(R.string.weight_connecting_message));
        }
    }

    /**
     * Builds on showWeightState, which in turn calls showSearchingState. Each startErrorTimeout
     * call cancels the earlier one, so only one error timeout is pending.
     */
    private void showUserSyncState() {
        startErrorTimeout();
        showWeightState();
        titleTextView.setText(getString(R.string.user_sync_title));
        messageTextView.setText(getString(R.string.user_sync_message));
    }

    /**
     * The weight text is reset to 0, which formats as "0", and is shown only outside onboarding.
     */
    private void showWeightState() {
        startErrorTimeout();
        showSearchingState();
        titleTextView.setText(getString(R.string.weight_connecting_title));
        messageTextView.setText(getString(R.string.searching_message));
        setWeightText(0);
        checkForShowWeightText();
    }

    /**
     * Reuses the connected view, then replaces the title and the unit-dependent message.
     */
    private void showWeightConnectedState() {
        showConnectedState();
        titleTextView.setText(getString(R.string.weight_connected_title));
        if (UserManager.INSTANCE.getCurrentUser().isMetric()) {
            messageTextView.setText(getString(R.string.weight_connected_message_kg));
        } else {
            messageTextView.setText(getString(R.string.weight_connected_message));
        }
        checkForShowWeightText();
    }

    /**
     * Only the texts change; the weight field keeps showing live values from
     * onRawBTDataRecordReceived.
     */
    private void showCalibratingState() {
        titleTextView.setText(getString(R.string.calibrating_title));
        messageTextView.setText(getString(R.string.calibrating_message));
        checkForShowWeightText();
    }

    private void showBodyScanState() {
        titleTextView.setText(getString(R.string.body_scan_title));
        messageTextView.setText(getString(R.string.body_scan_message));
    }


    /**
     * The error timer stops so that waiting for the user to grant permission cannot turn into
     * Error.
     */
    private void showPermissionsNeededState() {
        titleTextView.setText("Location Permission Needed");
        messageTextView.setText("The scale needs access to your location to enable bluetooth");
        bluetoothStatusTextView.setText("");
        locationPermissionButton.setVisibility(View.VISIBLE);
        turnBluetoothOnButton.setVisibility(View.GONE);
        setBluetoothAnimation(false);
        stopErrorTimeout();
    }

    /**
     * Like the permission view, but shows the turn-on button; the error timer stops while
     * Bluetooth is off.
     */
    private void showBluetoothIsOffState() {
        titleTextView.setText("Bluetooth is off");
        messageTextView.setText("Turn on your bluetooth to use the scale");
        bluetoothStatusTextView.setText("");
        locationPermissionButton.setVisibility(View.GONE);
        turnBluetoothOnButton.setVisibility(View.VISIBLE);
        setBluetoothAnimation(false);
        stopErrorTimeout();
    }

    private void modifyViewForUk() {
        rootLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_bg_scale_setup_uk));
        titleTextView.setTextColor(ContextCompat.getColor(this, R.color.uk_blue));
        scaleImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gpc_scale_uk));
        backImageView.setImageResource(R.drawable.ic_back_dark_blue);
    }

    /**
     * The managers are initialised before the check, because the check may start scanning right
     * away; this screen becomes the scale info listener for the user-slot and user-info callbacks.
     */
    private void connectBluetooth() {
        ThreadUtils.init(this);
        BluetoothManager.INSTANCE.init(this);
        checkDeviceCapabilityAndPermissions();
        ScaleManager.INSTANCE.scaleInfoListener = this;
    }

    private void disconnectBluetooth() {
        BluetoothManager.INSTANCE.stopScanningAndConnection();
        ScaleManager.INSTANCE.scaleInfoListener = null;
    }

    /**
     * The view's drawable must be an AnimationDrawable, or the cast fails. Hiding the view also
     * stops the frame loop.
     */
    private void setBluetoothAnimation(boolean start) {
        AnimationDrawable drawable = (AnimationDrawable) bluetoothAnimationImageView.getDrawable();
        if (start) {
            bluetoothAnimationImageView.setVisibility(View.VISIBLE);
            drawable.start();
        } else {
            bluetoothAnimationImageView.setVisibility(View.INVISIBLE);
            drawable.stop();
        }
    }

    /**
     * Records carry kilograms, which are converted to pounds or stone when the user has chosen
     * them. The result has at most one decimal place, for example 68.46 shows as "68.5".
     */
    private void setWeightText(float weight) {
        final DecimalFormat df = new DecimalFormat("##.#");
        float weightToShow;
        if (UserManager.INSTANCE.getCurrentUser().isImperial()) {
            weightToShow = UnitsUtils.kgToLbs(weight);
        } else if (UserManager.INSTANCE.getCurrentUser().isStone()) {
            weightToShow = UnitsUtils.kgToStone(weight);
        } else {
            weightToShow = weight;
        }
        weightTextView.setText(df.format(weightToShow));
    }

    /**
     * During onboarding the live weight is never shown; in the normal flow it is made visible.
     */
    private void checkForShowWeightText() {
        if (!isOnboarding) {
            weightTextView.setVisibility(View.VISIBLE);
        } else {
            weightTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A single shared instance, so removeCallbacks in stopErrorTimeout can find and cancel it.
     */
    private Runnable errorRunnable = new Runnable() {
        @Override
        public void run() {
            Log.w(LOG_TAG, "Error timeout");
            switchState(State.Error);
        }
    };

    /**
     * Cancels any pending post first, so restarting the timeout never leaves two error runnables
     * queued.
     */
    private void startErrorTimeout() {
        stopErrorTimeout();
        errorHandler = new Handler();
        errorHandler.postDelayed(errorRunnable, TIMEOUT_SCALE_MILLIS);
    }

    private void stopErrorTimeout() {
        if (errorHandler != null) {
            errorHandler.removeCallbacks(errorRunnable);
        }
    }

    /**
     * The old runnable is removed before a new one replaces it; otherwise the earlier one could no
     * longer be cancelled.
     */
    private void startBodyScanTimeout() {
        stopBodyScanTimeout();
        extraDataRunnable = new Runnable() {
            @Override
            public void run() {
                Log.i(LOG_TAG, "Did not receive body scan info - timeout");
                switchState(State.WeightFinished);
            }
        };
        extraDataHandler = new Handler();
        extraDataHandler.postDelayed(extraDataRunnable, DELAY_BEFORE_EXTRA_DATA);
    }

    private void stopBodyScanTimeout() {
        if (extraDataHandler != null) {
            extraDataHandler.removeCallbacks(extraDataRunnable);
        }
    }

    /**
     * Checks run in order: support, then permissions, then adapter state. With no support only a
     * toast is shown and the state is left unchanged. If Bluetooth is off, the user is asked to
     * turn it on and the reply comes back through onActivityResult, which runs this check again.
     * Only when all checks pass is the device name looked up, without blocking, before scanning
     * starts.
     */
    private void checkDeviceCapabilityAndPermissions() {
        if (!BluetoothManager.INSTANCE.deviceSupportsScale()) {
            Toast.makeText(this, "Bluetooth feature not available", Toast.LENGTH_SHORT).show();
        } else if (!areBluetoothPermissionsGranted()) {
            showPermissionsNeededState();
        } else {
            if (!BluetoothManager.INSTANCE.isBluetoothOn()) {
                showBluetoothIsOffState();
                startActivityForResult(BluetoothManager.INSTANCE.getEnableBluetoothIntent(), ENABLE_BLUETOOTH_REQUEST_CODE);
            } else {
                DeviceName.with(this).request(new DeviceName.Callback() {
                    @Override public void onFinished(DeviceName.DeviceInfo info, Exception error) {
                        String marketName = info.marketName;
                        // On S6 devices (once per screen) or when bluetooth went off meanwhile, the adapter is reset and the user asked to enable it again
                        if (!BluetoothManager.INSTANCE.isBluetoothOn() || (marketName.contains("S6") && !bluetoothReset)) {
                            // Set before the adapter is disabled, so the pass after the user turns
                            // it back on goes straight to scanning.
                            bluetoothReset = true;
                            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            bluetoothAdapter.disable();
                            startActivityForResult(BluetoothManager.INSTANCE.getEnableBluetoothIntent(), ENABLE_BLUETOOTH_REQUEST_CODE);
                        } else {
                            // Scanning starts from this callback, after the device-name lookup;
                            // the searching view restarts the error timer.
                            showSearchingState();
                            BluetoothManager.INSTANCE.scanAndConnectScale(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * STATE_ON re-runs the full check, which can lead to scanning. STATE_OFF stops scanning and
     * shows the turn-on prompt. Turning-on and turning-off states are ignored.
     */
    private final BroadcastReceiver bluetoothConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // ERROR is the default when the extra is missing, and it matches neither case.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        checkDeviceCapabilityAndPermissions();
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        disconnectBluetooth();
                        showBluetoothIsOffState();
                        break;
                }
            }
        }
    };

    @OnClick(R.id.contactUsLayout)
    public void onContactUsClicked() {
        ContactUsActivity.start(this);
    }

    /**
     * Returns to the flow's first state. Since this is only reachable from Error, switchState
     * always runs its branch again.
     */
    @OnClick(R.id.tryAgainButton)
    public void tryAgainButtonClick() {
        if (isOnboarding) {
            switchState(State.Search);
        } else {
            switchState(State.Weight);
        }
    }

    /**
     * Both buttons re-run the same check, which decides afresh whether to ask for permission, for
     * Bluetooth, or to start scanning.
     */
    @OnClick({R.id.locationPermissionButton, R.id.turnBluetoothOnButton})
    public void onLocationPermissionButtonClicked(View view) {
        checkDeviceCapabilityAndPermissions();
    }



}
