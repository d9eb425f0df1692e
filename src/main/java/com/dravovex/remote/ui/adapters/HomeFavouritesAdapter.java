/*
 * Shows favourite media items as RecyclerView rows with title, artist-and-album subtitle, duration
 * and a current-track marker. onCreateViewHolder inflates item_list_playlist_item into a
 * ViewHolder, whose constructor binds its views and caches the marker image's animation.
 * onBindViewHolder then fills the row from the item at that position and wires two clicks to the
 * shared HomeListItemClickListener.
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
import com.dravovex.remote.playback.player.PlayerProxy;
import com.dravovex.remote.ui.fragments.HomeFragment;
import com.dravovex.remote.util.CurrentTrackAnimationHelper;
import com.dravovex.remote.util.TrackTimeUtils;

import java.util.List;

public class HomeFavouritesAdapter extends RecyclerView.Adapter<HomeFavouritesAdapter.ViewHolder> {

    private List<MediaItemIdentifier> items;

    private final HomeFragment.HomeListItemClickListener clickListener;
    private PlayerProxy playerProxy;

    /**
     * The list is held by reference rather than copied. The playerProxy argument is stored for
     * marking the current track.
     */
    public HomeFavouritesAdapter(List<MediaItemIdentifier> items, HomeFragment.HomeListItemClickListener clickListener, PlayerProxy playerProxy) {
        this.items = items;
        this.clickListener = clickListener;
        this.playerProxy = playerProxy;
        // Stable ids come from each identifier's getId through getItemId, so ids must be unique
        // within the list for RecyclerView to match rows across updates.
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
        // Title and track both come from this identifier; getTrack is used without a null check,
        // so each item must have a track.
        final MediaItemIdentifier identifier = items.get(position);
        holder.textTitle.setText(identifier.getTitle());

        final AudioTrack track = identifier.getTrack();
        String subtitle = holder.textSubtitle.getContext().getString(R.string.player_artist_and_album,
                track.getArtist(), track.getAlbum());
        holder.textSubtitle.setText(subtitle);
        // Runs on every bind, so a reused holder is processed again for its new track together
        // with the animation cached in its constructor.
        CurrentTrackAnimationHelper.startTrackAnimation(holder.mImageCurrentTrack, holder.textTitle, holder.textSubtitle, track,
                playerProxy, holder.trackAnimation);

        ((View) holder.layoutParent.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads items at click time, using the position given to this bind, so it sees
                // whatever list the field holds at that moment.
                clickListener.onFavouriteClick(items.get(position));
            }
        });

        holder.buttonTrackMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu button passes the identifier captured at bind time instead of looking
                // it up again.
                clickListener.onMediaItemClick(identifier);
            }
        });

        holder.textTrackDuration.setText(TrackTimeUtils.formatTrackTime(track.getDurationMs()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_playlist_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // With splitting off, a second finger landing on another row is not dispatched to it
        // separately, so two rows cannot be pressed at once.
        parent.setMotionEventSplittingEnabled(false);
        return viewHolder;
    }

    public void setItems(List<MediaItemIdentifier> items) {
        // Only the reference changes; this method sends no change notification.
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
            // Cached once per holder; the layout's image drawable must be an AnimationDrawable or
            // this cast throws ClassCastException.
            trackAnimation = (AnimationDrawable) mImageCurrentTrack.getDrawable();
        }
    }
}
