/*
 * Wires EditFrag's fields to views in its inflated layout and sends clicks from eight views to
 * EditFrag.onClick. The constructor looks up twenty-three required views for EditFrag fields.
 * Three of them (stickers, filters, text) also get click listeners, and five more views are bound
 * only for clicks. Every listener is debounced and forwards the clicked view. unbind() reverses
 * the constructor: it nulls all twenty-three EditFrag fields, then removes the eight listeners and
 * drops its own view references.
 */
package com.Mironix.UnicornPhotoFilters.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Mironix.UnicornPhotoFilters.R;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.wang.avi.AVLoadingIndicatorView;
import com.xiaopo.flying.sticker.StickerView;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Binds EditFrag's views and eight click handlers. unbind() clears them and may run only once.
 */
public class EditFrag_ViewBinding implements Unbinder {
    /**
     * Null only after unbind(), which uses that as its already-cleared signal.
     */
    private EditFrag target;
    /**
     * Kept only so that unbind() can remove the listener from each of the eight clickable views.
     */
    private View viewStickers;
    private View viewFilters;
    private View viewText;
    private View viewTvAddText;
    private View viewTvFont;
    private View viewTvColors;
    private View viewDone;
    private View viewCancel;

    /**
     * The listeners capture this final target parameter, so they still reach EditFrag after
     * this.target is cleared, until unbind() removes them.
     */
    public EditFrag_ViewBinding(final EditFrag target, View source) {
        this.target = target;
        // A missing id, or a view of another class, makes these lookups throw
        // IllegalStateException, so the layout must contain every id bound here.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", AVLoadingIndicatorView.class);
        // stickerView and stickerview are different fields. One is a StickerView and the other a
        // LinearLayout, bound from two ids that differ only in case.
        target.stickerView = Utils.findRequiredViewAsType(source, R.id.stickerView, "field 'stickerView'", StickerView.class);
        target.stickerview = Utils.findRequiredViewAsType(source, R.id.stickerview, "field 'stickerview'", LinearLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.sliding_tabs = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'sliding_tabs'", TabLayout.class);
        // flMain and bottomSelectedLayout are looked up without a type, so any View subclass is
        // accepted.
        target.flMain = Utils.findRequiredView(source, R.id.flMain, "field 'flMain'");
        target.bottomSelectedLayout = Utils.findRequiredView(source, R.id.bottomSelectedLayout, "field 'bottomSelectedLayout'");
        target.ivMain = Utils.findRequiredViewAsType(source, R.id.ivMain, "field 'ivMain'", ImageGLSurfaceView.class);
        // stickers, filters and text are both EditFrag fields and click sources. Each view is
        // therefore stored twice and cleared twice in unbind().
        View view = Utils.findRequiredView(source, R.id.stickers, "field 'stickers' and method 'onClick'");

        target.stickers = view;
        this.viewStickers = view;
        // The debouncing listener ignores clicks that arrive before it has re-enabled after the
        // previous one. It then passes the clicked view to target.onClick for dispatch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.filters, "field 'filters' and method 'onClick'");

        target.filters = view;
        this.viewFilters = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.text, "field 'text' and method 'onClick'");

        target.text = view;
        this.viewText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.textimage = Utils.findRequiredViewAsType(source, R.id.textimage, "field 'textimage'", ImageView.class);
        target.textimagetext = Utils.findRequiredViewAsType(source, R.id.textimagetext, "field 'textimagetext'", TextView.class);
        target.stickerimage = Utils.findRequiredViewAsType(source, R.id.stickerimage, "field 'stickerimage'", ImageView.class);
        target.stickertext = Utils.findRequiredViewAsType(source, R.id.stickertext, "field 'stickertext'", TextView.class);
        // The field filterimage takes the view with id filtersimage; the two names differ by one
        // letter.
        target.filterimage = Utils.findRequiredViewAsType(source, R.id.filtersimage, "field 'filterimage'", ImageView.class);
        target.filtertext = Utils.findRequiredViewAsType(source, R.id.filtertext, "field 'filtertext'", TextView.class);
        // contTextMenu and bottomActionButtons are also untyped lookups, held as plain View.
        target.contTextMenu = Utils.findRequiredView(source, R.id.contTextMenu, "field 'contTextMenu'");
        target.textSelected = Utils.findRequiredViewAsType(source, R.id.textSelected, "field 'textSelected'", EditText.class);
        target.bottomActionButtons = Utils.findRequiredView(source, R.id.bottomActionButtons, "field 'bottomActionButtons'");
        target.rvFonts = Utils.findRequiredViewAsType(source, R.id.rvFonts, "field 'rvFonts'", RecyclerView.class);
        target.mColorSeekBar = Utils.findRequiredViewAsType(source, R.id.colorSlider, "field 'mColorSeekBar'", ColorSeekBar.class);
        target.rvFilters = Utils.findRequiredViewAsType(source, R.id.rvFilters, "field 'rvFilters'", RecyclerView.class);
        // The five views from here on are only click sources, so EditFrag gets no field for them.
        view = Utils.findRequiredView(source, R.id.tvAddText, "method 'onClick'");
        this.viewTvAddText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvFont, "method 'onClick'");
        this.viewTvFont = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvColors, "method 'onClick'");
        this.viewTvColors = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.done, "method 'onClick'");
        this.viewDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
        this.viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // Reading target into a local, throwing on null and clearing this.target first make
        // unbind() single-use.
        EditFrag target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // The fields are cleared in the order they were bound, before any listener is removed.
        target.progressBar = null;
        target.stickerView = null;
        target.stickerview = null;
        target.viewpager = null;
        target.sliding_tabs = null;
        target.flMain = null;
        target.bottomSelectedLayout = null;
        target.ivMain = null;
        target.stickers = null;
        target.filters = null;
        target.text = null;
        target.textimage = null;
        target.textimagetext = null;
        target.stickerimage = null;
        target.stickertext = null;
        target.filterimage = null;
        target.filtertext = null;
        target.contTextMenu = null;
        target.textSelected = null;
        target.bottomActionButtons = null;
        target.rvFonts = null;
        target.mColorSeekBar = null;
        target.rvFilters = null;
        // Each listener is detached before its reference is dropped. Without
        // setOnClickListener(null) the view could still call EditFrag.onClick.
        this.viewStickers.setOnClickListener(null);
        this.viewStickers = null;
        this.viewFilters.setOnClickListener(null);
        this.viewFilters = null;
        this.viewText.setOnClickListener(null);
        this.viewText = null;
        this.viewTvAddText.setOnClickListener(null);
        this.viewTvAddText = null;
        this.viewTvFont.setOnClickListener(null);
        this.viewTvFont = null;
        this.viewTvColors.setOnClickListener(null);
        this.viewTvColors = null;
        this.viewDone.setOnClickListener(null);
        this.viewDone = null;
        this.viewCancel.setOnClickListener(null);
        this.viewCancel = null;
    }
}
