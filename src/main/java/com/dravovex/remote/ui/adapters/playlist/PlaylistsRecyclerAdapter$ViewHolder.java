package com.dravovex.remote.ui.adapters.playlist;

import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;

/**
 * Holds no views of its own; it passes its row view to its base class.
 */
public abstract class PlaylistsRecyclerAdapter$ViewHolder extends AbstractSwipeableItemViewHolder {
   protected PlaylistsRecyclerAdapter$ViewHolder(View itemView) {
      super(itemView);
   }
}
