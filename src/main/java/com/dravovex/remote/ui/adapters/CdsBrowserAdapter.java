/*
 * Shows a media browser list that mixes folder rows, track rows and a loading row at the end. All
 * of them sit in the inherited item list as wrappers, and each wrapper's item type picks the row
 * kind. Folder rows load cover art and report taps to an optional listener. Track rows show the
 * title, artist and album, and duration, and pass the current-track indicator to a helper together
 * with the player proxy. showLoadingPlaceholder and removeLoadingPlaceholder add and remove one
 * shared placeholder wrapper, using a flag so that show adds it at most once.
 */
package com.dravovex.remote.ui.adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.integration.remotelibrary.upnp.CdsWrapperItem;
import com.dravovex.remote.integration.remotelibrary.upnp.ContainerWrapper;
import com.dravovex.remote.playback.player.PlayerProxy;
import com.dravovex.remote.util.CurrentTrackAnimationHelper;
import com.dravovex.remote.util.TrackTimeUtils;
import com.squareup.picasso.Picasso;

/**
 * This class implements the {@link RecyclerView.Adapter} for media browser.
 */
@Deprecated
public class CdsBrowserAdapter extends BaseRecyclerAdapter<CdsWrapperItem, RecyclerView.ViewHolder> {

    /**
     * True while the shared placeholder wrapper has been added by showLoadingPlaceholder. It keeps
     * repeat calls from adding the placeholder twice.
     */
    private boolean loadingPlaceholderShown = false;

    // view type 2 is the loading placeholder
    private final CdsWrapperItem loadingPlaceholder = new CdsWrapperItem(null, 2);

    /**
     * Optional. Folder clicks are dropped while it is null.
     */
    private OnItemClickListener itemClickListener;

    private PlayerProxy playerProxy;

    public CdsBrowserAdapter(Context context, PlayerProxy playerProxy) {
        super(context);
        this.playerProxy = playerProxy;
    }

    /**
     * The wrapper's item type is used directly as the view type: 0 is a folder, 1 a track and 2
     * the loading placeholder, which is what both onCreateViewHolder and onBindViewHolder expect.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The wrapped item is cast to ContainerWrapper or AudioTrack according to the view type. A
        // wrapper whose type does not match its item fails here with a ClassCastException.
        CdsWrapperItem wrapper = items.get(position);

        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0: { // folder
                bindFolder((FolderViewHolder) holder, (ContainerWrapper) wrapper.getItem());
                break;
            }
            case 1: { // track
                bindTrack((ItemViewHolder) holder, (AudioTrack) wrapper.getItem());
                break;
            }
            // The placeholder row has no data, so there is nothing to bind.
            case 2: { // loading placeholder
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown ViewHolder type: " + holder);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                View view = inflater.inflate(R.layout.item_list_playlist, parent, false);
                return new FolderViewHolder(view);
            }
            case 1: {
                View view = inflater.inflate(R.layout.item_list_playlist_item, parent, false);
                return new ItemViewHolder(view);
            }
            case 2: {
                View view = inflater.inflate(R.layout.item_list_loading_placeholder, parent, false);
                return new LoadingPlaceholderViewHolder(view);
            }
        }
        // Reached for any view type other than 0, 1 or 2.
        throw new IllegalArgumentException("Unknown view type: " + viewType);
    }

    /**
     * Removes the shared placeholder by object match, then reports the removal at the new size,
     * which equals the placeholder's old index when it was the last row. For example, a list of 6
     * with the placeholder at index 5 shrinks to 5 and reports a removal at 5.
     */
    public void removeLoadingPlaceholder() {
        loadingPlaceholderShown = false;
        items.remove(loadingPlaceholder);
        notifyItemRemoved(items.size());
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void showLoadingPlaceholder() {
        if (!loadingPlaceholderShown) {
            loadingPlaceholderShown = true;
            items.add(loadingPlaceholder);
            // Notifies the insert at the new last index; for example, a list of
            // 5 becomes 6 and reports an insert at 5.
            notifyItemInserted(items.size() - 1);
        }
    }

    private void bindTrack(final ItemViewHolder holder, AudioTrack track) {
        holder.mTextTitle.setText(track.getTitle());

        // Artist and album are combined through a string resource that takes both as format
        // arguments.
        String artistAndAlbum = context.getString(R.string.player_artist_and_album, track.getArtist(),
                track.getAlbum());
        holder.mTextArtist.setVisibility(View.VISIBLE);
        holder.mTextArtist.setText(artistAndAlbum);

        // The duration is held in milliseconds and formatted for display by TrackTimeUtils.
        holder.mTextTrackDuration.setText(TrackTimeUtils.formatTrackTime(track.getDurationMs()));

        // Passes the holder's current-track image, title and artist views, and its frame
        // animation, to the helper that drives the current-track indicator, together with the
        // track and the player proxy.
        CurrentTrackAnimationHelper.startTrackAnimation(holder.mImageCurrentTrack, holder.mTextTitle,
                holder.mTextArtist, track, playerProxy, holder.animation);
    }

    private void bindFolder(FolderViewHolder holder, final ContainerWrapper folder) {
        String albumArtUri = folder.getAlbumArtUri();

        Picasso picasso = KefRemoteApplication.getPicasso();
        // If remote art fails to load, error() shows the bundled drawable instead. With no art URI
        // at all, that drawable is set directly and no Picasso request is made.
        if (!TextUtils.isEmpty(albumArtUri)) {
            picasso.load(albumArtUri)
                    .error(R.drawable.new_aux_on)
                    .fit()
                    .centerCrop()
                    .into(holder.mImageCover);
        } else {
            holder.mImageCover.setImageResource(R.drawable.new_aux_on);
        }

        holder.mTextTitle.setText(folder.getTitle());
        // Folder rows always hide the subtitle line.
        holder.mTextTracksCount.setVisibility(View.GONE);

        // The listener is read at click time, so one set after binding still takes effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onFolderClick(folder);
                }
            }
        });
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_playlist_cover)
        ImageView mImageCover;

        @BindView(R.id.text_track_title)
        TextView mTextTitle;

        @BindView(R.id.text_subtitle)
        TextView mTextTracksCount;

        public FolderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_track_title)
        TextView mTextTitle;

        @BindView(R.id.text_track_artist_and_album)
        TextView mTextArtist;

        @BindView(R.id.text_hi_res)
        TextView mTextHiRes;

        @BindView(R.id.image_current_track)
        ImageView mImageCurrentTrack;

        @BindView(R.id.button_track_menu)
        ImageButton mImageMeatball;

        @BindView(R.id.text_track_meta)
        TextView mTextTrackDuration;

        /**
         * Taken from the current-track image's drawable during construction. The cast requires
         * that image to hold an AnimationDrawable in the row layout.
         */
        private AnimationDrawable animation;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            animation = (AnimationDrawable) mImageCurrentTrack.getDrawable();
        }
    }

    /**
     * The placeholder row needs no bound views.
     */
    public static class LoadingPlaceholderViewHolder extends RecyclerView.ViewHolder {
        public LoadingPlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Only folder taps are reported. Track rows get no click listener from this adapter.
     */
    public interface OnItemClickListener {
        void onFolderClick(ContainerWrapper containerWrapper);
    }
}
