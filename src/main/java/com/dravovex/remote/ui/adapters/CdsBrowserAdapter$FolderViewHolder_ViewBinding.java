/*
 * Binds the cover image, title and subtitle views of a folder row holder by resource id and
 * expected type. unbind sets all three fields back to null, and a second unbind throws.
 */
package com.dravovex.remote.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class CdsBrowserAdapter$FolderViewHolder_ViewBinding implements Unbinder {
  private CdsBrowserAdapter.FolderViewHolder target;

  public CdsBrowserAdapter$FolderViewHolder_ViewBinding(CdsBrowserAdapter.FolderViewHolder target,
      View source) {
    this.target = target;

    target.mImageCover = Utils.findRequiredViewAsType(source, R.id.image_playlist_cover, "field 'mImageCover'", ImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_track_title, "field 'mTextTitle'", TextView.class);
    // The text_subtitle view is stored in mTextTracksCount. A missing or wrongly typed view stops
    // binding with an error that names the field.
    target.mTextTracksCount = Utils.findRequiredViewAsType(source, R.id.text_subtitle, "field 'mTextTracksCount'", TextView.class);
  }

  @Override
  public void unbind() {
    CdsBrowserAdapter.FolderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageCover = null;
    target.mTextTitle = null;
    target.mTextTracksCount = null;
  }
}
