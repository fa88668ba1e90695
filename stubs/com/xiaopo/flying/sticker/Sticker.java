// Stand-in for the sticker library's base sticker: something of a given size drawn with its
// top-left corner at (x, y) on the sticker layer.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;

public abstract class Sticker {
    /**
     * Position only; the library's sticker keeps a full transform matrix.
     */
    float x, y;

    abstract int width();

    abstract int height();

    abstract void draw(Canvas canvas);

    boolean contains(float px, float py) {
        return px >= x && py >= y && px < x + width() && py < y + height();
    }
}
