/*
 * Lets the user crop one image file. onCreate reads the path and screen size, onCreateView sets up
 * the host's action bar and menu items and binds the views, and onViewCreated loads the file,
 * scales it with fitToDisplay and gives it to mCropView. Buttons routed to onClick change the crop
 * ratio, rotate the image, or swap in a mirrored copy of sourceBitmap. cropImage shows the
 * progress bar and starts an asynchronous crop, and saveCallback stores the result and hands it
 * back to the activity. onActivityResult can replace the image with a picked Uri, and loadCallback
 * hides the progress bar on both success and error.
 */
package com.Mironix.UnicornPhotoFilters.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Mironix.UnicornPhotoFilters.R;
import com.Mironix.UnicornPhotoFilters.activity.BaseActivity;
import com.Mironix.UnicornPhotoFilters.util.MediaHelper;
import com.Mironix.UnicornPhotoFilters.util.ShareHelper;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.util.Utils;

/**
 * Crop screen. It shows the image at imagePath in mCropView and applies flips, rotations and crop
 * modes. On Done it returns the saved crop's path under the Intent extra "path" with result code
 * RESULT_OK.
 */
public class EditFragCrop extends Fragment {
    /**
     * The scaled bitmap from onViewCreated. Every flip is computed from it, not from what
     * mCropView currently shows.
     */
    Bitmap sourceBitmap;
    Point displaySize;
    /**
     * 1 means the next flip press mirrors the image and 2 means it restores it. hflip and vflip
     * share this field, so after hflip sets 2, a vflip press shows the unmirrored copy and sets 1.
     */
    int flipState = 1;
    String imagePath;
    @BindView(R.id.cropImageView)
    CropImageView mCropView;
    @BindView(R.id.layout_root)
    RelativeLayout mRootLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Both outcomes hide the progress bar that onActivityResult showed before calling startLoad.
     */
    private final LoadCallback loadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {
            EditFragCrop.this.hideProgress();
        }

