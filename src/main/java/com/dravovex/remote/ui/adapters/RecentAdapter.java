/*
 * Shows recently played tracks as rows with title, artist and album, duration, a current-track
 * animation and a menu button. The list is owned by the adapter and replaced wholesale through
 * setItems, which redraws every row. Row clicks and menu clicks reach listeners registered by the
 * two setters; each listener is read at click time, so it may be set or changed after binding.
 * Tracks that are not enabled get a disabled row and no menu handler.
 */
package com.dravovex.remote.ui.adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;
import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.domain.RecentMediaItemIdentifier;
import com.dravovex.remote.playback.player.PlayerProxy;
import com.dravovex.remote.util.CurrentTrackAnimationHelper;
import com.dravovex.remote.util.TrackTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_track_title)
        TextView mTextRecentTitle;
        @BindView(R.id.text_track_artist_and_album)
        TextView mTextRecentArtistAndAlbum;
        @BindView(R.id.button_track_menu)
        ImageButton mButtonTrackMenu;
        @BindView(R.id.image_current_track)
        ImageView mImageCurrentTrack;
        @BindView(R.id.text_track_meta)
        TextView mTextTrackDuration;
        @BindView(R.id.text_hi_res)
        TextView textHiRes;

        private AnimationDrawable animationDrawable;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
            // The current-track image must hold an AnimationDrawable in the layout, or this cast
            // throws ClassCastException.
            animationDrawable = (AnimationDrawable) mImageCurrentTrack.getDrawable();
        }
    }

    /**
     * Owned here; setItems copies elements in, so later changes to the caller's list are not
     * shown.
     */
    private final List<RecentMediaItemIdentifier> tracks;
    private final LayoutInflater inflater;
    private final Context context;
    private OnItemMenuClickListener menuClickListener;
    private OnItemClickListener clickListener;
    private PlayerProxy playerProxy;

    public interface OnItemMenuClickListener {
        void onItemMenuClick(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public RecentAdapter(Context context, PlayerProxy playerProxy) {
        this.context = context;
        this.playerProxy = playerProxy;
        this.tracks = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);

        // Ids come from each recent item, so every item needs a distinct id for stable ids to
        // hold.
        setHasStableIds(true);
    }

    /**
     * Sets a fresh listener on every bind; it reads the position at click time and does nothing
     * while no click listener is registered.
     */
    private void setItemClickListener(final RecentAdapter.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * With enable false the handler is removed, so the menu button of a disabled track does not
     * reach the menu listener.
     */
    private void bindMenuClick(final RecentAdapter.ViewHolder holder, boolean enable) {
        if (enable) {
            holder.mButtonTrackMenu
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (menuClickListener != null) {
                                menuClickListener.onItemMenuClick(holder.getAdapterPosition());
                            }
                        }
                    });
        } else {
            holder.mButtonTrackMenu.setOnClickListener(null);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemMenuClickListener(OnItemMenuClickListener listener) {
        menuClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    @Override
    public long getItemId(int position) {
        return tracks.get(position).getId();
    }

    @Override
    public void onBindViewHolder(final RecentAdapter.ViewHolder holder, int position) {
        AudioTrack track = tracks.get(position).getMediaItem().getTrack();

        holder.mTextRecentTitle.setText(track.getTitle());
        // getString with arguments formats the resource with artist first and album second.
        String artistAndAlbum = context
                .getString(R.string.player_artist_and_album, track.getArtist(), track.getAlbum());
        holder.mTextRecentArtistAndAlbum.setText(artistAndAlbum);

        // The duration in milliseconds is turned into display text by the time helper.
        holder.mTextTrackDuration.setText(TrackTimeUtils.formatTrackTime(track.getDurationMs()));

        // Called on every bind because holders are reused across tracks; the helper gets the
        // image, both text views, the track, the player proxy and the holder's drawable.
        CurrentTrackAnimationHelper.startTrackAnimation(holder.mImageCurrentTrack, holder.mTextRecentTitle,
                holder.mTextRecentArtistAndAlbum, track, playerProxy, holder.animationDrawable);

        boolean enabled = track.isEnabled();

        bindMenuClick(holder, enabled);
        setItemClickListener(holder);

        holder.itemView.setEnabled(enabled);
    }

    @Override
    public RecentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With splitting off, a second finger's touches are not dispatched to another row at the
        // same time.
        parent.setMotionEventSplittingEnabled(false);
        // Inflates the same row layout as the playlist adapter, with attachToRoot false so the
        // RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.item_list_playlist_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces the contents and redraws all rows; an empty list leaves the view with no rows.
     */
    public void setItems(List<RecentMediaItemIdentifier> items) {
        tracks.clear();
        tracks.addAll(items);
        notifyDataSetChanged();
    }
}
