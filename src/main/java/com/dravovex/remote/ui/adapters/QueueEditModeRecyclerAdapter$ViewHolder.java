package com.dravovex.remote.ui.adapters;

import n4.a_2;

/**
 * A holder built with a null view. It declares no fields of its own.
 */
public class QueueEditModeRecyclerAdapter$ViewHolder extends a_2 {
  protected QueueEditModeRecyclerAdapter$ViewHolder() {
    super(null);
  }
}
