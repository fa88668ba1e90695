// Stand-in for the crop library's load callback: onSuccess() when the image is loaded, onError()
// on failure.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError();
}
