/*
 * Keeps playlists in two fixed groups, each a pair of a header and its child list, which the
 * adapter reads by position. setPlaylists rebuilds both child lists from one flat list, putting
 * playlists without a URI at group 0 and those with one at group 1. Nothing here notifies the
 * adapter of changes.
 */
package com.dravovex.remote.ui.adapters.playlist;

import android.content.Context;

import com.dravovex.remote.R;
import com.dravovex.remote.domain.Playlist;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PlaylistsExpandableDataProvider {
	private List<Pair<GroupHeaderItem, ArrayList<ChildPlaylistItem>>> groups;

	public PlaylistsExpandableDataProvider(Context context) {
		groups = new LinkedList<>();

        GroupHeaderItem kefGroup = new GroupHeaderItem(-1, context.getString(R.string.kef_playlists));
        GroupHeaderItem importedGroup = new GroupHeaderItem(-2, context.getString(R.string.imported_playlists));
        // The order of these two adds fixes the positions 0 and 1 that setPlaylists writes into.
        groups.add(new Pair<GroupHeaderItem, ArrayList<ChildPlaylistItem>>(kefGroup, new ArrayList<ChildPlaylistItem>()));
        groups.add(new Pair<GroupHeaderItem, ArrayList<ChildPlaylistItem>>(importedGroup, new ArrayList<ChildPlaylistItem>()));
	}

	public int getGroupCount() {
		return groups.size();
	}

	public int getChildCount(int groupPosition) {
		return groups.get(groupPosition).second.size();
	}

	public GroupHeaderItem getGroup(int groupPosition) {
		// Out-of-range positions throw with the bad value in the message; getChildCount and
		// getPlaylist leave range checks to the lists.
		if (groupPosition < 0 || groupPosition >= getGroupCount()) {
			throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
		}

		return groups.get(groupPosition).first;
	}

	public ChildPlaylistItem getChildItem(int groupPosition, int childPosition) {
		if (groupPosition < 0 || groupPosition >= getGroupCount()) {
			throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
		}

		final List<ChildPlaylistItem> children = groups.get(groupPosition).second;

		if (childPosition < 0 || childPosition >= children.size()) {
			throw new IndexOutOfBoundsException("childPosition = " + childPosition);
		}

		return children.get(childPosition);
	}

	public void onChildRemoved(int groupPosition, int childPosition) {

	}

	public Playlist getPlaylist(int groupPosition, int childPosition) {
		return groups.get(groupPosition).second.get(childPosition).getPlaylist();
	}

	public void setPlaylists(List<Playlist> playlists) {
		// Both lists are cleared first, so each call replaces the old contents, and every item is
		// new with selected false. For example, three playlists of which one has a URI give two
		// children in group 0 and one in group 1. An empty list leaves both groups empty.
		List<ChildPlaylistItem> kefPlaylists = groups.get(0).second;
		kefPlaylists.clear();
		List<ChildPlaylistItem> importedPlaylists = groups.get(1).second;
		importedPlaylists.clear();
		for (Playlist playlist : playlists) {
			if (playlist.hasUri()) {
				importedPlaylists.add(new ChildPlaylistItem(playlist));
			} else {
				kefPlaylists.add(new ChildPlaylistItem(playlist));
			}
		}
	}
}
