/*
 * Assigns the player bar's view fields from the inflated layout and nulls them on unbind. The
 * previous and next buttons use optional lookups that leave the field null when the id is missing.
 * The other five use required lookups that throw with the quoted field name.
 */
package com.dravovex.remote.ui.widgets;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class SpotifyMiniPlayerView_ViewBinding implements Unbinder {
  private SpotifyMiniPlayerView target;

  public SpotifyMiniPlayerView_ViewBinding(SpotifyMiniPlayerView target, View source) {
    this.target = target;

    // Optional: a layout without these ids still binds, and the view's next and previous setters
    // skip the missing button.
    target.mButtonPlayPrevious = Utils.findOptionalViewAsType(source, R.id.button_play_previous, "field 'mButtonPlayPrevious'", ImageButton.class);
    target.mButtonPlayNext = Utils.findOptionalViewAsType(source, R.id.button_play_next, "field 'mButtonPlayNext'", ImageButton.class);
    target.mTextSongTitle = Utils.findRequiredViewAsType(source, R.id.text_song_title, "field 'mTextSongTitle'", TextView.class);
    target.mTextArtistAndAlbumName = Utils.findRequiredViewAsType(source, R.id.text_artist_and_album_name, "field 'mTextArtistAndAlbumName'", TextView.class);
    target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.button_play, "field 'mPlayButton'", ToggleImageButton.class);
    target.mProgressBarSong = Utils.findRequiredViewAsType(source, R.id.progress_bar_song, "field 'mProgressBarSong'", ProgressBar.class);
    target.mImageSpotifyLogo = Utils.findRequiredViewAsType(source, R.id.image_spotify_logo, "field 'mImageSpotifyLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    SpotifyMiniPlayerView target = this.target;
    // Unbind works once; the target is dropped first, so a second call throws instead of touching
    // a cleared view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonPlayPrevious = null;
    target.mButtonPlayNext = null;
    target.mTextSongTitle = null;
    target.mTextArtistAndAlbumName = null;
    target.mPlayButton = null;
    target.mProgressBarSong = null;
    target.mImageSpotifyLogo = null;
  }
}
