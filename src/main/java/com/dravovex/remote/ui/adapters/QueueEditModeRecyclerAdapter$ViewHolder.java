package com.dravovex.remote.ui.adapters;

import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

/**
 * A holder built on its row view. It declares no fields of its own.
 */
public class QueueEditModeRecyclerAdapter$ViewHolder extends AbstractDraggableItemViewHolder {
  protected QueueEditModeRecyclerAdapter$ViewHolder(View itemView) {
    super(itemView);
  }
}
