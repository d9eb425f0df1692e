/*
 * Loads the track list through the view's LoaderManager once the permission handler allows it.
 * loadIfPermitted is the entry point, and startLoader then either starts loader 2 or only clears
 * the art header. The results are exposed through getTracks.
 */
package com.dravovex.remote.ui.presenters;

import android.database.Cursor;

import androidx.loader.app.LoaderManager;

import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.support.permissionmanagment.IPermissionHandler;
import com.dravovex.remote.ui.fragments.TracksFragment;
import com.dravovex.remote.ui.views.ITracksView;

import java.util.List;

public class TracksPresenter extends BaseOptionsMenuPresenter<ITracksView> {

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks;
    private long loaderId;
    private List<AudioTrack> tracks;
    private IPermissionHandler permissionHandler;

    private void startLoader() {
        LoaderManager loaderManager = getLoaderManager();
        if (loaderManager != null) {
            // A load starts only when loaderId differs from TracksFragment.lastAlbumId; when the
            // two match, the art header is cleared instead. Without a LoaderManager, for example
            // when no view is attached, nothing happens.
            if (loaderId != TracksFragment.lastAlbumId) {
                loaderManager.initLoader(2, null, loaderCallbacks);
            } else {
                ITracksView view = getView();
                if (view != null) {
                    view.clearArtHeader();
                }
            }
        }
    }

    public List<AudioTrack> getTracks() {
        return tracks;
    }

    public void loadIfPermitted() {
        if (permissionHandler.hasPermission()) {
            startLoader();
        }
    }

    public void onPlayClicked() {
        throw null;
    }

    public void onShuffleClicked() {
        new Object() {};
        throw null;
    }

    public void onAddAllClicked() {
        throw null;
    }

    public void onRepeatClicked() {
        throw null;
    }
}
