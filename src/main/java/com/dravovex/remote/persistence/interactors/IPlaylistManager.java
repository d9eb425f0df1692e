package com.dravovex.remote.persistence.interactors;

import com.dravovex.remote.domain.MediaItemIdentifier;
import com.dravovex.remote.domain.Playlist;

import java.util.List;

/**
 * Playlist storage operations, with results delivered through the registered callbacks.
 */
public interface IPlaylistManager {

	void registerCallback(PlaylistManagerActionsCallback callback);

	void unregisterCallback(PlaylistManagerActionsCallback callback);

	void loadPlaylists();

	void loadPlaylistItems(long playlistId);

	void createPlaylist(String playlistName, String playlistDescription, int orderNum);

	void addItemsToPlaylist(List<MediaItemIdentifier> items, long playlistId);

	void deletePlaylists(List<Long> playlistIds);

	void deletePlaylist(long playlistId);

	void updatePlaylist(Playlist playlist);

	void updatePlaylistName(long playlistId, String name, int playlistOrder);

	/**
	 * Positions are 0-based indexes into the playlist's order.
	 */
	void reorderPlaylistItems(int fromPosition, int toPosition, long playlistId);

	void addPlaylist(Playlist playlist);
	
}
