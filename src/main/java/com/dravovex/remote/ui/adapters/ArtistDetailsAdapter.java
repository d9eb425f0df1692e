/*
 * Draws an artist's albums as expandable groups with their tracks as children, reading every
 * count, id and item from the data provider on each call, so the provider's contents decide what
 * shows and the adapter keeps no copy. Group rows load art through the shared Picasso instance and
 * report album and menu taps; child rows format the track length and report taps with a flat
 * position computed across the groups before them. Ids are declared stable, so the provider must
 * give each album and track the same id across reloads.
 */
package com.dravovex.remote.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.domain.Album;
import com.dravovex.remote.domain.AlbumWithTracks;
import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.playback.player.PlayerProxy;
import com.dravovex.remote.ui.adapters.provider.ArtistDetailsDataProvider;
import com.dravovex.remote.util.TrackTimeUtils;
import com.squareup.picasso.Picasso;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import java.io.File;

/**
 * Expandable list of one artist's albums: each album is a group row with its art, name, track
 * count and menu button, and its tracks are the child rows. A track click reports the track, its
 * position among all the artist's tracks in album order, and its index in the album.
 */
public class ArtistDetailsAdapter extends AbstractExpandableItemAdapter<ArtistDetailsAdapter.AlbumViewHolder, ArtistDetailsAdapter.TrackViewHolder> {

    private final RecyclerViewExpandableItemManager itemManager;
    private final ArtistDetailsDataProvider dataProvider;
    private final IArtistDetailsClickListener listener;

    /**
     * The player argument is not stored; rows do not show the playing state.
     */
    public ArtistDetailsAdapter(RecyclerViewExpandableItemManager itemManager, ArtistDetailsDataProvider dataProvider,
                                IArtistDetailsClickListener listener, PlayerProxy playerProxy) {
        this.itemManager = itemManager;
        this.dataProvider = dataProvider;
        this.listener = listener;
        // Group and child ids come from album and track ids.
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
        return dataProvider.getGroupId(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return dataProvider.getChildId(groupPosition, childPosition);
    }

    @Override
    public AlbumViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_artist_album, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public TrackViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_artist_track, parent, false);
        return new TrackViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(AlbumViewHolder holder, int groupPosition, int viewType) {
        // The album captured here is the one both click listeners below report, so each bind
        // replaces them on the recycled row.
        final AlbumWithTracks album = dataProvider.getGroup(groupPosition);
        holder.textTitle.setText(album.getName());
        holder.textTracksCount.setText(album.getTrackCountText());

        Picasso picasso = KefRemoteApplication.getPicasso();
        // A null or empty path shows the fixed drawable directly; a file that fails to load falls
        // back to it through error().
        if (!TextUtils.isEmpty(album.getAlbumArtPath())) {
            picasso.load(new File(album.getAlbumArtPath()))
                    .error(R.drawable.new_aux_on)
                    .fit()
                    .centerCrop()
                    .into(holder.imageAlbumArt);
        } else {
            picasso.load(R.drawable.new_aux_on)
                    .into(holder.imageAlbumArt);
        }

        // The row and its menu button are separate targets; the button consumes its own clicks, so
        // a tap on it does not also fire the row listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAlbumItemClick(album);
            }
        });
        holder.buttonAlbumMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAlbumMenuClick(album);
            }
        });
    }

    @Override
    public void onBindChildViewHolder(TrackViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
        final AudioTrack track = dataProvider.getChild(groupPosition, childPosition);
        holder.textTitle.setText(track.getTitle());
        holder.textDuration.setText(TrackTimeUtils.formatTrackTime(track.getDurationMs()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // groupPosition and childPosition are those at bind time; the album sizes added to
                // them are read from the provider when the tap happens.
                listener.onTrackClick(track, getTrackPosition(groupPosition, childPosition), childPosition);
            }
        });
    }

    /**
     * Position of a track among all the artist's tracks, counted album after album.
     */
    private int getTrackPosition(int groupPosition, int childPosition) {
        // Starts from the index within the album and adds the size of every album above it; with
        // albums of 3 and 5 tracks, group 1 child 2 gives 2 + 3 = 5, zero-based.
        int position = childPosition;
        for (int i = 0; i < groupPosition; i++) {
            position += dataProvider.getChildCount(i);
        }
        return position;
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(AlbumViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Albums stay open; a tap on the header opens the album instead.
        return false;
    }

    /**
     * Group row views, bound by ButterKnife on creation; static, so it holds no reference to the
     * adapter.
     */
    public static class AlbumViewHolder extends AbstractExpandableItemViewHolder {
        @BindView(R.id.image_album_art)
        ImageView imageAlbumArt;
        @BindView(R.id.text_album_title)
        TextView textTitle;
        @BindView(R.id.text_album_tracks_count)
        TextView textTracksCount;
        @BindView(R.id.button_album_menu)
        ImageButton buttonAlbumMenu;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Child row views; the duration text is the view with id text_track_meta.
     */
    public static class TrackViewHolder extends AbstractExpandableItemViewHolder {
        @BindView(R.id.text_track_title)
        TextView textTitle;
        @BindView(R.id.text_track_meta)
        TextView textDuration;

        public TrackViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Implemented by the screen; album taps pass the provider's AlbumWithTracks, which
     * onAlbumItemClick receives as an Album.
     */
    public interface IArtistDetailsClickListener {
        void onAlbumMenuClick(AlbumWithTracks item);

        void onAlbumItemClick(Album album);

        /**
         * position is zero-based across all the artist's tracks in album order; indexInAlbum is
         * the child position within its album.
         */
        void onTrackClick(AudioTrack audioTrack, int position, int indexInAlbum);
    }
}
