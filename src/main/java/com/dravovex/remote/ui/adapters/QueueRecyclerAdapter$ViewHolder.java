package com.dravovex.remote.ui.adapters;

import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;

/**
 * A holder built on its row view. It declares no fields of its own.
 */
public abstract class QueueRecyclerAdapter$ViewHolder extends AbstractSwipeableItemViewHolder {
  protected QueueRecyclerAdapter$ViewHolder(View itemView) {
    super(itemView);
  }
}
