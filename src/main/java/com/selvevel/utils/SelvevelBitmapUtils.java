package com.selvevel.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Utility class for handling Bitmap objects
 */
public class SelvevelBitmapUtils {

    private static final String TAG = "SelvevelBitmapUtils";
    private static final int MAX_IMAGE_SIZE = 512;

    public static Bitmap getBitmapFromCameraURI(File file, Uri fileUri, ContentResolver contentResolver) {
        try {
            Bitmap bitmap = BitmapUtils.downsizeBitmap(fileUri, contentResolver, MAX_IMAGE_SIZE);
            return rotateBitmapIfNecessary(file, bitmap, contentResolver);
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            return null;
        }
    }

    /**
     * Rotate a bitmap if its exif data contains a rotation degree.
     *
     * @param file    the image file
     * @param sourceBitmap     the bitmap to be rotated
     * @param contentResolver the content resolver for that rotation
     * @return the rotated bitmap or the bitmap in its original state
     * @throws IOException
     */
    public static Bitmap rotateBitmapIfNecessary(File file, Bitmap sourceBitmap, ContentResolver contentResolver) throws IOException {
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());

        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        Bitmap rotatedBitmap = null;
        if (sourceBitmap != null) {
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotatedBitmap = BitmapUtils.rotateBitmap(sourceBitmap, 90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotatedBitmap = BitmapUtils.rotateBitmap(sourceBitmap, 180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotatedBitmap = BitmapUtils.rotateBitmap(sourceBitmap, 270);
            }
        }
        if (rotatedBitmap != null) {
            sourceBitmap.recycle(); // We do not need the source bitmap anymore.
            return rotatedBitmap;
        } else {
            return sourceBitmap;
        }
    }

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, "com.selvevel.fileprovider", file);
    }

    public static void deletePhoto(File file) {
        if (file == null) return;
        if (file.exists()) {
            if (file.delete()) {
                System.out.println("File deleted:" + file);
            } else {
                System.out.println("File not deleted:" + file);
            }
        }
    }
}
