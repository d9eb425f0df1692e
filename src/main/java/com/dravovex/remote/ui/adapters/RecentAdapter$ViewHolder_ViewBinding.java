/*
 * Binds the six view fields of the recent-track row holder to views found by id in the row and
 * nulls them on unbind. Each lookup fails with an exception naming the field when the id is
 * missing or the view has another type, so a layout mismatch is caught as soon as a holder is
 * built.
 */
package com.dravovex.remote.ui.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class RecentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecentAdapter.ViewHolder target;

  public RecentAdapter$ViewHolder_ViewBinding(RecentAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTextRecentTitle = Utils.findRequiredViewAsType(source, R.id.text_track_title, "field 'mTextRecentTitle'", TextView.class);
    target.mTextRecentArtistAndAlbum = Utils.findRequiredViewAsType(source, R.id.text_track_artist_and_album, "field 'mTextRecentArtistAndAlbum'", TextView.class);
    target.mButtonTrackMenu = Utils.findRequiredViewAsType(source, R.id.button_track_menu, "field 'mButtonTrackMenu'", ImageButton.class);
    target.mImageCurrentTrack = Utils.findRequiredViewAsType(source, R.id.image_current_track, "field 'mImageCurrentTrack'", ImageView.class);
    // The duration field is filled from the track meta view id, so field and id names differ.
    target.mTextTrackDuration = Utils.findRequiredViewAsType(source, R.id.text_track_meta, "field 'mTextTrackDuration'", TextView.class);
    target.textHiRes = Utils.findRequiredViewAsType(source, R.id.text_hi_res, "field 'textHiRes'", TextView.class);
  }

  @Override
  public void unbind() {
    RecentAdapter.ViewHolder target = this.target;
    // The holder reference is cleared before the fields, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextRecentTitle = null;
    target.mTextRecentArtistAndAlbum = null;
    target.mButtonTrackMenu = null;
    target.mImageCurrentTrack = null;
    target.mTextTrackDuration = null;
    target.textHiRes = null;
  }
}
