/*
 * Shows artists as list rows, each with a name, an album-and-song count line and artwork, and
 * reports the tapped row's artist id to a listener. The list and the listener both come in through
 * the constructor. setArtists swaps the list reference but sends no change notification of its
 * own. The row view is inflated once per holder, and onBindViewHolder fills it again each time a
 * row is reused.
 */
package com.dravovex.remote.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.domain.Artist;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ArtistsRecyclerAdapter extends RecyclerView.Adapter<ArtistsRecyclerAdapter.ArtistViewHolder> {

    /**
     * May be null, in which case getItemCount reports 0 and no row is bound.
     */
    private List<Artist> artists;

    private IArtistItemListener listener;

    public ArtistsRecyclerAdapter(List<Artist> artists, IArtistItemListener listener) {
        this.artists = artists;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (artists == null) {
            return 0;
        }
        return artists.size();
    }

    @Override
    public void onBindViewHolder(ArtistViewHolder holder, final int position) {
        Artist artist = artists.get(position);

        holder.textTitle.setText(artist.getName());
        // formatCounts receives the separator, which is a bullet with two spaces on each side.
        holder.textNumberOfAlbumsAndSongs.setText(artist.formatCounts("  \u2022  "));

        Picasso picasso = KefRemoteApplication.getPicasso();
        // TextUtils.isEmpty covers both null and empty, so either case shows the bundled drawable.
        // Otherwise the remote art is scaled to fill the image view and cropped at the centre.
        if (!TextUtils.isEmpty(artist.getArtistArtPath())) {
            picasso.load(artist.getArtistArtPath())
                    .fit()
                    .centerCrop()
                    .into(holder.imageArtistArt);
        } else {
            picasso.load(R.drawable.new_aux_on)
                    .into(holder.imageArtistArt);
        }

        // The click listener goes on the view that encloses layoutParent, so the whole enclosing
        // view is the tap target.
        View parentView = (View)holder.layoutParent.getParent();
        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks the artist up again by the position captured at bind time and passes only
                // its id.
                listener.onArtistClick(artists.get(position).getId());
            }
        });
    }

    @Override
    public ArtistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_artist, parent, false);
        // Turns off motion event splitting on the list, so one multi-finger touch is not split
        // between two rows.
        parent.setMotionEventSplittingEnabled(false);
        return new ArtistViewHolder(view);
    }

    public void setArtists(ArrayList<Artist> artists) {
        this.artists = artists;
    }

    /**
     * Inner holder class. ButterKnife fills its four annotated fields from the inflated row during
     * construction.
     */
    public class ArtistViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_artist_name)
        TextView textTitle;

        @BindView(R.id.text_artist_number_of_albums_and_songs)
        TextView textNumberOfAlbumsAndSongs;

        @BindView(R.id.image_artist_art)
        ImageView imageArtistArt;

        @BindView(R.id.layout_parent)
        RelativeLayout layoutParent;

        public ArtistViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row tap callback. It receives the artist's id, not the row position.
     */
    public interface IArtistItemListener {
        void onArtistClick(long artistId);
    }
}
