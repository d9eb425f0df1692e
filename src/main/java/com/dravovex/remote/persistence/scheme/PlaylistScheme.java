package com.dravovex.remote.persistence.scheme;

public class PlaylistScheme {
    /**
     * Builds a SQLite trigger that sets playlist.last_modified to the current Unix time in seconds
     * after each given action on the given table.
     */
    public static String createPlaylistTrigger(String tableName, String actionType, String foreignKey) {
        StringBuilder queryBuilder = new StringBuilder();
        // Deleted rows only have OLD values, so an actionType of exactly DELETE uses OLD and
        // anything else uses NEW; the match is case-sensitive. For example, ("playlist_item",
        // "INSERT", "playlist_id") gives the trigger
        // playlist_modified_trigger_playlist_item_INSERT, which updates the playlist whose id
        // equals NEW.playlist_id.
        queryBuilder.append("CREATE TRIGGER playlist_modified_")
                .append("trigger")
                .append("_")
                .append(tableName)
                .append("_")
                .append(actionType)
                .append(" AFTER ")
                .append(actionType)
                .append(" ON ")
                .append(tableName)
                .append(" ")
                .append("BEGIN UPDATE playlist ")
                .append("SET last_modified = ")
                .append("(cast(strftime('%s','now') as int))")
                .append("WHERE playlist.id = ")
                .append(actionType.equals("DELETE") ? "OLD" : "NEW")
                .append(".")
                .append(foreignKey)
                .append("; ")
                .append("END;");

        return queryBuilder.toString();
    }
}
