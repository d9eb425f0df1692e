package com.dravovex.remote.ui.adapters.playlist;

import n4.b_2;

/**
 * Holds no views; it passes a null item view to its base class.
 */
public class PlaylistsRecyclerAdapter$ViewHolder extends b_2 {
   protected PlaylistsRecyclerAdapter$ViewHolder() {
      super(null);
   }
}
