/*
 * Binds four view fields of ArtistDetailsFragment from the inflated layout and wires the play-all
 * button to onPlayAllClick. unbind nulls those fields, removes the click listener and makes the
 * binding unusable. Unlike the library bindings, it has no base binding to chain to.
 */
package com.dravovex.remote.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class ArtistDetailsFragment_ViewBinding implements Unbinder {
  private ArtistDetailsFragment target;

  /**
   * Kept so that unbind can remove the listener set on this button.
   */
  private View playAllView;

  public ArtistDetailsFragment_ViewBinding(final ArtistDetailsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.mRecyclerArtists = Utils.findRequiredViewAsType(source, R.id.recycler_artist_details, "field 'mRecyclerArtists'", RecyclerView.class);
    target.mTextArtistName = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextArtistName'", TextView.class);
    target.mTextAlbumsCount = Utils.findRequiredViewAsType(source, R.id.text_subtitle, "field 'mTextAlbumsCount'", TextView.class);
    target.mImageArt = Utils.findRequiredViewAsType(source, R.id.image_art, "field 'mImageArt'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.button_play_all, "method 'onPlayAllClick'");
    playAllView = view;
    // The debouncing listener filters rapid repeated clicks, so a quick double tap calls
    // onPlayAllClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPlayAllClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ArtistDetailsFragment target = this.target;
    // The first unbind nulls target, so a second unbind ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerArtists = null;
    target.mTextArtistName = null;
    target.mTextAlbumsCount = null;
    target.mImageArt = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    playAllView.setOnClickListener(null);
    playAllView = null;
  }
}
