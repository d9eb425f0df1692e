/*
 * Pairs a MediaItemIdentifier with its own id and a last-played time, and parcels the three in a
 * fixed order that the Parcel constructor reads back.
 */
package com.dravovex.remote.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class RecentMediaItemIdentifier implements Parcelable {
    private long id;
    private MediaItemIdentifier mediaItem;
    private long lastPlayedTime;

    public RecentMediaItemIdentifier() {
    }

    /**
     * Reads the id, then the media item, then the last-played time, matching writeToParcel. The
     * media item is restored with its own class's loader.
     */
    protected RecentMediaItemIdentifier(Parcel in) {
        this.id = in.readLong();
        this.mediaItem = in.readParcelable(MediaItemIdentifier.class.getClassLoader());
        this.lastPlayedTime = in.readLong();
    }

    public long getId() {
        return id;
    }

    public MediaItemIdentifier getMediaItem() {
        return mediaItem;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastPlayedTime(long lastPlayedTime) {
        this.lastPlayedTime = lastPlayedTime;
    }

    public void setMediaItem(MediaItemIdentifier mediaItem) {
        this.mediaItem = mediaItem;
    }

    /**
     * Calls mediaItem.getTitle(), so toString throws NullPointerException unless the media item
     * and its track are both set.
     */
    @Override
    public String toString() {
        return "RecentMediaItemIdentifier{" +
                "mLastPlayedTime=" + lastPlayedTime +
                ", mId=" + id +
                ", mMediaItem=" + mediaItem.getTitle() +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change to this order must be mirrored in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeParcelable(this.mediaItem, 0);
        dest.writeLong(this.lastPlayedTime);
    }

    public static final Creator<RecentMediaItemIdentifier> CREATOR = new Creator<RecentMediaItemIdentifier>() {
        @Override
        public RecentMediaItemIdentifier createFromParcel(Parcel in) {
            return new RecentMediaItemIdentifier(in);
        }

        @Override
        public RecentMediaItemIdentifier[] newArray(int size) {
            return new RecentMediaItemIdentifier[size];
        }
    };
}
