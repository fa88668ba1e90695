// Stand-in for the sticker library's text sticker: text laid out with a StaticLayout; resizeText() (and
// a font change) fits the sticker's size to the text.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private int w, h;

    public TextSticker(Context context) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
                context.getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        resizeText();
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public void resizeText() {
        // Sizes the sticker to the text at a fixed text size; the library's resizeText instead
        // shrinks the text size to fit the sticker's fixed bounds.
        w = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        h = layout().getHeight();
    }

    private StaticLayout layout() {
        return new StaticLayout(text, paint, w, alignment, 1f, 0f, false);
    }

    @Override
    int width() {
        return w;
    }

    @Override
    int height() {
        return h;
    }

    @Override
    void draw(Canvas canvas) {
        layout().draw(canvas);
    }
}
