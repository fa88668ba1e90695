/*
 * Reads, writes, rotates and deletes image files on external storage, and keeps the system media
 * index in step, all through one lazily created shared instance. Saved files go under a fixed
 * folder in the public Pictures directory, optionally in a named subfolder, with names built by
 * createMediaFile. getPathFromUri turns a content Uri into a file path, copying the image into
 * that folder when the provider gives no path. loadOrientedBitmap reads the EXIF orientation and
 * hands off to rotateBitmap to get an upright, mutable bitmap.
 */
package com.Mironix.UnicornPhotoFilters.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helper methods for media handling (reading, writing, scanning)
 */
public class MediaHelper {
    public final String imageExtension = ".jpg";
    public final String videoExtension = ".mp4";
    private static MediaHelper instance;

    private MediaHelper() {
    }

    public static MediaHelper getInstance() {
        if (instance == null){
            instance = new MediaHelper();
        }
        return instance;
    }

    /**
     * Every call returns the same file name in the external storage root, so each saveTempBitmap
     * call overwrites the previous temporary image.
     */
    public File getTempFile(Context context){
        File sdDir = Environment.getExternalStorageDirectory();
        return new File(sdDir, "temp.jpeg");
    }

    /** Create a File for saving an image */
    public File createMediaFile(String fileName, String dirName, String extension) {
        File mediaDir;

        // A dirName such as Images puts files in an Images subfolder of the app folder under
        // Pictures. Without a dirName, files go straight into the app folder.
        if (dirName != null) {
            mediaDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "UnicornPhotoStickers" + File.separator + dirName);
        } else {
            mediaDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "UnicornPhotoStickers");
        }

        // Create the storage directory if it does not exist
        if (! mediaDir.exists()){
            // When mkdirs returns false, the folder could not be made, so the method returns null
            // and callers must check for that before writing.
            if (! mediaDir.mkdirs()){
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String mediaPath;
        // A given fileName is used as is, with the extension appended. Otherwise the name is img_
        // plus the time in the pattern yyyyMMdd_HHmmss plus the extension, so two calls in the
        // same second yield the same path.
        if (fileName != null) {
            mediaPath = fileName + extension;
        } else {
            mediaPath = "img_" + timeStamp + extension;
        }

        File mediaFile = new File(mediaDir.getPath() + File.separator + mediaPath);
        return mediaFile;
    }

    /**
     * Writes the bitmap as JPEG at quality 100 into the shared temp file and returns its path, or
     * null if any step throws.
     */
    public String saveTempBitmap(Context context, Bitmap bitmap){
        String path = null;
        try {
            File file = getTempFile(context);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            path = file.toString();
        } catch (Exception e){
            e.printStackTrace();
        }
        return path;
    }

    // return path from uri
    public String getPathFromUri(Context context, Uri contentUri, String extension) {
        String result = null;

        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            // Queries the DATA column of the row behind contentUri, which MediaStore uses to hold
            // a file path.
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            cursor.moveToFirst();
            result = cursor.getString(cursor.getColumnIndex(proj[0]));

            // When the provider reports no path, the image is decoded from a read-only descriptor
            // and saved again as a new timestamped JPEG in the Images subfolder. That new file's
            // path becomes the result.
            if (result == null) {
                File file = createMediaFile(null, "Images", extension);
                if (file != null) {
                    result = file.getAbsolutePath();
                    ParcelFileDescriptor parcelFileDescriptor =
                            context.getContentResolver().openFileDescriptor(contentUri, "r");
                    Bitmap image = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
                    parcelFileDescriptor.close();
                    saveBitmap(image, result);
                }
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) cursor.close();
        }


        // If the query threw or yielded nothing, the Uri's own path part is tried, which covers
        // file Uris.
        if (result == null) {
            result = contentUri.getPath();
        }

        // Any candidate path that does not name an existing file is dropped, so callers get either
        // the path of an existing file or null.
        if (result != null) {
            File file = new File(result);
            if (!file.exists()) {
                result = null;
            }
        }
        return result;
    }

    // save a bitmap to a designated absolute path
    public String saveBitmap(Bitmap bitmap, String basePath){
        String path = null;
        File mediaFile = new File(basePath);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(mediaFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            path = mediaFile.toString();
        } catch (Exception e){
            e.printStackTrace();
            path = null;
            // A failed write leaves no partial file at basePath.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
                mediaFile.delete();
            }
        }
        return path;
    }

    // Delete a media entry from the Android Content Resolver
    public void deleteMediaEntry(ContentResolver contentResolver, File mediaFile) {
        // Rows of the external files table whose DATA column equals the path are deleted. The
        // canonical form is tried first, and the absolute form is used instead when canonicalising
        // throws.
        String canonicalPath;
        try {
            canonicalPath = mediaFile.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = mediaFile.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[] {canonicalPath});

        // If no row matched and the absolute path differs from the canonical one, for example
        // through a symbolic link, the delete runs again with the absolute path.
        if (result == 0) {
            final String absolutePath = mediaFile.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[] {absolutePath});
            }
        }
    }

    /**
     * Broadcasts a scan request for the file so the media index adds or refreshes its entry.
     */
    public void scanFile(Context context, String filePath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        File file = new File(filePath);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Returns false for a null path, a missing file or a failed delete.
     */
    public boolean deleteFile(String path) {
        boolean isDeleted = false;

        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                isDeleted = file.delete();
            }
        }
        return isDeleted;
    }

    // Method to obtain the correct orientation
    public Bitmap loadOrientedBitmap(String path) {
        Bitmap bitmap = null;
        // A null path, or an IOException while reading EXIF or decoding, yields null.
        if (path != null) {
            File file = new File(path);
            file.length();
            try {
                // open the exif
                ExifInterface exif = new ExifInterface(path);
                // Getting the orientation from the metadata
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // Mapping the orientation to an angle (absolute, not relative)
                int rotation = -1;
                // Only these four codes set an angle. For example, ORIENTATION_ROTATE_90 gives 90,
                // so a 4000x3000 stored image comes back 3000x4000. Any other code, such as a
                // flipped one, leaves rotation at -1, and the method returns null.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_NORMAL:
                    case ExifInterface.ORIENTATION_UNDEFINED:
                        rotation = 0;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                }
                Log.i("Exif", "Exif:rotation " + rotation);
                // Load the image rotated by the found angle
                if (rotation != -1) bitmap = rotateBitmap(path, rotation);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    private Bitmap rotateBitmap(String file, int rotacion) throws IOException {

        File imgFile = new File(file);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 1 decodes at full resolution, keeping every pixel.
        options.inSampleSize = 1;
        options.inPurgeable = true;

        FileInputStream stream = new FileInputStream(imgFile);
        Bitmap bitmap = BitmapFactory.decodeStream(stream,
                null, options);
        stream.close();
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Matrix mtx = new Matrix();
            mtx.postRotate(rotacion);

            // createBitmap may return the source itself when the matrix changes nothing, as with a
            // rotation of 0. For that reason the source is recycled only when a different bitmap
            // came back.
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
            if (transformed != bitmap) {
                bitmap.recycle();
            }
            // The copy forces ARGB_8888 and makes the bitmap mutable so it can be drawn on. The
            // intermediate bitmap is then recycled.
            bitmap = transformed.copy(Bitmap.Config.ARGB_8888, true);
            transformed.recycle();
        }

        return bitmap;
    }

    /**
     * Unlike getStickersDir, this does not create the hidden .Temp folder.
     */
    public File getStickersTempDir() {
        return new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "UnicornPhotoStickers" + File.separator + ".Temp");
    }

    public File getStickersDir() {
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "UnicornPhotoStickers");

        // Create the storage directory if it does not exist
        if (!file.exists()){
            // Returns null when the folder is missing and cannot be created.
            if (!file.mkdirs()){
                return null;
            }
        }
        return file;
    }

    public String saveBitmapToDir(Bitmap bm, String dir) {
        String pathFile = null;
        try {
            // Names the file by timestamp inside the given subfolder, then returns its path, or
            // null if any step throws.
            File mediaFile = createMediaFile(null, dir, ".jpg");

            FileOutputStream out = new FileOutputStream(mediaFile);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            pathFile = mediaFile.toString();

        } catch (Exception e){
            e.printStackTrace();
        }

        return pathFile;
    }
}
