package com.dravovex.remote.ui.adapters;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;

/**
 * A holder built with a null view. It declares no fields of its own.
 */
public abstract class QueueRecyclerAdapter$ViewHolder extends AbstractSwipeableItemViewHolder {
  protected QueueRecyclerAdapter$ViewHolder() {
    super(null);
  }
}
