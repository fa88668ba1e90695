package com.Mironix.UnicornPhotoFilters.util;

/**
 * Basic interface used for returning values (results) from a method
 */
public interface Callback {
    /**
     * response may be null. AnimationHelper passes null when an animation ends.
     */
    void onResult(Object response);
}
