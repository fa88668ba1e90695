// Stand-in for the crop library's crop callback: onSuccess(cropped) with the result, onError()
// on failure.
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError();
}
