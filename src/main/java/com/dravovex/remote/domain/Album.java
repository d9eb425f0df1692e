/*
 * Parcelable album model for lists and options menus, holding id, name, artist, display artist,
 * song count and album-art path. The menu title is the name and the subtitle is the artist. The
 * nested projections list the MediaStore columns that album queries select. The album projection
 * folds albums with more than one artist into a localized various-artists label and sets their
 * song count to -1.
 */
package com.dravovex.remote.domain;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.support.optionsmenu.IOptionsMenuParcelableSource;

public class Album implements IOptionsMenuParcelableSource {
    /**
     * Rebuilds an Album through the Parcel constructor, whose read order must match writeToParcel
     * field for field.
     */
    public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
    protected long id;
    protected String name;
    protected String artist;
    protected String displayArtist;
    /**
     * Set to -1 when the album projection found more than one distinct artist.
     */
    protected int numberOfSongs;
    protected String albumArtPath;

    public Album() {
    }

    @Override
    public String getSubtitle() {
        return getArtist();
    }

    public String getAlbumArtPath() {
        return albumArtPath;
    }

    public String getArtist() {
        return artist;
    }

    public String getDisplayArtist() {
        return displayArtist;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNumberOfSongs() {
        return numberOfSongs;
    }

    @Override
    public String getTitle() {
        return name;
    }

    /**
     * Looks up the plural form in the app resources and passes the count both as the quantity and
     * as the format argument. For example, 12 selects the plural form and fills in "12".
     */
    public String getTrackCountText() {
        Resources resources = KefRemoteApplication.getAppContext().getResources();
        int count = numberOfSongs;
        return resources.getQuantityString(R.plurals.plural_tracks, count, count);
    }

    public void setNumberOfSongs(int numberOfSongs) {
        this.numberOfSongs = numberOfSongs;
    }

    @Override
    public String toString() {
        return "Album{" +
                "mId=" + id +
                ", mName='" + name + '\'' +
                ", mArtist='" + artist + '\'' +
                ", mDisplayArtist='" + displayArtist + '\'' +
                ", mNumberOfSongs=" + numberOfSongs +
                ", mAlbumArtPath='" + albumArtPath + '\'' +
                '}';
    }

    /**
     * Writes id, name, artist, display artist, song count and art path, in that order. The Parcel
     * constructor reads them back in the same order, and AlbumWithTracks appends its own data
     * after them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.artist);
        dest.writeString(this.displayArtist);
        dest.writeInt(this.numberOfSongs);
        dest.writeString(this.albumArtPath);
    }

    public Album(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.artist = in.readString();
        this.displayArtist = in.readString();
        this.numberOfSongs = in.readInt();
        this.albumArtPath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public interface IAlbum {
        /**
         * The artist column keeps the artist name only when exactly one distinct artist appears;
         * otherwise it holds the localized various-artists text, inlined as a SQL string literal.
         * The song count is the MAX when there is one artist and -1 otherwise. The label is
         * fetched once, when this interface is initialised, so it reflects the locale at that
         * moment.
         */
        String[] PROJECTION = new String[]{
                MediaStore.Audio.Albums._ID,
                MediaStore.Audio.AlbumColumns.ALBUM,
                "(CASE WHEN COUNT(DISTINCT artist) = 1 THEN artist " +
                        "ELSE '" + KefRemoteApplication.getAppContext().getString((R.string.text_various_artists)) + "' " +
                        "END) " +
                        "AS artist",
                MediaStore.Audio.AlbumColumns.ALBUM_ART,
                "(CASE WHEN COUNT(DISTINCT artist) = 1 THEN MAX(" + MediaStore.Audio.AlbumColumns.NUMBER_OF_SONGS + ") ELSE -1 END) AS " + MediaStore.Audio.AlbumColumns.NUMBER_OF_SONGS,
                MediaStore.Audio.Media.ALBUM_KEY,
        };
    }

    public interface IAlbumArt {
        /**
         * Only the id and art path, for queries that need just the cover.
         */
        String[] PROJECTION = new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM_ART};
    }
}
