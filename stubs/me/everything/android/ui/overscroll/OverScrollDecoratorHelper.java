// Stand-in for the over-scroll effect helper: gives the view the platform's own over-scroll glow.
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;

public class OverScrollDecoratorHelper {
    public static final int ORIENTATION_HORIZONTAL = 1;

    public static void setUpOverScroll(HorizontalScrollView view) {
        // The library gives an elastic bounce instead of the platform glow.
        view.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    // The platform effect follows the scroll direction by itself, whatever the orientation.
    public static void setUpOverScroll(RecyclerView view, int orientation) {
        view.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
}
