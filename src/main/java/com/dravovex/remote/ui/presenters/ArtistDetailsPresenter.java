/*
 * Presents one artist's tracks. loadTracks restarts loader 0 with the stored callbacks when a view
 * is attached and permission is granted, and collectTracks flattens the artist's albums into one
 * track list.
 */
package com.dravovex.remote.ui.presenters;

import android.database.Cursor;

import androidx.loader.app.LoaderManager;

import com.dravovex.remote.domain.AlbumWithTracks;
import com.dravovex.remote.domain.Artist;
import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.support.permissionmanagment.IPermissionHandler;
import com.dravovex.remote.ui.views.IArtistDetailsView;

import java.util.ArrayList;
import java.util.List;

public class ArtistDetailsPresenter extends BaseOptionsMenuPresenter<IArtistDetailsView> {
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks;
    private IPermissionHandler permissionHandler;
    private Artist artist;
    private ArrayList<AlbumWithTracks> albumsWithTracks;

    public List<AudioTrack> collectTracks() {
        final List<AudioTrack> tracks = new ArrayList<>();
        // Tracks are appended album by album, keeping each album's own track order.
        for (AlbumWithTracks albumWithTracks : albumsWithTracks) {
            tracks.addAll(albumWithTracks.getTracks());
        }
        return tracks;
    }

    public Artist getArtist() {
        return artist;
    }

    public void loadTracks() {
        IArtistDetailsView view = getView();
        if (view != null && permissionHandler.hasPermission()) {
            LoaderManager loaderManager = getLoaderManager();
            // restartLoader discards any earlier load under id 0, so every call queries afresh.
            loaderManager.restartLoader(0, null, loaderCallbacks);
        }
    }

    public void onTrackClicked(long trackId) {

    }

    public void playAllTracks() {
        collectTracks();
        throw null;
    }

    public void shuffleTracks() {
        throw null;
    }

    public void addToQueue() {
        throw null;
    }
}
