package com.dravovex.remote.domain;

import android.content.res.Resources;
import android.os.Parcel;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;

import java.util.ArrayList;

public class AlbumWithTracks extends Album {
    private ArrayList<AudioTrack> tracks = new ArrayList<>();

    /**
     * Counts the loaded tracks instead of numberOfSongs; a null list counts as zero.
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

    public AudioTrack getTrack(int position) {
        return tracks.get(position);
    }

    public long getTrackId(int position) {
        return tracks.get(position).getId();
    }

    public ArrayList<AudioTrack> getTracks() {
        return tracks;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Tracks follow all Album fields, so a reader must consume the Album fields first.
        dest.writeTypedList(this.tracks);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
