/*
 * Feeds the two-group playlist data to an expandable, swipeable recycler view: counts, stable ids
 * and row contents all come from the data provider by group and child position. Child rows can be
 * swiped only when the touch lands inside their slide container and the playlist has no URI. Swipe
 * results map to result actions that set or clear the item's selected flag, and a selected row is
 * rebound already slid open. Clicks, delete taps and completed selecting swipes go to the listener
 * passed to setEventListener; the click handlers call it without a null check, so it must be set
 * before rows can be tapped.
 */
package com.dravovex.remote.ui.adapters.playlist;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.domain.Playlist;
import com.dravovex.remote.util.RecyclerViewUtils;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableSwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.squareup.picasso.Picasso;

public class PlaylistsExpandableAdapter extends AbstractExpandableItemAdapter<GroupHeaderItem.ViewHolder, ChildPlaylistItem.ViewHolder>
		implements ExpandableSwipeableItemAdapter<GroupHeaderItem.ViewHolder, ChildPlaylistItem.ViewHolder>
{
	/**
	 * Stays null until setEventListener is called.
	 */
	private SwipeableGroupedEventListener listener;
	/**
	 * The result actions use this to ask for a child row rebind after its selected flag changes.
	 */
	private final RecyclerViewExpandableItemManager swipeManager;
	private PlaylistsExpandableDataProvider dataProvider;


	public PlaylistsExpandableAdapter(RecyclerViewExpandableItemManager swipeManager,
									  PlaylistsExpandableDataProvider dataProvider)
	{
		this.swipeManager = swipeManager;
		this.dataProvider = dataProvider;

		// Ids come from getGroupId and getChildId: the headers' ids -1 and -2 and the playlists'
		// own ids.
		setHasStableIds(true);
	}

	@Override
	public int getGroupCount() {
		return dataProvider.getGroupCount();
	}

	@Override
	public int getChildCount(int groupPosition) {
		return dataProvider.getChildCount(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return dataProvider.getGroup(groupPosition).getId();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return dataProvider.getChildItem(groupPosition, childPosition).getPlaylistId();
	}

	@Override
	public GroupHeaderItem.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
		final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		final View v = inflater.inflate(R.layout.item_list_playlist_header, parent, false);

		return new GroupHeaderItem.ViewHolder(v);
	}

	@Override
	public ChildPlaylistItem.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
		final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		final View v = inflater.inflate(R.layout.item_list_playlist, parent, false);

		return new ChildPlaylistItem.ViewHolder(v);
	}

	@Override
	public void onBindGroupViewHolder(GroupHeaderItem.ViewHolder holder, int groupPosition, int viewType) {
		final GroupHeaderItem item = dataProvider.getGroup(groupPosition);

        holder.textView.setText(item.getTitle());

        // The expandable item manager stores these flags in the holder before binding.
        final int expandState = holder.getExpandStateFlags();

        // high bit: state updated, 8: expanded state changed, 4: expanded
        if ((expandState & 0x80000000) != 0) {
            boolean isExpanded;
            boolean animateIndicator = ((expandState & 8) != 0);

            isExpanded = (expandState & 4) != 0;

            // For example, flags 0x8000000C rotate the indicator to expanded with animation,
            // 0x80000004 sets it there without animation, and flags without the high bit leave it
            // untouched.
            holder.indicator.animateRotation(isExpanded, animateIndicator);
        }
	}

	@Override
	public void onBindChildViewHolder(ChildPlaylistItem.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
		final ChildPlaylistItem item = dataProvider.getChildItem(groupPosition, childPosition);
		final Playlist playlist = item.getPlaylist();

		// Listeners are rebuilt on each bind and capture this bind's positions, so they report
		// where the row was when it was last bound.
		holder.layoutParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onChildClicked(groupPosition, childPosition);
			}
		});

		// The listener receives the bound positions.
		holder.buttonDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onChildDeleted(groupPosition, childPosition);
				dataProvider.onChildRemoved(-1 ,-1);
			}
		});

		holder.textTitle.setText(playlist.getTitle());
		holder.textTracksCount.setText(playlist.getSubtitle());

		// set swiping properties
		int swipeState = holder.getSwipeStateFlags();

		if ((swipeState & 0x80000000) != 0) {
			if ((swipeState & 2) != 0) {
				holder.layoutParent.setBackgroundColor(KefRemoteApplication.getAppContext().getResources().getColor(R.color.app_background));
			} else {
                holder.layoutParent.setBackgroundColor(KefRemoteApplication.getAppContext().getResources().getColor(R.color.app_background));
			}

		}
		String cover = playlist.getCover();
		Picasso picasso = KefRemoteApplication.getPicasso();
		// An empty cover is stored for a playlist made without one; the default image then
		// replaces whatever a recycled row showed.
		if (!TextUtils.isEmpty(cover)) {
			// fit and centerCrop scale the image to the cover view's measured size, and a failed
			// load shows the same default image as the empty case.
			picasso.load(cover)
					.error(R.drawable.new_aux_on)
					.fit()
					.centerCrop()
					.into(holder.imagePlaylistCover);
		} else {
			picasso.load(R.drawable.new_aux_on)
					.into(holder.imagePlaylistCover);
		}

		// The row may slide only leftward, by at most -0.225. A selected item is drawn slid by
		// that same amount, so a row left open stays open after rebinding, and clearing the flag
		// redraws it at 0.
		holder.setMaxLeftSwipeAmount(-0.225f);
		holder.setMaxRightSwipeAmount(0f);
		holder.setSwipeItemHorizontalSlideAmount(item.isSelected() ? -0.225f : 0f);
	}

	@Override
	public boolean onCheckCanExpandOrCollapseGroup(GroupHeaderItem.ViewHolder holder, int groupPosition, int x, int y, boolean expand) {
		// Any tap on a group header may expand or collapse it.
		return true;
	}

	@Override
	public int getGroupItemViewType(int groupPosition) {
		return 1;
	}

	@Override
	public int getChildItemViewType(int groupPosition, int childPosition) {
		final int swipeReaction = 2;
		return swipeReaction;
	}

	@Override
	public SwipeResultAction onSwipeGroupItem(GroupHeaderItem.ViewHolder holder, int groupPosition, int result) {
		return null;
	}

	@Override
	public SwipeResultAction onSwipeChildItem(ChildPlaylistItem.ViewHolder holder, int groupPosition, int childPosition, int result) {
		// Result 2 always yields the selecting action. Result 4 yields the clearing action only
		// for an item that is already selected. Any other result yields the clearing action
		// whenever groupPosition is not -1. A null return leaves the item unchanged.
		switch (result) {
			case 2:
				return new ChildSwipeLeftResultAction(this, groupPosition, childPosition);
			case 4:
				if (dataProvider.getChildItem(groupPosition, childPosition).isSelected()) {
					return new ChildUnpinResultAction(this, groupPosition, childPosition);
				}
				return null;
			default:
				if (groupPosition != -1) {
					return new ChildUnpinResultAction(this, groupPosition, childPosition);
				} else {
					return null;
				}
		}
	}

	public void setEventListener(SwipeableGroupedEventListener eventListener) {
		listener = eventListener;
	}

	@Override
	public void onSetGroupItemSwipeBackground(GroupHeaderItem.ViewHolder holder, int groupPosition, int viewType) {

	}

	@Override
	public int onGetGroupItemSwipeReactionType(GroupHeaderItem.ViewHolder holder, int groupPosition, int x, int y) {
		return 0;
	}

	@Override
	public void onSwipeGroupItemStarted(GroupHeaderItem.ViewHolder holder, int groupPosition) {

	}

	@Override
	public void onSwipeChildItemStarted(ChildPlaylistItem.ViewHolder holder, int groupPosition, int childPosition) {

	}

	@Override
	public void onSetChildItemSwipeBackground(ChildPlaylistItem.ViewHolder holder, int groupPosition, int childPosition, int viewStart) {

	}

	@Override
	public int onGetChildItemSwipeReactionType(ChildPlaylistItem.ViewHolder holder, int groupPosition, int childPosition, int x, int y) {
		// Playlists with a URI are the ones the data provider puts in the second group, so those
		// rows never get a swipe reaction, while the others swipe only when x,y falls inside
		// layoutParent.
		final boolean isReadOnly = dataProvider.getChildItem(groupPosition, childPosition).getPlaylist().hasUri();
		return RecyclerViewUtils.isPointInView(holder.getSwipeableContainerView(), x, y) && !isReadOnly
				? 8194
				: 0;
	}

	/**
	 * Leaves the row slid to its swiped position and marks the item selected. The swiped flag
	 * records whether this action actually changed the item.
	 */
	private static class ChildSwipeLeftResultAction extends SwipeResultActionMoveToSwipedDirection {
		private PlaylistsExpandableAdapter adapter;
		private final int groupPosition;
		private final int childPosition;
		private boolean swiped;

		ChildSwipeLeftResultAction(PlaylistsExpandableAdapter adapter, int groupPosition, int childPosition) {
			this.adapter = adapter;
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		@Override
		protected void onCleanUp() {
			super.onCleanUp();

			// Dropping the adapter reference once the library has finished with the action means
			// no later callback can reach it.
			adapter = null;
		}

		@Override
		protected void onPerformAction() {
			super.onPerformAction();

			final ChildPlaylistItem item = adapter.dataProvider.getChildItem(groupPosition, childPosition);

			// Swiping an item that is already selected changes nothing and notifies no one.
			if (!item.isSelected()) {
				item.setSelected(true);
				adapter.swipeManager.notifyChildItemChanged(groupPosition, childPosition);
				swiped = true;
			}
		}

		@Override
		protected void onSlideAnimationEnd() {
			super.onSlideAnimationEnd();
			// The listener is called only after the slide animation ends, and only when
			// onPerformAction selected the item; a missing listener is skipped.
			if (swiped && adapter.listener != null) {
				adapter.listener.onChildSwiped(groupPosition, childPosition);
			}
		}
	}

	/**
	 * Clears an item's selected flag and asks the manager to rebind its row, which then draws it
	 * unslid.
	 */
	private static class ChildUnpinResultAction extends SwipeResultActionDefault {
		private PlaylistsExpandableAdapter adapter;
		private final int groupPosition;
		private final int childPosition;

		ChildUnpinResultAction(PlaylistsExpandableAdapter adapter, int groupPosition, int childPosition) {
			this.adapter = adapter;
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		@Override
		protected void onCleanUp() {
			super.onCleanUp();

			adapter = null;
		}

		@Override
		protected void onPerformAction() {
			super.onPerformAction();

			final ChildPlaylistItem item = adapter.dataProvider.getChildItem(groupPosition, childPosition);

			if (item.isSelected()) {
				item.setSelected(false);
				// An item that was not selected gets no rebind request.
				adapter.swipeManager.notifyChildItemChanged(groupPosition, childPosition);
			}
		}
	}
}
