/*
 * Connects EditFragCrop to its inflated layout. The constructor looks up three required views and
 * writes them into the fragment's fields, then puts a debouncing listener on each button that
 * forwards the clicked view to EditFragCrop.onClick, which dispatches on the view id. The button
 * views are kept in fields so unbind() can later remove exactly those listeners and null the
 * fragment's view fields. Construction needs the layout to exist already, and unbind() is the
 * single teardown step.
 */
package com.Mironix.UnicornPhotoFilters.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Mironix.UnicornPhotoFilters.R;
import com.isseiaoki.simplecropview.CropImageView;

/**
 * Binds EditFragCrop's three fields and routes twelve buttons' clicks to its onClick. unbind() undoes
 * all of it and may run only once.
 */
public class EditFragCrop_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); null marks the binding as cleared.
     */
    private EditFragCrop target;
    /**
     * Each clickable view is kept so unbind() can remove its listener.
     */
    private View viewButtonDone;
    private View viewButton1_1;
    private View viewButton3_4;
    private View viewButton4_3;
    private View viewButton9_16;
    private View viewButton16_9;
    private View viewButtonCustom;
    private View viewButtonFree;
    private View viewButtonRotateLeft;
    private View viewButtonRotateRight;
    private View viewVflip;
    private View viewHflip;

    /**
     * Each findRequired call throws IllegalStateException, with the quoted field or method in its
     * message, when source lacks the id. findRequiredViewAsType also fails when the view has
     * another type.
     */
    public EditFragCrop_ViewBinding(final EditFragCrop target, View source) {
        this.target = target;
        target.mCropView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'mCropView'", CropImageView.class);
        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mRootLayout'", RelativeLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // The local view variable is reused for each button, and only the field assignment keeps a
        // reference for unbind().
        View view = Utils.findRequiredView(source, R.id.buttonDone, "method 'onClick'");
        this.viewButtonDone = view;
        // DebouncingOnClickListener drops further clicks until it re-enables itself on a later
        // main-thread pass, so a double tap inside that window reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // target is the final constructor parameter, so the listener keeps reaching the
                // fragment even after this.target is cleared, until unbind() removes the listener.
                target.onClick(clickedView);
            }
        });
        // Each button below follows the same three steps, and each of these ids has a matching
        // case in EditFragCrop.onClick.
        view = Utils.findRequiredView(source, R.id.button1_1, "method 'onClick'");
        this.viewButton1_1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.button3_4, "method 'onClick'");
        this.viewButton3_4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.button4_3, "method 'onClick'");
        this.viewButton4_3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.button9_16, "method 'onClick'");
        this.viewButton9_16 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.button16_9, "method 'onClick'");
        this.viewButton16_9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonCustom, "method 'onClick'");
        this.viewButtonCustom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonFree, "method 'onClick'");
        this.viewButtonFree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonRotateLeft, "method 'onClick'");
        this.viewButtonRotateLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonRotateRight, "method 'onClick'");
        this.viewButtonRotateRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // vflip and hflip both feed the shared flipState toggle in onClick.
        view = Utils.findRequiredView(source, R.id.vflip, "method 'onClick'");
        this.viewVflip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.hflip, "method 'onClick'");
        this.viewHflip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying to a local, checking it and clearing this.target first makes a second unbind()
        // throw instead of touching fields that are already cleared.
        EditFragCrop target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // After this the fragment's bound views are null, so EditFragCrop code that reads
        // mCropView or progressBar must not run after unbind().
        target.mCropView = null;
        target.mRootLayout = null;
        target.progressBar = null;
        // Removing each listener stops that view from calling into the fragment, and nulling the
        // field drops this object's reference to it.
        this.viewButtonDone.setOnClickListener(null);
        this.viewButtonDone = null;
        this.viewButton1_1.setOnClickListener(null);
        this.viewButton1_1 = null;
        this.viewButton3_4.setOnClickListener(null);
        this.viewButton3_4 = null;
        this.viewButton4_3.setOnClickListener(null);
        this.viewButton4_3 = null;
        this.viewButton9_16.setOnClickListener(null);
        this.viewButton9_16 = null;
        this.viewButton16_9.setOnClickListener(null);
        this.viewButton16_9 = null;
        this.viewButtonCustom.setOnClickListener(null);
        this.viewButtonCustom = null;
        this.viewButtonFree.setOnClickListener(null);
        this.viewButtonFree = null;
        this.viewButtonRotateLeft.setOnClickListener(null);
        this.viewButtonRotateLeft = null;
        this.viewButtonRotateRight.setOnClickListener(null);
        this.viewButtonRotateRight = null;
        this.viewVflip.setOnClickListener(null);
        this.viewVflip = null;
        this.viewHflip.setOnClickListener(null);
        this.viewHflip = null;
    }
}
