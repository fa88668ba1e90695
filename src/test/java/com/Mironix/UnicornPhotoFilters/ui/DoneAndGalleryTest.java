/*
 * Robolectric tests for the Done screen, the feedback sheet, the saved-work gallery, SavedItem
 * parcelling and ShareHelper. Helpers write small JPEGs into MediaHelper's stickers directory,
 * start the Done screen the way the app does (MainActivity starts a SubActivity and the captured
 * intent builds it), and drive the main looper forward after each click so posted work runs.
 * Feedback state lives in shared preferences and carries over between Done screens in one test, so
 * tests reset it where they need the sheet again.
 */
package com.Mironix.UnicornPhotoFilters.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Mironix.UnicornPhotoFilters.R;
import com.Mironix.UnicornPhotoFilters.model.SavedItem;
import com.Mironix.UnicornPhotoFilters.util.FeedbackPrompter;
import com.Mironix.UnicornPhotoFilters.util.MediaHelper;
import com.Mironix.UnicornPhotoFilters.util.ShareHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DoneAndGalleryTest {
    /**
     * Writes an 8x8 JPEG under the given name into the stickers directory, which the gallery lists
     * and the export writes to, and returns the file.
     */
    private static File jpeg(String name) throws Exception {
        File file = new File(MediaHelper.getInstance().getStickersDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Moves the looper clock forward a second and runs everything due, including delayed posts
     * such as sheet animations.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Opens the Done screen for a file the way the app does: MainActivity asks to start a
     * SubActivity naming DoneFragment, and the captured intent then builds that SubActivity.
     */
    private static SubActivity openDone(String path) {
        // Robolectric's storage root (FileProvider's external-path) lies beside its Pictures; FileProvider caches roots
        ShadowEnvironment.setExternalStorageDirectory(MediaHelper.getInstance().getStickersDir().getParentFile().getParentFile().toPath());
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.startSubActivity(DoneFragment.class.getName(), DoneFragment.createArguments(path));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The SubActivity is built from the captured intent, so its action names DoneFragment and
        // the extras become that fragment's arguments.
        SubActivity done = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        idle();
        return done;
    }

    /**
     * The feedback sheet is a child of DoneFragment, looked up by its class-name tag; it is null
     * when the Done screen did not offer it.
     */
    private static FeedbackBottomSheet sheet(SubActivity done) {
        Fragment frag = done.getSupportFragmentManager().findFragmentByTag(DoneFragment.class.getName());
        return (FeedbackBottomSheet) frag.getChildFragmentManager().findFragmentByTag(FeedbackBottomSheet.class.getName());
    }

    /**
     * Returns the activity the click started, or null when it started none.
     */
    private static Intent click(Activity activity, View view) {
        view.performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Depth-first search for a TextView whose text is exactly the given string. A match that is
     * not shown does not end the search, so true means some matching view is visible on screen.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.isShown();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Checks that the path is shown; that Share opens a chooser around ACTION_SEND with a content
     * URI to the file; that Instagram, absent here, starts nothing and shows the not-installed
     * message; and that Home starts MainActivity with CLEAR_TOP.
     */
    @Test
    public void doneScreenShowsPathSharesAndGoesHome() throws Exception {
        File file = jpeg("done.jpg");
        SubActivity done = openDone(file.getPath());
        assertEquals(file.getPath(), ((TextView) done.findViewById(R.id.tvPath)).getText().toString());

        Intent chooser = click(done, done.findViewById(R.id.share));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("/done.jpg"));

        assertNull(click(done, done.findViewById(R.id.shareInsta)));
        assertTrue(shows(done.getWindow().getDecorView(), done.getString(R.string.instagram_not_installed)));

        Intent home = click(done, done.findViewById(R.id.fabHome));
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /**
     * Each face sets the label of the sheet's action button. After "bad", that button mails
     * support through a chooser, with the subject set to the app name and " 1.0"; after
     * "excellent", it opens the store page.
     */
    @Test
    public void feedbackFacesFillTheActionWhichMarksFeedbackGiven() throws Exception {
        String path = jpeg("fb.jpg").getPath();
        SubActivity done = openDone(path);
        Dialog dialog = sheet(done).getDialog();
        TextView label = dialog.findViewById(R.id.rateText);
        click(done, dialog.findViewById(R.id.good));
        assertEquals("SEND", label.getText().toString());
        click(done, dialog.findViewById(R.id.bad));
        assertEquals("ASK FOR HELP", label.getText().toString());
        for (int id : new int[] {R.id.information1, R.id.information2, R.id.rateClick}) {
            assertEquals(View.VISIBLE, dialog.findViewById(id).getVisibility());
        }
        Intent chooser = click(done, dialog.findViewById(R.id.rateClick));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(done.getString(R.string.emailSupport), mail.getData().getSchemeSpecificPart());
        assertEquals(done.getString(R.string.app_name) + " 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mail action marked feedback as given, so a new Done screen for the same file shows
        // no sheet.
        assertNull(sheet(openDone(path)));

        // Clears the stored flag so the next Done screen offers the sheet again for the store
        // check.
        FeedbackPrompter.getInstance().setFeedbackGiven(done, false);
        done = openDone(path);
        dialog = sheet(done).getDialog();
        click(done, dialog.findViewById(R.id.excellent));
        assertEquals("GIVE 5 STARS", ((TextView) dialog.findViewById(R.id.rateText)).getText().toString());
        Intent store = click(done, dialog.findViewById(R.id.rateClick));
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + done.getPackageName(), store.getDataString());
    }

    /**
     * Opens the gallery from its home action, then waits up to 200 rounds of 20 ms for either a
     * list adapter or the empty message. The sleeps are real time, which gives a listing finishing
     * outside the looper time to post its result.
     */
    private static GalleryFragment openGallery(MainActivity main) throws Exception {
        main.findViewById(R.id.savedWork).performClick();
        idle();
        GalleryFragment gallery = (GalleryFragment) main.getSupportFragmentManager().findFragmentByTag(GalleryFragment.class.getName());
        for (int i = 0; i < 200 && gallery.recyclerView.getAdapter() == null && gallery.txtEmpty.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        return gallery;
    }

    /**
     * Reads the SavedItem tag from each row, which needs every row laid out;
     * findViewHolderForAdapterPosition returns null for a row that has no view.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((SavedItem) list.findViewHolderForAdapterPosition(i).itemView.getTag()).getName());
        }
        return names;
    }

    /**
     * A long press on a cell's cont view toggles selection, and the returned item is that cell's
     * tag.
     */
    private static SavedItem longPress(RecyclerView list, int position) {
        View cell = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cont);
        cell.performLongClick();
        shadowOf(getMainLooper()).idle();
        return (SavedItem) cell.getTag();
    }

    /**
     * The newest file leads the list. The assertion expects the two files with equal times in
     * listFiles order. A long press selects, back clears the selection before it leaves, and
     * confirmed Delete removes only the selected file. A gallery that has left ignores a late
     * load, and an empty folder shows the empty text.
     */
    @Test
    public void savedWorkListsNewestFirstDeletesSelectionAndBackClearsItFirst() throws Exception {
        jpeg("a.jpg");
        jpeg("b.jpg");
        jpeg("c.jpg");
        File[] listed = MediaHelper.getInstance().getStickersDir().listFiles();
        // listFiles order is unspecified, so times are set through the listed array, never by
        // name: listed[2] gets the later time.
        listed[0].setLastModified(1000000000L);
        listed[1].setLastModified(1000000000L);
        listed[2].setLastModified(2000000000L);
        // Robolectric's fake MediaStore throws on deleting a row it lacks; a device returns 0
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GalleryFragment gallery = openGallery(main);
        RecyclerView list = gallery.recyclerView;
        assertEquals(Arrays.asList(listed[2].getPath(), listed[0].getPath(), listed[1].getPath()), names(list));

        // The Delete menu item is a private field of the base activity, read by reflection so its
        // visibility can be checked.
        MenuItem delete = ReflectionHelpers.getField(main, "deleteItem");
        // Position 2 is the last row, which by the order asserted above is listed[1].
        SavedItem item = longPress(list, 2);
        assertTrue(item.selected);
        assertTrue(delete.isVisible());
        // With a selection present, back only clears it; the gallery stays and Delete hides.
        main.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertFalse(item.selected);
        assertFalse(delete.isVisible());
        assertTrue(gallery.isVisible());

        longPress(list, 2);
        // Delete first asks for confirmation; the file goes only when the dialog's positive button
        // is clicked.
        main.onOptionsItemSelected(delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(listed[1].exists());
        assertTrue(listed[0].exists());
        assertEquals(Arrays.asList(listed[2].getPath(), listed[0].getPath()), names(list));
        assertFalse(delete.isVisible());

        main.onBackPressed();
        shadowOf(getMainLooper()).idle();
        // Once the selection is empty, back pops the gallery and the home bar returns.
        assertFalse(gallery.isAdded());
        StartAndCropTest.assertHomeBar(main);
        // a directory read that ends after the gallery has left must not reach for its activity
        ReflectionHelpers.<Runnable>getField(gallery, "loadRunnable").run();

        // With the folder empty, a freshly opened gallery shows its empty text instead of a list.
        listed[0].delete();
        listed[2].delete();
        assertEquals(View.VISIBLE, openGallery(main).txtEmpty.getVisibility());
    }

    /**
     * Writes a selected item to a parcel and reads it back through CREATOR; the name, timestamp
     * and selected flag must all survive.
     */
    @Test
    public void savedItemSurvivesParcel() {
        SavedItem item = new SavedItem(3, 1234L, "/x/y.jpg");
        item.selected = true;
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewinds to the start, since writing leaves the position at the end and reading from
        // there would find no data.
        parcel.setDataPosition(0);
        SavedItem copy = SavedItem.CREATOR.createFromParcel(parcel);
        assertEquals("/x/y.jpg", copy.getName());
        assertEquals(1234L, copy.getTimestamp());
        assertTrue(copy.selected);
    }

    /**
     * The app's own package counts as installed and Instagram does not. With activity checks on,
     * an intent that resolves to nothing cannot start, and only the web store link has a
     * registered browser, so rateApp is expected to end on that link.
     */
    @Test
    public void shareHelperKnowsInstalledAppsAndRatesThroughWebWhenNoStore() {
        Application app = RuntimeEnvironment.getApplication();
        ShareHelper share = ShareHelper.getInstance();
        assertTrue(share.isAppInstalled(app, app.getPackageName()));
        assertFalse(share.isAppInstalled(app, "com.instagram.android"));

        String web = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "com.browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(app).checkActivities(true);
        share.rateApp(app);
        assertEquals(web, shadowOf(app).getNextStartedActivity().getDataString());
    }
}
