/*
 * Binds ArtistsFragment's recycler field on construction and throws if the view is missing or has
 * the wrong type. unbind clears that field, then lets the base binding clear the progress bar. A
 * second unbind throws IllegalStateException.
 */
package com.dravovex.remote.ui.fragments;

import android.view.View;

import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.ui.widgets.RecyclerViewEmptySupport;

public class ArtistsFragment_ViewBinding extends BaseLibraryFragment_ViewBinding {
  private ArtistsFragment target;

  public ArtistsFragment_ViewBinding(ArtistsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerArtists = Utils.findRequiredViewAsType(source, R.id.recycler_artists, "field 'mRecyclerArtists'", RecyclerViewEmptySupport.class);
  }

  @Override
  public void unbind() {
    ArtistsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerArtists = null;

    super.unbind();
  }
}
