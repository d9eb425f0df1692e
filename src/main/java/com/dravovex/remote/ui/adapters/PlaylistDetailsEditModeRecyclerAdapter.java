/*
 * Shows a playlist's tracks in edit mode as rows that can be dragged by a handle to reorder and
 * tapped to toggle selection for deletion. Row count, stable ids, tracks and selection state come
 * from the data provider. Moves and taps are reported to the swipe listener, which must be set
 * through setSwipeableEventListener before any drag or tap, since both paths call it without a
 * null check. Drag start and finish rebind every row so each background follows the new drag state
 * flags.
 */
package com.dravovex.remote.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.domain.MediaItemIdentifier;
import com.dravovex.remote.ui.adapters.provider.ISwipeableEventListener;
import com.dravovex.remote.ui.adapters.provider.PlaylistItemsDataProvider;
import com.dravovex.remote.util.RecyclerViewUtils;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

public class PlaylistDetailsEditModeRecyclerAdapter extends
        RecyclerView.Adapter<PlaylistDetailsEditModeRecyclerAdapter.ViewHolder>
        implements DraggableItemAdapter<PlaylistDetailsEditModeRecyclerAdapter.ViewHolder> {

    /**
     * Source of rows, ids and selection; this class never reassigns it.
     */
    private PlaylistItemsDataProvider dataProvider;
    /**
     * Receives moves and selection changes; null until the setter is called.
     */
    private ISwipeableEventListener swipeListener;

    public PlaylistDetailsEditModeRecyclerAdapter(PlaylistItemsDataProvider dataProvider) {
        this.dataProvider = dataProvider;
        // Stable ids tie each row to its item's id rather than to its position.
        setHasStableIds(true);
    }

    public static class ViewHolder extends AbstractDraggableItemViewHolder {
        @BindView(R.id.text_track_title)
        TextView textTitle;
        @BindView(R.id.text_track_artist_and_album)
        TextView textArtistAndAlbum;
        @BindView(R.id.image_current_track)
        ImageView imageCurrentTrack;
        @BindView(R.id.container)
        RelativeLayout layoutParent;
        @BindView(R.id.drag_handle)
        View dragHandle;
        @BindView(R.id.check_select_to_delete)
        CheckBox checkSelectToDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A drag starts only when the touch lands on the handle. The container's rounded translation
     * is added to its position before subtracting; for example a container at left 16 translated
     * by 3.6 gives left 16 + 4 = 20, so a touch at x 50 is checked as 30 against the handle.
     */
    @Override
    public boolean onCheckCanStartDrag(ViewHolder holder, int position, int x, int y) {
        // Translate the touch point into the container's coordinates
        View container = holder.layoutParent;

        final int left = container.getLeft()
                + (int) (ViewCompat.getTranslationX(container) + 0.5f);
        final int top = container.getTop()
                + (int) (ViewCompat.getTranslationY(container) + 0.5f);

        return RecyclerViewUtils.isPointInView(holder.dragHandle, x - left, y - top);
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // This adapter changes no data here; each step is passed on as a (from, to) pair, so any
        // reordering of the provider is left to the listener.
        swipeListener.onItemSwiped(fromPosition, toPosition);
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(ViewHolder holder, int position) {
        // Returning null sets no range limit on where a row may be dragged.
        return null;
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // Every row can take the dragged row.
        return true;
    }

    @Override
    public void onItemDragStarted(int position) {
        // Rebinding all rows lets onBindViewHolder read the changed drag state flags.
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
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
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        AudioTrack audioTrack = dataProvider.getItem(position).getTrack();
        holder.textTitle.setText(audioTrack.getTitle());
        Context context = KefRemoteApplication.getAppContext();
        // The resource is used as a format string with artist and album as its two arguments.
        String artistAndAlbum = context.getString(R.string.player_artist_and_album);
        holder.textArtistAndAlbum.setText(String.format(artistAndAlbum, audioTrack.getArtist(), audioTrack.getAlbum()));
        holder.textArtistAndAlbum.setVisibility(View.VISIBLE);

        int dragState = holder.getDragStateFlags();

        // The background is refreshed only when the drag state has been updated
        if ((dragState & 0x80000000) != 0) {
            holder.layoutParent.setBackgroundColor(KefRemoteApplication.getAppContext().getResources().getColor(R.color.app_background));
        }

        // Set on every bind because holders are reused and would otherwise keep another row's
        // checkbox state.
        holder.checkSelectToDelete.setChecked(dataProvider.isSelected(position));

        // A tap toggles the selection in the provider, notifies the listener, then reads the
        // checkbox state back from the provider so the box shows the stored value rather than a
        // local flip.
        holder.layoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataProvider.toggleSelection(position);
                swipeListener.onSwipeFinished();
                holder.checkSelectToDelete.setChecked(dataProvider.isSelected(position));
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With splitting off, touches from a second finger are not dispatched to a different row
        // at the same time.
        parent.setMotionEventSplittingEnabled(false);
        // Inflated with attachToRoot false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_playlist_item_edit_mode, parent, false);
        return new ViewHolder(view);
    }

    public void setSwipeableEventListener(ISwipeableEventListener swipeListener) {
        this.swipeListener = swipeListener;
    }
}
