/*
 * Wraps one playlist as a child row of the expandable playlist list, with a selected flag that the
 * adapter's swipe result actions set and clear. The adapter reads that flag on bind to decide how
 * far the row is drawn slid. The nested holder binds the row's views through ButterKnife and
 * serves as both a swipeable and an expandable item for the recycler view library, with
 * layoutParent as the part that slides.
 */
package com.dravovex.remote.ui.adapters.playlist;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;
import com.dravovex.remote.domain.Playlist;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemState;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemViewHolder;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;

class ChildPlaylistItem {
	private Playlist playlist;

	/**
	 * True while the row should stay drawn slid open; the flag lives only as long as this wrapper.
	 */
	private boolean selected;

	public ChildPlaylistItem(Playlist playlist) {
		this.playlist = playlist;
	}

	public long getPlaylistId() {
		// Serves as the adapter's stable child id.
		return playlist.getId();
	}

	public Playlist getPlaylist() {
		return playlist;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Row holder; flags is stored here and handed back through getExpandStateFlags() unchanged.
	 */
	public static class ViewHolder extends AbstractSwipeableItemViewHolder implements ExpandableItemViewHolder {
		@BindView(R.id.image_playlist_cover) ImageView imagePlaylistCover;
		@BindView(R.id.text_track_title) TextView textTitle;
		@BindView(R.id.text_subtitle) TextView textTracksCount;
		@BindView(R.id.frame_container) View layoutParent;
		@BindView(R.id.button_delete) Button buttonDelete;

		private int flags;
		private final ExpandableItemState expandState = new ExpandableItemState();

		public ViewHolder(View v) {
			super(v);

			// Fills the annotated fields from the row view; a required view missing from the
			// layout makes this throw.
			ButterKnife.bind(this, v);
		}

		@Override
		public View getSwipeableContainerView() {
			// The library slides this view on swipe, and the adapter checks touches against it
			// before allowing a swipe.
			return layoutParent;
		}

		@Override
		public int getExpandStateFlags() {
			return this.flags;
		}

		@Override
		public void setExpandStateFlags(int flags) {
			this.flags = flags;
		}

		@Override
		public ExpandableItemState getExpandState() {
			// The shared state object is refreshed from the stored flags on each call, so it
			// always reflects the last setExpandStateFlags value.
			expandState.setFlags(flags);
			return expandState;
		}
	}
}
