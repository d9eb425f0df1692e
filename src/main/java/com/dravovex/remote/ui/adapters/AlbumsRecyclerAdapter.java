/*
 * Turns a list of albums into grid cells. The list is held by reference and may be null until
 * loaded; setAlbums swaps it, and updateAlbumDuration patches track counts in place as they
 * arrive, redrawing only the changed cells. Each bind draws the art through the shared Picasso
 * instance from a file path, or a fixed drawable when there is none, and ties the cell's click to
 * the album's id.
 */
package com.dravovex.remote.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.domain.Album;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * Shows one grid cell per album with its art, name, artist and track count; a click reports the
 * album's id through the listener.
 */
public class AlbumsRecyclerAdapter extends RecyclerView.Adapter<AlbumsRecyclerAdapter.AlbumViewHolder> {

    /**
     * Held by reference, so setNumberOfSongs in updateAlbumDuration changes the caller's Album
     * objects as well.
     */
    private List<Album> albums;

    private final IAlbumItemListener listener;

    public AlbumsRecyclerAdapter(List<Album> albums, IAlbumItemListener listener) {
        this.albums = albums;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list yields no cells, as before the first load.
        if (albums == null) {
            return 0;
        }
        return albums.size();
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        // The position comes from the RecyclerView and is below getItemCount, so the list is
        // non-null here.
        final Album album = albums.get(position);
        holder.textTitle.setText(album.getName());
        holder.textArtist.setText(album.getDisplayArtist());
        // A negative count is still being loaded, so the line stays empty until it arrives.
        holder.textTracksCount.setText(album.getNumberOfSongs() < 0 ? "" : album.getTrackCountText());

        Picasso picasso = KefRemoteApplication.getPicasso();
        // A null or empty path skips file loading; a file that cannot be decoded falls back to the
        // same drawable through error().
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

        // The listener is set again on every bind because holders are recycled across albums; the
        // captured album is the one bound now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAlbumClick(album.getId());
            }
        });
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grid_album, parent, false);
        // With splitting off, a second finger is not dispatched to another cell while one cell is
        // being touched.
        parent.setMotionEventSplittingEnabled(false);
        return new AlbumViewHolder(view);
    }

    /**
     * Only swaps the reference; the caller refreshes the grid afterwards.
     */
    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    /**
     * Stores a track count that arrived for an album. The album is named by the hash of its name,
     * the id of the loader that counted its tracks; every album with that name is updated.
     */
    public void updateAlbumDuration(int albumNameHash, int trackCount) {
        if (albums == null) {
            return;
        }
        for (int i = 0; i < albums.size(); i++) {
            final Album album = albums.get(i);
            // Matching is by hashCode alone, so every album whose name hashes to albumNameHash is
            // updated, e.g. an album named "A" matches 65; a null name never matches.
            if (album.getName() != null && album.getName().hashCode() == albumNameHash) {
                album.setNumberOfSongs(trackCount);
                // Each match is redrawn on its own rather than the whole grid, so the other cells
                // keep their state.
                notifyItemChanged(i);
            }
        }
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_album_art)
        ImageView imageAlbumArt;

        @BindView(R.id.text_album_title)
        TextView textTitle;

        @BindView(R.id.text_album_artist)
        TextView textArtist;

        @BindView(R.id.text_album_tracks_count)
        TextView textTracksCount;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface IAlbumItemListener {
        void onAlbumClick(long id);
    }
}
