/*
 * Shows a list of AudioTrack objects in a RecyclerView with one row layout per track, and gives a
 * fast-scroll bubble the first letter of each title. The list is stored by reference, not copied,
 * so the caller must notify the adapter after changing it. Row clicks and menu-button clicks go to
 * the listener with the position the row was bound at. ButterKnife fills the TrackViewHolder
 * fields when a holder is built.
 */
package com.dravovex.remote.ui.adapters;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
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

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.playback.player.PlayerProxy;
import com.dravovex.remote.ui.widgets.RecyclerViewFastScroller;

import java.util.List;

public class TracksRecyclerAdapter extends RecyclerView.Adapter<TracksRecyclerAdapter.TrackViewHolder>
        implements RecyclerViewFastScroller.BubbleTextGetter {

    private List<AudioTrack> tracks;
    private IAudioTrackItemClickListener listener;


    @Override
    public int getItemCount() {
        return tracks.size();
    }

    /**
     * Returns the upper-cased first character of the title, or an empty string when the position
     * is out of range or the title is null or empty. For example, "hello" gives "H" and position
     * -1 gives "".
     */
    @Override
    public String getBubbleText(int position) {
        String title = "";
        if (position >= 0 && position < tracks.size()) {
            String trackTitle = tracks.get(position).getTitle();
            if (!TextUtils.isEmpty(trackTitle)) {
                title = trackTitle.substring(0,1).toUpperCase();
            }
        }
        return title;
    }

    public AudioTrack getTrack(int position) {
        return tracks.get(position);
    }

    public TracksRecyclerAdapter(List<AudioTrack> tracks, IAudioTrackItemClickListener listener, boolean playlist, PlayerProxy playerProxy) {
        this.tracks = tracks;
        this.listener = listener;
    }

    @Override
    public TracksRecyclerAdapter.TrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_playlist_item, parent, false);
        return new TracksRecyclerAdapter.TrackViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TrackViewHolder holder, final int position) {
        AudioTrack currentItem = tracks.get(position);
        holder.textTitle.setText(currentItem.getTitle());
        // Reset on every bind so a recycled row does not carry over the sublayer visibility it had
        // before.
        holder.layoutSublayer.setVisibility(View.GONE);

        String artist = currentItem.getArtist();
        String album = currentItem.getAlbum();
        // The artist-and-album line shows only when both values are non-empty. An artist with an
        // empty album hides it, so the VISIBLE branch is needed to bring the line back on a reused
        // row.
        if (TextUtils.isEmpty(artist) || TextUtils.isEmpty(album)) {
            holder.textArtistAndAlbum.setVisibility(View.GONE);
        } else {
            String artistAndAlbum = KefRemoteApplication.getAppContext().getString(R.string.player_artist_and_album, artist, album);
            holder.textArtistAndAlbum.setText(artistAndAlbum);
            holder.textArtistAndAlbum.setVisibility(View.VISIBLE);
        }


        // The click listener below goes on the parent of layoutParent, so that whole parent view
        // takes the row click.
        holder.textMeta.setText(tracks.get(position).getDurationText());
        ((View) holder.layoutParent.getParent()).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onTrackClick(position);
            }
        });

        holder.textMeta.setVisibility(View.VISIBLE);
        holder.buttonTrackMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTrackMenuClick(position);
            }
        });
    }

    /**
     * Positions index into the tracks list, so getTrack(position) returns the track that was
     * clicked.
     */
    public interface IAudioTrackItemClickListener {
        void onTrackClick(int position);
        void onTrackMenuClick(int position);
    }


    /**
     * The fields are package-private so the generated binding class can assign them directly.
     */
    public class TrackViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_current_track)
        ImageView imageCurrentTrack;

        @BindView(R.id.text_track_title)
        TextView textTitle;

        @BindView(R.id.text_track_artist_and_album)
        TextView textArtistAndAlbum;

        @BindView(R.id.text_track_meta)
        TextView textMeta;

        @BindView(R.id.layout_audiotrack_parent)
        RelativeLayout layoutParent;

        @BindView(R.id.button_track_menu)
        ImageButton buttonTrackMenu;

        @BindView(R.id.layout_delete_sublayer)
        RelativeLayout layoutSublayer;

        @BindView(R.id.text_hi_res)
        TextView textHiRes;

        private AnimationDrawable animationDrawable;

        public TrackViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Read after binding because imageCurrentTrack is set only then. A non-null drawable
            // of any other type throws ClassCastException here.
            animationDrawable = (AnimationDrawable) imageCurrentTrack.getDrawable();
        }
    }

}
