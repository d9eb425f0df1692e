package com.dravovex.remote.ui.adapters.playlist;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;

/**
 * Holds no views; it passes a null item view to its base class.
 */
public abstract class PlaylistsRecyclerAdapter$ViewHolder extends AbstractSwipeableItemViewHolder {
   protected PlaylistsRecyclerAdapter$ViewHolder() {
      super(null);
   }
}
