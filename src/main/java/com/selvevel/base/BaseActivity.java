/*
 * Base for the app's activities: it binds annotated views each time a layout is set, colors the
 * status bar, tracks each resume for analytics, and reports a successful fitness sign-in result to
 * GoogleFitManager. Runtime permission checks for Bluetooth, camera and gallery all go through one
 * helper. That helper requests a whole permission group, sometimes after a rationale dialog, and
 * returns false until every permission is held. The Bluetooth check gates scale scanning on device
 * support and permissions before it either prompts to enable Bluetooth or starts scanning.
 */
package com.selvevel.base;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.selvevel.R;
import com.selvevel.managers.BluetoothManager;
import com.selvevel.managers.GoogleFitManager;
import com.jaredrummler.android.device.DeviceName;
import com.synetia.managers.AnalyticsManager;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Request codes for the Bluetooth permission requests: 333 is used below Android 12 (S) and
     * 200 from S on, so a results handler can tell which set was asked for.
     */
    public static final int BLUETOOTH_PERMISSION_REQUEST_CODE = 333;
    public static final int BLUETOOTH_PERMISSION_ANDROID12_CODE = 200;

    protected static final int CAMERA_PERMISSION_REQUEST_CODE = 332;
    protected static final int GALLERY_PERMISSION_REQUEST_CODE = 335;
    private static final int ENABLE_BLUETOOTH_REQUEST_CODE = 334;
    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final String[] GALLERY_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final String[] BLUETOOTH_PERMISSIONS = {
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Index 3 of BLUETOOTH_PERMISSIONS is ACCESS_FINE_LOCATION.
     */
    protected int locationPermissionIndex = 3;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow super.setContentView, because the views exist only once the layout
        // is inflated.
        ButterKnife.bind(this);

        // Window.setStatusBarColor exists only from Lollipop, so older devices keep the default
        // color; subclasses supply a color resource id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, getStatusBarColor()));
        }
    }

    protected abstract int getStatusBarColor();

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.INSTANCE.track(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GoogleFitManager.SIGN_IN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            GoogleFitManager.INSTANCE.googleSignInSuccess();
        }
    }

    /**
     * Returns silently if the device cannot use the scale or a permission is missing. In the
     * second case a request or rationale dialog has already started, and this call does not
     * continue after the user answers.
     */
    protected void checkBluetoothCapabilityAndPermissions() {
        if (!BluetoothManager.INSTANCE.deviceSupportsScale()) {
            return;
        }

        if (!areBluetoothPermissionsGranted()) {
            return;
        }

        DeviceName.with(this).request(new DeviceName.Callback() {
            @Override
            public void onFinished(DeviceName.DeviceInfo deviceInfo, Exception error) {
                String marketName = deviceInfo.marketName;
                // When Bluetooth is off, or the market name contains "S6", the adapter is disabled
                // and the enable-Bluetooth prompt is launched, so on those devices Bluetooth is
                // switched off and then asked back on. Otherwise scanning starts directly.
                if (!BluetoothManager.INSTANCE.isBluetoothOn() || marketName.contains("S6")) {
                    BluetoothAdapter.getDefaultAdapter().disable();
                    startActivityForResult(BluetoothManager.INSTANCE.getEnableBluetoothIntent(),
                            ENABLE_BLUETOOTH_REQUEST_CODE);
                } else {
                    BluetoothManager.INSTANCE.scanAndConnectScale(false);
                }
            }
        });
    }

    /**
     * Checks in array order and stops at the first missing permission, which alone decides whether
     * the rationale dialog is shown. The whole array is then requested, not just the missing
     * entry. Example: CAMERA granted, WRITE_EXTERNAL_STORAGE not, gives a request for both and
     * false. An empty array returns true.
     */
    private boolean arePermissionsGranted(final String alertMessage, final String[] permissions,
            final int requestCode) {
        boolean permissionsGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    showPermissionDialog(alertMessage, permissions, requestCode);
                } else {
                    ActivityCompat.requestPermissions(this, permissions, requestCode);
                }
                permissionsGranted = false;
                break;
            }
        }
        return permissionsGranted;
    }

    protected boolean areBluetoothPermissionsGranted() {
        boolean permissionsGranted;
        // From Android 12 the runtime connect and scan permissions plus fine location are checked;
        // older versions use the legacy Bluetooth pair with both location permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionsGranted = arePermissionsGranted(getString(R.string.location_permission_needed),
                    new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION},
                    BLUETOOTH_PERMISSION_ANDROID12_CODE);
        } else {
            permissionsGranted = arePermissionsGranted(getString(R.string.location_permission_needed),
                    BLUETOOTH_PERMISSIONS,
                    BLUETOOTH_PERMISSION_REQUEST_CODE);
        }
        return permissionsGranted;
    }

    protected boolean areCameraPermissionsGranted() {
        return arePermissionsGranted(getString(R.string.permission_camera_message),
                CAMERA_PERMISSIONS,
                CAMERA_PERMISSION_REQUEST_CODE);
    }

    protected boolean areGalleryPermissionsGranted() {
        return arePermissionsGranted(getString(R.string.permission_gallery_message),
                GALLERY_PERMISSIONS,
                GALLERY_PERMISSION_REQUEST_CODE);
    }

    /**
     * The dialog cannot be cancelled by tapping outside it. OK sends the same array and request
     * code, while Cancel only dismisses, so the caller's false result stands.
     */
    private void showPermissionDialog(String alertMessage, final String[] permissions,
            final int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
        builder.setMessage(alertMessage).setCancelable(false).setPositiveButton(android.R.string.ok
                , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(BaseActivity.this, permissions, requestCode);
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
