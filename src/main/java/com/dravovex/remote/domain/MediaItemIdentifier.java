/*
 * Wraps one library track, as an AudioTrack with its TrackMetadata, together with a row id,
 * position, timestamp and ordinal. fromCursor builds an instance from the cursor's current row,
 * splitting the columns between the track and its technical metadata. fromCursorWithTimestamp then
 * adds a timestamp. Title and subtitle come from the track, so the track must be set before either
 * is called. Parcelling carries the id, position, timestamp and track, but not the ordinal.
 */
package com.dravovex.remote.domain;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.dravovex.remote.support.optionsmenu.IOptionsMenuParcelableSource;

public class MediaItemIdentifier implements Parcelable, IOptionsMenuParcelableSource {
    private long id;
    private long ordinal;
    private int position;
    private long timestamp;
    private AudioTrack track;

    /**
     * Reads only the current row and does not move the cursor. getColumnIndexOrThrow throws
     * IllegalArgumentException if any of the sixteen columns is missing, so the query must select
     * all of them. Position, ordinal and timestamp are left at zero.
     */
    public static MediaItemIdentifier fromCursor(final Cursor cursor) {

        final int columnIndexId = cursor.getColumnIndexOrThrow("id");
        final int columnIndexTrackId = cursor.getColumnIndexOrThrow("audio_track_id");
        final int columnIndexAlbum = cursor.getColumnIndexOrThrow("album");
        final int columnIndexAuthor = cursor.getColumnIndexOrThrow("artist");
        final int columnIndexLength = cursor.getColumnIndexOrThrow("duration_millis");
        final int columnIndexImgUrl = cursor.getColumnIndexOrThrow("image_path");
        final int columnIndexTitle = cursor.getColumnIndexOrThrow("name");
        final int columnIndexTrackUri = cursor.getColumnIndexOrThrow("file_path");
        final int columnIndexFileFormat = cursor.getColumnIndexOrThrow("mime_type");
        final int columnIndexBitrate = cursor.getColumnIndexOrThrow("bitrate");
        final int columnIndexSampleRate = cursor.getColumnIndexOrThrow("sample_rate");
        final int columnIndexChannelCount = cursor.getColumnIndexOrThrow("channel_count");
        final int columnIndexAlbumId = cursor.getColumnIndexOrThrow("album_id");
        final int columnIndexArtistId = cursor.getColumnIndexOrThrow("artist_id");
        final int columnIndexardLibMimeType = cursor.getColumnIndexOrThrow("media_lib_mime_type");
        final int columnIndexDepth = cursor.getColumnIndexOrThrow("bit_depth");

        final AudioTrack audioTrack = new AudioTrack();
        audioTrack.setId(cursor.getInt(columnIndexTrackId));
        audioTrack.setAlbum(cursor.getString(columnIndexAlbum));
        audioTrack.setArtist(cursor.getString(columnIndexAuthor));
        audioTrack.setDurationMs(cursor.getLong(columnIndexLength));
        audioTrack.setCoverArtUrl(cursor.getString(columnIndexImgUrl));
        audioTrack.setTitle(cursor.getString(columnIndexTitle));
        audioTrack.setDataPath(cursor.getString(columnIndexTrackUri));
        audioTrack.setAlbumId(cursor.getLong(columnIndexAlbumId));
        audioTrack.setArtistId(cursor.getLong(columnIndexArtistId));
        // media_lib_mime_type becomes the track's own MIME type, while mime_type goes to the
        // metadata's file format below.
        audioTrack.setMimeType(cursor.getString(columnIndexardLibMimeType));

        final TrackMetadata trackMetadata = new TrackMetadata();
        trackMetadata.setFileFormat(cursor.getString(columnIndexFileFormat));
        trackMetadata.setBitrate(cursor.getInt(columnIndexBitrate));
        trackMetadata.setBitDepth(cursor.getInt(columnIndexDepth));
        trackMetadata.setSampleRate(cursor.getInt(columnIndexSampleRate));
        trackMetadata.setChannelCount(cursor.getInt(columnIndexChannelCount));
        audioTrack.setMetadata(trackMetadata);

        final MediaItemIdentifier result = new MediaItemIdentifier();
        result.setTrack(audioTrack);
        // The row id comes from the id column and is separate from the audio_track_id set on the
        // track.
        result.setId(cursor.getInt(columnIndexId));

        return result;
    }

    /**
     * Works like fromCursor and then sets the given timestamp. The cursor is still not moved.
     */
    public static MediaItemIdentifier fromCursorWithTimestamp(final Cursor cursor, final long timestamp) {
        final MediaItemIdentifier identifier = fromCursor(cursor);
        identifier.setTimestamp(timestamp);
        return identifier;
    }

    /**
     * Throws NullPointerException if no track has been set, and the same holds for getTitle.
     */
    @Override
    public String getSubtitle() {
        return track.getSubtitle();
    }

    public AudioTrack getTrack() {
        return track;
    }

    public MediaItemIdentifier() {
    }

    /**
     * Reads in writeToParcel's order: id, position, timestamp, then track. Ordinal is not in the
     * parcel, so a restored item has ordinal 0.
     */
    protected MediaItemIdentifier(Parcel in) {
        this.id = in.readLong();
        this.position = in.readInt();
        this.timestamp = in.readLong();

        this.track = in.readParcelable(AudioTrack.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public long getOrdinal() {
        return ordinal;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return track.getTitle();
    }

    public void setTrack(AudioTrack track) {
        this.track = track;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOrdinal(long ordinal) {
        this.ordinal = ordinal;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Any change to this order must be mirrored in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.position);
        dest.writeLong(this.timestamp);

        dest.writeParcelable(this.track, 0);
    }

    public static final Creator<MediaItemIdentifier> CREATOR = new Creator<MediaItemIdentifier>() {
        @Override
        public MediaItemIdentifier createFromParcel(Parcel in) {
            return new MediaItemIdentifier(in);
        }

        @Override
        public MediaItemIdentifier[] newArray(int size) {
            return new MediaItemIdentifier[size];
        }
    };
}
