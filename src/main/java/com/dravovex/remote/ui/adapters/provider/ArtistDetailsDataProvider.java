/*
 * Answers the expandable-list lookups straight from a list of AlbumWithTracks. Each list entry is
 * one group and its tracks are that group's children. Every call reads the list by position again,
 * so a change to the list shows up on the next call.
 */
package com.dravovex.remote.ui.adapters.provider;

import com.dravovex.remote.domain.AlbumWithTracks;
import com.dravovex.remote.domain.AudioTrack;

import java.util.List;

public class ArtistDetailsDataProvider extends AbstractAddRemoveExpandableDataProvider {
    /**
     * Held by reference, as passed to the constructor. Positions index it directly, so an
     * out-of-range group position throws from List.get.
     */
    private List<AlbumWithTracks> albums;

    public ArtistDetailsDataProvider(List<AlbumWithTracks> albums) {
        this.albums = albums;
    }

    @Override
    public int getChildCount(int groupPosition) {
        // The child count is the size of the album's track list, so a group with no tracks has
        // zero children.
        return albums.get(groupPosition).getTracks().size();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id comes from the album's getTrackId for that position, not from the track
        // object returned by getChild.
        return albums.get(groupPosition).getTrackId(childPosition);
    }

    @Override
    public AudioTrack getChild(int groupPosition, int childPosition) {
        return albums.get(groupPosition).getTrack(childPosition);
    }

    @Override
    public int getGroupCount() {
        return albums.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return albums.get(groupPosition).getId();
    }

    @Override
    public AlbumWithTracks getGroup(int groupPosition) {
        return albums.get(groupPosition);
    }
}
