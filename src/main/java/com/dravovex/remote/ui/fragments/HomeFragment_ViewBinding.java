/*
 * Looks up the home fragment's three recyclers, three see-all buttons and three empty-state texts
 * in the inflated view and assigns them to its fields. It then attaches debounced click listeners
 * that forward to the fragment's see-all handlers. The button views are also kept here, so unbind
 * can still detach their listeners after nulling the fragment's fields. A view that is missing or
 * of the wrong type makes the lookup throw during construction.
 */
package com.dravovex.remote.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

/**
 * Butter knife view binding class for the home fragment.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * These are held apart from the fragment fields so the listeners can still be removed after
   * unbind has cleared those fields.
   */
  private View mButtonSeeAllPlaylistsView;
  private View mButtonSeeAllFavouritesView;
  private View mButtonSeeAllRecentView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.mRecyclerPlaylists = Utils.findRequiredViewAsType(source, R.id.recycler_playlists, "field 'mRecyclerPlaylists'", RecyclerView.class);
    target.mRecyclerFavourites = Utils.findRequiredViewAsType(source, R.id.recycler_favourites, "field 'mRecyclerFavourites'", RecyclerView.class);
    target.mRecyclerRecent = Utils.findRequiredViewAsType(source, R.id.recycler_recent, "field 'mRecyclerRecent'", RecyclerView.class);
    View view;
    // Each button is fetched once as a plain View, cast to Button for the field, and given the
    // listener. The description string names both field and method, and it only appears in lookup
    // failure messages.
    view = Utils.findRequiredView(source, R.id.button_see_all_playlists, "field 'mButtonSeeAllPlaylists' and method 'onSeeAllPlaylistsClick'");
    target.mButtonSeeAllPlaylists = Utils.castView(view, R.id.button_see_all_playlists, "field 'mButtonSeeAllPlaylists'", Button.class);
    mButtonSeeAllPlaylistsView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap opens the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSeeAllPlaylistsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_see_all_favourites, "field 'mButtonSeeAllFavourites' and method 'onSeeAllFavouritesClick'");
    target.mButtonSeeAllFavourites = Utils.castView(view, R.id.button_see_all_favourites, "field 'mButtonSeeAllFavourites'", Button.class);
    mButtonSeeAllFavouritesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSeeAllFavouritesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_see_all_recent, "field 'mButtonSeeAllRecent' and method 'onSeeAllRecentClick'");
    target.mButtonSeeAllRecent = Utils.castView(view, R.id.button_see_all_recent, "field 'mButtonSeeAllRecent'", Button.class);
    mButtonSeeAllRecentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSeeAllRecentClick();
      }
    });
    target.mTextEmptyPlaylists = Utils.findRequiredViewAsType(source, R.id.text_empty_playlists, "field 'mTextEmptyPlaylists'", TextView.class);
    target.mTextEmptyFavourites = Utils.findRequiredViewAsType(source, R.id.text_empty_favourites, "field 'mTextEmptyFavourites'", TextView.class);
    target.mTextEmptyRecent = Utils.findRequiredViewAsType(source, R.id.text_empty_recent, "field 'mTextEmptyRecent'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerPlaylists = null;
    target.mRecyclerFavourites = null;
    target.mRecyclerRecent = null;
    target.mButtonSeeAllPlaylists = null;
    target.mButtonSeeAllFavourites = null;
    target.mButtonSeeAllRecent = null;
    target.mTextEmptyPlaylists = null;
    target.mTextEmptyFavourites = null;
    target.mTextEmptyRecent = null;

    // Listeners are cleared through the views held here, so the buttons stop calling into the
    // fragment after unbind.
    mButtonSeeAllPlaylistsView.setOnClickListener(null);
    mButtonSeeAllPlaylistsView = null;
    mButtonSeeAllFavouritesView.setOnClickListener(null);
    mButtonSeeAllFavouritesView = null;
    mButtonSeeAllRecentView.setOnClickListener(null);
    mButtonSeeAllRecentView = null;
  }
}
