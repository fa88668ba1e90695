// Stand-in for the over-scroll effect helper: gives the view the platform's own over-scroll glow.
package a.a.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;

public class g {
    public static void a(HorizontalScrollView view) {
        view.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    // orientation: 1 = horizontal; the platform effect follows the scroll direction by itself.
    public static void a(RecyclerView view, int orientation) {
        view.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
}
