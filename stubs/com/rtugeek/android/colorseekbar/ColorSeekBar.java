// Stand-in for the colour seek bar library: a bar over a fixed spectrum (black, red, yellow,
// green, cyan, blue, magenta, white); a touch picks the position and reports its colour.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {
    public interface OnColorChangeListener {
        void onColorChangeListener(int color, int barPosition, int alphaPosition);
    }

    private static final int[] SPECTRUM = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxPosition = 100;
    private int position;
    private OnColorChangeListener listener;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxPosition(int max) {
        maxPosition = max;
        invalidate();
    }

    public void setColorBarPosition(int pos) {
        position = Math.max(0, Math.min(maxPosition, pos));
        invalidate();
    }

    public void setOnColorChangeListener(OnColorChangeListener l) {
        listener = l;
    }

    public int getColor() {
        float f = maxPosition > 0 ? (float) position / maxPosition * (SPECTRUM.length - 1) : 0;
        int i = Math.min((int) f, SPECTRUM.length - 2);
        float t = f - i;
        int from = SPECTRUM[i], to = SPECTRUM[i + 1];
        return Color.rgb(mix(Color.red(from), Color.red(to), t), mix(Color.green(from), Color.green(to), t),
                mix(Color.blue(from), Color.blue(to), t));
    }

    private static int mix(int a, int b, float t) {
        return Math.round(a + (b - a) * t);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int h = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), resolveSize(h, heightSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) return true;
        float barWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float frac = barWidth > 0 ? (event.getX() - getPaddingLeft()) / barWidth : 0;
        setColorBarPosition(Math.round(frac * maxPosition));
        // Always reports an alpha position of 255, because this stub has no alpha bar, unlike the
        // library, which can show one.
        if (listener != null) listener.onColorChangeListener(getColor(), position, 255);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight(), cy = getHeight() / 2f;
        paint.setShader(new LinearGradient(left, 0, right, 0, SPECTRUM, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, cy - cy / 4, right, cy + cy / 4, paint);
        paint.setShader(null);
        paint.setColor(getColor());
        float x = left + (maxPosition > 0 ? (right - left) * position / maxPosition : 0);
        canvas.drawCircle(x, cy, cy * 0.8f, paint);
    }
}
