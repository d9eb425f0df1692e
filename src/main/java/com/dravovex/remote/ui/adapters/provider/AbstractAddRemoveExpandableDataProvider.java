/*
 * Declares the position-based lookups an expandable two-level list needs: a count, id and
 * AlbumWithTracks for each group position, and a count, id and AudioTrack for each child position
 * within a group.
 */
package com.dravovex.remote.ui.adapters.provider;

import com.dravovex.remote.domain.AlbumWithTracks;
import com.dravovex.remote.domain.AudioTrack;

public abstract class AbstractAddRemoveExpandableDataProvider {
    public abstract int getChildCount(int groupPosition);

    public abstract long getChildId(int groupPosition, int childPosition);

    public abstract AudioTrack getChild(int groupPosition, int childPosition);

    public abstract int getGroupCount();

    public abstract long getGroupId(int groupPosition);

    public abstract AlbumWithTracks getGroup(int groupPosition);
}