        @Override
        public void onError() {
            EditFragCrop.this.hideProgress();
        }
    };
    /**
     * onSuccess(Bitmap) hides progress and saves the bitmap through MediaHelper. It puts the
     * returned path under "path", sets RESULT_OK, then calls onBackPressed(). onError() does
     * nothing.
     */
    private final CropCallback saveCallback = new CropCallback() {
        @Override
        public void onSuccess(Bitmap bitmap) {
            EditFragCrop.this.hideProgress();
            Intent intent = new Intent();
            intent.putExtra("path", MediaHelper.getInstance().saveTempBitmap(EditFragCrop.this.getActivity(), bitmap));
            EditFragCrop.this.getActivity().setResult(Activity.RESULT_OK, intent);
            // setResult runs first, so the Intent is already attached when the activity goes back.
            EditFragCrop.this.getActivity().onBackPressed();
        }

        @Override
        public void onError() {
        }
    };

    // Mirrors the bitmap; returns null for an unknown type.
    public static Bitmap flipBitmap(Bitmap source, int type, int state) {
        // Each case builds one scale. Type 1 with state 1 negates y; type 2 with state 1 negates x.
        // Either type with any other state uses identity, giving an unmirrored copy.
        Matrix matrix = new Matrix();
        switch (type) {
            case 1:
                if (state == 1) {
                    matrix.preScale(1.0f, -1.0f);
                    break;
                }
                matrix.preScale(1.0f, 1.0f);
                break;
            case 2:
                if (state == 1) {
                    matrix.preScale(-1.0f, 1.0f);
                    break;
                }
                matrix.preScale(1.0f, 1.0f);
                break;
            default:
                return null;
        }
        // The output keeps the source's width and height because the matrix only mirrors;
        // filter=true smooths the sampling.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    // Scales the bitmap to the screen width, or to the available height when it is taller.
    public Bitmap fitToDisplay(Bitmap bitmap) {
        // With a 1080x1920 screen, sw=1080 and sh=1720, since 200 is taken off the height. A
        // 2000x1000 bitmap is wider than sw and becomes 1080x540. An 800x1800 bitmap fits the
        // width but is taller than 1720, so it becomes 1720*800/1800 = 764x1720. A 500x400 bitmap
        // matches neither branch and is stretched up to 1080x864.
        float bw = (float) bitmap.getWidth();
        float bh = (float) bitmap.getHeight();
        float sw = (float) this.displaySize.x;
        float sh = (float) (this.displaySize.y - 200);
        float scale = bw / bh;
        float bScale = bh / bw;
        if (bw > sw) {
            bw = sw;
            bh = sw * bScale;
        } else if (bh > sh) {
            bh = sh;
            bw = sh * scale;
        } else {
            bw = sw;
            bh = sw * bScale;
        }
        // The int casts truncate the float sizes, and filter=false scales without smoothing.
        return Bitmap.createScaledBitmap(bitmap, (int) bw, (int) bh, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must be both a BaseActivity and a SubActivity, or the casts below
        // throw ClassCastException. The view is inflated without a parent and attached after it is
        // returned.
        View view = inflater.inflate(R.layout.frag_edit_crop, null, false);
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getString(R.string.crop) + " " + "</font>"));
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_strip));
        ((SubActivity) getActivity()).setDoneItemVisible(true);
        ((SubActivity) getActivity()).setDeleteItemVisible(false);
        ((BaseActivity) getActivity()).setDoneItemIcon(false);
        ((SubActivity) getActivity()).loadInterstitialAd();
        // Binding here, before the return, fills mCropView and progressBar so that onViewCreated
        // and the click handlers can use them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result but RESULT_OK is ignored. 10011 loads the returned Uri directly, while 10012
        // hands the whole Intent to Utils.ensureUriPermission. A null data with RESULT_OK throws.
        if (requestCode == 10011 && resultCode == Activity.RESULT_OK) {
            showProgress();
            this.mCropView.startLoad(data.getData(), this.loadCallback);
        } else if (requestCode == 10012 && resultCode == Activity.RESULT_OK) {
            showProgress();
            this.mCropView.startLoad(Utils.ensureUriPermission(getActivity(), data), this.loadCallback);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only an empty crop view gets the file's image; one that already holds a bitmap keeps it.
        if (this.mCropView.getImageBitmap() == null) {
            // Relies on onCreate having already set imagePath and displaySize.
            this.sourceBitmap = fitToDisplay(MediaHelper.getInstance().loadOrientedBitmap(this.imagePath));
            this.mCropView.setImageBitmap(this.sourceBitmap);
        }
    }

    public void hideProgress() {
        // This does nothing when getActivity() returns null or the bar is already GONE.
        if (getActivity() != null && this.progressBar.getVisibility() != View.GONE) {
            this.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Same as cropImage, with no extra steps.
     */
    public void requestCrop() {
        cropImage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // getArguments() must be non-null and hold the image path under "SELECTED_IMAGES", and
        // getActivity() must be available here for the screen size.
        this.imagePath = getArguments().getString("SELECTED_IMAGES");
        this.displaySize = ShareHelper.getInstance().getScreenSize(getActivity());
    }

    public void cropImage() {
        showProgress();
        // Progress stays visible until saveCallback.onSuccess hides it; its onError() leaves it
        // shown.
        this.mCropView.startCrop(null, this.saveCallback, null);
    }

    public void showProgress() {
        // The check skips a redundant setVisibility call when the bar is already shown.
        if (this.progressBar.getVisibility() != View.VISIBLE) {
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @OnClick
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonCustom:
                // Fixes the crop frame to a 7:5 custom ratio.
                this.mCropView.setCustomRatio(7, 5);
                return;
            case R.id.buttonDone:
                cropImage();
                return;
            case R.id.buttonFree:
                this.mCropView.setCropMode(CropImageView.CropMode.FREE);
                return;
            case R.id.buttonRotateLeft:
                // Rotation happens inside mCropView and is kept apart from sourceBitmap.
                this.mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                return;
            case R.id.buttonRotateRight:
                this.mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                return;
            case R.id.hflip:
                // Type 2 mirrors left to right. State 1 mirrors and state 2 gives an unmirrored
                // copy of sourceBitmap.
                if (this.flipState == 1) {
                    this.mCropView.setImageBitmap(flipBitmap(this.sourceBitmap, 2, 1));
                    this.flipState = 2;
                    return;
                }
                this.mCropView.setImageBitmap(flipBitmap(this.sourceBitmap, 2, 2));
                this.flipState = 1;
                return;
            case R.id.vflip:
                // Type 1 mirrors top to bottom and uses the same shared flipState toggle as hflip.
                if (this.flipState == 1) {
                    this.mCropView.setImageBitmap(flipBitmap(this.sourceBitmap, 1, 1));
                    this.flipState = 2;
                    return;
                }
                this.mCropView.setImageBitmap(flipBitmap(this.sourceBitmap, 1, 2));
                this.flipState = 1;
                return;
            case R.id.button1_1:
                this.mCropView.setCropMode(CropImageView.CropMode.SQUARE);
                return;
            case R.id.button3_4:
                this.mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                return;
            case R.id.button4_3:
                this.mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                return;
            case R.id.button9_16:
                this.mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                return;
            case R.id.button16_9:
                this.mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                return;
            // Ids without a case are ignored.
            default:
                return;
        }
    }
}
