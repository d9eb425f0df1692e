/*
 * Holds a track's audio format details (format, bitrate, sample rate, channels, bit depth, quality
 * text) and carries them through a Parcel. writeToParcel writes the format string, the four ints
 * and displayQuality in that order, and the Parcel constructor reads them back in the same order.
 * cacheKey is not written, so a copy rebuilt from a Parcel has it null.
 */
package com.dravovex.remote.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackMetadata implements Parcelable {


    /**
     * Starts as an empty string so an unset format prints as '' instead of null in toString.
     */
    private String fileFormat = "";
    private int bitrate;
    private int sampleRate;
    private int channelCount;
    private int bitDepth;
    private String displayQuality;
    private String cacheKey;

    public void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
    }
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }
    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    @Override
    public String toString() {
        // The labels use m-prefixed field names that differ from the field names themselves.
        return "TrackMetadata{" +
            "mDisplayQuality='" + displayQuality + '\'' +
            ", mFileFormat='" + fileFormat + '\'' +
            ", mBitrate=" + bitrate +
            ", mSampleRate=" + sampleRate +
            ", mChannelCount=" + channelCount +
            ", mBitDepth=" + bitDepth +
            ", mCacheKey='" + cacheKey + '\'' +
            '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor; cacheKey is skipped.
        dest.writeString(this.fileFormat);
        dest.writeInt(this.bitrate);
        dest.writeInt(this.sampleRate);
        dest.writeInt(this.channelCount);
        dest.writeInt(this.bitDepth);
        dest.writeString(this.displayQuality);
    }

    public TrackMetadata() {
    }

    /**
     * Reads in the exact order writeToParcel wrote, leaving cacheKey null.
     */
    public TrackMetadata(Parcel in) {
        this.fileFormat = in.readString();
        this.bitrate = in.readInt();
        this.sampleRate = in.readInt();
        this.channelCount = in.readInt();
        this.bitDepth = in.readInt();
        this.displayQuality = in.readString();
    }

    public static final Parcelable.Creator<TrackMetadata> CREATOR = new Parcelable.Creator<TrackMetadata>() {
        @Override
        public TrackMetadata createFromParcel(Parcel source) {
            return new TrackMetadata(source);
        }

        @Override
        public TrackMetadata[] newArray(int size) {
            return new TrackMetadata[size];
        }
    };
}
