/*
 * Robolectric tests that drive MainActivity from its home screen into the crop screen and back
 * into the editor, and also test EditFragCrop's flipBitmap and fitToDisplay, PermissionHelper and
 * MainActivity's menu and interstitial methods directly. The private helpers handle the shared
 * steps: home builds the activity with chosen permissions, click presses a view, jpeg writes a
 * picture to pick, returnPicked answers the picker, and assertCropScreen checks the intent that
 * opens the crop screen. After each action that posts work, the main looper is idled so the
 * activity's response has run before anything is asserted. The tests share the one picked.jpg file
 * in external storage, and one test also resets FileProvider's static cache.
 */
package com.Mironix.UnicornPhotoFilters.ui;

import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import com.Mironix.UnicornPhotoFilters.R;
import com.Mironix.UnicornPhotoFilters.UnicornPhotoApp;
import com.Mironix.UnicornPhotoFilters.util.MediaHelper;
import com.Mironix.UnicornPhotoFilters.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartAndCropTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String CAMERA = Manifest.permission.CAMERA;

    /**
     * Permissions are granted before the activity is built, so its setup already sees them; any
     * permission not listed stays ungranted. Idling afterwards runs the work that setup posted to
     * the main looper.
     */
    private MainActivity home(String... granted) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * The looper is idled after the click so that handlers posted by it, and any activity they
     * start, have run before the caller inspects the result.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Every call writes the same file name under external storage, so each call replaces the
     * previous picture. The tests check only sizes, never colours.
     */
    private static File jpeg(int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Delivers RESULT_OK with the picked Uri as the data, then returns the activity MainActivity
     * started in response; this is null if it started none.
     */
    private static Intent returnPicked(MainActivity activity, Intent request, Uri picked) {
        shadowOf(activity).receiveResult(request, RESULT_OK, new Intent().setData(picked));
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The crop screen is SubActivity, and the intent's action names the fragment to show
     * (EditFragCrop's class name). The image path travels in the SELECTED_IMAGES extra.
     */
    private static void assertCropScreen(Intent intent, String path) {
        assertEquals(SubActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(EditFragCrop.class.getName(), intent.getAction());
        assertEquals(path, intent.getStringExtra("SELECTED_IMAGES"));
    }

    @Test
    public void startListsAssetsAndShowsHomeActions() {
        // No permission is granted here, so building the lists and showing the home buttons must
        // not depend on storage or camera access.
        MainActivity activity = home();
        UnicornPhotoApp app = (UnicornPhotoApp) RuntimeEnvironment.getApplication();
        assertEquals(9, app.folderFileLists.size());
        assertEquals(8, app.thumbnails.size());
        for (int id : new int[] {R.id.pickPhoto, R.id.takePhoto, R.id.savedWork}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertHomeBar(activity);
    }

    /**
     * In the home state the title is the app name and the DISPLAY_HOME_AS_UP bit is clear, so no
     * up arrow shows, and both menu items are hidden. The items are read by reflection, so
     * renaming doneItem or deleteItem breaks this at run time, not at compile time.
     */
    static void assertHomeBar(MainActivity activity) {
        ActionBar bar = activity.getSupportActionBar();
        assertEquals(activity.getString(R.string.app_name), bar.getTitle().toString());
        assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertFalse(((MenuItem) ReflectionHelpers.getField(activity, "doneItem")).isVisible());
        assertFalse(((MenuItem) ReflectionHelpers.getField(activity, "deleteItem")).isVisible());
    }

    @Test
    public void pickedPhotoOpensCropScreen() throws Exception {
        MainActivity activity = home(STORAGE);
        click(activity, R.id.pickPhoto);
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // A file Uri carries its path directly, so the crop screen should get the picked file's
        // own path, with no copy.
        final File file = jpeg(40, 20);
        assertCropScreen(returnPicked(activity, pick.intent, Uri.fromFile(file)), file.getPath());

        // A picker whose provider gives no file path: the picture is copied under Images
        ContentProvider picker = new ContentProvider() {
            public boolean onCreate() { return true; }
            // The query returns one row holding a single null value for any projection, so the app
            // finds no path and has to read the picture through openFile. Because the row holds
            // one value, the app's query must ask for exactly one column; MatrixCursor.addRow
            // throws if the projection is longer.
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor cursor = new MatrixCursor(p);
                cursor.addRow(new Object[] {null});
                return cursor;
            }
            // Serves the jpeg written above for every Uri and mode.
            public ParcelFileDescriptor openFile(Uri u, String mode) throws FileNotFoundException {
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "picker";
        picker.attachInfo(activity, info);
        ShadowContentResolver.registerProviderInternal("picker", picker);
        click(activity, R.id.pickPhoto);
        Intent crop = returnPicked(activity, shadowOf(activity).getNextStartedActivityForResult().intent,
                Uri.parse("content://picker/1"));
        File copy = new File(crop.getStringExtra("SELECTED_IMAGES"));
        // The copy is written to the Images folder under MediaHelper's stickers directory and
        // still decodes to 40x20, so the picture's bytes really arrived there.
        assertEquals(new File(MediaHelper.getInstance().getStickersDir(), "Images"), copy.getParentFile());
        assertSize(40, 20, BitmapFactory.decodeFile(copy.getPath()));
    }

    @Test
    public void pickWaitsForStoragePermission() {
        // Storage is denied after home() as well. The first request is answered with a denial, so
        // no picker may start; only after the grant does the second click's answer start
        // ACTION_PICK.
        MainActivity activity = home();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        click(activity, R.id.pickPhoto);
        answerStorage(activity, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        click(activity, R.id.pickPhoto);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        answerStorage(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * Under this runner a permission request appears as an activity started for result. Answering
     * it with the standard permission-name and permission-result extras hands the dialog's answer
     * back to the activity. Code 101 is the storage request, as permissionRequestsOnlyWhenMissing
     * also checks.
     */
    private static void answerStorage(MainActivity activity, int result) {
        IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, ask.requestCode);
        shadowOf(activity).receiveResult(ask.intent, RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result}));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void takenPhotoOpensCropScreen() {
        // As on a phone, Pictures lies under the FileProvider's external root; drop a root cached by another test.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        MainActivity activity = home(STORAGE, CAMERA);
        click(activity, R.id.takePhoto);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals(activity.getPackageName() + ".fileProvider", output.getAuthority());
        // The result carries no data intent, just as a camera app that wrote to EXTRA_OUTPUT may
        // return, so MainActivity must find the picture without one. No real image is written;
        // only the paths are compared.
        shadowOf(activity).receiveResult(capture, RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        Intent crop = shadowOf(activity).getNextStartedActivity();
        File file = new File(crop.getStringExtra("SELECTED_IMAGES"));
        assertCropScreen(crop, file.getPath());
        // The crop screen's file sits under Images, ends in .jpg, and has the same name that ends
        // the output Uri's path, so the camera's target and the crop source are the same file.
        assertEquals(new File(MediaHelper.getInstance().getStickersDir(), "Images"), file.getParentFile());
        assertTrue(file.getName().endsWith(".jpg"));
        assertTrue(output.getPath().endsWith(file.getName()));
    }

    @Test
    public void squareCropOpensEditor() throws Exception {
        MainActivity activity = home(STORAGE);
        click(activity, R.id.pickPhoto);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent crop = returnPicked(activity, pick, Uri.fromFile(jpeg(400, 200)));
        // The crop screen is built from the exact intent MainActivity started, as the system would
        // launch it.
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, crop).setup().get();
        shadowOf(getMainLooper()).idle();
        assertTrue(sub.getSupportFragmentManager().findFragmentByTag(EditFragCrop.class.getName()).isVisible());
        // After the square ratio is chosen, Done should finish SubActivity with RESULT_OK and the
        // saved crop's path in the path extra. The decoded crop must have equal sides.
        click(sub, R.id.button1_1);
        click(sub, R.id.buttonDone);
        assertEquals(RESULT_OK, shadowOf(sub).getResultCode());
        Intent result = shadowOf(sub).getResultIntent();
        String path = result.getStringExtra("path");
        Bitmap cropped;
        try (FileInputStream in = new FileInputStream(path)) {
            cropped = BitmapFactory.decodeStream(in);
        }
        assertEquals(cropped.getWidth(), cropped.getHeight());
        // SubActivity's result is handed back as MainActivity's answer to the crop request, and
        // MainActivity should then show EditFrag with imagePath set to the saved crop.
        shadowOf(activity).receiveResult(crop, RESULT_OK, result);
        shadowOf(getMainLooper()).idle();
        EditFrag edit = (EditFrag) activity.getSupportFragmentManager().findFragmentByTag(EditFrag.class.getName());
        assertTrue(edit.isVisible());
        assertEquals(path, edit.imagePath);
    }

    @Test
    public void rotatedFreeCropKeepsWholeTurnedImage() throws Exception {
        MainActivity activity = home(STORAGE);
        click(activity, R.id.pickPhoto);
        Intent crop = returnPicked(activity, shadowOf(activity).getNextStartedActivityForResult().intent, Uri.fromFile(jpeg(400, 200)));
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, crop).setup().get();
        shadowOf(getMainLooper()).idle();
        // sourceBitmap is the picture the crop screen holds before any turn. After one quarter
        // turn with the free ratio, which keeps the whole image, the saved crop must have its
        // width and height swapped; for example, a shown 300x150 must come back as 150x300.
        Bitmap shown = ((EditFragCrop) sub.getSupportFragmentManager().findFragmentByTag(EditFragCrop.class.getName())).sourceBitmap;
        click(sub, R.id.buttonRotateRight);
        click(sub, R.id.buttonFree);
        click(sub, R.id.buttonDone);
        try (FileInputStream in = new FileInputStream(shadowOf(sub).getResultIntent().getStringExtra("path"))) {
            assertSize(shown.getHeight(), shown.getWidth(), BitmapFactory.decodeStream(in));
        }
    }

    @Test
    public void flipBitmapMirrorsByTypeAndState() {
        // With red and green on the top row and blue and white below, each mirror shows up at
        // (0,0): a top-to-bottom flip brings blue there, a left-to-right flip brings green, and no
        // flip leaves red.
        Bitmap source = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        source.setPixel(0, 0, Color.RED);
        source.setPixel(1, 0, Color.GREEN);
        source.setPixel(0, 1, Color.BLUE);
        source.setPixel(1, 1, Color.WHITE);
        // Type 1 with state 1 flips top to bottom, and type 2 with state 1 flips left to right.
        // State 2 keeps red at the corner; for type 2 it also returns a new bitmap rather than the
        // source. Type 3 gives null.
        assertEquals(Color.BLUE, EditFragCrop.flipBitmap(source, 1, 1).getPixel(0, 0));
        assertEquals(Color.RED, EditFragCrop.flipBitmap(source, 1, 2).getPixel(0, 0));
        assertEquals(Color.GREEN, EditFragCrop.flipBitmap(source, 2, 1).getPixel(0, 0));
        Bitmap copy = EditFragCrop.flipBitmap(source, 2, 2);
        assertNotSame(source, copy);
        assertEquals(Color.RED, copy.getPixel(0, 0));
        assertEquals(Color.WHITE, copy.getPixel(1, 1));
        assertNull(EditFragCrop.flipBitmap(source, 3, 1));
    }

    @Test
    public void fitToDisplayFitsWidthThenHeightElseScalesUp() {
        // displaySize is set directly, so fitToDisplay runs here without the fragment being
        // attached or laid out.
        EditFragCrop crop = new EditFragCrop();
        crop.displaySize = new Point(300, 700);
        // On a 300x700 display, 600x300 is halved to 300x150 to match the width. For 200x1000,
        // fitting the width would make it 1500 tall, so it comes out 100x500 instead. The smaller
        // 100x50 is scaled up to 300x150, so small pictures grow to the display width.
        assertSize(300, 150, crop.fitToDisplay(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888)));
        assertSize(100, 500, crop.fitToDisplay(Bitmap.createBitmap(200, 1000, Bitmap.Config.ARGB_8888)));
        assertSize(300, 150, crop.fitToDisplay(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
    }

    private static void assertSize(int w, int h, Bitmap bitmap) {
        assertEquals(w, bitmap.getWidth());
        assertEquals(h, bitmap.getHeight());
    }

    @Test
    public void permissionRequestsOnlyWhenMissing() {
        // Each request method returns whether the permission is already held. When it is not, the
        // method requests it with its own code, 101 for storage and 102 for camera. An activity
        // that holds both requests nothing, so its last requested permission stays null.
        PermissionHelper helper = PermissionHelper.getInstance();
        MainActivity missing = home();
        assertFalse(helper.requestStoragePermission(missing));
        assertRequested(missing, 101, STORAGE);
        assertFalse(helper.requestCameraPermission(missing));
        assertRequested(missing, 102, CAMERA);
        MainActivity granted = home(STORAGE, CAMERA);
        assertTrue(helper.requestStoragePermission(granted));
        assertTrue(helper.requestCameraPermission(granted));
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    /**
     * Looks only at the first permission in the latest request.
     */
    private static void assertRequested(Activity activity, int code, String permission) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(code, request.requestCode);
        assertEquals(permission, request.requestedPermissions[0]);
    }

    @Test
    public void menuItemsFollowSettersAndInterstitialShowsOnceLoaded() {
        MainActivity activity = home();
        MenuItem done = ReflectionHelpers.getField(activity, "doneItem");
        MenuItem delete = ReflectionHelpers.getField(activity, "deleteItem");
        assertEquals(R.id.action_done, done.getItemId());
        assertEquals(R.id.action_delete, delete.getItemId());
        activity.setDoneItemVisible(false);
        activity.setDeleteItemVisible(true);
        assertFalse(done.isVisible());
        assertTrue(delete.isVisible());
        activity.setDoneItemVisible(true);
        activity.setDeleteItemVisible(false);
        assertTrue(done.isVisible());
        assertFalse(delete.isVisible());
        // true selects the save icon and false the done icon; the shadow's creation resource id
        // shows which drawable was set.
        activity.setDoneItemIcon(true);
        assertEquals(R.drawable.selector_ic_save, shadowOf(done.getIcon()).getCreatedFromResId());
        activity.setDoneItemIcon(false);
        assertEquals(R.drawable.selector_ic_done, shadowOf(done.getIcon()).getCreatedFromResId());
        // With no interstitial object, showing returns false. loadInterstitialAd must then create
        // and load one, and the ad stub reports loaded at once, so the next show returns true.
        ReflectionHelpers.setField(activity, "interstitialAd", null);
        assertFalse(activity.showInterstitialAd());
        activity.loadInterstitialAd();
        assertTrue(activity.showInterstitialAd());
    }
}
