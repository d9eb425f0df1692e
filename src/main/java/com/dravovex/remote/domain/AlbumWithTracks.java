/*
 * Album that also carries its track list. The list is parceled after the album fields, and the
 * track-count text is computed from the list's size instead of the stored song count.
 */
package com.dravovex.remote.domain;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;

import java.util.ArrayList;

public class AlbumWithTracks extends Album {
    public static final Parcelable.Creator<AlbumWithTracks> CREATOR = new Parcelable.Creator<AlbumWithTracks>() {
        @Override
        public AlbumWithTracks createFromParcel(Parcel source) {
            return new AlbumWithTracks(source);
        }

        @Override
        public AlbumWithTracks[] newArray(int size) {
            return new AlbumWithTracks[size];
        }
    };
    private ArrayList<AudioTrack> tracks = new ArrayList<>();

    /**
     * A null list counts as zero tracks; otherwise the list size chooses the plural form, so a
     * 3-track list yields the text for 3.
     */
    @Override
    public String getTrackCountText() {
        int numberOfTracks;
        if (tracks != null) {
            numberOfTracks = tracks.size();
        } else {
            numberOfTracks = 0;
        }
        Resources resources = KefRemoteApplication.getAppContext().getResources();
        return resources.getQuantityString(R.plurals.plural_tracks, numberOfTracks, numberOfTracks);
    }

    /**
     * Indexes the list directly; any position outside 0 to size-1 throws
     * IndexOutOfBoundsException.
     */
    public AudioTrack getTrack(int position) {
        return tracks.get(position);
    }

    public long getTrackId(int position) {
        return tracks.get(position).getId();
    }

    public ArrayList<AudioTrack> getTracks() {
        return tracks;
    }

    /**
     * The typed list comes after the album fields, so the Parcel constructor must call super first
     * and only then read the list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.tracks);
    }

    protected AlbumWithTracks(Parcel in) {
        super(in);
        // The field initializer has already created the list by this point, because it runs after
        // super(in), so readTypedList fills that list in place.
        in.readTypedList(this.tracks, AudioTrack.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
