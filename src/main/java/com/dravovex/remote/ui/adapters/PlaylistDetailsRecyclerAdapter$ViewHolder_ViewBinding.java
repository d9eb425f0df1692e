/*
 * Binds the eight view fields of the swipeable playlist row holder to views looked up by id in its
 * row, and nulls them on unbind. Each lookup fails with an exception naming the field when the id
 * is missing or the view has another type, so a layout change is caught when a holder is created.
 */
package com.dravovex.remote.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class PlaylistDetailsRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlaylistDetailsRecyclerAdapter.ViewHolder target;

  public PlaylistDetailsRecyclerAdapter$ViewHolder_ViewBinding(PlaylistDetailsRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_track_title, "field 'textTitle'", TextView.class);
    target.textArtistAndAlbum = Utils.findRequiredViewAsType(source, R.id.text_track_artist_and_album, "field 'textArtistAndAlbum'", TextView.class);
    target.imageCurrentTrack = Utils.findRequiredViewAsType(source, R.id.image_current_track, "field 'imageCurrentTrack'", ImageView.class);
    // The container is fetched as a plain View, matching the field's type, so no type check is
    // made on it.
    target.layoutParent = Utils.findRequiredView(source, R.id.frame_container, "field 'layoutParent'");
    target.buttonOptionsMenu = Utils.findRequiredViewAsType(source, R.id.button_track_menu, "field 'buttonOptionsMenu'", ImageButton.class);
    target.buttonDelete = Utils.findRequiredViewAsType(source, R.id.button_delete, "field 'buttonDelete'", Button.class);
    // The duration field is filled from the track meta view id, so field and id names differ.
    target.textDuration = Utils.findRequiredViewAsType(source, R.id.text_track_meta, "field 'textDuration'", TextView.class);
    target.textHiRes = Utils.findRequiredViewAsType(source, R.id.text_hi_res, "field 'textHiRes'", TextView.class);
  }

  @Override
  public void unbind() {
    PlaylistDetailsRecyclerAdapter.ViewHolder target = this.target;
    // Clearing the holder reference first makes a second unbind throw rather than null the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.textArtistAndAlbum = null;
    target.imageCurrentTrack = null;
    target.layoutParent = null;
    target.buttonOptionsMenu = null;
    target.buttonDelete = null;
    target.textDuration = null;
    target.textHiRes = null;
  }
}
