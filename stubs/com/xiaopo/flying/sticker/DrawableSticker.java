// Stand-in for the sticker library's picture sticker: draws a Drawable at its intrinsic size.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {
    private static final int DEFAULT_SIZE = 200;
    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    int width() {
        int w = drawable.getIntrinsicWidth();
        // A size-less drawable gets 200 here; the library returns the intrinsic size unchanged.
        return w > 0 ? w : DEFAULT_SIZE;
    }

    @Override
    int height() {
        int h = drawable.getIntrinsicHeight();
        return h > 0 ? h : DEFAULT_SIZE;
    }

    @Override
    void draw(Canvas canvas) {
        drawable.setBounds(0, 0, width(), height());
        drawable.draw(canvas);
    }
}
