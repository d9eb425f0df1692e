/*
 * Copies a child playlist row's views into its holder's fields by resource id, and unbind clears
 * those fields again so the holder stops referencing the views. ButterKnife.bind finds this class
 * by the holder's binary name plus "_ViewBinding", and each lookup throws when the inflated layout
 * lacks the view.
 */
package com.dravovex.remote.ui.adapters.playlist;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class ChildPlaylistItem$ViewHolder_ViewBinding implements Unbinder {
  private ChildPlaylistItem.ViewHolder target;

  public ChildPlaylistItem$ViewHolder_ViewBinding(ChildPlaylistItem.ViewHolder target,
      View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_track_title, "field 'textTitle'", TextView.class);
    target.textTracksCount = Utils.findRequiredViewAsType(source, R.id.text_subtitle, "field 'textTracksCount'", TextView.class);
    target.imagePlaylistCover = Utils.findRequiredViewAsType(source, R.id.image_playlist_cover, "field 'imagePlaylistCover'", ImageView.class);
    target.layoutParent = Utils.findRequiredView(source, R.id.frame_container, "field 'layoutParent'");
    target.buttonDelete = Utils.findRequiredViewAsType(source, R.id.button_delete, "field 'buttonDelete'", Button.class);
  }

  @Override
  public void unbind() {
    ChildPlaylistItem.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.textTracksCount = null;
    target.imagePlaylistCover = null;
    target.layoutParent = null;
    target.buttonDelete = null;
  }
}
