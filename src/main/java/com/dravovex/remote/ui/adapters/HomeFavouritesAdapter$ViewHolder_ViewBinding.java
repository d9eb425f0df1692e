/*
 * Connects a HomeFavouritesAdapter.ViewHolder to the seven views of one inflated row and releases
 * them again. The constructor looks up each id under source and stores the view in the holder
 * field of the same name, and unbind nulls those fields. ButterKnife.bind in the holder's
 * constructor finds this class by the holder's class name, so these ids must match the holder's
 * @BindView annotations.
 */
package com.dravovex.remote.ui.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class HomeFavouritesAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null until the first unbind; a second unbind sees null here and throws.
   */
  private HomeFavouritesAdapter.ViewHolder target;

  public HomeFavouritesAdapter$ViewHolder_ViewBinding(HomeFavouritesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if source has no view with this id or the view has another type, and the
    // quoted field text names the field in that message.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_track_title, "field 'textTitle'", TextView.class);
    target.textSubtitle = Utils.findRequiredViewAsType(source, R.id.text_track_artist_and_album, "field 'textSubtitle'", TextView.class);
    target.layoutParent = Utils.findRequiredViewAsType(source, R.id.layout_audiotrack_parent, "field 'layoutParent'", RelativeLayout.class);
    target.mImageCurrentTrack = Utils.findRequiredViewAsType(source, R.id.image_current_track, "field 'mImageCurrentTrack'", ImageView.class);
    target.buttonTrackMenu = Utils.findRequiredViewAsType(source, R.id.button_track_menu, "field 'buttonTrackMenu'", ImageButton.class);
    target.textTrackDuration = Utils.findRequiredViewAsType(source, R.id.text_track_meta, "field 'textTrackDuration'", TextView.class);
    target.textHiRes = Utils.findRequiredViewAsType(source, R.id.text_hi_res, "field 'textHiRes'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFavouritesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.textSubtitle = null;
    target.layoutParent = null;
    target.mImageCurrentTrack = null;
    target.buttonTrackMenu = null;
    target.textTrackDuration = null;
    target.textHiRes = null;
  }
}
