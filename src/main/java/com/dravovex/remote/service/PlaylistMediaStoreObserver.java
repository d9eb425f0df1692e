/*
 * Watches the external audio playlists in MediaStore for changes once registerPlaylistObserver has
 * been called with a ContentResolver.
 */
package com.dravovex.remote.service;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlaylistMediaStoreObserver extends ContentObserver {
    private final Logger logger = LoggerFactory.getLogger(PlaylistMediaStoreObserver.class);

    public PlaylistMediaStoreObserver(final Context context) {
        // A handler on the main looper makes every onChange run on the main thread, whichever
        // thread registered the observer.
        super(new Handler(Looper.getMainLooper()));
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange);
    }

    public void registerPlaylistObserver(final ContentResolver contentResolver) {
        this.logger.trace("Register MediaStore playlists observer!");
        // Passing true also reports changes to URIs beneath the playlists URI, such as a single
        // playlist.
        contentResolver.registerContentObserver(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, true, this);
    }
}
