// Stand-in for the crop library's crop callback: a(cropped) with the result, b() on failure.
package com.isseiaoki.simplecropview.b;

import android.graphics.Bitmap;

public interface b {
    void a(Bitmap cropped);

    void b();
}
