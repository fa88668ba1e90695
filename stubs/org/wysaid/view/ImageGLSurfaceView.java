// Stand-in for the GL filter renderer's image view: a plain View that shows the bitmap fitted
// and centred; the filter config and intensity are only kept, never applied.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ImageGLSurfaceView extends View {
    public enum DisplayMode { DISPLAY_ASPECT_FIT }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF dst = new RectF();
    private Bitmap bitmap;
    private String filterConfig;
    private float filterIntensity = 1f;
    private OnSurfaceCreatedCallback surfaceCallback;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bmp) {
        bitmap = bmp;
        invalidate();
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    // Aspect fit is the only mode.
    public void setDisplayMode(DisplayMode mode) {
        invalidate();
    }

    // The "surface" exists once the view is attached; the callback runs once, then is dropped.
    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCallback = callback;
        if (getWindowToken() != null) fireSurfaceCreated();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fires on the UI thread at attach; the library fires it from its GL thread.
        fireSurfaceCreated();
    }

    private void fireSurfaceCreated() {
        OnSurfaceCreatedCallback callback = surfaceCallback;
        surfaceCallback = null;
        if (callback != null) callback.surfaceCreated();
    }

    public void getResultBitmap(QueryResultBitmapCallback callback) {
        // Calls back at once with an unfiltered copy, or never without a bitmap; the library reads
        // the filtered result back on its GL thread.
        if (bitmap != null) callback.get(bitmap.copy(Bitmap.Config.ARGB_8888, true));
    }

    public void release() {
        bitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        dst.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        canvas.drawBitmap(bitmap, null, dst, paint);
    }
}
