/*
 * Shows one image on an OpenGL view, applies filter configs to it, overlays drawable and text
 * stickers, and saves the combined result. onCreate reads the image path from the arguments.
 * onViewCreated loads that path into originalBitmap, sizes flMain to the image's aspect ratio once
 * layout is known, and shows the bitmap after the GL surface exists. The bottom tabs drive
 * highlightTab and showPanel, which hide the other bottom panels and reveal the chosen one.
 * handleBackPress closes panels in a fixed order before a second press within two seconds pops the
 * fragment. exportImage reads back the filtered bitmap, draws the sticker layer scaled over it,
 * saves it and opens the done screen.
 */
package com.Mironix.UnicornPhotoFilters.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Mironix.UnicornPhotoFilters.R;
import com.Mironix.UnicornPhotoFilters.UnicornPhotoApp;
import com.Mironix.UnicornPhotoFilters.adapter.FilterAdapter;
import com.Mironix.UnicornPhotoFilters.adapter.FontListAdapter;
import com.Mironix.UnicornPhotoFilters.adapter.PageAdapter;
import com.Mironix.UnicornPhotoFilters.activity.BaseActivity;
import com.Mironix.UnicornPhotoFilters.model.FontList;
import com.Mironix.UnicornPhotoFilters.model.FilterPresets;
import com.Mironix.UnicornPhotoFilters.model.TextItem;
import com.Mironix.UnicornPhotoFilters.util.Callback;
import com.Mironix.UnicornPhotoFilters.util.MediaHelper;
import com.Mironix.UnicornPhotoFilters.util.ShareHelper;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.wang.avi.AVLoadingIndicatorView;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Fields annotated with BindView stay null until ButterKnife.bind runs in onCreateView, so
 * onCreate must not touch any view.
 */
public class EditFrag extends Fragment {
    @BindView(R.id.flMain)
    View flMain;
    @BindView(R.id.ivMain)
    ImageGLSurfaceView ivMain;
    @BindView(R.id.bottomSelectedLayout)
    View bottomSelectedLayout;
    @BindView(R.id.rvFilters)
    RecyclerView rvFilters;

    @BindView(R.id.sliding_tabs)
    TabLayout sliding_tabs;
    @BindView(R.id.viewpager)
    ViewPager viewpager;


    @BindView(R.id.rvFonts)
    RecyclerView rvFonts;


    @BindView(R.id.stickerview)
    LinearLayout stickerview;
    /**
     * Created only when null in onViewCreated, so the same adapter is reused if the view is
     * rebuilt while this fragment instance lives.
     */
    FilterAdapter filterAdapter;

    @BindView(R.id.textSelected)
    EditText textSelected;
    @BindView(R.id.contTextMenu)
    View contTextMenu;
    @BindView(R.id.colorSlider)
    ColorSeekBar mColorSeekBar;
    @BindView(R.id.bottomActionButtons)
    View bottomActionButtons;
    @BindView(R.id.stickerView)
    StickerView stickerView;
    @BindView(R.id.progressBar)
    AVLoadingIndicatorView progressBar;
    @BindView(R.id.stickers)
    View stickers;
    @BindView(R.id.filters)
    View filters;
    @BindView(R.id.text)
    View text;
    @BindView(R.id.stickertext)
    TextView stickertext;
    @BindView(R.id.filtertext)
    TextView filtertext;
    @BindView(R.id.textimagetext)
    TextView textimagetext;
    @BindView(R.id.stickerimage)
    ImageView stickerimage;
    @BindView(R.id.textimage)
    ImageView textimage;
    @BindView(R.id.filtersimage)
    ImageView filterimage;
    /**
     * Set by the first back press at the root level and cleared by resetBackPressed 2000 ms later.
     */
    boolean backPressed = false;
    /**
     * Used to decode, save and media-scan images; keyboardHelper below is used only to show and
     * hide the soft keyboard.
     */
    MediaHelper imageProcessor;
    ShareHelper keyboardHelper;
    /**
     * Size of flMain from its first layout pass; null until then, and loadImage uses that null to
     * choose between measuring and resizing.
     */
    private Point viewSize;
    /**
     * surfaceReady turns true in the GL surface callback, and showOriginal does nothing before
     * that; addingText picks add or edit in saveTextChanges.
     */
    private boolean surfaceReady, addingText;
    private Handler handler;
    /**
     * Filled from FilterPresets in onCreate, where selectedFilter is set to the first entry of
     * filterList.
     */
    private TextItem filterItems[], filterList[], selectedFilter;
    private Toast exitToast;

