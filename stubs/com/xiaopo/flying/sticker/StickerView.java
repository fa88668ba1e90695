// Stand-in for the sticker library's sticker layer: holds stickers, draws them (with a border
// around the current one), lets a finger pick, drag and tap them, and renders them to a bitmap.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {
    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerClicked(Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint();
    private final int touchSlop;
    private Sticker current;
    private OnStickerOperationListener listener;
    private boolean locked, showBorder = true, dragging;
    private float downX, downY, lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.GRAY);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return current;
    }

    public void addSticker(Sticker sticker) {
        sticker.x = (getWidth() - sticker.width()) / 2f;
        sticker.y = (getHeight() - sticker.height()) / 2f;
        stickers.add(sticker);
        current = sticker;
        invalidate();
        if (listener != null) listener.onStickerAdded(sticker);
    }

    public void replace(Sticker sticker) {
        int i = stickers.indexOf(current);
        if (i < 0) return;
        sticker.x = current.x;
        sticker.y = current.y;
        stickers.set(i, sticker);
        current = sticker;
        invalidate();
    }

    public Bitmap createBitmap() {
        // Draws only the stickers and leaves the current one selected; the library clears the
        // current sticker and draws the whole view, children included, into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawStickers(new Canvas(bitmap));
        return bitmap;
    }

    private void drawStickers(Canvas canvas) {
        for (Sticker s : stickers) {
            int save = canvas.save();
            canvas.translate(s.x, s.y);
            s.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawStickers(canvas);
        if (showBorder && current != null)
            canvas.drawRect(current.x, current.y, current.x + current.width(), current.y + current.height(), borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) return false;
        float x = event.getX(), y = event.getY();
        // Only a one-finger drag and tap are handled; the library also pinch-zooms, rotates and
        // offers delete, zoom and flip icons, so the deleted, zoom and flip callbacks never fire
        // here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = null;
                for (int i = stickers.size() - 1; i >= 0 && current == null; i--)
                    if (stickers.get(i).contains(x, y)) current = stickers.get(i);
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                invalidate();
                if (current == null) return false;
                if (listener != null) listener.onStickerTouchedDown(current);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current == null) return false;
                if (!dragging && Math.hypot(x - downX, y - downY) < touchSlop) return true;
                dragging = true;
                current.x += x - lastX;
                current.y += y - lastY;
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (current == null) return false;
                if (listener != null) {
                    if (dragging) listener.onStickerDragFinished(current);
                    else listener.onStickerClicked(current);
                }
                return true;
            default:
                return current != null;
        }
    }
}
