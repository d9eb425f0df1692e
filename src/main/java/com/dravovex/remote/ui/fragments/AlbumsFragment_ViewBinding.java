/*
 * Binds AlbumsFragment's recycler view field and chains to the base binding, which handles the
 * progress bar. The constructor throws if the view with that id is missing or has another type.
 * unbind clears this field first, then lets the base clear its own.
 */
package com.dravovex.remote.ui.fragments;

import android.view.View;

import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.ui.widgets.RecyclerViewEmptySupport;

public class AlbumsFragment_ViewBinding extends BaseLibraryFragment_ViewBinding {
  private AlbumsFragment target;

  public AlbumsFragment_ViewBinding(AlbumsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerAlbums = Utils.findRequiredViewAsType(source, R.id.recycler_albums, "field 'mRecyclerAlbums'", RecyclerViewEmptySupport.class);
  }

  @Override
  public void unbind() {
    AlbumsFragment target = this.target;
    // target is nulled on the first unbind, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerAlbums = null;

    super.unbind();
  }
}
