/*
 * Inflates a compact player bar and exposes setters that push track text, play state, progress and
 * button state into its child views. Getters hand out the buttons so callers can attach click
 * handling. The previous and next buttons are optional in the layout and may be null, which is why
 * only their setters check for null.
 */
package com.dravovex.remote.ui.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;

public class SpotifyMiniPlayerView extends LinearLayout {

    @BindView(R.id.button_play_previous)
    ImageButton mButtonPlayPrevious;

    @BindView(R.id.button_play_next)
    ImageButton mButtonPlayNext;

    @BindView(R.id.text_song_title)
    TextView mTextSongTitle;

    @BindView(R.id.text_artist_and_album_name)
    TextView mTextArtistAndAlbumName;

    @BindView(R.id.button_play)
    ToggleImageButton mPlayButton;

    @BindView(R.id.progress_bar_song)
    ProgressBar mProgressBarSong;

    @BindView(R.id.image_spotify_logo)
    ImageView mImageSpotifyLogo;


    public SpotifyMiniPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.layout_spotify_mini_player, this);
        // Must follow inflation so the bound fields exist before the progress bar is tinted below.
        ButterKnife.bind(this);

        // SRC_IN recolours the indeterminate spinner's drawn pixels with the accent colour while
        // keeping its shape.
        mProgressBarSong.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
    }


    public ImageButton getButtonPlay() {
        return mPlayButton;
    }

    /**
     * Returns null when the layout has no next button; the previous-button getter below behaves
     * the same.
     */
    public ImageButton getButtonPlayNext() {
        return mButtonPlayNext;
    }

    public ImageButton getButtonPlayPrevious() {
        return mButtonPlayPrevious;
    }

    public void setArtistAndAlbumName(final String artistAndAlbumName) {
        mTextArtistAndAlbumName.setText(artistAndAlbumName);
    }

    public void setButtonNextEnable(boolean flag) {
        if (mButtonPlayNext != null) {
            mButtonPlayNext.setEnabled(flag);
        }
    }

    public void setButtonPreviousEnable(boolean flag) {
        if (mButtonPlayPrevious != null) {
            mButtonPlayPrevious.setEnabled(flag);
        }
    }

    public void setOnPlayButtonListener(final ToggleImageButton.IOnStateChangeListener onStateChangeListener) {
        mPlayButton.setOnStateChangeListener(onStateChangeListener);
    }

    public void setPlay(final boolean play) {
        mPlayButton.setChecked(play);
    }

    public void setProgress(final int progress) {
        mProgressBarSong.setProgress(progress);
    }

    public void setSongTitle(final String songTitle) {
        mTextSongTitle.setText(songTitle);
    }

    public void setSpotifyLogoVisible(final boolean visible) {
        // INVISIBLE keeps the logo's layout space while it is hidden.
        mImageSpotifyLogo.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
