/*
 * Looks up one music track in the device's external MediaStore by its id and fills in its cover
 * art path from the matching album entry. getAudioTrack queries the audio table and builds an
 * AudioTrack from the first row. It then calls queryAlbumArt with the track's album name and
 * stores the art column it finds as the cover art URL.
 */
package com.dravovex.remote.persistence.interactors;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dravovex.remote.domain.AudioTrack;

/**
 * Queries MediaStore.Audio.Media for device
 */
class AudioTrackManager implements IAudioTrackManager {

	private final ContentResolver contentResolver;

	public AudioTrackManager(ContentResolver contentResolver) {
		this.contentResolver = contentResolver;
	}

	/**
	 * Matches albums by name, not by id, so the first album with that name supplies the art.
	 * Returns null when the query yields no cursor or no album matches.
	 */
	private String queryAlbumArt(String album) {
		String result = null;
		String[] projection = new String[] { MediaStore.Audio.AlbumColumns.ALBUM_ART };
		String[] selectionArgs = new String[] { album };
		String select = MediaStore.Audio.AlbumColumns.ALBUM + "=?";

		final Cursor c = contentResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, select, selectionArgs, null);

		if (c != null) {
			if (c.moveToFirst()) {
				result = c.getString(c.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM_ART));
			}
			c.close();
		}

		return result;
	}

	@Override
	public AudioTrack getAudioTrack(long audioTrackId, boolean includeCoverArtInNetworkRequests) {
		// Rows not flagged as music are excluded, so an id that belongs to non-music audio yields
		// null.
		String selection = MediaStore.Audio.AudioColumns.IS_MUSIC + " != 0 AND " + MediaStore.MediaColumns._ID + " = ?";
		String[] selectionArgs = new String[] { String.valueOf(audioTrackId) };

		AudioTrack result = null;
		final Cursor c = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AudioTrack.IAudioTrack.PROJECTION, selection, selectionArgs, null);
		if (c != null && c.moveToFirst()) {
			result = AudioTrack.fromCursor(c);
		}

		if (c != null){
			c.close();
		}

		// Album art is looked up only when a track was found, so a missing track returns null
		// without a second query.
		if (result != null) {
			result.setCoverArtUrl(queryAlbumArt(result.getAlbum()));
		}

		return result;
	}
}
