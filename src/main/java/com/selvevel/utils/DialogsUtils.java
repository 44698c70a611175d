package com.selvevel.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.selvevel.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Different utility methods for displaying dialogs.
 */
public class DialogsUtils {

    static ProgressDialog progressDialog;

    /**
     * Shows a progress dialog with title.
     * @param activity The activity to show the dialog.
     * @param title The title of the progress dialog.
     */
    public static void showProgressDialog(Activity activity, String title) {
        hideProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(title);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });
    }

    /**
     * Shows a progress dialog without a title.
     * @param activity The activity to show the dialog.
     * @param message The message in the body of the dialog.
     */
    public static void showProgressDialogWithoutTitle(Activity activity, String message) {
        hideProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });
    }

    /**
     * Dismisses the progress dialog if it has been initiated
     */
    public static void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Show a Toast with the given message
     * @param context Context to make toast
     * @param message Message to be shown
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Show a Snackbar with the given message
     * @param view The current view
     * @param message Message to be shown
     */
    public static void showSnackBar(View view, String message) {
        showSnackBar(view, message, 0);
    }

    /**
     * Show a Snackbar with the given message
     * @param view The current view
     * @param message Message to be shown
     * @param duration int representing duration Snackbar will be shown, Constants found in Snackbar
     *                 like Snackbar.LENGTH_LONG
     */
    public static void showSnackBar(View view, String message, int duration) {
        Snackbar.make(view, message, duration).show();
    }

    /**
     * Show a short alert dialog with a title and body.
     * @param context The context where the dialog should show.
     * @param title Title of the dialog.
     * @param body Body of the dialog.
     * @param onClickListener Click listener to handle when the ok button is clicked.
     */
    public static void showAlertDialog(Context context, String title, String body, DialogInterface.OnClickListener onClickListener) {
        if (!((Activity) context).isFinishing()) {
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(body)
                    .setPositiveButton(android.R.string.ok, onClickListener)
                    .show();
        }
    }

    /**
     * Show a confirm dialog for reviewing changes.
     * @param context The context to show the dialog.
     * @param saveListener The listener for when the user clicks the save button.
     * @param cancelListener The listener for when the user clicks the discard button.
     */
    public static void showConfirmAlertDialog(Context context, DialogInterface.OnClickListener saveListener, DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.review_changes)
                .setMessage(R.string.review_changes_message)
                .setCancelable(true)
                .setPositiveButton(R.string.save, saveListener)
                .setNegativeButton(R.string.discard, cancelListener)
                .show();
    }
}
