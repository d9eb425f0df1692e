package com.dravovex.remote.integration.base.search;

public enum SearchType {
    PLAYLISTS("playlists"), ALBUMS("albums"), ARTISTS("artists"), TRACKS("tracks"),
    /**
     * ALL's alias joins the four single aliases with commas.
     */
    ALL("playlists,albums,artists,tracks");

    // The alias is not stored.
    SearchType(String alias) {}
}
