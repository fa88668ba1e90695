/*
 * Describes a saved entry by id, name and timestamp plus a public selection flag, and lets it pass
 * between Android components as a Parcelable through CREATOR and writeToParcel.
 */
package com.Mironix.UnicornPhotoFilters.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SavedItem implements Parcelable {
    private int id;
    private String name;
    private long timestamp;
    public boolean selected;

    public SavedItem(int id, long timestamp, String name) {
        this.id = id;
        this.name = name;
        this.timestamp = timestamp;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: int, string, long, then one
     * byte. If either order changes, every field after the mismatch is read wrong.
     */
    protected SavedItem(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.timestamp = in.readLong();
        this.selected = in.readByte() != 0;
    }

    public static final Creator<SavedItem> CREATOR = new Creator<SavedItem>() {
        @Override
        public SavedItem createFromParcel(Parcel in) {
            return new SavedItem(in);
        }

        @Override
        public SavedItem[] newArray(int size) {
            return new SavedItem[size];
        }
    };

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeLong(timestamp);
        // The boolean goes out as one byte, 1 for selected and 0 otherwise, and the parcel
        // constructor turns it back with != 0.
        parcel.writeByte((byte) (this.selected ? 1 : 0));
    }
}
