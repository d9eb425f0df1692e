/*
 * Loads the artist list and then the album art map through a chain of two loaders. When the
 * artists loader (id 0) returns a non-null result, it starts the album art loader (id 1). The
 * album art result fills a map from album id to art URI before the view is told the artists are
 * loaded. loadArtists begins the chain only when the permission handler allows it.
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
import com.dravovex.remote.domain.Artist;
import com.dravovex.remote.support.permissionmanagment.IPermissionHandler;
import com.dravovex.remote.ui.views.IArtistsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArtistsPresenter extends BaseOptionsMenuPresenter<IArtistsView> {
    private final Logger logger = LoggerFactory.getLogger(ArtistsPresenter.class);
    private final IPermissionHandler permissionHandler;
    private ArrayList<Artist> artists;
    /**
     * Maps album id to art URI, read from the first two columns of the album art projection; it
     * stays null until the first non-empty art result arrives while a view is attached.
     */
    private Map<Long, String> albumArtById;
    private LoaderManager.LoaderCallbacks<Cursor> artistsLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
            return new CursorLoader(KefRemoteApplication.getAppContext(),
                    MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                    Artist.IArtist.PROJECTION,
                    null,
                    null,
                    null);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
            if (data != null) {
                // initLoader keeps an existing loader 1, so later artist results redeliver the art
                // result rather than querying again.
                getLoaderManager().initLoader(1, null, albumArtLoaderCallbacks);
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader) {
            logger.debug("Loader reset");
        }
    };
    private LoaderManager.LoaderCallbacks<Cursor> albumArtLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
            return new CursorLoader(KefRemoteApplication.getAppContext(),
                    MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    Album.IAlbumArt.PROJECTION,
                    "album_art NOT NULL",
                    null,
                    null);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
            // The map is rebuilt only when a view is attached and rows exist; otherwise the
            // previous map stays, and the view is still refreshed below.
            if (getView() != null && data != null && data.getCount() > 0) {
                albumArtById = new HashMap<>();
                // moveToFirst succeeds because the count is above zero, which lets the do-while
                // read the first row before advancing.
                data.moveToFirst();
                do {
                    long id = data.getLong(0);
                    String artUri = data.getString(1);
                    albumArtById.put(id, artUri);
                } while (data.moveToNext());
            }
            refreshView();
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader) {
            logger.warn("Loader reset");
        }
    };

    public ArtistsPresenter(IPermissionHandler permissionHandler) {
        this.permissionHandler = permissionHandler;
    }

    private void refreshView() {
        IArtistsView view = getView();
        if (view != null) {
            view.onArtistsLoaded();
        }
    }

    public ArrayList<Artist> getArtists() {
        return artists;
    }

    public void loadArtists() {
        if (permissionHandler.hasPermission()) {
            // Without permission no loader starts and the view is not notified.
            getLoaderManager().initLoader(0, null, artistsLoaderCallbacks);
        }
    }
}
