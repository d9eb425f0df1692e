/*
 * Fills the four view fields of an artist album row, including the menu button, and nulls them on
 * unbind; one binding serves one holder and unbind may run only once.
 */
package com.dravovex.remote.ui.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

/**
 * Resolves each annotated field in ArtistDetailsAdapter.AlbumViewHolder from its row. A missing or wrongly
 * typed view fails here, when the holder is created.
 */
public class ArtistDetailsAdapter$AlbumViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second call sees the null and throws.
   */
  private ArtistDetailsAdapter.AlbumViewHolder target;

  public ArtistDetailsAdapter$AlbumViewHolder_ViewBinding(ArtistDetailsAdapter.AlbumViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row layout or the view has another class,
    // and the message names the field.
    target.imageAlbumArt = Utils.findRequiredViewAsType(source, R.id.image_album_art, "field 'imageAlbumArt'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_album_title, "field 'textTitle'", TextView.class);
    target.textTracksCount = Utils.findRequiredViewAsType(source, R.id.text_album_tracks_count, "field 'textTracksCount'", TextView.class);
    target.buttonAlbumMenu = Utils.findRequiredViewAsType(source, R.id.button_album_menu, "field 'buttonAlbumMenu'", ImageButton.class);
  }

  @Override
  public void unbind() {
    ArtistDetailsAdapter.AlbumViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.imageAlbumArt = null;
    target.textTitle = null;
    target.textTracksCount = null;
    target.buttonAlbumMenu = null;
  }
}
