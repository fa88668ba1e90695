/*
 * Groups screen, keyboard, store and sharing helpers behind one lazily created shared instance.
 * Image sharing runs through shareImage, which wraps a file path in a FileProvider content Uri
 * with a temporary read grant. It then either targets one package or opens a chooser. The per-app
 * share methods first check that the package is installed and otherwise show a short Snackbar.
 */
package com.Mironix.UnicornPhotoFilters.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.Mironix.UnicornPhotoFilters.R;

import java.io.File;

/**
 * Helper methods for sharing features
 */
public class ShareHelper {
    private static ShareHelper instance;
    public final String photosDir = "Photos";
    public final String videosDir = "Videos";
    public final  String musicDir = "Music";
    public final  String appsDir = "Apps";
    public final String filesDir = "Files";

    private ShareHelper() {
    }

    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    public Point getScreenSize(Activity activity) {
        Point point = new Point();

        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics on the default display reports the app's usable area, so the values can be
        // smaller than the physical screen.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        // x holds the width and y the height, both in pixels.
        point.set(width, height);

        return point;
    }

    public void rateApp(Context context) {
        // The market scheme opens the store app. If no activity handles it, the same listing opens
        // as a web page instead.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    public void showKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void openDeveloperPage(Context context, String nameId) {
        // Uses the same store-app-then-web fallback as rateApp, but searches by the publisher name
        // nameId instead of this app's id.
        Uri uri = Uri.parse("market://search?q=pub:" + nameId);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=" + nameId)));
        }
    }

    // share a specific image
    public void shareImage(Context context, String uri, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");

            // uri is a file system path, not a Uri string. FileProvider maps it under the
            // authority package name plus .fileProvider. That authority must match a provider
            // declared in the manifest that covers the file's folder, or getUriForFile throws
            // IllegalArgumentException.
            File imageFile = new File(uri);
            Uri fileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", imageFile);

            // Grants the receiving app temporary read access to the content Uri; without it, the
            // target cannot open the image.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name));

            // A package name sends the image straight to that app. With null, the user picks from
            // a chooser with a localized title.
            if (packageName != null) {
                intent.setPackage(packageName);
                context.startActivity(intent);
            } else {
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_using)));
            }
        } catch (android.content.ActivityNotFoundException ex) {
            // A missing target only logs the stack trace, so the user sees nothing.
            ex.printStackTrace();
        }
    }

    public void sendEmail(Context context, String subject, String text, String to, String title) {
        try {
            // A mailto Uri with ACTION_SENDTO limits the choices to email apps, and to becomes the
            // recipient.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", to, null));

            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, text);

            context.startActivity(Intent.createChooser(emailIntent, title));
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The four share methods follow one pattern: check a fixed package, share to it if present,
     * otherwise show a message on layout. The return value says only whether that app is
     * installed.
     */
    public boolean shareToFacebook(Context context, String uri, View layout) {
        boolean isInstalled = isAppInstalled(context, "com.facebook.katana");
        if (isInstalled) {
            shareImage(context, uri, "com.facebook.katana");
        } else {
            showSnackbar(layout, context.getString(R.string.facebook_not_installed));
        }
        return isInstalled;
    }

    public boolean shareToWhatsapp(Context context, String uri, View layout) {
        boolean isInstalled = isAppInstalled(context, "com.whatsapp");
        if (isInstalled) {
            shareImage(context, uri, "com.whatsapp");
        } else {
            showSnackbar(layout, context.getString(R.string.whatsapp_not_installed));
        }
        return isInstalled;
    }

    public boolean shareToInstagram(Context context, String uri, View layout) {
        boolean isInstalled = isAppInstalled(context, "com.instagram.android");
        if (isInstalled) {
            shareImage(context, uri, "com.instagram.android");
        } else {
            showSnackbar(layout, context.getString(R.string.instagram_not_installed));
        }
        return isInstalled;
    }

    public boolean shareToTwitter(Context context, String uri, View layout) {
        boolean isInstalled = isAppInstalled(context, "com.twitter.android");
        if (isInstalled) {
            shareImage(context, uri, "com.twitter.android");
        } else {
            showSnackbar(layout, context.getString(R.string.twitter_not_installed));
        }
        return isInstalled;
    }

    public void showSnackbar(View layout, String text) {
        // A null layout skips the message without any notice.
        if (layout != null) {
            Snackbar.make(layout, text, Snackbar.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * The context must be an AppCompatActivity, or the cast throws ClassCastException.
     */
    public DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((AppCompatActivity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless the user opened it explicitly.
        imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which is what
            // turns the result false. GET_ACTIVITIES only adds detail to the returned info.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
