/*
 * Lists playlists in a RecyclerView, one row each with title and subtitle, and reports a row tap
 * to the shared HomeListItemClickListener. Rows are inflated from item_list_playlist in
 * onCreateViewHolder and filled in onBindViewHolder; the list reference comes from the constructor
 * or is replaced with setPlaylists.
 */
package com.dravovex.remote.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;
import com.dravovex.remote.domain.Playlist;
import com.dravovex.remote.ui.fragments.HomeFragment;

import java.util.List;

public class HomePlaylistsAdapter extends RecyclerView.Adapter<HomePlaylistsAdapter.ViewHolder> {

    private List<Playlist> playlists;

    private final HomeFragment.HomeListItemClickListener clickListener;

    public HomePlaylistsAdapter(List<Playlist> playlists, HomeFragment.HomeListItemClickListener clickListener) {
        this.playlists = playlists;
        this.clickListener = clickListener;
        // Row identity comes from Playlist.getId through getItemId, so ids must be unique within
        // the list.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    @Override
    public long getItemId(int position) {
        return playlists.get(position).getId();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Playlist playlist = playlists.get(position);

        holder.textTitle.setText(playlist.getTitle());
        // The field named textTracksCount shows the playlist's subtitle text.
        holder.textTracksCount.setText(playlist.getSubtitle());

        ((View)holder.layoutParent.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onPlaylistClick(playlists.get(position));
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_playlist, parent, false);
        // Stops a second finger on a different row from being handled as a separate press.
        parent.setMotionEventSplittingEnabled(false);
        return new ViewHolder(view);
    }

    public void setPlaylists(List<Playlist> playlists) {
        // Swaps the reference only; no notify call is made here.
        this.playlists = playlists;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_track_title) TextView textTitle;
        @BindView(R.id.text_subtitle) TextView textTracksCount;
        @BindView(R.id.layout_playlist_parent) RelativeLayout layoutParent;
        @BindView(R.id.image_playlist_cover) ImageView imagePlaylistCover;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
