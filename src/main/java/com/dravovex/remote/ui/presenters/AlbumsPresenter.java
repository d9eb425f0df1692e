/*
 * Loads the device's music albums through the AndroidX LoaderManager and then, for each album
 * whose song count is negative, runs a separate track query to count its tracks. loadAlbums starts
 * the album loader only when the permission handler allows it. The album loader's finish callback
 * tells the view the albums are ready and then starts the per-album count loaders. Each count
 * reaches the view through onItemsChanged, keyed by the loader id taken from the album name.
 */
package com.dravovex.remote.ui.presenters;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.domain.Album;
import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.support.permissionmanagment.IPermissionHandler;
import com.dravovex.remote.ui.views.IAlbumsView;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlbumsPresenter extends MvpLoaderPresenter<IAlbumsView> {
    private final Logger logger = LoggerFactory.getLogger(AlbumsPresenter.class);
    private final IPermissionHandler permissionHandler;
    private List<Album> albums;
    /**
     * Callbacks for the album list loader, which loadAlbums registers under id 0.
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
            // Closes the selection early so GROUP BY / ORDER BY can be appended
            final String selection = "1=1" + ") GROUP BY album ORDER BY (album";
            return new CursorLoader(KefRemoteApplication.getAppContext(),
                    MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    Album.IAlbum.PROJECTION,
                    selection,
                    null,
                    null);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
            IAlbumsView view = getView();
            if (view != null) {
                view.onAlbumsLoaded();
            }
            // This runs on every finished album load, so each reload restarts the count loaders
            // for albums still lacking a count.
            loadAlbumTrackCounts();
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader) {
            logger.debug("Loader reset");
        }
    };

    public AlbumsPresenter(IPermissionHandler permissionHandler) {
        this.permissionHandler = permissionHandler;
    }

    private void loadAlbumTrackCounts() {
        for (final Album album : albums) {
            // A negative song count marks an album that needs its own query; albums with zero or
            // more songs are left as they are.
            if (album.getNumberOfSongs() < 0) {
                Bundle args = new Bundle();
                args.putParcelable("com.dravovex.util.ALBUM", album);
                // The loader id is the album name's hash code, so albums whose names hash alike
                // share an id, and restartLoader drops the earlier request for the later one.
                getLoaderManager().restartLoader(album.getName().hashCode(), args, new LoaderManager.LoaderCallbacks<Cursor>() {
                    @NonNull
                    @Override
                    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
                        Album album = args.getParcelable("com.dravovex.util.ALBUM");
                        final String albumName = album.getName();
                        // The album name is passed as a bound argument for the ? placeholder. The
                        // appended text groups rows by album, artist, title and duration, so
                        // duplicate rows for one track collapse into one.
                        String selection = "is_music != 0 AND album=?" +
                                ") GROUP BY album, artist, title, duration " +
                                "ORDER BY (" + "track";
                        return new CursorLoader(KefRemoteApplication.getAppContext(),
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                AudioTrack.IAudioTrack.PROJECTION,
                                selection,
                                new String[] { albumName },
                                null);
                    }

                    @Override
                    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
                        // The row count after grouping is the track count. For example, three
                        // rows, two of them with identical artist, title and duration, report 2.
                        getView().onItemsChanged(loader.getId(), data.getCount());
                    }

                    @Override
                    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
                    }
                });
            }
        }
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public void loadAlbums() {
        if (permissionHandler.hasPermission()) {
            // initLoader reuses an existing loader with id 0, so repeated calls redeliver its last
            // result instead of querying again; without permission nothing is loaded.
            getLoaderManager().initLoader(0, null, loaderCallbacks);
        }
    }
}
