/*
 * Connects a HomeRecentAdapter.ViewHolder to the seven views of one inflated track row and
 * releases them. The constructor looks up each id under source and stores the view in the
 * same-named holder field; unbind nulls them. ButterKnife.bind in the holder's constructor finds
 * this class by the holder's class name, so these ids must match its @BindView annotations.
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

public class HomeRecentAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null until the first unbind; a repeated unbind sees null and throws.
   */
  private HomeRecentAdapter.ViewHolder target;

  public HomeRecentAdapter$ViewHolder_ViewBinding(HomeRecentAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view has another type, naming the quoted
    // field in the error.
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
    HomeRecentAdapter.ViewHolder target = this.target;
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
