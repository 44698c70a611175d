/*
 * Connects to Google Fit through a Play services API client, writes weight readings to its history
 * and keeps per-user connection and sync flags in preferences. buildFitnessClient must run first,
 * because it stores the client that googleSignInSuccess and syncWeightDataToFit later use. A
 * successful connection marks the current user as connected and syncing, which also sends an
 * analytics event. A failure with a resolution launches the sign-in flow under
 * SIGN_IN_REQUEST_CODE, and googleSignInSuccess is the path that then connects again.
 */
package com.selvevel.managers;

import android.content.Context;
import android.content.IntentSender;
import android.os.Bundle;

import com.selvevel.base.BaseActivity;
import com.selvevel.utils.LogUtils;
import com.selvevel.utils.PreferencesUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;

import java.math.BigDecimal;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public enum GoogleFitManager {
    INSTANCE;

    private static final String LOG_TAG = "GoogleFitManager";
    /**
     * Request code passed to startResolutionForResult, so the activity receives the sign-in flow's
     * result tagged with this value.
     */
    public static final int SIGN_IN_REQUEST_CODE = 5000;

    private BaseActivity activity;
    /**
     * Replaced on each buildFitnessClient call; the reconnect and write methods use whichever
     * client was built last, so a client must have been built before they are called.
     */
    private GoogleApiClient googleApiClient;

    public interface GoogleFitListener {
        void onConnected();
        void onConnectionFailed();
    }

    public void buildFitnessClient(final BaseActivity activity) {
        // Same as the two-argument form with no listener, so connection outcomes are only logged
        // and stored in preferences.
        buildFitnessClient(activity, null);
    }

    public void buildFitnessClient(final BaseActivity activity, final GoogleFitListener listener) {
        this.activity = activity;
        // The history API plus the activity-write and body read/write scopes are what allow
        // insertData to write weight points. connect starts asynchronously, and the outcome
        // arrives in the callbacks below.
        googleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(Fitness.HISTORY_API)
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.body.read"))
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.body.write"))
                .addConnectionCallbacks(
                        new GoogleApiClient.ConnectionCallbacks() {

                            @Override
                            public void onConnected(Bundle bundle) {
                                LogUtils.d(LOG_TAG, "Connected.");
                                // Both flags are stored under the id of the user logged in at this
                                // moment. Only a connect the user asked for (one with a listener)
                                // turns syncing on; syncGoogleFit also reports it to analytics.
                                saveConnectedToGoogleFit(activity, true);

                                if (listener != null) {
                                    syncGoogleFit(activity, true);
                                    listener.onConnected();
                                }
                            }

                            @Override
                            public void onConnectionSuspended(int cause) {
                                // A suspension is only logged; the client is not reconnected here
                                // and the listener is not told.
                                if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                                    LogUtils.d(LOG_TAG, "Connection lost. Cause: Network Lost.");
                                } else if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                                    LogUtils.d(LOG_TAG, "Connection lost. Reason: Service Disconnected.");
                                }
                            }
                        }
                )
                .addOnConnectionFailedListener(
                        new GoogleApiClient.OnConnectionFailedListener() {
                            // Called whenever the API client fails to connect.
                            @Override
                            public void onConnectionFailed(ConnectionResult result) {
                                LogUtils.d(LOG_TAG, "Google Play services connection failed. Cause: " +
                                        result.toString());
                                // Without a resolution the listener hears of the failure at once.
                                // With one, the listener hears nothing unless the sign-in flow
                                // fails to start.
                                if (!result.hasResolution()) {
                                    if (listener != null) {
                                        listener.onConnectionFailed();
                                    }
                                    return;
                                } else {
                                    // The failure has a resolution. Resolve it.
                                    try {
                                        // Opens the sign-in or consent screen on the activity,
                                        // whose result comes back tagged with
                                        // SIGN_IN_REQUEST_CODE; googleSignInSuccess then
                                        // reconnects this client.
                                        result.startResolutionForResult(activity, SIGN_IN_REQUEST_CODE);

                                    } catch (IntentSender.SendIntentException e) {
                                        LogUtils.w(LOG_TAG, "Exception in " + LOG_TAG + ": " + e.getMessage());

                                        if (listener != null) {
                                            listener.onConnectionFailed();
                                        }
                                    }
                                }
                            }
                        }
                )
                .build();

        googleApiClient.connect();
    }

    public void googleSignInSuccess() {
        // Reconnects the client made by buildFitnessClient, so that call must have happened first.
        googleApiClient.connect();
    }

    public void syncWeightDataToFit(Context context, float weight, Date date) {
        LogUtils.d(LOG_TAG, "Started syncing a data point to Google Fit");

        // A raw weight data source tied to this app's package, which marks the inserted point as
        // coming from this app.
        DataSource dataSource = new DataSource.Builder()
                .setAppPackageName(context)
                .setDataType(DataType.TYPE_WEIGHT)
                .setType(DataSource.TYPE_RAW)
                .build();

        DataSet dataSet = DataSet.create(dataSource);
        DataPoint dataPoint = dataSet.createDataPoint().setTimestamp(date.getTime(), TimeUnit
                .MILLISECONDS);
        // Float.toString keeps the printed digits, then setScale(1, HALF_UP) rounds to one decimal
        // place. For example, 72.45 becomes "72.45" and then 72.5, and 72.44 becomes 72.4.
        float roundedWeight = new BigDecimal(Float.toString(weight)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        dataPoint.getValue(Field.FIELD_WEIGHT).setFloat(roundedWeight);
        dataSet.add(dataPoint);

        // The insert is asynchronous. The callback only logs whether it succeeded, so a failed
        // write is neither retried nor reported to the caller.
        PendingResult<Status> pendingResult = Fitness.HistoryApi.insertData(googleApiClient, dataSet);

        pendingResult.setResultCallback(new ResultCallback<Status>() {

            @Override
            public void onResult(Status status) {
                LogUtils.d(LOG_TAG, "Finished syncing a data point to Google Fit: " + status.isSuccess());
            }
        });
    }

    public void saveConnectedToGoogleFit(Context context, boolean isConnectedToGoogleFit) {
        // Flags are keyed by the current user's id as a string, so each account on the device
        // keeps its own setting.
        PreferencesUtils.saveConnectedToGoogleFit(context, String.valueOf(UserManager.INSTANCE.getCurrentUserId()), isConnectedToGoogleFit);
    }

    public boolean isConnectedToGoogleFit(Context context) {
        return PreferencesUtils.isConnectedToGoogleFit(context, String.valueOf(UserManager.INSTANCE.getCurrentUserId()));
    }

    public void syncGoogleFit(Context context, boolean isSyncGoogleFit) {
        PreferencesUtils.saveSyncGoogleFit(context, String.valueOf(UserManager.INSTANCE.getCurrentUserId()), isSyncGoogleFit);

        // Only enabling sync is tracked; turning it off just saves the flag.
        if (isSyncGoogleFit) {
            OldAnalyticsManager.INSTANCE.trackUserSyncingToGoogleFit(isSyncGoogleFit);
        }
    }

    public boolean isSyncGoogleFit(Context context) {
        return PreferencesUtils.isSyncGoogleFit(context, String.valueOf(UserManager.INSTANCE.getCurrentUserId()));
    }
}
