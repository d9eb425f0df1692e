/*
 * Parcelable track model for media-store tracks and remote tracks, holding display text, duration,
 * file and URL locations, ids and flags. fromCursor builds a track from a row of the track
 * projection and replaces missing titles, artists and albums with localized placeholders.
 * setDurationMs keeps the formatted duration text in step with the milliseconds. Equality and
 * hashing use id, the local flag and source; they also compare the remote URL for non-local tracks
 * from every TrackSource value but one.
 */
package com.dravovex.remote.domain;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.support.optionsmenu.IOptionsMenuParcelableSource;
import com.dravovex.remote.util.TrackTimeUtils;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AudioTrack implements IOptionsMenuParcelableSource {
    public static final Parcelable.Creator<AudioTrack> CREATOR = new Parcelable.Creator<AudioTrack>() {
        @Override
        public AudioTrack createFromParcel(Parcel source) {
            return new AudioTrack(source);
        }

        @Override
        public AudioTrack[] newArray(int size) {
            return new AudioTrack[size];
        }
    };
    private final Logger log = LoggerFactory.getLogger(AudioTrack.class);
    private String sourcePath;
    private boolean enabled;
    private long id;
    private String title;
    private String artist;
    private String durationText;
    private long durationMs;
    private String dataPath;
    private String mimeType;
    private String genre;
    private String album;
    private long albumId;
    private long artistId;
    private TrackMetadata metadata;
    private boolean streamed;
    /**
     * Created from dataPath whenever a non-empty path is set; isFileAvailable reads it for local
     * tracks.
     */
    private File file;
    /*
     * media is local or external
     */
    private boolean local = true;
    /**
     * Defaults to ANDROID; a null source is written to the parcel as -1 and read back as null.
     */
    private TrackSource source = TrackSource.ANDROID;
    private String remoteUrl;
    private String coverArtUrl;
    private long fileSize;
    private boolean explicit;
    private String protocolInfo;
    private boolean favorite;


    /**
     * durationText is still null at this point, so it is formatted from the zero default duration;
     * a later setDurationMs call replaces it.
     */
    public AudioTrack() {
        if (durationText == null) {
            durationText = TrackTimeUtils.formatTrackTime(durationMs);
        }
        setLocal(true);
        enabled = true;
    }

    /**
     * Column indexes follow IAudioTrack.PROJECTION: 0 id, 1 artist, 2 duration, 3 data path, 4
     * mime type, 5 title, 6 album, 8 album id, 9 artist id. Index 7 is not read. Title, artist or
     * album text that is empty or "<unknown>" is replaced by a localized unknown label.
     */
    public static AudioTrack fromCursor(Cursor cursor) {
        AudioTrack track = new AudioTrack();
        track.setId(cursor.getLong(0));
        track.setMimeType(cursor.getString(4));
        track.setTitle(cursor.getString(5));
        if (TextUtils.isEmpty(track.getTitleText()) || "<unknown>".equals(track.getTitleText())) {
            track.setTitle(KefRemoteApplication.getAppContext().getString(R.string.text_unknown_track));
        }
        track.setArtist(cursor.getString(1));
        if (TextUtils.isEmpty(track.getArtist()) || "<unknown>".equals(track.getArtist())) {
            track.setArtist(KefRemoteApplication.getAppContext().getString(R.string.text_unknown_artist));
        }
        track.setDurationMs(cursor.getLong(2));
        track.setDataPath(cursor.getString(3));
        // A row with no data path yields null, so callers must skip null results; the partly
        // filled track is discarded here.
        if (TextUtils.isEmpty(track.dataPath)) {
            return null;
        }
        track.file = new File(track.dataPath);
        track.setAlbum(cursor.getString(6));
        track.setAlbumId(cursor.getLong(8));
        track.setArtistId(cursor.getLong(9));
        if (TextUtils.isEmpty(track.getAlbum()) || "<unknown>".equals(track.getAlbum())) {
            track.setAlbum(KefRemoteApplication.getAppContext().getString(R.string.text_unknown_album));
        }
        return track;
    }

    public AudioTrack(DidlContainer.Item item) {
        throw null;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    /**
     * The File is replaced only for a non-empty path; a null or empty path keeps whatever file was
     * set before.
     */
    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
        if (!TextUtils.isEmpty(this.dataPath)) {
            this.file = new File(this.dataPath);
        }
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Writes the same field as setRemoteUrl, so a stream URL and a remote URL are one value.
     */
    public void setStreamUrl(String streamUrl) {
        this.remoteUrl = streamUrl;
    }

    @Override
    public String getSubtitle() {
        // Example: artist "A" and album "B" give "A • B"; a null part prints as "null".
        return artist + " • " + album;
    }

    public void setCoverArtUrl(String coverArtUrl) {
        this.coverArtUrl = coverArtUrl;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setSource(TrackSource source) {
        this.source = source;
    }

    public void setMetadata(TrackMetadata metadata) {
        this.metadata = metadata;
    }

    /**
     * A non-local track counts as available without any check. A local track needs its file to
     * exist on disk at call time, so a non-empty data path must have been set first.
     */
    public boolean isFileAvailable() {
        return !this.local || file.exists();
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    /**
     * Class, id, local flag and source must all match. After that, local tracks and tracks of the
     * one excluded source are equal whatever their URLs; other remote tracks also need equal
     * remote URLs, and two null URLs count as equal. Example: remote tracks with id 0, the same
     * source and URLs "x" and "y" are not equal.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AudioTrack track = (AudioTrack) o;

        if (id != track.id) return false;
        if (local != track.local) return false;
        if (source != track.source) return false;
        return (local || source == TrackSource.TIDAL)
                || (remoteUrl != null ? remoteUrl.equals(track.remoteUrl) : track.remoteUrl == null);
    }

    public String getDurationText() {
        return durationText;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Combines both 32-bit halves of id and the local flag. The URL hash is added in exactly the
     * case where equals compares URLs, so equal tracks always hash equally.
     */
    public int hashCode() {
        int result;
        result = (int) (id ^ (id >>> 32));
        result = 31 * result + (local ? 1 : 0);
        if (!local && source != TrackSource.TIDAL) {
            result = result * 31 + (remoteUrl != null ? remoteUrl.hashCode() : 0);
        }
        return result;
    }

    public long getId() {
        return id;
    }

    /**
     * Tracks from the media store and the libraries carry an id; tracks read from another
     * controller's metadata don't.
     */
    public boolean hasId() {
        return id > 0;
    }

    /**
     * One of this app's tracks, as opposed to one that another controller put on the speaker.
     */
    public boolean isOwnTrack() {
        return hasId();
    }

    /**
     * A track read from the speaker's metadata is usable when it names what is playing.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(remoteUrl) || !TextUtils.isEmpty(title);
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setProtocolInfo(String protocolInfo) {
        this.protocolInfo = protocolInfo;
    }

    public String getTitleText() {
        return title;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public TrackSource getSource() {
        return source;
    }

    public boolean isStreamed() {
        return streamed;
    }

    @Deprecated
    public boolean isLocal() {
        return local;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    @Override
    public String toString() {
        return "AudioTrack [ " + id + " - " + title + " ]";
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setArtistId(long artistId) {
        this.artistId = artistId;
    }

    /**
     * Each field is written in the exact order the Parcel constructor reads it, and source goes
     * last as its ordinal or -1. A new field must be added at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sourcePath);
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.artist);
        dest.writeString(this.durationText);
        dest.writeLong(this.durationMs);
        dest.writeString(this.dataPath);
        dest.writeString(this.mimeType);
        dest.writeString(this.genre);
        dest.writeString(this.album);
        dest.writeLong(this.albumId);
        dest.writeLong(this.artistId);
        dest.writeParcelable(this.metadata, flags);
        dest.writeByte(this.streamed ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.file);
        dest.writeByte(this.local ? (byte) 1 : (byte) 0);
        dest.writeString(this.remoteUrl);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.coverArtUrl);
        dest.writeLong(this.fileSize);
        dest.writeByte(this.explicit ? (byte) 1 : (byte) 0);
        // Storing the ordinal ties decoding to the declaration order of TrackSource, so reordering
        // its constants changes which value a stored number maps to.
        dest.writeInt(this.source == null ? -1 : this.source.ordinal());
    }

    /**
     * Keeps durationText derived from the milliseconds. The Parcel constructor restores both
     * values directly instead of calling this setter.
     */
    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
        this.durationText = TrackTimeUtils.formatTrackTime(durationMs);
    }

    public void setId(long id) {
        this.id = id;
    }

    protected AudioTrack(Parcel in) {
        this.sourcePath = in.readString();
        this.id = in.readLong();
        this.title = in.readString();
        this.artist = in.readString();
        this.durationText = in.readString();
        this.durationMs = in.readLong();
        this.dataPath = in.readString();
        this.mimeType = in.readString();
        this.genre = in.readString();
        this.album = in.readString();
        this.albumId = in.readLong();
        this.artistId = in.readLong();
        // Passes the TrackMetadata class loader so readParcelable can find that class's CREATOR.
        this.metadata = in.readParcelable(TrackMetadata.class.getClassLoader());
        this.streamed = in.readByte() != 0;
        // The File is restored through Java serialization as an object with the same path.
        this.file = (File) in.readSerializable();
        this.local = in.readByte() != 0;
        this.remoteUrl = in.readString();
        this.enabled = in.readByte() != 0;
        this.coverArtUrl = in.readString();
        this.fileSize = in.readLong();
        this.explicit = in.readByte() != 0;
        int tmpSource = in.readInt();
        this.source = tmpSource == -1 ? null : TrackSource.values()[tmpSource];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public interface IAudioTrack {
        /**
         * A column's position in this array is the index fromCursor reads, so inserting or
         * reordering columns changes what each read gets.
         */
        String[] PROJECTION = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.MIME_TYPE,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.TRACK,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ARTIST_ID,
        };
    }
}
