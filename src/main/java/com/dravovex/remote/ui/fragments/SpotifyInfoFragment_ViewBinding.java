/*
 * ButterKnife binder for the info screen. It assigns the learn-more text view and wires the
 * open-Spotify button to onOpenSpotifyClicked through a DebouncingOnClickListener, which ignores
 * clicks that arrive in quick succession.
 */
package com.dravovex.remote.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class SpotifyInfoFragment_ViewBinding implements Unbinder {
  private SpotifyInfoFragment target;

  /**
   * Kept so unbind can detach the click listener from the same button.
   */
  private View viewOpenSpotify;

  public SpotifyInfoFragment_ViewBinding(final SpotifyInfoFragment target, View source) {
    this.target = target;

    View view;
    target.mLearnMore = Utils.findRequiredViewAsType(source, R.id.learn_more, "field 'mLearnMore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_open_spotify, "method 'onOpenSpotifyClicked'");
    viewOpenSpotify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOpenSpotifyClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SpotifyInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLearnMore = null;

    // Removing the listener drops its reference to the fragment held by the button.
    viewOpenSpotify.setOnClickListener(null);
    viewOpenSpotify = null;
  }
}
