/*
 * Connects a HomePlaylistsAdapter.ViewHolder to four views of one inflated playlist row and
 * releases them. The constructor writes each looked-up view into the holder field of the same
 * name, and unbind nulls those fields once.
 */
package com.dravovex.remote.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class HomePlaylistsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by the first unbind, after which a further unbind throws IllegalStateException.
   */
  private HomePlaylistsAdapter.ViewHolder target;

  public HomePlaylistsAdapter$ViewHolder_ViewBinding(HomePlaylistsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_track_title, "field 'textTitle'", TextView.class);
    // The view with id text_subtitle is stored in the field textTracksCount.
    target.textTracksCount = Utils.findRequiredViewAsType(source, R.id.text_subtitle, "field 'textTracksCount'", TextView.class);
    target.layoutParent = Utils.findRequiredViewAsType(source, R.id.layout_playlist_parent, "field 'layoutParent'", RelativeLayout.class);
    target.imagePlaylistCover = Utils.findRequiredViewAsType(source, R.id.image_playlist_cover, "field 'imagePlaylistCover'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomePlaylistsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.textTracksCount = null;
    target.layoutParent = null;
    target.imagePlaylistCover = null;
  }
}
