/*
 * Starts the system gallery picker or camera app for a result, from an Activity or a Fragment, so
 * the result returns to whichever one started it. The camera path first checks that some app
 * handles image capture. It then creates an empty .jpg in the app's external pictures folder,
 * passes that file's URI from SelvevelBitmapUtils as the capture output and returns the File,
 * which the caller keeps so it can read the photo when the result arrives. It returns null and
 * starts nothing when no camera app exists or the file cannot be created.
 */
package com.selvevel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IntentUtils {

    public static void launchGalleryIntent(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    public static void launchGalleryIntent(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    public static File launchCameraIntent(Activity activity, int requestCode) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Starting an intent that no app can handle would throw, so the launch happens only when
        // an app resolves it.
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            //Create the file where the photo should go
            File imageFile = null;
            try {
                imageFile = createImageFile(activity);
            } catch (IOException ex) {
                Log.e("IntentUtils", "Error creating file: " + ex.getMessage());
            }

            //Continue only if the file was created
            if (imageFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        SelvevelBitmapUtils.getUriForFile(activity, imageFile));
                activity.startActivityForResult(takePictureIntent, requestCode);
                return imageFile;
            }
        }
        return null;
    }

    public static File launchCameraIntent(Fragment fragment, int requestCode) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            //Create the file where the photo should go
            File imageFile = null;
            try {
                imageFile = createImageFile(fragment.getContext());
            } catch (IOException ex) {
                Log.e("IntentUtils", "Error creating file: " + ex.getMessage());
            }

            //Continue only if the file was created
            if (imageFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        SelvevelBitmapUtils.getUriForFile(fragment.getContext(), imageFile));
                // Starting from the fragment delivers the result to the fragment's
                // onActivityResult with this requestCode.
                fragment.startActivityForResult(takePictureIntent, requestCode);
                return imageFile;
            }
        }
        return null;
    }

    private static File createImageFile(Context context) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile adds random digits between the prefix and the suffix, so two shots in the
        // same second still get distinct names; a null storage directory falls back to the system
        // temp folder.
        return File.createTempFile(
                imageFileName,      /* prefix */
                ".jpg",             /* suffix */
                storageDir          /* directory */
        );
    }


}
