package com.dravovex.remote.ui.adapters;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

/**
 * A holder built with a null view. It declares no fields of its own.
 */
public class QueueEditModeRecyclerAdapter$ViewHolder extends AbstractDraggableItemViewHolder {
  protected QueueEditModeRecyclerAdapter$ViewHolder() {
    super(null);
  }
}
