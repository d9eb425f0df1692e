/*
 * Wires the edit-mode playlist row holder's six view fields to views found by id in the inflated
 * row, and nulls them again on unbind. Each lookup fails with an exception naming the field when
 * the id is missing or the view has another type, so a layout mismatch shows up as soon as a
 * holder is built.
 */
package com.dravovex.remote.ui.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class PlaylistDetailsEditModeRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlaylistDetailsEditModeRecyclerAdapter.ViewHolder target;

  public PlaylistDetailsEditModeRecyclerAdapter$ViewHolder_ViewBinding(PlaylistDetailsEditModeRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_track_title, "field 'textTitle'", TextView.class);
    target.textArtistAndAlbum = Utils.findRequiredViewAsType(source, R.id.text_track_artist_and_album, "field 'textArtistAndAlbum'", TextView.class);
    target.imageCurrentTrack = Utils.findRequiredViewAsType(source, R.id.image_current_track, "field 'imageCurrentTrack'", ImageView.class);
    target.layoutParent = Utils.findRequiredViewAsType(source, R.id.container, "field 'layoutParent'", RelativeLayout.class);
    // The drag handle is fetched as a plain View, so no type check is made on it.
    target.dragHandle = Utils.findRequiredView(source, R.id.drag_handle, "field 'dragHandle'");
    target.checkSelectToDelete = Utils.findRequiredViewAsType(source, R.id.check_select_to_delete, "field 'checkSelectToDelete'", CheckBox.class);
  }

  @Override
  public void unbind() {
    PlaylistDetailsEditModeRecyclerAdapter.ViewHolder target = this.target;
    // The holder reference is cleared before the fields, so a second unbind throws here instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.textArtistAndAlbum = null;
    target.imageCurrentTrack = null;
    target.layoutParent = null;
    target.dragHandle = null;
    target.checkSelectToDelete = null;
  }
}
