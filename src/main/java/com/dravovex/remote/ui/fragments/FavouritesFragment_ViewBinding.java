/*
 * Binds two more views of the favourites fragment, the play-all header layout and the empty-state
 * text, on top of the bindings it inherits from the playlist details binding. It clears them on
 * unbind before handing over to the parent's unbind.
 */
package com.dravovex.remote.ui.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dravovex.remote.R;

// Binding class for the favourites fragment. It extends the playlist details view binding.
public class FavouritesFragment_ViewBinding extends PlaylistDetailsFragment_ViewBinding {
  private FavouritesFragment target;

  public FavouritesFragment_ViewBinding(FavouritesFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mLayoutPlaylistHeader = Utils.findRequiredViewAsType(source, R.id.layout_play_all, "field 'mLayoutPlaylistHeader'", RelativeLayout.class);
    target.mTextEmpty = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'mTextEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    FavouritesFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutPlaylistHeader = null;
    target.mTextEmpty = null;

    super.unbind();
  }
}
