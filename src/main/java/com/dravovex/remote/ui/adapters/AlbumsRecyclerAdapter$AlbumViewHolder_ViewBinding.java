/*
 * Fills AlbumViewHolder's four view fields from the cell and nulls them again on unbind; one
 * binding object serves one holder, and unbind may run only once.
 */
package com.dravovex.remote.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

/**
 * Resolves each annotated field in AlbumViewHolder from the grid cell. A missing or wrongly typed
 * view fails here, when the holder is created.
 */
public class AlbumsRecyclerAdapter$AlbumViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding filled; it becomes null once unbind has run, which is how a
   * second unbind is detected.
   */
  private AlbumsRecyclerAdapter.AlbumViewHolder target;

  public AlbumsRecyclerAdapter$AlbumViewHolder_ViewBinding(AlbumsRecyclerAdapter.AlbumViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is of another class, and
    // the message names the field.
    target.imageAlbumArt = Utils.findRequiredViewAsType(source, R.id.image_album_art, "field 'imageAlbumArt'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_album_title, "field 'textTitle'", TextView.class);
    target.textArtist = Utils.findRequiredViewAsType(source, R.id.text_album_artist, "field 'textArtist'", TextView.class);
    target.textTracksCount = Utils.findRequiredViewAsType(source, R.id.text_album_tracks_count, "field 'textTracksCount'", TextView.class);
  }

  @Override
  public void unbind() {
    AlbumsRecyclerAdapter.AlbumViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageAlbumArt = null;
    target.textTitle = null;
    target.textArtist = null;
    target.textTracksCount = null;
  }
}
