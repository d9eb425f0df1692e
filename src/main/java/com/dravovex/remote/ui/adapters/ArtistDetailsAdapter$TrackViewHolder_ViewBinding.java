/*
 * Fills a track row's title and duration text views and nulls them on unbind, which may run only
 * once per binding.
 */
package com.dravovex.remote.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

/**
 * Resolves each annotated field in ArtistDetailsAdapter.TrackViewHolder from its row. A missing or wrongly
 * typed view fails here, when the holder is created.
 */
public class ArtistDetailsAdapter$TrackViewHolder_ViewBinding implements Unbinder {
  private ArtistDetailsAdapter.TrackViewHolder target;

  public ArtistDetailsAdapter$TrackViewHolder_ViewBinding(ArtistDetailsAdapter.TrackViewHolder target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_track_title, "field 'textTitle'", TextView.class);
    // textDuration is taken from the view with id text_track_meta, so a layout change must keep
    // that id for this field to resolve.
    target.textDuration = Utils.findRequiredViewAsType(source, R.id.text_track_meta, "field 'textDuration'", TextView.class);
  }

  @Override
  public void unbind() {
    ArtistDetailsAdapter.TrackViewHolder target = this.target;
    // Throws on a second unbind because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.textDuration = null;
  }
}
