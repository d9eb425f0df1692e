/*
 * Binds the six views of a track row holder: title, artist-and-album text, hi-res label,
 * current-track image, menu button and meta text. Each is looked up by resource id with its
 * expected type, and all six are set back to null on unbind. The holder's animation field is left
 * alone here, because the holder reads it itself after binding.
 */
package com.dravovex.remote.ui.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class CdsBrowserAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private CdsBrowserAdapter.ItemViewHolder target;

  public CdsBrowserAdapter$ItemViewHolder_ViewBinding(CdsBrowserAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_track_title, "field 'mTextTitle'", TextView.class);
    target.mTextArtist = Utils.findRequiredViewAsType(source, R.id.text_track_artist_and_album, "field 'mTextArtist'", TextView.class);
    target.mTextHiRes = Utils.findRequiredViewAsType(source, R.id.text_hi_res, "field 'mTextHiRes'", TextView.class);
    target.mImageCurrentTrack = Utils.findRequiredViewAsType(source, R.id.image_current_track, "field 'mImageCurrentTrack'", ImageView.class);
    // The menu button must be an ImageButton, and the view with id text_track_meta is the one
    // stored in mTextTrackDuration.
    target.mImageMeatball = Utils.findRequiredViewAsType(source, R.id.button_track_menu, "field 'mImageMeatball'", ImageButton.class);
    target.mTextTrackDuration = Utils.findRequiredViewAsType(source, R.id.text_track_meta, "field 'mTextTrackDuration'", TextView.class);
  }

  @Override
  public void unbind() {
    CdsBrowserAdapter.ItemViewHolder target = this.target;
    // Binding can be cleared once. target is set to null before the fields are cleared, so a
    // repeat call throws at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mTextArtist = null;
    target.mTextHiRes = null;
    target.mImageCurrentTrack = null;
    target.mImageMeatball = null;
    target.mTextTrackDuration = null;
  }
}
