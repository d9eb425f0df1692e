package com.dravovex.remote.ui.adapters;

import n4.b_2;

/**
 * A holder built with a null view. It declares no fields of its own.
 */
public class QueueRecyclerAdapter$ViewHolder extends b_2 {
  protected QueueRecyclerAdapter$ViewHolder() {
    super(null);
  }
}
