/*
 * Compact player bar showing track title, artist and album text, album art, a play toggle, skip
 * buttons and a progress bar. The constructor inflates its layout into itself and binds the child
 * views. Callers then push track data and playing state through the setters and attach listeners
 * to the buttons returned by the getters.
 */
package com.dravovex.remote.ui.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;

/**
 * Mini Media Player View
 *
 */
public class MiniPlayerView extends LinearLayout {

    @BindView(R.id.text_song_title)
    TextView mTextSongTitle;

    @BindView(R.id.text_artist_and_album_name)
    TextView mTextArtistAndAlbumName;

    @BindView(R.id.image_album_art)
    ImageView mImageAlbum;

    /**
     * Checked means playing: setPlay sets it and setOnPlayButtonListener observes it.
     */
    @BindView(R.id.button_play)
    ToggleImageButton mPlayButton;

    /**
     * May be null, because the binding looks up both skip buttons as optional.
     */
    @BindView(R.id.button_play_next)
    ImageButton mButtonPlayNext;

    @BindView(R.id.button_play_previous)
    ImageButton mButtonPlayPrevious;

    @BindView(R.id.progress_bar_song)
    ProgressBar mProgressBarSong;

    public MiniPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before bind, because binding looks up the children inside this view.
        inflate(context, R.layout.layout_mini_player, this);
        ButterKnife.bind(this);

        // Tints the indeterminate spinner with the accent colour.
        mProgressBarSong.getIndeterminateDrawable().setColorFilter(
                context.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
    }

    public ImageView getAlbumCoverImageView() {
        return mImageAlbum;
    }

    public ImageButton getButtonPlay() {
        return mPlayButton;
    }

    public ImageButton getButtonPlayNext() {
        return mButtonPlayNext;
    }

    public ImageButton getButtonPlayPrevious() {
        return mButtonPlayPrevious;
    }

    public void setArtistAndAlbumName(String artistAndAlbumName) {
        mTextArtistAndAlbumName.setText(artistAndAlbumName);
    }

    /**
     * This null check and the one in setButtonPreviousEnable guard against skip buttons missing
     * from the layout.
     */
    public void setButtonNextEnable(boolean enable) {
        if (mButtonPlayNext != null) mButtonPlayNext.setEnabled(enable);
    }

    public void setButtonPreviousEnable(boolean enable) {
        if (mButtonPlayPrevious != null) mButtonPlayPrevious.setEnabled(enable);
    }

    public void setOnPlayButtonListener(ToggleImageButton.IOnStateChangeListener listener) {
        mPlayButton.setOnStateChangeListener(listener);
    }

    public void setPlay(boolean isPlay) {
        mPlayButton.setChecked(isPlay);
    }

    public void setProgress(int progress) {
        mProgressBarSong.setProgress(progress);
    }

    public void setSongTitle(String songTitle) {
        mTextSongTitle.setText(songTitle);
    }
}
