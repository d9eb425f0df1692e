/*
 * Pairs one Parcelable payload with a type tag so that folders and tracks can share one list and
 * be written to a Parcel. CdsBrowser tags ContainerWrapper entries 0 and AudioTrack entries 1.
 */
package com.dravovex.remote.integration.remotelibrary.upnp;

import android.os.Parcel;
import android.os.Parcelable;

public class CdsWrapperItem implements Parcelable {

    public static final Creator<CdsWrapperItem> CREATOR = new Creator<CdsWrapperItem>() {
        @Override
        public CdsWrapperItem createFromParcel(Parcel source) {
            return new CdsWrapperItem(source);
        }

        @Override
        public CdsWrapperItem[] newArray(int size) {
            return new CdsWrapperItem[size];
        }
    };

    // 0 for a container, 1 for an audio track
    private int itemType;
    private Parcelable item;

    public CdsWrapperItem(Parcelable item, int itemType) {
        this.item = item;
        this.itemType = itemType;
    }

    /**
     * Unchecked cast to whatever type the caller expects, so check getItemType first; a mismatch
     * fails with ClassCastException where the result is used.
     */
    public <T> T getItem() {
        return (T)item;
    }

    public int getItemType() {
        return itemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemType);
        dest.writeParcelable(item, flags);
    }

    protected CdsWrapperItem(Parcel source) {
        itemType = source.readInt();
        item = source.readParcelable(getClass().getClassLoader());
    }
}
