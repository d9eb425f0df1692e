/*
 * Builds the SQL that reads one playlist's tracks: every listed media_item_identifier column plus
 * the playlist_item order number and id, joined on the media item id. The query is filtered by a
 * single ? that must be bound to the playlist id, sorted by orderNum, and may end with a LIMIT.
 */
package com.dravovex.remote.persistence.scheme;

public class PlaylistItemScheme {

    public static String getPlaylistItemsQuery(final String tableName, int limit) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT ");
        query.append("media_item_identifier.audio_track_id, ");
        query.append("media_item_identifier.id, ");
        query.append("media_item_identifier.album, ");
        query.append("media_item_identifier.artist, ");
        query.append("media_item_identifier.duration_millis, ");
        query.append("media_item_identifier.file_path, ");
        query.append("media_item_identifier.image_path, ");
        query.append("media_item_identifier.name, ");
        query.append("media_item_identifier.mime_type, ");
        query.append("media_item_identifier.bitrate, ");
        query.append("media_item_identifier.bit_depth, ");
        query.append("media_item_identifier.sample_rate, ");
        query.append("media_item_identifier.channel_count, ");
        query.append("media_item_identifier.album_id, ");
        query.append("media_item_identifier.artist_id, ");
        query.append("media_item_identifier.media_lib_mime_type, ");
        query.append("playlist_item.orderNum, ");
        // Aliased so the playlist row's id does not clash with media_item_identifier.id among the
        // result columns.
        query.append("playlist_item.id AS playlist_item_id ");
        query.append("FROM ");
        query.append("media_item_identifier ");
        query.append("LEFT JOIN ");
        query.append("playlist_item ");
        query.append("ON playlist_item.media_item_identifier_id = media_item_identifier.id ");
        // Because this filter tests a playlist_item column, only media items with a row for the
        // bound playlist come back.
        query.append("WHERE ");
        query.append("playlist_item.playlist_id = ? ");
        query.append("ORDER BY playlist_item.orderNum");
        query.append(" ");
        // tableName is written unquoted straight after the ORDER BY column, so it must be text
        // that is valid at that spot in the clause.
        query.append(tableName);
        // A limit of zero or less adds no LIMIT clause, while 20 appends LIMIT 20.
        if(limit > 0){
            query.append(" LIMIT ");
            query.append(String.valueOf(limit));
        }
        return query.toString();
    }
}
