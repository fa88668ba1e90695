/*
 * Robolectric tests for the photo editor and the pieces it uses: filter selection, sticker pages,
 * text stickers with font and colour, the back-press levels, export, TextItem config formatting,
 * fitInside and FilterAdapter. open() writes a 400x200 blue JPEG, shows EditFrag on the launcher
 * for it and idles a second; the other tests drive views on that fragment. Private state such as
 * the GL view's filterConfig, the sticker list and the text paint is read by reflection, and the
 * looper clock is advanced by hand after each input so posted and delayed work runs.
 */
package com.Mironix.UnicornPhotoFilters.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.Mironix.UnicornPhotoFilters.R;
import com.Mironix.UnicornPhotoFilters.adapter.FilterAdapter;
import com.Mironix.UnicornPhotoFilters.model.FilterPresets;
import com.Mironix.UnicornPhotoFilters.model.FontList;
import com.Mironix.UnicornPhotoFilters.model.TextItem;
import com.Mironix.UnicornPhotoFilters.util.Callback;
import com.Mironix.UnicornPhotoFilters.util.MediaHelper;
import com.wang.avi.AVLoadingIndicatorView;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Both fields are set by open() and replaced on each call.
     */
    private MainActivity activity;
    private EditFrag frag;

    /**
     * Tapping Mono marks only its row and sets its config on the GL view. Tapping the marked row
     * again leaves an overwritten config alone, so a repeat tap does not reapply. Moving to
     * another filter and then to Original applies Original's empty config.
     */
    @Test
    public void filterTapHighlightsAndAppliesOnce() throws Exception {
        open();
        click(frag.filters);
        click(filterRoot(1));
        assertEquals(View.VISIBLE, row(frag.rvFilters, 1).findViewById(R.id.done).getVisibility());
        assertEquals(View.GONE, row(frag.rvFilters, 0).findViewById(R.id.done).getVisibility());
        assertEquals(FilterPresets.filterList[1].getFilterConfig(), ReflectionHelpers.getField(frag.ivMain, "filterConfig"));
        ReflectionHelpers.setField(frag.ivMain, "filterConfig", "other");
        click(filterRoot(1));
        assertEquals("other", ReflectionHelpers.getField(frag.ivMain, "filterConfig"));
        click(filterRoot(2));
        click(filterRoot(0));
        assertEquals("", ReflectionHelpers.getField(frag.ivMain, "filterConfig"));
    }

    /**
     * Page 0 shows as many cells as asset folder "0" has files. After binding, the first cell's
     * asset stream is already closed. Tapping it adds one DrawableSticker and hides the sticker
     * panel.
     */
    @Test
    public void stickerPageShowsFolderAndTapAddsSticker() throws Exception {
        open();
        RecyclerView page = tapFirstSticker();
        assertEquals(activity.getAssets().list("0").length, page.getAdapter().getItemCount());
        // the first bound cell has closed its asset stream
        assertNull(ReflectionHelpers.getField(page.findViewHolderForAdapterPosition(0), "stream"));
        assertEquals(1, stickers().size());
        assertTrue(frag.stickerView.getCurrentSticker() instanceof DrawableSticker);
        assertEquals(View.GONE, frag.stickerview.getVisibility());
    }

    /**
     * Entered text is trimmed, and empty or blank input adds no sticker. Tapping the middle of the
     * sticker view selects the one text sticker for editing, and Done replaces its text in place.
     * The chosen font row turns accent while the others are primaryDark, and that font reaches the
     * sticker's paint. A tap mid-way along the colour bar gives a non-black colour, which is
     * applied to the paint as well.
     */
    @Test
    public void textAddsEditsFontAndColour() throws Exception {
        open();
        click(frag.text);
        addText("  hello  ");
        assertEquals("hello", ((TextSticker) frag.stickerView.getCurrentSticker()).getText());
        addText("");
        addText("   ");
        assertEquals(1, stickers().size());

        tap(frag.stickerView, frag.stickerView.getWidth() / 2f, frag.stickerView.getHeight() / 2f);
        assertEquals(View.VISIBLE, frag.textSelected.getVisibility());
        assertEquals("hello", frag.textSelected.getText().toString());
        frag.textSelected.setText("bye");
        click(frag.getView().findViewById(R.id.done));
        assertEquals(1, stickers().size());
        assertEquals("bye", ((TextSticker) frag.stickerView.getCurrentSticker()).getText());

        click(frag.getView().findViewById(R.id.tvFont));
        int accent = ContextCompat.getColor(activity, R.color.colorAccent);
        assertEquals(accent, fontLabel(0).getCurrentTextColor());
        click(row(frag.rvFonts, 1).findViewById(R.id.cont));
        assertEquals(accent, fontLabel(1).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimaryDark), fontLabel(0).getCurrentTextColor());
        Typeface font = Typeface.createFromAsset(activity.getAssets(), FontList.fontPaths.get(1));
        assertEquals(font, paint().getTypeface());

        click(frag.getView().findViewById(R.id.tvColors));
        tap(frag.mColorSeekBar, frag.mColorSeekBar.getWidth() / 2f, frag.mColorSeekBar.getHeight() / 2f);
        assertNotEquals(Color.BLACK, frag.mColorSeekBar.getColor());
        assertEquals(frag.mColorSeekBar.getColor(), paint().getColor());
    }

    /**
     * Each back closes one level: first the text input, then the text menu. With the panels
     * closed, one back stays; after 2.1 s of looper time the next back is again a first one, and a
     * second back 100 ms after it leaves the editor and brings back the home bar.
     */
    @Test
    public void backClosesOneLevelThenTwoQuickBacksLeave() throws Exception {
        open();
        click(frag.text);
        click(frag.getView().findViewById(R.id.tvAddText));
        back();
        assertEquals(View.GONE, frag.textSelected.getVisibility());
        assertEquals(View.VISIBLE, frag.contTextMenu.getVisibility());
        back();
        assertEquals(View.GONE, frag.contTextMenu.getVisibility());
        back();
        assertNotNull(editor());
        idle(2100);
        back();
        assertNotNull(editor());
        back();
        assertNull(editor());
        StartAndCropTest.assertHomeBar(activity);
    }

    /**
     * Done writes one new file named img_*.jpg into the stickers directory and starts a
     * SubActivity for DoneFragment, passing the path in the "frameLayout" extra. The image keeps
     * the photo's width of 400. Its centre, where the sticker sits, is mostly red, and a corner
     * keeps the photo's blue.
     */
    @Test
    public void exportSavesImageWithStickersAndOpensDone() throws Exception {
        open();
        tapFirstSticker();
        File dir = MediaHelper.getInstance().getStickersDir();
        int before = dir.list().length;
        activity.onOptionsItemSelected((MenuItem) ReflectionHelpers.getField(activity, "doneItem"));
        idle(100);
        assertEquals(before + 1, dir.list().length);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DoneFragment.class.getName(), next.getAction());
        String path = next.getStringExtra("frameLayout");
        File out = new File(path);
        assertEquals(dir, out.getParentFile());
        assertTrue(out.getName().matches("img_.*\\.jpg"));
        Bitmap image;
        try (FileInputStream in = new FileInputStream(out)) {
            image = BitmapFactory.decodeStream(in);
        }
        assertEquals(400, image.getWidth());
        int centre = image.getPixel(200, 100);
        assertTrue(Color.red(centre) > 150 && Color.blue(centre) < 150);
        int corner = image.getPixel(10, 10);
        assertTrue(Color.blue(corner) > 200 && Color.red(corner) < 50);
    }

    /**
     * A non-editable item keeps its fixed config even after setFontPath. A value template is
     * formatted to two decimals: 1.5 gives "1.50". The vignette gives "1.00 0.50" for 0.5 and
     * "0.30 0.80" for 0.8. An item built with three arguments starts with an empty config and uses
     * whatever setFontPath gives it.
     */
    @Test
    public void textItemFilterConfig() {
        TextItem plain = new TextItem(0, "Mono", "@adjust saturation 0", true);
        assertEquals("@adjust saturation 0", plain.getFilterConfig());
        plain.setFontPath("@other");
        assertEquals("@adjust saturation 0", plain.getFilterConfig());
        assertEquals("@adjust contrast 1.50",
                new TextItem(0, "C", "@adjust contrast %.2f", 1.5f, 0, 0).getFilterConfig());
        TextItem vignette = new TextItem(0, "V", "@vignette %.2f %.2f", 0.5f, 0, 0);
        assertEquals("@vignette 1.00 0.50", vignette.getFilterConfig());
        vignette.value = 0.8f;
        assertEquals("@vignette 0.30 0.80", vignette.getFilterConfig());
        TextItem editable = new TextItem(0, "O", true);
        assertEquals("", editable.getFilterConfig());
        editable.setFontPath("@adjust contrast %.2f");
        assertEquals("@adjust contrast %.2f", editable.getFilterConfig());
    }

    /**
     * Scales to the smaller ratio. For 4000x3000 in 1080x1920, width limits: 1080/4000 = 0.27
     * gives 1080x810. For 3000x4000 in 1080x1200, height limits: 1200/4000 = 0.3 gives 900x1200.
     */
    @Test
    public void fitInsideKeepsAspect() {
        EditFrag edit = new EditFrag();
        assertEquals(new Point(1080, 810), edit.fitInside(new Point(4000, 3000), new Point(1080, 1920)));
        assertEquals(new Point(900, 1200), edit.fitInside(new Point(3000, 4000), new Point(1080, 1200)));
    }

    /**
     * Binds row 2 and clicks it while the loading view is still in its starting state, which gives
     * no callback. With loading hidden and alwaysReapply set, a click on row 0 hands the callback
     * filterList[0] itself.
     */
    @Test
    public void filterAdapterSelection() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        final List<Object> got = new ArrayList<>();
        Callback record = new Callback() {
            @Override
            public void onResult(Object data) {
                got.add(data);
            }
        };
        AVLoadingIndicatorView loading = new AVLoadingIndicatorView(context, null);
        FilterAdapter filters = new FilterAdapter(context, loading, FilterPresets.filterList, record);
        RecyclerView.ViewHolder holder = filters.onCreateViewHolder(parent, 0);
        filters.onBindViewHolder(holder, 2);
        holder.itemView.performClick();
        assertTrue(got.isEmpty());
        loading.setVisibility(View.GONE);
        filters.alwaysReapply = true;
        filters.onBindViewHolder(holder, 0);
        holder.itemView.performClick();
        assertEquals(FilterPresets.filterList[0], got.get(0));
    }

    /**
     * The photo is written under external storage and passed to EditFrag under "SELECTED_IMAGES",
     * as onActivityResult does after cropping. The second of idle time lets the editor load it.
     */
    private void open() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File file = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Bundle bundle = new Bundle();
        bundle.putString("SELECTED_IMAGES", file.getPath());
        activity.showFragment(EditFrag.class.getName(), EditFrag.class.getName(), bundle);
        idle(1000);
        frag = editor();
    }

    private EditFrag editor() {
        return (EditFrag) activity.getSupportFragmentManager().findFragmentByTag(EditFrag.class.getName());
    }

    /**
     * Clicks the first cell of sticker page 0 and returns the page's grid.
     */
    private RecyclerView tapFirstSticker() {
        // FragmentPagerAdapter's tag for page 0 of the sticker pager
        RecyclerView page = (RecyclerView) frag.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView();
        click(row(page, 0));
        return page;
    }

    /**
     * Opens the text input, types the words and confirms with Done, so the trimming and blank
     * rules apply.
     */
    private void addText(String words) {
        click(frag.getView().findViewById(R.id.tvAddText));
        frag.textSelected.setText(words);
        click(frag.getView().findViewById(R.id.done));
    }

    private View filterRoot(int position) {
        return row(frag.rvFilters, position).findViewById(R.id.filter_root);
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private TextView fontLabel(int position) {
        return (TextView) row(frag.rvFonts, position).findViewById(R.id.txt);
    }

    /**
     * The sticker view's private list of stickers, read by reflection.
     */
    private List<?> stickers() {
        return ReflectionHelpers.getField(frag.stickerView, "stickers");
    }

    private TextPaint paint() {
        return ReflectionHelpers.getField(frag.stickerView.getCurrentSticker(), "paint");
    }

    /**
     * Sends back to the activity, as the system would, then lets 100 ms of posted work run.
     */
    private void back() {
        activity.onBackPressed();
        idle(100);
    }

    private static void click(View view) {
        view.performClick();
        idle(100);
    }

    /**
     * A down and an up at the same point 50 ms apart, which the view handles as a tap at (x, y).
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    /**
     * Advances Robolectric's looper clock and runs what falls due; the timing windows in these
     * tests are measured on this clock, not in real time.
     */
    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
