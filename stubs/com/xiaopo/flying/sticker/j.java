// Stand-in for the sticker library's text sticker: text laid out with a StaticLayout; b() (and a
// font change) fits the sticker's size to the text.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class j extends g {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private int w, h;

    public j(Context context) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
                context.getResources().getDisplayMetrics()));
    }

    public void a(String text) {
        this.text = text;
    }

    public String a() {
        return text;
    }

    public void a(int color) {
        paint.setColor(color);
    }

    public void a(Typeface typeface) {
        paint.setTypeface(typeface);
        b();
    }

    public void a(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public void b() {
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
