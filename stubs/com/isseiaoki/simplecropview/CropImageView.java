// Stand-in for the crop library's crop view: an ImageView that loads, rotates and crops its
// bitmap to the largest centred frame of the chosen width:height ratio (FREE = whole image).
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.InputStream;

public class CropImageView extends ImageView {
    public enum CropMode {
        FREE(0, 0), SQUARE(1, 1), RATIO_3_4(3, 4), RATIO_4_3(4, 3), RATIO_9_16(9, 16), RATIO_16_9(16, 9);

        final int w, h;

        CropMode(int w, int h) {
            this.w = w;
            this.h = h;
        }
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private final Paint framePaint = new Paint();
    private final RectF frameOnView = new RectF();
    private Bitmap bitmap;
    private int ratioW, ratioH;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void setCropMode(CropMode mode) {
        setCustomRatio(mode.w, mode.h);
    }

    public void setCustomRatio(int ratioW, int ratioH) {
        this.ratioW = ratioW;
        this.ratioH = ratioH;
        invalidate();
    }

    public void rotateImage(RotateDegrees rotation) {
        if (bitmap == null) return;
        Matrix m = new Matrix();
        m.postRotate(rotation.degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
    }

    /**
     * Decodes on the calling thread and calls back before returning, whereas the library loads in
     * the background.
     */
    public void startLoad(Uri uri, LoadCallback callback) {
        Bitmap loaded = null;
        if (uri != null) {
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                loaded = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                loaded = null;
            }
        }
        if (loaded == null) {
            callback.onError();
            return;
        }
        setImageBitmap(loaded);
        callback.onSuccess();
    }

    /**
     * Writes no file and ignores saveUri, whereas the library also saves the crop to saveUri.
     */
    public void startCrop(Uri saveUri, CropCallback callback, Uri unused) {
        if (bitmap == null) {
            callback.onError();
            return;
        }
        Rect frame = frame();
        Bitmap out = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, -frame.left, -frame.top, null);
        callback.onSuccess(out);
    }

    // The largest centred frame of ratio ratioW:ratioH inside the bitmap; the whole bitmap if free.
    private Rect frame() {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (ratioW <= 0 || ratioH <= 0) return new Rect(0, 0, w, h);
        int cw = w, ch = (int) ((long) w * ratioH / ratioW);
        if (ch > h) {
            ch = h;
            cw = (int) ((long) h * ratioW / ratioH);
        }
        cw = Math.max(1, cw);
        ch = Math.max(1, ch);
        int left = (w - cw) / 2, top = (h - ch) / 2;
        return new Rect(left, top, left + cw, top + ch);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getDrawable() == null) return;
        frameOnView.set(frame());
        getImageMatrix().mapRect(frameOnView);
        frameOnView.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(frameOnView, framePaint);
    }
}
