/*
 * At process start, initializes the ads SDK and saves the application context in a static field.
 * It then lists the nine numbered asset folders "0" to "8" into per-folder lists and a combined
 * list indexed by folder number. Next it decodes the first eight files of folder "8" into
 * thumbnail drawables and sets the app-wide default font through Calligraphy. Finally it clears
 * Glide's memory cache on the main thread and its disk cache on a separate thread. The public
 * lists are filled once here in onCreate and nothing in this class changes them afterwards.
 */
package com.Mironix.UnicornPhotoFilters;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class UnicornPhotoApp extends Application {
    /**
     * Each folderNFiles holds bare file names from getAssets().list for folder N, without the
     * folder prefix, so code that opens one must prepend "N/", as the thumbnail loading below does
     * with "8/".
     */
    public ArrayList<String> folder0Files;
    public ArrayList<String> folder1Files;
    public ArrayList<String> folder2Files;
    public ArrayList<String> folder3Files;
    public ArrayList<String> folder4Files;
    public ArrayList<String> folder5Files;
    public ArrayList<String> folder6Files;
    public ArrayList<String> folder7Files;
    public ArrayList<String> folder8Files;
    public ArrayList<Drawable> thumbnails;
    /**
     * Holds the nine per-folder lists in folder order, so index i gives the files of folder "i".
     */
    public ArrayList<ArrayList<String>> folderFileLists;
    /**
     * Static, so it is null until onCreate has run for this process.
     */
    public static Context appContext;
    /**
     * Eight slots, matching the eight files read from folder "8" and the loop bound below.
     */
    Drawable[] thumbnailDrawables = new Drawable[8];

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, getString(R.string.admobAdId));

        // Both lists are created before the try blocks, so they are non-null even when asset
        // reading fails.
        folderFileLists = new ArrayList<ArrayList<String>>();
        thumbnails = new ArrayList<Drawable>();
        appContext = getApplicationContext();
        try {
            // All nine listings run before any list is built, so one IOException leaves every
            // folderNFiles null and folderFileLists empty.
            String[] files0 = getAssets().list("0");
            String[] files1 = getAssets().list("1");
            String[] files2 = getAssets().list("2");
            String[] files3 = getAssets().list("3");
            String[] files4 = getAssets().list("4");
            String[] files5 = getAssets().list("5");
            String[] files6 = getAssets().list("6");
            String[] files7 = getAssets().list("7");
            String[] files8 = getAssets().list("8");
            folder0Files = new ArrayList<>(Arrays.asList(files0));
            folder1Files = new ArrayList<>(Arrays.asList(files1));
            folder2Files = new ArrayList<>(Arrays.asList(files2));
            folder3Files = new ArrayList<>(Arrays.asList(files3));
            folder4Files = new ArrayList<>(Arrays.asList(files4));
            folder5Files = new ArrayList<>(Arrays.asList(files5));
            folder6Files = new ArrayList<>(Arrays.asList(files6));
            folder7Files = new ArrayList<>(Arrays.asList(files7));
            folder8Files = new ArrayList<>(Arrays.asList(files8));

            // The add order fixes the index: folderFileLists.get(3) is the list for folder "3".
            folderFileLists.add(folder0Files);
            folderFileLists.add(folder1Files);
            folderFileLists.add(folder2Files);
            folderFileLists.add(folder3Files);
            folderFileLists.add(folder4Files);
            folderFileLists.add(folder5Files);
            folderFileLists.add(folder6Files);
            folderFileLists.add(folder7Files);
            folderFileLists.add(folder8Files);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Needs folder "8" to hold at least eight files; with fewer, get() throws
            // IndexOutOfBoundsException, which the catch of Exception below absorbs, leaving
            // thumbnails empty.
            InputStream is0 = getAssets().open("8/" + folder8Files.get(0));
            InputStream is1 = getAssets().open("8/" + folder8Files.get(1));
            InputStream is2 = getAssets().open("8/" + folder8Files.get(2));
            InputStream is3 = getAssets().open("8/" + folder8Files.get(3));
            InputStream is4 = getAssets().open("8/" + folder8Files.get(4));
            InputStream is5 = getAssets().open("8/" + folder8Files.get(5));
            InputStream is6 = getAssets().open("8/" + folder8Files.get(6));
            InputStream is7 = getAssets().open("8/" + folder8Files.get(7));
            thumbnailDrawables[0] = Drawable.createFromStream(is0, null);
            thumbnailDrawables[1] = Drawable.createFromStream(is1, null);
            thumbnailDrawables[2] = Drawable.createFromStream(is2, null);
            thumbnailDrawables[3] = Drawable.createFromStream(is3, null);
            thumbnailDrawables[4] = Drawable.createFromStream(is4, null);
            thumbnailDrawables[5] = Drawable.createFromStream(is5, null);
            thumbnailDrawables[6] = Drawable.createFromStream(is6, null);
            thumbnailDrawables[7] = Drawable.createFromStream(is7, null);
            // Runs only after all eight opens and decodes, so thumbnails.get(i) is the i-th file
            // of folder "8" in listing order, and an exception before this loop leaves the list
            // empty.
            for (int i = 0; i < 8; i++) {
                thumbnails.add(thumbnailDrawables[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The default font is an asset path; R.attr.fontPath is the attribute a view can use to
        // pick a different font, and BaseActivity's context wrapping is what applies it.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/HelveticaNeueLTStd-Lt.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // Glide requires clearMemory on the main thread and clearDiskCache off it, which is why
        // the two calls are split this way.
        Glide.get(this)
                .clearMemory();
        // Runs clearDiskCacheTask on its own thread instead of inside onCreate.
        new Thread(clearDiskCacheTask).start();
    }

    /**
     * A field initializer, so it is already set when the framework calls onCreate; it holds a
     * reference to this Application.
     */
    Runnable clearDiskCacheTask = new Runnable() {
        @Override
        public void run() {
            Glide.get(UnicornPhotoApp.this)
                    .clearDiskCache();
        }
    };
}
