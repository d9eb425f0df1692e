/*
 * Binding for the playlist chooser item holder; it requires a TextView with id text_playlist_name
 * in the given view.
 */
package com.dravovex.remote.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class PlaylistChooserAdapter$PlaylistItemViewHolder_ViewBinding implements Unbinder {
  public PlaylistChooserAdapter$PlaylistItemViewHolder_ViewBinding(PlaylistChooserAdapter$PlaylistItemViewHolder target,
      View source) {
    // Throws if that id is missing or is not a TextView.
    TextView textPlaylistName = Utils.findRequiredViewAsType(source, R.id.text_playlist_name, "field 'textPlaylistName'", TextView.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
