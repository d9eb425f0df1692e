/*
 * Moves one playlist item from one position to another and rewrites every item's order number to
 * match. The playlist's items are read sorted by orderNum and renumbered 0..n-1, so each position
 * equals its list index. The slice between the two positions is rotated by one step, the items are
 * renumbered again, and each new orderNum is written back by its playlist_item id. As a
 * Transaction it runs inside one database transaction when TransactionRequest executes it, so a
 * throw rolls back every write.
 */
package com.dravovex.remote.persistence.dao.transaction;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dravovex.remote.domain.MediaItemIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReorderPlaylistItemsTransaction implements Transaction<Void> {

	private final int fromPosition;
	private final int toPosition;
	private final long playlistId;

	public ReorderPlaylistItemsTransaction(int fromPosition, int toPosition, long playlistId) {
		super();
		this.fromPosition = fromPosition;
		this.toPosition = toPosition;
		this.playlistId = playlistId;
	}

	/**
	 * The WHERE on playlist_item keeps only joined rows despite the LEFT JOIN. Each item's
	 * position holds its stored orderNum, and its ordinal holds the playlist_item row id that
	 * later picks the row to update.
	 */
	private List<MediaItemIdentifier> queryItems(long playlistId, SQLiteDatabase db) {
		String query = "SELECT media_item_identifier.audio_track_id, media_item_identifier.id, media_item_identifier.album,"
				+ " media_item_identifier.artist, media_item_identifier.duration_millis, media_item_identifier.file_path,"
				+ " media_item_identifier.image_path, media_item_identifier.name, media_item_identifier.mime_type,"
				+ " media_item_identifier.bitrate, media_item_identifier.bit_depth, media_item_identifier.sample_rate,"
				+ " media_item_identifier.channel_count, media_item_identifier.album_id, media_item_identifier.artist_id,"
				+ " media_item_identifier.media_lib_mime_type"
				+ ", playlist_item.orderNum, playlist_item.id AS playlist_item_id"
				+ " FROM media_item_identifier"
				+ " LEFT JOIN playlist_item ON playlist_item.media_item_identifier_id = media_item_identifier.id"
				+ " WHERE playlist_item.playlist_id = ?"
				+ " ORDER BY playlist_item.orderNum";

		Cursor c = db.rawQuery(query, new String[] { String.valueOf(playlistId) });

		List<MediaItemIdentifier> playlistItems = new ArrayList<MediaItemIdentifier>();

		try {
			// An empty playlist returns an empty list, and the finally block still closes the
			// cursor.
			if (!c.moveToFirst()) {
				return playlistItems;
			}

			int orderNumIndex = c.getColumnIndexOrThrow("orderNum");
			int playlistItemIdIndex = c.getColumnIndexOrThrow("playlist_item_id");

			while (!c.isAfterLast()) {
				MediaItemIdentifier item = MediaItemIdentifier.fromCursor(c);
				item.setPosition(c.getInt(orderNumIndex));
				item.setOrdinal(c.getInt(playlistItemIdIndex));
				playlistItems.add(item);
				c.moveToNext();
			}
		} finally {
			c.close();
		}

		return playlistItems;
	}

	/**
	 * Sets each position to its list index, so stored numbers with gaps, such as 2, 5, 9, become
	 * 0, 1, 2.
	 */
	private void renumberItems(List<MediaItemIdentifier> items) {
		for (int i = 0; i < items.size(); i++) {
			items.get(i).setPosition(i);
		}
	}

	@Override
	public Void execute(SQLiteDatabase db) {
		List<MediaItemIdentifier> items = queryItems(playlistId, db);
		
		// A toPosition outside this range throws out of execute, so the enclosing transaction is
		// rolled back and the error reaches the callback.
		if (toPosition > items.size() || toPosition < 0) {
			throw new IndexOutOfBoundsException();
		}

		// renumberItems
		renumberItems(items);

		// reorder items in list
		if (fromPosition < toPosition) {
			// Moving forward: with A B C D, from 1 to 3, the slice B C D rotates left to C D B,
			// giving A C D B, so B ends at index 3.
			Collections.rotate(items.subList(fromPosition, toPosition + 1), -1);
		} else {
			// Moving back: from 3 to 1, the slice B C D rotates right to D B C, giving A D B C.
			// Equal positions rotate a single element and change nothing.
			Collections.rotate(items.subList(toPosition, fromPosition + 1), 1);
		}

		// renumberItems again
		renumberItems(items);

		// persist changes to db
		for (MediaItemIdentifier item : items) {
			ContentValues values = new ContentValues();
			values.put("orderNum", item.getPosition());
			// Each row is matched by its playlist_item id and the playlist id, and every item is
			// written, even one whose number did not change.
			db.update("playlist_item", values, "id = " + item.getOrdinal() + " AND playlist_id = " + playlistId, null);
		}

		return null;
	}

}
