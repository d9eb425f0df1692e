/*
 * Shows recently played items as track rows in a RecyclerView. Each RecentMediaItemIdentifier
 * wraps a MediaItemIdentifier; onBindViewHolder unwraps it to fill title, artist-and-album
 * subtitle, duration and the current-track marker, while row ids and row taps use the wrapper
 * itself. Holders are built from item_list_playlist_item in onCreateViewHolder, and both click
 * paths go to the shared HomeListItemClickListener.
 */
package com.dravovex.remote.ui.adapters;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;
import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.domain.MediaItemIdentifier;
import com.dravovex.remote.domain.RecentMediaItemIdentifier;
import com.dravovex.remote.playback.player.PlayerProxy;
import com.dravovex.remote.ui.fragments.HomeFragment;
import com.dravovex.remote.util.CurrentTrackAnimationHelper;
import com.dravovex.remote.util.TrackTimeUtils;

import java.util.List;

public class HomeRecentAdapter extends RecyclerView.Adapter<HomeRecentAdapter.ViewHolder> {

    private List<RecentMediaItemIdentifier> items;

    private final HomeFragment.HomeListItemClickListener clickListener;
    /**
     * Passed to CurrentTrackAnimationHelper on each bind.
     */
    private PlayerProxy playerProxy;

    /**
     * The playerProxy argument is stored in the playerProxy field.
     */
    public HomeRecentAdapter(List<RecentMediaItemIdentifier> items, HomeFragment.HomeListItemClickListener clickListener, PlayerProxy playerProxy) {
        this.items = items;
        this.clickListener = clickListener;
        this.playerProxy = playerProxy;
        // getItemId returns the wrapper's getId, not the inner item's, so ids must be unique among
        // the recent entries.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Everything shown in the row comes from the inner item; the wrapper is used only for the
        // id and the row tap.
        final MediaItemIdentifier identifier = items.get(position).getMediaItem();
        holder.textTitle.setText(identifier.getTitle());

        final AudioTrack track = identifier.getTrack();
        String subtitle = holder.textSubtitle.getContext().getString(R.string.player_artist_and_album,
                track.getArtist(), track.getAlbum());
        holder.textSubtitle.setText(subtitle);
        // Called on every bind, so a reused holder is processed again for its new track with the
        // animation cached in its constructor.
        CurrentTrackAnimationHelper.startTrackAnimation(holder.mImageCurrentTrack, holder.textTitle, holder.textSubtitle, track,
                playerProxy, holder.trackAnimation);

        ((View) holder.layoutParent.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row tap sends the RecentMediaItemIdentifier, looked up at click time with
                // this bind's position.
                clickListener.onRecentItemClick(items.get(position));
            }
        });

        holder.buttonTrackMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu button sends the inner MediaItemIdentifier captured when this row was
                // bound.
                clickListener.onMediaItemClick(identifier);
            }
        });

        // getDurationMs is in milliseconds; the display format is left to TrackTimeUtils.
        holder.textTrackDuration.setText(TrackTimeUtils.formatTrackTime(track.getDurationMs()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_playlist_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Turns off touch splitting so fingers on two rows are not handled as separate presses.
        parent.setMotionEventSplittingEnabled(false);
        return viewHolder;
    }

    public void setItems(List<RecentMediaItemIdentifier> items) {
        // Replaces the reference only; nothing here notifies RecyclerView.
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_track_title) TextView textTitle;
        @BindView(R.id.text_track_artist_and_album) TextView textSubtitle;
        @BindView(R.id.layout_audiotrack_parent) RelativeLayout layoutParent;
        @BindView(R.id.image_current_track) ImageView mImageCurrentTrack;
        @BindView(R.id.button_track_menu) ImageButton buttonTrackMenu;
        @BindView(R.id.text_track_meta) TextView textTrackDuration;
        @BindView(R.id.text_hi_res) TextView textHiRes;
        private AnimationDrawable trackAnimation;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Cached once per holder; the image's drawable must be an AnimationDrawable or the
            // cast throws ClassCastException.
            trackAnimation = (AnimationDrawable) mImageCurrentTrack.getDrawable();
        }
    }
}
