/*
 * ButterKnife binder that extends the base library binder. The superclass binds the base
 * fragment's views first, then this class binds nine views and the play-all button click. unbind
 * nulls those fields, detaches the click listener, and then lets the superclass clear its own
 * bindings.
 */
package com.dravovex.remote.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.ui.widgets.RecyclerViewEmptySupport;
import com.dravovex.remote.ui.widgets.RecyclerViewFastScroller;

public class TracksFragment_ViewBinding extends BaseLibraryFragment_ViewBinding {
  private TracksFragment target;

  private View viewPlayAll;

  public TracksFragment_ViewBinding(final TracksFragment target, View source) {
    // The base binder runs first, so base fields are set before the subclass lookups begin.
    super(target, source);
    this.target = target;

    View view;
    target.mRecyclerTracks = Utils.findRequiredViewAsType(source, R.id.recycler_tracks, "field 'mRecyclerTracks'", RecyclerViewEmptySupport.class);
    target.mRecyclerFastScroller = Utils.findRequiredViewAsType(source, R.id.recycler_fast_scroller, "field 'mRecyclerFastScroller'", RecyclerViewFastScroller.class);
    target.mLayoutPlayAll = Utils.findRequiredViewAsType(source, R.id.layout_play_all, "field 'mLayoutPlayAll'", RelativeLayout.class);
    target.mTextAlbumTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextAlbumTitle'", TextView.class);
    target.mTextArtistName = Utils.findRequiredViewAsType(source, R.id.text_subtitle, "field 'mTextArtistName'", TextView.class);
    target.mImageArt = Utils.findRequiredViewAsType(source, R.id.image_art, "field 'mImageArt'", ImageView.class);
    target.mLayoutArtHeader = Utils.findRequiredViewAsType(source, R.id.layout_art_header, "field 'mLayoutArtHeader'", RelativeLayout.class);
    target.mLayoutCancel = Utils.findRequiredViewAsType(source, R.id.layout_cancel, "field 'mLayoutCancel'", LinearLayout.class);
    target.mLayoutLabels = Utils.findRequiredViewAsType(source, R.id.layout_labels, "field 'mLayoutLabels'", LinearLayout.class);
    // The quoted method name appears in the error thrown if the button is missing from the layout.
    view = Utils.findRequiredView(source, R.id.button_play_all, "method 'onPlayAllClick'");
    viewPlayAll = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap triggers
    // a single play-all.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPlayAllClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TracksFragment target = this.target;
    // This target is tracked apart from the superclass's, so a repeated unbind throws here before
    // any superclass work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerTracks = null;
    target.mRecyclerFastScroller = null;
    target.mLayoutPlayAll = null;
    target.mTextAlbumTitle = null;
    target.mTextArtistName = null;
    target.mImageArt = null;
    target.mLayoutArtHeader = null;
    target.mLayoutCancel = null;
    target.mLayoutLabels = null;

    // Detaching the listener stops the button from keeping a reference to the fragment.
    viewPlayAll.setOnClickListener(null);
    viewPlayAll = null;

    // Called last, so the superclass clears its bindings after the subclass fields are released.
    super.unbind();
  }
}
