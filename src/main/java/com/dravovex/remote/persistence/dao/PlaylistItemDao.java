package com.dravovex.remote.persistence.dao;

import android.database.Cursor;

import com.dravovex.remote.domain.MediaItemIdentifier;
import com.dravovex.remote.persistence.DbUtils;
import com.dravovex.remote.persistence.KefDatabase;
import com.dravovex.remote.persistence.dao.transaction.ReorderPlaylistItemsTransaction;
import com.dravovex.remote.persistence.scheme.PlaylistItemScheme;

import java.util.ArrayList;
import java.util.List;

/**
 * Asynchronous data access object responsible for database read-write operations for playlist item
 * entity. Extend it as necessary when implementing new application feature.
 *
 */
public class PlaylistItemDao extends AbstractDao<Object> {


    /*
     ##################################################
     CONSTRUCTORS
     ##################################################
     */
    public PlaylistItemDao(final KefDatabase dbHelper, final AsyncDao.DAOExecutionListener<MediaItemIdentifier> listener) {
        super(dbHelper, KefDatabase.executor, new DaoProxySQLExecutionListener<>(listener));
    }

    /*
     ##################################################
     PUBLIC INTERFACE METHODS
     ##################################################
     */
    public void deleteByIds(final List<Long> ids) {
        // Rows are removed through DbUtils.deleteWhereIn, using the listed ids against the id
        // column of playlist_item.
        DbUtils.deleteWhereIn(queryProcessor, ids, "playlist_item", "id");
    }

    public void readItems(final long playlistId, final String sortColumn, final int sortDescending) {
        // The single selection argument binds the playlist id into the built query.
        final String query = PlaylistItemScheme.getPlaylistItemsQuery(sortColumn, sortDescending);
        final String[] selectionArgs = new String[]{String.valueOf(playlistId)};
        queryProcessor.read(query, selectionArgs, new AsyncQueryProcessor.CursorParser<MediaItemIdentifier>() {
            @Override
            public List<MediaItemIdentifier> parse(Cursor cursor) {

                // The subclass carries the playlist id with the results, so the receiver knows
                // which playlist an asynchronous read belongs to, even when the list is empty.
                ArrayListWithPlaylistId items = new ArrayListWithPlaylistId();
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {

                        // Column indices are looked up on every row and throw if the query has no
                        // such column.
                        final int orderNum = cursor.getColumnIndexOrThrow("orderNum");
                        final int playlistItemId = cursor.getColumnIndexOrThrow("playlist_item_id");

                        // map current cursor entry to the entity
                        final MediaItemIdentifier item = MediaItemIdentifier.fromCursorWithTimestamp(cursor, playlistId);
                        item.setPosition(cursor.getInt(orderNum));
                        item.setOrdinal(cursor.getInt(playlistItemId));
                        items.add(item);

                        cursor.moveToNext();
                    }
                }
                // Set after the loop, so an empty cursor still yields an empty list tagged with
                // the playlist id.
                items.setPlaylistId(playlistId);
                return items;
            }
        });
    }

    /**
     * Reorder particular playlist entry using a transaction. Does nothing if both positions
     * are equal.
     *
     * @param itemPosition current playlist item position in relation to the other items
     * @param newPosition  position where current entry will be placed
     */
    public void reorderItems(int itemPosition, int newPosition, long playlistId, TransactionCallback<Void> callback) {
        // Equal positions start no transaction, so the callback is never invoked in that case.
        if (itemPosition == newPosition) {
            return;
        }
        transactionProcessor.run(new ReorderPlaylistItemsTransaction(itemPosition, newPosition, playlistId), callback);
    }

    public static class ArrayListWithPlaylistId extends ArrayList<MediaItemIdentifier> {

        private long playlistId;

        public long getPlaylistId() {
            return playlistId;
        }

        public void setPlaylistId(long playlistId) {
            this.playlistId = playlistId;
        }
    }
}
