package com.Mironix.UnicornPhotoFilters.model;

import com.Mironix.UnicornPhotoFilters.R;

/**
 * The filters offered under the photo. Each TextItem holds its thumbnail as id, its name as text
 * and its filter config for the GL view as template.
 */
public class FilterPresets {
    /**
     * The filters that take a value: the template is filled with it (the vignette's with two).
     */
    public static TextItem[] filterItems = {
            new TextItem(R.drawable.thumb_contrast, "Contrast", "@adjust contrast %.2f", 1.5f, 0, 0),
            new TextItem(R.drawable.thumb_bright, "Bright", "@adjust brightness %.2f", 0.25f, 0, 0),
            new TextItem(R.drawable.thumb_vignette, "Vignette", "@vignette %.2f %.2f", 0.5f, 0, 0)
    };

    /**
     * Entry 0 is the plain no-filter item: it is not editable, so its empty config stays.
     */
    public static TextItem[] filterList = {
            new TextItem(R.drawable.thumb_original, "Original", "", true),
            new TextItem(R.drawable.thumb_mono, "Mono", "@adjust saturation 0", true),
            filterItems[0],
            filterItems[1],
            filterItems[2]
    };
}
