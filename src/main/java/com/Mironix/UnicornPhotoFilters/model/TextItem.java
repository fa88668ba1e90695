package com.Mironix.UnicornPhotoFilters.model;

/**
 * A TextItem (Editable or Static)
 * Can be a text,
 * a text formatted with one float value,
 * a text formatted with two float values.
 */
public class TextItem {
    public int id;
    public String text;
    public float value;
    public float offsetX;
    public float offsetY;
    public float defaultValue;
    public boolean visible = true;
    public boolean editable;

    private String fontPath;

    /**
     * Primary constructor. value starts at defaultValue, so reset() brings the item back to this
     * initial state.
     */
    public TextItem(int id, String text, String fontPath, float defaultValue, float offsetX, float offsetY) {
        this.id = id;
        this.text = text;
        this.fontPath = fontPath;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public TextItem(int id, String text, String fontPath, boolean visible) {
        this(id, text, fontPath, 0, 0, 0);
        this.visible = visible;
    }

    /**
     * Editable items get defaultValue 1, offsetY 1 and no fontPath, so getFilterConfig() returns "" until
     * setFontPath supplies one.
     */
    public TextItem(int id, String text, boolean editable) {
        this(id, text, null, 1, 0, 1);
        this.editable = editable;
    }

    public void reset() {
        this.value = this.defaultValue;
    }

    /**
     * Only editable items accept a new fontPath. For any other item the call is silently ignored.
     */
    public void setFontPath(String fontPath) {
        if (this.editable) {
            this.fontPath = fontPath;
        }
    }

    public String getFilterConfig() {
        String text = "";
        if (this.fontPath == null) {
            return text;
        }
        // Format the template with the current value
        if (((this.defaultValue != 0 || offsetX != 0 || offsetY != 0) && !this.editable)) {
            if (fontPath.contains("vignette")) { // vignette templates take two values
                // This is an exact float compare. The first argument is 1 only while value equals
                // defaultValue (untouched or reset); any other value passes .3. Example: default
                // 0.5 and value 0.5 gives (1, 0.5).
                if (this.value == this.defaultValue) {
                    text = String.format(this.fontPath, 1f, this.value);
                }
                else {
                    text = String.format(this.fontPath, .3f, this.value);
                }
            } else {
                text = String.format(this.fontPath, this.value);
            }
        } else {
            text = this.fontPath;
        }
        return text;
    }
}
