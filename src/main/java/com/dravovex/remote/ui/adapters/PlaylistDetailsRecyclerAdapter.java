/*
 * Lists a playlist's tracks as swipeable rows with a delete button, built on the swipe base
 * adapter. Count, stable ids and row contents come from the playlist data provider, which is also
 * handed to the base class as its swipe data source. Taps on a row and on its delete button are
 * reported to the base class's swipe listener by adapter position, and delete also resets the
 * provider's pinned position. When drag mode is on, every row reports a swipe reaction type of 0.
 */
package com.dravovex.remote.ui.adapters;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;
import com.dravovex.remote.domain.MediaItemIdentifier;
import com.dravovex.remote.playback.player.PlayerProxy;
import com.dravovex.remote.ui.adapters.provider.BaseSwipeableDataProvider;
import com.dravovex.remote.ui.adapters.provider.PlaylistItemsDataProvider;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;

public class PlaylistDetailsRecyclerAdapter extends BaseSwipeableAdapter<PlaylistDetailsRecyclerAdapter.ViewHolder> {
    private final PlaylistItemsDataProvider dataProvider;
    /**
     * When true, every row reports a swipe reaction type of 0 instead of the base class flags.
     */
    private final boolean dragEnabled;

    public PlaylistDetailsRecyclerAdapter(PlaylistItemsDataProvider dataProvider, PlayerProxy playerProxy, boolean dragEnabled) {
        this.dataProvider = dataProvider;
        this.dragEnabled = dragEnabled;

        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return dataProvider.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        MediaItemIdentifier item = dataProvider.getItem(position);
        return item.getId();
    }

    @Override
    public BaseSwipeableDataProvider getDataProvider() {
        return this.dataProvider;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected boolean isPinned(int position) {
        // Looks up the item at this position and asks the provider whether that item is pinned.
        return dataProvider.isPinnedItem(dataProvider.getItem(position));
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends AbstractSwipeableItemViewHolder {
        @BindView(R.id.text_track_title)
        TextView textTitle;
        @BindView(R.id.text_track_artist_and_album)
        TextView textArtistAndAlbum;
        @BindView(R.id.image_current_track)
        ImageView imageCurrentTrack;
        @BindView(R.id.frame_container)
        View layoutParent;
        @BindView(R.id.button_track_menu)
        ImageButton buttonOptionsMenu;
        @BindView(R.id.button_delete)
        Button buttonDelete;
        @BindView(R.id.text_track_meta)
        TextView textDuration;
        @BindView(R.id.text_hi_res)
        TextView textHiRes;

        private AnimationDrawable animationDrawable;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            // The current-track image must hold an AnimationDrawable in the layout, or this cast
            // throws ClassCastException when the holder is built.
            animationDrawable = (AnimationDrawable) imageCurrentTrack.getDrawable();
        }

        @Override
        public View getSwipeableContainerView() {
            // The swipe library moves this view during a swipe, so the container slides rather
            // than the whole row.
            return layoutParent;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // set listeners
        holder.layoutParent.setOnClickListener(view -> onItemClicked(holder, view));

        holder.buttonDelete.setOnClickListener(view -> onDeleteClicked(holder, view));

        // set text
        MediaItemIdentifier mediaItemIdentifier = dataProvider.getItem(position);
        mediaItemIdentifier.getTrack();

        holder.textTitle.setText(mediaItemIdentifier.getTitle());
        holder.textArtistAndAlbum.setText(mediaItemIdentifier.getSubtitle());
        // Title and subtitle come from the identifier, while the duration text comes from its
        // track.
        holder.textDuration.setText(mediaItemIdentifier.getTrack().getDurationText());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        parent.setMotionEventSplittingEnabled(false);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_playlist_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int onGetSwipeReactionType(ViewHolder holder, int position, int x, int y) {
        // In drag mode 0 is returned for every row; otherwise the base class works out the flags
        // from the holder, position and touch point.
        if (dragEnabled) {
            return 0;

        } else {
            return super.getSwipeFlags(holder, position, x, y);
        }
    }

    private void onItemClicked(ViewHolder holder, View view) {
        // getAdapterPosition can be NO_POSITION (-1) while the row is being removed; the value is
        // passed to the listener as is.
        swipeListener.onItemClicked(holder.getAdapterPosition());
    }

    private void onDeleteClicked(ViewHolder holder, View view) {
        // delete the item
        swipeListener.onItemRemoved(holder.getAdapterPosition());
        // Resets the provider's pinned position to -1 after the removal has been reported.
        dataProvider.setPinnedPosition(-1);
    }
}
