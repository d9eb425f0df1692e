/*
 * A RecyclerView holder that only wraps the given item view and keeps no fields of its own.
 */
package com.dravovex.remote.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class PlaylistChooserAdapter$PlaylistItemViewHolder extends RecyclerView.ViewHolder {

  protected PlaylistChooserAdapter$PlaylistItemViewHolder(View itemView) {
    super(itemView);
  }
}
