/*
 * Binds the four view fields of an artist row holder, then clears them again. The constructor
 * looks up each view in the row by resource id, checks that it has the expected type, and stores
 * it in the holder. Calling unbind sets those fields back to null, so the holder no longer refers
 * to its views. A binding can be cleared only once.
 */
package com.dravovex.remote.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class ArtistsRecyclerAdapter$ArtistViewHolder_ViewBinding implements Unbinder {
  private ArtistsRecyclerAdapter.ArtistViewHolder target;

  public ArtistsRecyclerAdapter$ArtistViewHolder_ViewBinding(ArtistsRecyclerAdapter.ArtistViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required. If the id is missing from the row, or the view has a different
    // type, binding stops with an error that names the field.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_artist_name, "field 'textTitle'", TextView.class);
    target.textNumberOfAlbumsAndSongs = Utils.findRequiredViewAsType(source, R.id.text_artist_number_of_albums_and_songs, "field 'textNumberOfAlbumsAndSongs'", TextView.class);
    target.imageArtistArt = Utils.findRequiredViewAsType(source, R.id.image_artist_art, "field 'imageArtistArt'", ImageView.class);
    target.layoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'layoutParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ArtistsRecyclerAdapter.ArtistViewHolder target = this.target;
    // A second unbind throws, because the first call set target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.textNumberOfAlbumsAndSongs = null;
    target.imageArtistArt = null;
    target.layoutParent = null;
  }
}
