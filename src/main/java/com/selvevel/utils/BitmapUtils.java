package com.selvevel.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.selvevel.SelvevelApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility class for handling Bitmap objects
 */
public class BitmapUtils {

    private static final String TAG = "BitmapUtils";
    private static final int MAX_IMAGE_SIZE = 512;

    /**
     * Creates a Bitmap from a given View.
     *
     * @param view the View being turned into a Bitmap
     * @param metrics the DisplayMetrics whose size is used to measure and lay out the view
     * @return the resulting Bitmap
     */
    public static Bitmap getBitmapFromView(View view, DisplayMetrics metrics) {

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));

        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);

        view.buildDrawingCache();

        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Creates a simplified, smaller version of a provided Bitmap
     *
     * @param uri the URI of the provided Bitmap
     * @param contentResolver the Content Resolver
     * @param imageSize the size of the simplified Bitmap
     * @return the simplified Bitmap
     * @throws IOException if the given URI cannot be resolved to an Image Reader or its stream fails to close
     */
    public static Bitmap downsizeBitmap(Uri uri, ContentResolver contentResolver, int imageSize) throws IOException {

        if (contentResolver == null) {
            return null;
        }

        // Decode image size
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        try (InputStream inputStream = contentResolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(inputStream, null, options);
        }

        // Find the correct scale value. It should be the power of 2.

        int inSampleSize = calculateInSampleSize(options, imageSize);

        // Decode with inSampleSize
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inJustDecodeBounds = false;
        options2.inSampleSize = inSampleSize;

        try (InputStream inputStream = contentResolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(inputStream, null, options2);
        }
    }

    /**
     * Creates a simplified, smaller version of a provided Bitmap
     *
     * @param filePath the file path of the Bitmap
     * @param contentResolver the Content Resolver
     * @param imageSize the size of the simplified Bitmap
     * @return the simplified Bitmap
     * @throws FileNotFoundException if the given URI cannot be resolved to an Image Reader
     */
    public static Bitmap downsizeBitmap(String filePath, ContentResolver contentResolver, int imageSize) throws FileNotFoundException {

        if (contentResolver == null) {
            return null;
        }

        // Decode image size
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filePath, options);

        // Find the correct scale value. It should be the power of 2.

        int inSampleSize = calculateInSampleSize(options, imageSize);

        // Decode with inSampleSize
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inJustDecodeBounds = false;
        options2.inSampleSize = inSampleSize;

        return BitmapFactory.decodeFile(filePath, options2);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int size) {
        int inSampleSize = 1;
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;

        if (height > size || width > size){
            final int halfHeight = height/2;
            final int halfWidth = width/2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // half height and half width larger than the requested size
            while ((halfHeight / inSampleSize) > size && (halfWidth / inSampleSize) > size){
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Rotate a bitmap if its exif data contains a rotation degree.
     *
     * @param filePath        the filePath of the bitmap
     * @param sourceBitmap    the bitmap to be rotated
     * @param contentResolver the content resolver for that rotation
     * @return the rotated bitmap or the bitmap in its original state
     * @throws IOException
     */
    public static Bitmap rotateBitmapIfNecessary(String filePath, Bitmap sourceBitmap, ContentResolver contentResolver) throws IOException {
        ExifInterface exif = new ExifInterface(filePath);

        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        Bitmap rotatedBitmap = null;
        if (sourceBitmap != null) {
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotatedBitmap = rotateBitmap(sourceBitmap, 90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotatedBitmap = rotateBitmap(sourceBitmap, 180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotatedBitmap = rotateBitmap(sourceBitmap, 270);
            }
        }
        if (rotatedBitmap != null) {
            sourceBitmap.recycle(); // We do not need the source bitmap anymore.
            return rotatedBitmap;
        } else {
            return sourceBitmap;
        }
    }

    /**
     * Rotates a bitmap by a set angle
     * @param source the bitmap we are rotating
     * @param angle the angle rotation in degrees
     * @return the rotated Bitmap
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Obtain the file path of the image
     *
     * @param uri     the Uri of the image that we want to get the file path for
     * @param context the context as we interact with the ContentProvider
     * @return the file path, or the Uri's path if it can't be looked up
     */
    public static String getRealPathFromURI(Uri uri, Context context) {
        Cursor cursor = null;
        try {
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            return cursor.getString(columnIndex);
        } catch (Exception e) {
            return uri.getPath();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Takes the returned data from the photo gallery and creates a Bitmap from it
     *
     * @param data    the data returned by the photo gallery
     * @param context the Context used to look up title or unique keys
     * @return the resulting {@code Bitmap}, or null if it can't be created
     */
    public static Bitmap getBitmapFromGalleryData(Intent data, Context context) {
        Uri selectedImage = data.getData();
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        if (cursor == null) {
            return null;
        }
        String picturePath;
        try {
            cursor.moveToFirst();
            picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            return null;
        } finally {
            cursor.close();
        }
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Bitmap bitmap = downsizeBitmap(picturePath, contentResolver, MAX_IMAGE_SIZE);
            return rotateBitmapIfNecessary(picturePath, bitmap, contentResolver);
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            return null;
        }
    }

    /**
     * Creates a Bitmap from the returned camera Uri
     *
     * @param context        the context used to interact with the ContentProvider
     * @param fileUri        the Uri returned by the camera intent
     * @param contentResolver the Content Resolver
     * @return the Bitmap made from the Uri, or null if it can't be created
     */
    public static Bitmap getBitmapFromCameraURI(Context context, Uri fileUri, ContentResolver contentResolver) {
        try {
            Bitmap bitmap = downsizeBitmap(fileUri, contentResolver, MAX_IMAGE_SIZE);
            String filePath = getRealPathFromURI(fileUri, context);
            return rotateBitmapIfNecessary(filePath, bitmap, contentResolver);
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            return null;
        }
    }

    public static Bitmap getBitmapFromPath(Context context, String fileUri) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Bitmap bitmap = downsizeBitmap(fileUri, contentResolver, MAX_IMAGE_SIZE);
            return rotateBitmapIfNecessary(fileUri, bitmap, contentResolver);
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            return null;
        }
    }

    /**
     * Converts density-independent pixels to pixels based on the given Context's screen density
     *
     * @param context the Context used to get the density
     * @param value the dp value to convert to px value
     * @return the pixel value
     */
    public static int dpToPx(Context context, int value) {
        float scale = context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        return Math.round(value * scale);
    }

    /**
     * Creates a file, or overwrites the existing one of the same name, and saves the given Bitmap to
     * an image file using that name
     *
     * @param bitmap the Bitmap to be saved as a file
     * @param imageName the name of the image file
     * @return the image file created
     */
    public static File saveBitmapToFile(Bitmap bitmap, String imageName) {
        File fileImage = createFileForBimap(imageName);
        if (fileImage.exists()) {
            fileImage.delete();
            fileImage = createFileForBimap(imageName);
        }
        try (OutputStream fileOutputStream = new FileOutputStream(fileImage)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileImage;
    }

    /**
     * Creates the file object for the Bitmap
     *
     * @param imageName the name of the file
     * @return the created file
     */
    private static File createFileForBimap(String imageName) {
        File file_document;
        String path_file_document = Environment.getExternalStorageDirectory().toString();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            file_document = new File(SelvevelApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), imageName + ".jpeg");
        } else {
            file_document = new File(path_file_document, imageName + ".jpeg");
        }
        return file_document;
    }
}
