/*
 * Runs the launcher's home actions and carries a photo through cropping into the editor. A tap
 * goes to runAction, which opens the saved-work gallery at once; picking or capturing goes ahead
 * only when the permission helper returns true for storage (and, for capture, camera). When a
 * permission request comes back granted, onRequestPermissionsResult replays the same action from
 * pendingAction. onActivityResult sends a picked or captured photo's path to the crop screen in a
 * sub-activity, then shows EditFrag with the cropped path. Back goes first to a visible editor or
 * gallery, and the action bar is reset to home whenever the back stack empties.
 */
package com.Mironix.UnicornPhotoFilters.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.view.Menu;
import android.view.View;

import com.Mironix.UnicornPhotoFilters.R;
import com.Mironix.UnicornPhotoFilters.activity.BaseActivity;
import com.Mironix.UnicornPhotoFilters.util.MediaHelper;
import com.Mironix.UnicornPhotoFilters.util.PermissionHelper;

import java.io.File;

/**
 * The launcher. Its three home actions pick a photo, take one with the camera or open the saved
 * work. A picked or taken photo goes to the crop screen, and the cropped one to the editor.
 */
public class MainActivity extends BaseActivity {
    /**
     * Request codes for startActivityForResult; onActivityResult tells the pick, capture and crop
     * results apart by these.
     */
    static final int PICK_IMAGE = 1, CAPTURE_IMAGE = 2, CROP_IMAGE = 3;
    /**
     * The home action that asked for a permission, carried on once it is granted.
     */
    private int pendingAction;
    /**
     * File the camera app is told to write into; onActivityResult reads it for CAPTURE_IMAGE,
     * because a capture result carries no path of its own.
     */
    private String capturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runAction(v.getId());
            }
        };
        findViewById(R.id.pickPhoto).setOnClickListener(listener);
        findViewById(R.id.takePhoto).setOnClickListener(listener);
        findViewById(R.id.savedWork).setOnClickListener(listener);
        // Popping the last stacked screen (gallery or editor) fires this, so the bar returns to
        // home without each screen having to undo its own changes.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                showHomeBarIfHome();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs the home reset only after super has handled the menu, so Done and Delete can be
        // hidden on the first start as well.
        super.onCreateOptionsMenu(menu);
        showHomeBarIfHome();
        return true;
    }

    /**
     * Once no screen is stacked over home, the bar is home's own: the app's name, no up arrow, and
     * neither Done nor Delete.
     */
    private void showHomeBarIfHome() {
        // While any fragment is stacked, that screen owns the bar and nothing here is changed.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) return;
        getSupportActionBar().show();
        getSupportActionBar().setTitle(R.string.app_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        setDoneItemVisible(false);
        setDeleteItemVisible(false);
    }

    /**
     * Also the re-entry point after a permission grant, so each branch asks for its permissions
     * again and only goes on when they are all reported granted.
     */
    private void runAction(int id) {
        // Stored before any permission request, so a grant that arrives later in
        // onRequestPermissionsResult can run the same action again.
        pendingAction = id;
        PermissionHelper permissions = PermissionHelper.getInstance();
        if (id == R.id.savedWork) {
            showFragment(GalleryFragment.class.getName(), GalleryFragment.class.getName(), null);
        } else if (id == R.id.pickPhoto) {
            if (permissions.requestStoragePermission(this)) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        } else if (permissions.requestStoragePermission(this) && permissions.requestCameraPermission(this)) {
            // The file is created before the camera starts, and its path is kept in capturePath,
            // because the camera app writes the photo straight into it.
            File file = MediaHelper.getInstance().createMediaFile(null, "Images", ".jpg");
            capturePath = file.getPath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app gets a content URI from FileProvider with the authority package name
            // plus ".fileProvider", and the write grant lets it write through that URI.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, CAPTURE_IMAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request codes 101 and 102 with a granted first result replay the action; a denial
        // leaves the screen unchanged.
        if ((requestCode == 101 || requestCode == 102) && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            runAction(pendingAction);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, capture or crop ends here, so the extras read below are used only for
        // successful results.
        if (resultCode != RESULT_OK) return;
        Bundle bundle = new Bundle();
        // The crop screen returns the cropped file's path in the "path" extra, and that path is
        // what the editor opens.
        if (requestCode == CROP_IMAGE) {
            bundle.putString("SELECTED_IMAGES", data.getStringExtra("path"));
            showFragment(EditFrag.class.getName(), EditFrag.class.getName(), bundle);
            return;
        }
        // A picked image arrives as a URI and is turned into a file path; a capture uses the path
        // saved in runAction. A null path, such as an unresolvable URI, ends the flow without
        // cropping.
        String path = requestCode == PICK_IMAGE
                ? MediaHelper.getInstance().getPathFromUri(this, data.getData(), ".jpg") : capturePath;
        if (path != null) {
            bundle.putString("SELECTED_IMAGES", path);
            startSubActivityForResult(EditFragCrop.class.getName(), bundle, CROP_IMAGE);
        }
    }

    @Override
    public void onBackPressed() {
        // Both lookups use the class names that runAction and onActivityResult give as tags; an
        // added but hidden fragment does not take the back press.
        EditFrag edit = (EditFrag) getSupportFragmentManager().findFragmentByTag(EditFrag.class.getName());
        GalleryFragment gallery = (GalleryFragment) getSupportFragmentManager().findFragmentByTag(GalleryFragment.class.getName());
        if (edit != null && edit.isVisible()) {
            edit.handleBackPress();
        } else if (gallery != null && gallery.isVisible()) {
            gallery.handleBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Public wrapper that lets hosted fragments show or hide Delete.
     */
    public void setDeleteOptionVisible(boolean visible) {
        setDeleteItemVisible(visible);
    }

    /**
     * Public wrapper for the Done item only, despite its plural name.
     */
    public void setMenuOptionsVisible(boolean visible) {
        setDoneItemVisible(visible);
    }
}
