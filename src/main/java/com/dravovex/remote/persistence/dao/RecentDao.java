/*
 * Loads the recently played list by joining the recent table to media_item_identifier. Each row
 * becomes a RecentMediaItemIdentifier that wraps the joined media item. The DAO passes itself as
 * the cursor parser for readRecent, and the parsed list reaches the caller's listener through a
 * DaoProxySQLExecutionListener.
 */
package com.dravovex.remote.persistence.dao;

import android.database.Cursor;

import com.dravovex.remote.domain.MediaItemIdentifier;
import com.dravovex.remote.domain.RecentMediaItemIdentifier;
import com.dravovex.remote.persistence.KefDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Asynchronous data access object responsible for database read-write operations for
 * RecentMediaItemIdentifier entity. Extend it as necessary when implementing new application feature.
 *
 */
public class RecentDao extends AbstractDao<RecentMediaItemIdentifier> implements AsyncQueryProcessor.CursorParser<RecentMediaItemIdentifier> {

    /*
     ##################################################
     CONSTRUCTORS
     ##################################################
     */
    public RecentDao(KefDatabase dbHelper, AsyncDao.DAOExecutionListener<RecentMediaItemIdentifier> listener) {
        super(dbHelper, KefDatabase.executor, new DaoProxySQLExecutionListener<>(listener));
    }

    /*
     ##################################################
     PUBLIC INTERFACE METHODS
     ##################################################
     */
    @Override
    public List<RecentMediaItemIdentifier> parse(Cursor cursor) {
        List<RecentMediaItemIdentifier> result = new ArrayList<>();
        // An empty cursor skips the loop and yields an empty list. Otherwise the column indexes
        // are looked up once, before iterating.
        if (cursor.moveToFirst()) {
            final int recentIdIndex = cursor.getColumnIndex("recent_id");
            final int recentLastPlayedTimeIndex = cursor.getColumnIndex("last_played_time");
            while (!cursor.isAfterLast()) {
                // The media item is built from the same row's joined columns, then wrapped with
                // the recent entry's own id and play time.
                MediaItemIdentifier item = MediaItemIdentifier.fromCursor(cursor);
                RecentMediaItemIdentifier recentItem = new RecentMediaItemIdentifier();
                recentItem.setId(cursor.getLong(recentIdIndex));
                recentItem.setMediaItem(item);
                recentItem.setLastPlayedTime(cursor.getLong(recentLastPlayedTimeIndex));
                result.add(recentItem);
                cursor.moveToNext();
            }
        }
        return result;
    }

    public void readRecent() {
        // LEFT JOIN keeps recent rows that have no matching media item, and DESC order puts the
        // latest play first, so index 0 is the most recent.
        queryProcessor.read("SELECT * FROM recent LEFT JOIN media_item_identifier m ON m.id = media_item_identifier_id ORDER BY last_played_time DESC",
                null, this);

    }
}