    /**
     * Starts as null because field initialisers run before ButterKnife binds stickers;
     * highlightTab assigns the real tab view.
     */
    public View currentTab = stickers;
    /**
     * stickerBitmap is a snapshot of the sticker layer taken in exportImage and drawn in
     * saveCallback; onDestroy recycles both bitmaps.
     */
    Bitmap originalBitmap, stickerBitmap;
    String imagePath;
    /**
     * Only clicks are handled; the other sticker callbacks are left empty.
     */
    private StickerView.OnStickerOperationListener stickerListener = new StickerView.OnStickerOperationListener() {
        @Override
        public void onStickerAdded(Sticker sticker) {

        }

        @Override
        public void onStickerTouchedDown(Sticker sticker) {

        }

        @Override
        public void onStickerDeleted(Sticker sticker) {


        }

        @Override
        public void onStickerDragFinished(Sticker sticker) {

        }

        @Override
        public void onStickerZoomFinished(Sticker sticker) {

        }

        @Override
        public void onStickerFlipped(Sticker sticker) {


        }

        @Override
        public void onStickerClicked(Sticker sticker) {
            // Picking a text sticker opens the text editor in edit mode, filled with that
            // sticker's text and with the cursor at the end.
            if (sticker != null) {
                if (sticker instanceof TextSticker) {
                    addingText = false;
                    String text = ((TextSticker) sticker).getText();
                    textSelected.setText(text);
                    textSelected.setSelection(text.length());
                    updateTabIcons();
                    // EditFrag.this.text is needed because the local String named text hides the
                    // tab field of the same name.
                    highlightTab(EditFrag.this.text);
                    showPanel(textSelected);
                }
            }
        }
    };

    /**
     * The GL view takes a filter config string; intensity 1.0 applies it at full strength whatever
     * value was set before.
     */
    private void applyFilter(TextItem item) {
        ivMain.setFilterWithConfig(item.getFilterConfig());
        ivMain.setFilterIntensity(1.0f);
    }

    /**
     * Acts only when asked to show, the surface exists and a bitmap is loaded; a call made too
     * early is dropped, and surfaceCreated then sets the bitmap itself.
     */
    private void showOriginal(boolean b) {
        if (b && surfaceReady && originalBitmap != null)
            ivMain.setImageBitmap(originalBitmap);
    }

    /**
     * Resets all three tabs to their unselected icons and theme colour; highlightTab calls this
     * first and then marks one tab.
     */
    private void updateTabIcons() {
        stickerimage.setImageResource(R.mipmap.sticker);
        filterimage.setImageResource(R.mipmap.filter);
        textimage.setImageResource(R.mipmap.textimage);
        stickertext.setTextColor(ContextCompat.getColor(getActivity(), R.color.themeColor));
        filtertext.setTextColor(ContextCompat.getColor(getActivity(), R.color.themeColor));
        textimagetext.setTextColor(ContextCompat.getColor(getActivity(), R.color.themeColor));
    }

    private void saveTextChanges() {
        // addingText is true only after tvAddText is tapped. Selecting an existing text sticker
        // clears it, so done either edits that sticker or adds a new one.
        if (!addingText) {
            Sticker sticker = stickerView.getCurrentSticker();
            if (sticker != null)
                if (sticker instanceof TextSticker) {
                    // If trimming leaves an empty string, the edited sticker keeps empty text,
                    // whereas the add path drops empty text in addTextSticker.
                    String text = textSelected.getText().toString().trim();
                    TextSticker st = (TextSticker) sticker;
                    st.setText(text);
                    // resizeText runs before replace so the sticker's bounds match the new text
                    // when it is redrawn.
                    st.resizeText();
                    stickerView.replace(st);
                    stickerView.invalidate();
                }
        } else addTextSticker(textSelected.getText().toString().trim());
    }

