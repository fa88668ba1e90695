/*
 * Reports an outcome through separate success and error handlers.
 */
package com.Mironix.UnicornPhotoFilters.util;

public interface ResultCallback {
    void onSuccess(Object response);
    void onError(Object response);
}
