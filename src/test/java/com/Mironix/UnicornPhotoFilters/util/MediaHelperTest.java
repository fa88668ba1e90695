/*
 * Robolectric tests of MediaHelper. They check that loadOrientedBitmap turns a picture by its EXIF
 * orientation tag and returns null for a mirrored one, that deleteFile reports whether it removed
 * something, and that getPathFromUri gives null for a file Uri naming a file that does not exist.
 * Test pictures are saved as JPEGs in external storage and then tagged with the orientation under
 * test.
 */
package com.Mironix.UnicornPhotoFilters.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MediaHelperTest {
    private final MediaHelper media = MediaHelper.getInstance();

    // 40x20, left half red, right half blue, with the given EXIF orientation
    private static String jpeg(int orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 20; y++) bitmap.setPixel(x, y, Color.RED);
        }
        File file = new File(Environment.getExternalStorageDirectory(), "o" + orientation + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The orientation is set on the finished file, and saveAttributes then rewrites that file
        // in place, so loadOrientedBitmap reads the tag from the file it decodes.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file.getPath();
    }

    /**
     * Pixel (1,1) lies inside the red square's corner whenever red is at the top-left. Red is
     * compared with blue, rather than matched exactly, because JPEG shifts the colours slightly.
     */
    private void assertRotated(int orientation, int width, int height, boolean redTopLeft) throws Exception {
        Bitmap bitmap = media.loadOrientedBitmap(jpeg(orientation));
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
        int corner = bitmap.getPixel(1, 1);
        assertEquals(redTopLeft, Color.red(corner) > Color.blue(corner));
    }

    @Test
    public void loadOrientedBitmapTurnsByExifAndRefusesMirrored() throws Exception {
        // A quarter turn clockwise moves the red left half to the top, a half turn moves it to the
        // right, and three quarters move it to the bottom, so only the 90 case keeps red at the
        // top-left. Quarter turns also swap the size to 20x40.
        assertRotated(ExifInterface.ORIENTATION_ROTATE_90, 20, 40, true);
        assertRotated(ExifInterface.ORIENTATION_ROTATE_180, 40, 20, false);
        assertRotated(ExifInterface.ORIENTATION_ROTATE_270, 20, 40, false);
        assertNull(media.loadOrientedBitmap(jpeg(ExifInterface.ORIENTATION_FLIP_HORIZONTAL)));
    }

    @Test
    public void deleteFileOnlyDeletesWhatExists() throws Exception {
        File file = new File(jpeg(ExifInterface.ORIENTATION_NORMAL));
        // A null path and a missing path both return false without throwing; only an existing file
        // is deleted and reported true.
        assertFalse(media.deleteFile(null));
        assertFalse(media.deleteFile(file.getPath() + ".missing"));
        assertTrue(media.deleteFile(file.getPath()));
        assertFalse(file.exists());
    }

    @Test
    public void getPathFromUriOfMissingFileIsNull() {
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "none.jpg"));
        assertNull(media.getPathFromUri(RuntimeEnvironment.getApplication(), uri, ".jpg"));
    }
}
