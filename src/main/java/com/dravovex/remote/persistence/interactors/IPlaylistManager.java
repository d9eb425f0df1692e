package com.dravovex.remote.persistence.interactors;

import com.dravovex.remote.domain.MediaItemIdentifier;
import com.dravovex.remote.domain.Playlist;

import java.util.List;

/**
 * Playlist operations whose methods all return void, so callers must register a callback to
 * receive results.
 */
public interface IPlaylistManager {

	void unregisterCallback(PlaylistManagerActionsCallback callback);

	void registerCallback(PlaylistManagerActionsCallback callback);

	void loadPlaylists();

	void deletePlaylist(long playlistId);

	void loadPlaylists(String orderBy, String direction, int limit);

	void addItemsToPlaylist(List<MediaItemIdentifier> items, long playlistId);

	void deletePlaylistItems(List<Long> playlistItemIds);

	void deletePlaylistItem(long playlistId);

	void updatePlaylist(Playlist playlist);

	/**
	 * Loads the items of one playlist in the given sort order, limited to limit rows.
	 */
	void loadPlaylistItems(long playlistId, String sortOrder, int limit);

	/**
	 * Moves one item within a playlist, from one position to another.
	 */
	void reorderPlaylistItems(int fromPosition, int toPosition, long playlistId);

	void addPlaylist(Playlist playlist);
	
}