    /**
     * Hides every bottom panel, then shows the one matching v; the textSelected branch also shows
     * the action buttons and opens the keyboard. Passing null or any other view leaves everything
     * hidden, which handleBackPress uses. Only the text-related branches highlight a tab; onClick
     * highlights the others itself.
     */
    private void showPanel(View v) {
        if (v == textSelected) {
            contTextMenu.setVisibility(View.GONE);
            textSelected.setVisibility(View.VISIBLE);
            bottomActionButtons.setVisibility(View.VISIBLE);
            rvFilters.setVisibility(View.GONE);
            rvFonts.setVisibility(View.GONE);
            mColorSeekBar.setVisibility(View.GONE);
            stickerview.setVisibility(View.GONE);
            sliding_tabs.setVisibility(View.GONE);
            keyboardHelper.showKeyboard(getActivity(), textSelected);
            highlightTab(text);
        } else {
            // The keyboard is hidden before any non-editor panel appears, so it never stays open
            // over the menus.
            keyboardHelper.hideKeyboard(getActivity(), textSelected);
            contTextMenu.setVisibility(View.GONE);
            textSelected.setVisibility(View.GONE);
            bottomActionButtons.setVisibility(View.GONE);
            rvFilters.setVisibility(View.GONE);
            rvFonts.setVisibility(View.GONE);
            mColorSeekBar.setVisibility(View.GONE);

            stickerview.setVisibility(View.GONE);
            sliding_tabs.setVisibility(View.GONE);

            if (v == contTextMenu) {
                highlightTab(text);
                contTextMenu.setVisibility(View.VISIBLE);
            } else if (v == stickerview) {
                stickerview.setVisibility(View.VISIBLE);
                sliding_tabs.setVisibility(View.VISIBLE);
            } else if (v == rvFonts) {
                highlightTab(text);
                rvFonts.setVisibility(View.VISIBLE);
            } else if (v == mColorSeekBar) {
                highlightTab(text);
                mColorSeekBar.setVisibility(View.VISIBLE);
            } else if (v == rvFilters) {
                rvFilters.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Waits for the first global layout, removes the listener so it fires only once, records the
     * measured size and resizes the view. A null view or a dead observer leaves viewSize null.
     */
    private void computeViewSize(final View view) {
        if (view == null) return;
        ViewTreeObserver vto = view.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists from API 16; older platforms only have
                    // the deprecated removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    viewSize = new Point(view.getWidth(), view.getHeight());
                    resizeView(view);
                }
            });
        }
    }

    /**
     * Needs both originalBitmap and viewSize set; sets the view to the largest rectangle with the
     * bitmap's aspect ratio that fits in viewSize.
     */
    private void resizeView(View view) {
        Point fitViewSize = fitInside(new Point(originalBitmap.getWidth(), originalBitmap.getHeight()), viewSize);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = fitViewSize.x;
        lp.height = fitViewSize.y;
        view.setLayoutParams(lp);
    }


    /**
     * Empty text adds nothing; a new sticker is black, centred and uses the first font path in
     * FontList.fontPaths.
     */
    private void addTextSticker(String text) {
        if (!TextUtils.isEmpty(text)) {
            TextSticker textSticker = new TextSticker(getActivity());
            textSticker.setText(text);
            textSticker.setTextColor(Color.BLACK);
            textSticker.resizeText();
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), FontList.fontPaths.get(0));
            textSticker.setTypeface(typeface);
            textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            stickerView.addSticker(textSticker);
        }
    }

    /**
     * Records the tab in currentTab; the stickers tab also reveals the sticker picker and its
     * tabs, the other two tabs only change icon and colour.
     */
    private void highlightTab(View tab) {
        updateTabIcons();
        currentTab = tab;
        if (tab == stickers) {
            stickerimage.setImageResource(R.mipmap.sticker1);
            stickertext.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

            stickerview.setVisibility(View.VISIBLE);
            sliding_tabs.setVisibility(View.VISIBLE);

        } else if (tab == filters) {
            filterimage.setImageResource(R.mipmap.filter1);
            filtertext.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        } else if (tab == text) {
            textimage.setImageResource(R.mipmap.textimage1);
            textimagetext.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        }

    }

    /**
     * Scales src to the full target width, and falls back to the full target height when that
     * height would overflow. Example: src 4000x3000 into 1080x1500 gives ratio 1.333, sy 810,
     * result 1080x810; src 3000x4000 into 1080x1200 gives ratio 0.75, sy 1440 over 1200, so sy
     * 1200, sx 900, result 900x1200.
     */
    public Point fitInside(Point src, Point target) {
        float edgeRatio = (float) src.x / src.y;//horiz / vert
        float sx = target.x;
        float sy = sx / edgeRatio;//based on horiz scale factor estimate vert scale

        if (sy > target.y) {//vert estimate exceeds size so use it for scaler
            sy = target.y;
            sx = sy * edgeRatio;
        }
        // The int casts truncate, so the result can be up to one pixel smaller than the exact fit
        // on each side.
        return new Point((int) sx, (int) sy);
    }

    /**
     * Sets up the host's action bar and menu items before inflating; the casts require the host
     * activity to be both a BaseActivity and a MainActivity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getString(R.string.edit) + " </font>"));
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_strip));
        ((MainActivity) getActivity()).setDoneItemVisible(true);
        ((MainActivity) getActivity()).setDeleteItemVisible(false);
        ((MainActivity) getActivity()).setDoneItemIcon(true);
        ((MainActivity) getActivity()).loadInterstitialAd();

        // Inflated without attaching to container; the fragment manager adds the returned view
        // itself, and binding must follow inflation.
        View view = inflater.inflate(R.layout.editfrag, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new view means a new GL surface, so readiness is reset until its callback fires.
        surfaceReady = false;
        viewpager.setAdapter(new PageAdapter(getChildFragmentManager(), getActivity()));
        // Fonts appear in a horizontal grid with two rows.
        rvFonts.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false));
        FontListAdapter mFontsAdapter = new FontListAdapter(getActivity(), new Callback() {
            @Override
            public void onResult(Object data) {

                // The chosen font is ignored unless the current sticker is a text sticker.
                Sticker sticker = stickerView.getCurrentSticker();
                if (sticker != null)
                    if (sticker instanceof TextSticker) {

                        // The adapter's result is taken to be an asset path to a font file.
                        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), (String) data);
                        TextSticker st = (TextSticker) sticker;
                        st.setTypeface(tf);
                        stickerView.replace(st);
                        stickerView.invalidate();
                    }
            }
        });
        rvFonts.setAdapter(mFontsAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(rvFonts, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        // The colour bar runs over positions 0 to 100 and starts at 0.
        mColorSeekBar.setMaxPosition(100);
        mColorSeekBar.setColorBarPosition(0);
        mColorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int color, int barPos, int alphaPos) {
                // Only text stickers change colour, but any current sticker, drawable ones
                // included, is replaced and redrawn.
                Sticker sticker = stickerView.getCurrentSticker();
                if (sticker != null) {
                    if (sticker instanceof TextSticker) {
                        ((TextSticker) sticker).setTextColor(mColorSeekBar.getColor());
                    }
                    stickerView.replace(sticker);
                    stickerView.invalidate();
                }
            }
        });
        // Creates one tab per PageAdapter page; the loop below sets icons from the application's
        // thumbnails and the tabl layout on tabs 0 to 7, so it expects at least eight pages and
        // eight thumbnails.
        sliding_tabs.setupWithViewPager(viewpager);
        sliding_tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                stickerview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                stickerview.setVisibility(View.VISIBLE);
            }
        });
        for (int i = 0; i < 8; i++) {
            sliding_tabs.getTabAt(i).setIcon(((UnicornPhotoApp) getActivity().getApplication())
                    .thumbnails.get(i));
            TabLayout.Tab tab = sliding_tabs.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tabl);
            }
        }


        // Setting the bitmap here covers the case where the surface appears after loadImage's
        // delayed showOriginal has already been skipped.
        ivMain.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
            public void surfaceCreated() {
                surfaceReady = true;
                ivMain.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
                ivMain.setImageBitmap(originalBitmap);

            }
        });

        // Loading happens after the surface callback is registered, so whichever finishes last
        // still shows the image.
        loadImage(imagePath);


        stickerView.setOnStickerOperationListener(stickerListener);
        // Any touch unlocks the sticker view and hides the sticker picker; returning false lets
        // StickerView still handle the gesture.
        stickerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                stickerView.setLocked(false);
                stickerview.setVisibility(View.GONE);
                return false;
            }
        });
        stickerview.setVisibility(View.VISIBLE);

        // Filters scroll in one horizontal row.
        rvFilters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (filterAdapter == null) {
            filterAdapter = new FilterAdapter(getActivity(), progressBar, FilterPresets.filterList, new Callback() {
                @Override
                public void onResult(Object data) {
                    // selectedFilter is FilterPresets.filterList[0] (set in onCreate), which is not
                    // editable, so setFontPath leaves its empty config as it is.
                    TextItem selectedDrawable = (TextItem) data;
                    selectedFilter.setFontPath(selectedDrawable.getFilterConfig());
                    selectedFilter.visible = selectedDrawable.visible;
                    selectedFilter.reset();
                    // The tapped item is applied directly to the GL view.
                    applyFilter(selectedDrawable);
                }
            });
            filterAdapter.darkText = false;
        }
        rvFilters.setAdapter(filterAdapter);
        // The screen opens on the stickers tab with the sticker picker visible.
        highlightTab(stickers);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MediaHelper and ShareHelper are obtained through their getInstance methods.
        imageProcessor = MediaHelper.getInstance();
        filterItems = FilterPresets.filterItems;
        filterList = FilterPresets.filterList;
        selectedFilter = filterList[0];
        handler = new Handler();
        keyboardHelper = ShareHelper.getInstance();
        // imagePath is read from the arguments under "SELECTED_IMAGES". onDestroy deletes that file, so
        // the path is only valid while this fragment lives.
        imagePath = getArguments().getString("SELECTED_IMAGES");
    }

    /**
     * Recycles any previous bitmap, then decodes the new one with orientation applied. The first
     * load defers sizing to the layout pass; later loads resize at once using the stored viewSize.
     */
    public void loadImage(String path) {
        if (originalBitmap != null && !originalBitmap.isRecycled())
            originalBitmap.recycle();
        originalBitmap = imageProcessor.loadOrientedBitmap(path);
        if (viewSize == null)
            computeViewSize(flMain);
        else resizeView(flMain);

        // After 500 ms the bitmap is shown if the surface is ready by then; otherwise
        // surfaceCreated shows it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showOriginal(true);
            }
        }, 500);
    }

    /**
     * Unwinds one level per press: editor, colour bar or fonts go back to the text menu; the text
     * menu, sticker picker or filter row are hidden; only with nothing open does the exit check
     * run.
     */
    public void handleBackPress() {
        if ((bottomActionButtons.getVisibility() == View.VISIBLE)
                || (mColorSeekBar.getVisibility() == View.VISIBLE)
                || (rvFonts.getVisibility() == View.VISIBLE)) {
            showPanel(contTextMenu);
        } else if (contTextMenu.getVisibility() == View.VISIBLE) {
            showPanel(null);
            updateTabIcons();
        } else if (stickerview.getVisibility() == View.VISIBLE) {
            stickerview.setVisibility(View.GONE);
            sliding_tabs.setVisibility(View.GONE);
            updateTabIcons();

        } else if (rvFilters.getVisibility() == View.VISIBLE) {
            rvFilters.setVisibility(View.GONE);
            updateTabIcons();
        } else {
            // A second back press within two seconds leaves the page
            if (exitToast == null)
                exitToast = Toast.makeText(getActivity(), R.string.pressBackAgainToLeaveThisPage, Toast.LENGTH_SHORT);
            exitToast.show();
            // The first press sets the flag and the second pops the back stack. Each press posts a
            // fresh reset, so a press at 0 s followed by one at 1.5 s leaves, but one at 2.5 s
            // only sets the flag again.
            if (backPressed) {
                getActivity().getSupportFragmentManager().popBackStack();
            } else backPressed = true;
            handler.postDelayed(resetBackPressed, 2000);
        }
    }

    /**
     * Posted by handleBackPress after each root-level press so the exit window closes after 2000
     * ms.
     */
    private Runnable resetBackPressed = new Runnable() {
        @Override
        public void run() {
            backPressed = false;
        }
    };

    /**
     * The path is relative to the app's assets; the stream is closed once the drawable is built,
     * and the sticker picker is hidden after adding.
     */
    public void addStickerFromAsset(String stickerPath) {
        InputStream ims = null;
        try {
            ims = getActivity().getAssets().open(stickerPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // load image as Drawable
        Drawable drawable = Drawable.createFromStream(ims, null);
        if (ims != null) {
            try {
                ims.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // add to the view
        DrawableSticker sticker = new DrawableSticker(drawable);
        stickerView.addSticker(sticker);
        stickerview.setVisibility(View.GONE);
    }

    /**
     * Returns early when no image is loaded or a save is already running, since the visible
     * progress bar marks an export in progress. The sticker layer is captured before the GL
     * read-back starts.
     */
    public void exportImage() {
        stickerView.setLocked(false);
        if (originalBitmap == null ||
                progressBar.getVisibility() == View.VISIBLE) return;
        stickerBitmap = stickerView.createBitmap();
        progressBar.setVisibility(View.VISIBLE);
        ivMain.getResultBitmap(saveCallback);
    }

    /**
     * Receives the filtered full-size bitmap from the GL view, draws stickers into it, saves it
     * and then updates the UI.
     */
    private ImageGLSurfaceView.QueryResultBitmapCallback saveCallback = new ImageGLSurfaceView.QueryResultBitmapCallback() {
        @Override
        public void get(final Bitmap bmp) {
            // If getActivity() is null when the render finishes, the method returns before saving anything.
            if (getActivity() == null) return;
            if (stickerBitmap != null) {
                // Draw the sticker layer over the filtered image
                Canvas tempCanvas = new Canvas(bmp);
                // The sticker layer is stretched from view size to image size; for example, a
                // 1080x810 layer over a 4000x3000 image is scaled by about 3.7 on each axis.
                Rect src = new Rect(0, 0, stickerBitmap.getWidth(), stickerBitmap.getHeight());
                Rect dst = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
                tempCanvas.drawBitmap(stickerBitmap, src, dst, null);
            }
            // A null path means nothing was saved, so the progress bar is hidden but the done
            // screen is not opened.
            final String path = imageProcessor.saveBitmapToDir(bmp, null);
            // The stickers were drawn into bmp itself, so it is recycled only after saving.
            bmp.recycle();
            // UI changes are posted to the main thread through runOnUiThread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);

                    if (path != null) {
                        // Scanning makes the new file known to the media store before the done
                        // screen opens with its path.
                        imageProcessor.scanFile(getActivity(), path);
                        ((BaseActivity) getActivity()).startSubActivity(DoneFragment.class.getName(), DoneFragment.createArguments(path));
                        ((BaseActivity) getActivity()).showInterstitialAd();
                    }
                }
            });
        }
    };

    @Override
    public void onDestroyView() {
        // The GL view is released before the base class tears the view down.
        ivMain.release();
        super.onDestroyView();
    }

    @OnClick
    void onClick(View v) {
        switch (v.getId()) {

            case R.id.cancel:
                showPanel(contTextMenu);
                break;
            // Done commits the editor text, while cancel returns to the text menu without changing
            // any sticker.
            case R.id.done:
                saveTextChanges();
                showPanel(contTextMenu);
                break;

            case R.id.stickers:
                highlightTab(stickers);
                showPanel(stickerview);
                break;
            case R.id.filters:
                highlightTab(filters);
                showPanel(rvFilters);
                break;
            case R.id.text:
                highlightTab(text);
                showPanel(contTextMenu);
                break;
            // Setting addingText and clearing the editor makes the next done add a new sticker
            // instead of editing the current one.
            case R.id.tvAddText:
                addingText = true;
                textSelected.setText("");
                showPanel(textSelected);
                break;
            case R.id.tvColors:
                showPanel(mColorSeekBar);
                break;
            case R.id.tvFont:
                showPanel(rvFonts);
                break;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sticker borders are hidden whenever the fragment pauses.
        stickerView.setShowBorder(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both bitmaps are recycled only if still live, then the source image file is deleted.
        if (originalBitmap != null && !originalBitmap.isRecycled())
            originalBitmap.recycle();
        if (stickerBitmap != null && !stickerBitmap.isRecycled())
            stickerBitmap.recycle();
        File f = new File(imagePath);
        if (f != null && f.exists()) f.delete();
    }
}
