/*
 * Fills MiniPlayerView's view fields from the inflated hierarchy and clears them again on unbind.
 * The constructor performs every lookup at once, and unbind may run only once.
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

public class MiniPlayerView_ViewBinding implements Unbinder {
   private MiniPlayerView target;

   public MiniPlayerView_ViewBinding(MiniPlayerView target, View source) {
      this.target = target;

      // These two lookups are optional, so the skip-button fields stay null when their ids are
      // absent.
      target.mButtonPlayPrevious = Utils.findOptionalViewAsType(source, R.id.button_play_previous, "field 'mButtonPlayPrevious'", ImageButton.class);
      target.mButtonPlayNext = Utils.findOptionalViewAsType(source, R.id.button_play_next, "field 'mButtonPlayNext'", ImageButton.class);
      // Required lookups throw if the id is missing or the view has another type, naming the field
      // in the message.
      target.mTextSongTitle = Utils.findRequiredViewAsType(source, R.id.text_song_title, "field 'mTextSongTitle'", TextView.class);
      target.mTextArtistAndAlbumName = Utils.findRequiredViewAsType(source, R.id.text_artist_and_album_name, "field 'mTextArtistAndAlbumName'", TextView.class);
      target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.button_play, "field 'mPlayButton'", ToggleImageButton.class);
      target.mImageAlbum = Utils.findRequiredViewAsType(source, R.id.image_album_art, "field 'mImageAlbum'", ImageView.class);
      target.mProgressBarSong = Utils.findRequiredViewAsType(source, R.id.progress_bar_song, "field 'mProgressBarSong'", ProgressBar.class);
   }

   @Override
   public void unbind() {
      MiniPlayerView target = this.target;
      // Because target is nulled on the first call, a second unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      // After this, only the skip-button setters tolerate the null fields.
      target.mButtonPlayPrevious = null;
      target.mButtonPlayNext = null;
      target.mTextSongTitle = null;
      target.mTextArtistAndAlbumName = null;
      target.mPlayButton = null;
      target.mImageAlbum = null;
      target.mProgressBarSong = null;
   }
}
