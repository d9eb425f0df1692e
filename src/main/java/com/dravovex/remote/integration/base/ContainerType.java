/*
 * Kinds of list entry; fragments switch on them to choose layout, title and search scope.
 */
package com.dravovex.remote.integration.base;

public enum ContainerType {
    ALBUM,
    ALBUMS_CONTAINER,
    PLAYLIST,
    PLAYLISTS_CONTAINER,
    ARTIST,
    TRACK,
    TRACKS_CONTAINER,
    INTERMEDIATE_FOLDER,

}
