/*
 * Fills the fragment's item list and two header text views from its root view and nulls them on
 * unbind; after unbind those fields are null, so code that touches them once the view is gone
 * fails.
 */
package com.dravovex.remote.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

/**
 * Binds the item list and header of PlaylistDetailsFragment. Subclass bindings extend this class
 * and clear these fields through super.unbind.
 */
public class PlaylistDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; the check in unbind relies on it.
   */
  private PlaylistDetailsFragment target;

  public PlaylistDetailsFragment_ViewBinding(PlaylistDetailsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated layout or has another class,
    // naming the field in the message.
    target.mRecyclerItems = Utils.findRequiredViewAsType(source, R.id.recycler_playlist_items, "field 'mRecyclerItems'", RecyclerView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextSubtitle = Utils.findRequiredViewAsType(source, R.id.text_subtitle, "field 'mTextSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PlaylistDetailsFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerItems = null;
    target.mTextTitle = null;
    target.mTextSubtitle = null;
  }
}
