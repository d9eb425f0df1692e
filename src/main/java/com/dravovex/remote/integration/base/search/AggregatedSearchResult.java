/*
 * Describes a parcelable search result that keeps its SearchQuery and separate pages of list items
 * for tracks, artists, albums and playlists.
 */
package com.dravovex.remote.integration.base.search;

import android.os.Parcelable;

import com.dravovex.remote.integration.base.adapter.items.MusicServiceListItem;
import com.dravovex.remote.web.pagination.Page;

public interface AggregatedSearchResult extends Parcelable {

    SearchQuery getSearchQuery();

    Page<MusicServiceListItem> getTracks();

    Page<MusicServiceListItem> getArtists();

    Page<MusicServiceListItem> getAlbums();

    Page<MusicServiceListItem> getPlaylists();
}
