/*
 * Parcelable artist model holding id, name, album and track counts, and an art path. It serves as
 * an options-menu source whose title is the name and whose subtitle joins the localized album and
 * track counts. The nested projection lists the four MediaStore artist columns in index order. The
 * no-argument constructor is private, so outside code creates instances through the Parcel
 * constructor.
 */
package com.dravovex.remote.domain;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.support.optionsmenu.IOptionsMenuParcelableSource;

public class Artist implements IOptionsMenuParcelableSource {
    public static final Parcelable.Creator<Artist> CREATOR = new Parcelable.Creator<Artist>() {
        @Override
        public Artist createFromParcel(Parcel source) {
            return new Artist(source);
        }

        @Override
        public Artist[] newArray(int size) {
            return new Artist[size];
        }
    };
    private long id;
    private String name;
    private int numberOfAlbums;
    private int numberOfTracks;
    private String artistArtPath;

    private Artist() {
    }

    @Override
    public String getSubtitle() {
        // Puts a bullet with two spaces on each side between the album text and the track text.
        return formatCounts("  •  ");
    }

    public String getArtistArtPath() {
        return artistArtPath;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Each count chooses its own plural form and also fills in that form's number. The separator
     * goes between the two texts exactly as given, for example "2 albums" + separator + "15
     * tracks" when the resources use those forms.
     */
    public String formatCounts(String separator) {
        Resources resources = KefRemoteApplication.getAppContext().getResources();
        String albumsCount = resources.getQuantityString(R.plurals.plural_albums, numberOfAlbums, numberOfAlbums);
        String tracksCount = resources.getQuantityString(R.plurals.plural_tracks, numberOfTracks, numberOfTracks);
        return albumsCount + separator + tracksCount;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String toString() {
        return "Artist{" +
                "mId=" + id +
                ", mName='" + name + '\'' +
                ", mNumberOfAlbums=" + numberOfAlbums +
                ", mNumberOfSongs=" + numberOfTracks +
                ", mArtistArtPath='" + artistArtPath + '\'' +
                '}';
    }

    /**
     * Writes id, name, album count, track count and art path, in the order the Parcel constructor
     * reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(numberOfAlbums);
        dest.writeInt(numberOfTracks);
        dest.writeString(artistArtPath);
    }

    public Artist(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.numberOfAlbums = in.readInt();
        this.numberOfTracks = in.readInt();
        this.artistArtPath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public interface IArtist {
        /**
         * The index comments mark each column's position, so cursor code can read columns by
         * position.
         */
        String[] PROJECTION = new String[]{
                MediaStore.Audio.Artists._ID,  // 0
                MediaStore.Audio.Artists.ARTIST,  // 1
                MediaStore.Audio.Artists.NUMBER_OF_ALBUMS, // 2
                MediaStore.Audio.Artists.NUMBER_OF_TRACKS,	// 3

        };
    }
}
