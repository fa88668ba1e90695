/*
 * Base activity for screens that share ad handling, fragment switching, toolbar menu items and the
 * app font. onCreate starts loading one interstitial per activity instance, and
 * onCreateOptionsMenu captures the done and delete items so the setters can show, hide or restyle
 * them. onOptionsItemSelected routes done and delete taps to whichever of the crop, edit or
 * gallery fragments is visible, found by tag. showFragment puts fragments in content_main with the
 * fragment class name as tag, which is what those tag lookups depend on. attachBaseContext wraps
 * the context so inflated views get the Calligraphy font.
 */
package com.Mironix.UnicornPhotoFilters.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.Mironix.UnicornPhotoFilters.R;
import com.Mironix.UnicornPhotoFilters.ui.EditFrag;
import com.Mironix.UnicornPhotoFilters.ui.EditFragCrop;
import com.Mironix.UnicornPhotoFilters.ui.GalleryFragment;
import com.Mironix.UnicornPhotoFilters.ui.SubActivity;
import com.Mironix.UnicornPhotoFilters.util.AnimationHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity {
    protected MenuItem doneItem;
    protected MenuItem deleteItem;
    /**
     * Static, so one value is shared by every BaseActivity and subclass instance for the life of
     * the process; nothing in this class reads or writes it.
     */
    public static int requestCounter = 0;

    /**
     * One interstitial per activity instance, created lazily by loadInterstitialAd and then
     * reused.
     */
    protected InterstitialAd interstitialAd;

    public void loadInterstitialAd() {
        // The guard makes repeat calls no-ops, so the ad object and its listener are set up only
        // once per activity.
        if (interstitialAd != null) return;

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.add_idntra));
        // addTestDevice marks requests from the configured test device as test requests; requests
        // from other devices are unaffected.
        interstitialAd.loadAd(new AdRequest.Builder()
                .addTestDevice(getString(R.string.testDeviceId))
                .build());

        // Request a fresh ad each time the listener fires.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloading on close means the next showInterstitialAd call can find a loaded ad
                // without another loadInterstitialAd call.
                interstitialAd.loadAd(new AdRequest.Builder()
                        .addTestDevice(getString(R.string.testDeviceId))
                        .build());
            }
        });
    }

    public AnimationHelper controller;

    /**
     * The action string tells SubActivity what to do; a null bundle sends no extras.
     */
    public void startSubActivity(String action, Bundle bundle) {
        Intent intent = new Intent(BaseActivity.this, SubActivity.class);
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * The parameter named resultCode is used as the request code, and it is the value that comes
     * back in onActivityResult.
     */
    public void startSubActivityForResult(String action, Bundle bundle, int resultCode) {
        Intent intent = new Intent(BaseActivity.this, SubActivity.class);
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, resultCode);
    }

    /**
     * The tag is also the fragment class name that Fragment.instantiate loads, so it must be a
     * fully qualified Fragment subclass name. Any existing fragment with that tag is removed first
     * in its own transaction.
     */
    public void showFragment(String tag, String name, Bundle bundle) {
        // Remove
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commit();
        }

        fragment = Fragment.instantiate(this, tag, bundle);

        // A non-null name puts the replace on the back stack, so Back pops to the previous
        // fragment with slide_out_right. A null name replaces with no history.
        // commitAllowingStateLoss lets this run after onSaveInstanceState, but the change may then
        // be lost on state restore.
        if (name != null) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
                    .replace(R.id.content_main, fragment, tag)
                    .addToBackStack(name)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
                    .replace(R.id.content_main, fragment, tag)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The menu setters do nothing until onCreateOptionsMenu has stored the items, because the
     * fields are null before that.
     */
    public void setDoneItemVisible(boolean visible) {
        if (doneItem != null) {
            doneItem.setVisible(visible);
        }
    }

    public void setDeleteItemVisible(boolean visible) {
        if (deleteItem != null) {
            deleteItem.setVisible(visible);
        }
    }

    /**
     * true selects the save icon and false the done icon; both are selectors, so their look
     * follows the item state.
     */
    public void setDoneItemIcon(boolean isImage) {
        if (doneItem != null) {
            if (isImage)
                doneItem.setIcon(R.drawable.selector_ic_save);
            else
                doneItem.setIcon(R.drawable.selector_ic_done);
        }
    }

    /**
     * Shows or hides the banner at the bottom of the activity's layout.
     */
    public void setAdVisible(boolean visible) {
        // Needs a view with id adBanner in the current layout; without it findViewById returns
        // null and this throws NullPointerException.
        findViewById(R.id.adBanner).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns false when no ad exists or it is not loaded. Returns true only after show() has
     * been called.
     */
    public boolean showInterstitialAd() {
        boolean adShown = false;
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            adShown = true;
        }
        return adShown;
    }

    /**
     * Only wifi and mobile networks are checked, and only the CONNECTED state counts, so a network
     * that is still connecting reports false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final android.net.NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        android.net.NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Devices without a mobile radio return null for that network type.
        return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
    }

    /**
     * Lets Calligraphy give the views the default font that UnicornPhotoApp configures.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts at creation so an ad may already be ready when showInterstitialAd is
        // called later.
        loadInterstitialAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Either item can be null if menu_main lacks that id; the setters check for this.
        doneItem = menu.findItem(R.id.action_done);
        deleteItem = menu.findItem(R.id.action_delete);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button behaves exactly like Back.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_done) {
            // These tag lookups work because showFragment tags each fragment with its class name.
            EditFragCrop crop = (EditFragCrop) getSupportFragmentManager().findFragmentByTag(EditFragCrop.class.getName());
            EditFrag edit = (EditFrag) getSupportFragmentManager().findFragmentByTag(EditFrag.class.getName());
            // Crop wins over edit when both fragments are found and pass their isVisible() check.
            if (crop != null && crop.isVisible()) {
                crop.requestCrop();
            } else if (edit != null && edit.isVisible()) {
                edit.exportImage();
            }
        } else if (id == R.id.action_delete) {
            // Delete acts only when the gallery is visible; otherwise the tap is still consumed
            // and nothing happens.
            GalleryFragment gallery = (GalleryFragment) getSupportFragmentManager().findFragmentByTag(GalleryFragment.class.getName());
            if (gallery != null && gallery.isVisible()) {
                gallery.deleteSelected();
            }
        } else {
            // Ids not handled here go to the superclass, while the handled ones fall through to
            // return true.
            return super.onOptionsItemSelected(item);
        }

        return true;
    }
}
