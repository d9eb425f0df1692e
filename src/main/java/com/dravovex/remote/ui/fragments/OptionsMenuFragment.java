/*
 * Shows an options menu for one source item, with a header for the source's title and subtitle
 * above a list of options, and uses a separate layout for the choose-playlist menu type. Menu
 * type, source and optional params are read from the arguments in onCreate. On each resume the
 * fragment registers a callback with the playlist manager and requests the playlists; when they
 * arrive, the menu is built and the recycler and header are filled. The callback is unregistered
 * on pause, and tapping the empty space or the cancel button closes the menu.
 */
package com.dravovex.remote.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.domain.Playlist;
import com.dravovex.remote.persistence.interactors.IPlaylistManager;
import com.dravovex.remote.persistence.interactors.SimplePlaylistManagerActionsCallback;
import com.dravovex.remote.support.optionsmenu.IOptionsMenuParcelableSource;
import com.dravovex.remote.support.optionsmenu.OptionsMenu;
import com.dravovex.remote.ui.presenters.BaseOptionsMenuPresenter;
import com.dravovex.remote.ui.presenters.OptionsMenuPresenter;
import com.dravovex.remote.ui.views.IOptionsMenuView;
import com.dravovex.remote.ui.widgets.KefDividerItemDecoration;

import java.util.List;

/**
 * Fragment for the options menu.
 */
public class OptionsMenuFragment extends BaseFragment<IOptionsMenuView, OptionsMenuPresenter> {
  private OptionsMenuPlaylistManagerCallback playlistManagerCallback;
  private IPlaylistManager playlistManager;
  private IOptionsMenuParcelableSource source;
  private OptionsMenu.MenuType menuType;
  /**
   * Starts as an empty bundle, so the menu still gets params when the arguments carry none.
   */
  private Bundle params = new Bundle();
  private OptionsMenu menu;
  private RecyclerView.Adapter adapter;
  private BaseOptionsMenuPresenter menuPresenter;
  @BindView(R.id.recycler_options) RecyclerView mRecyclerOptions;
  @BindView(R.id.layout_header) LinearLayout mLayoutHeader;
  @BindView(R.id.text_title) TextView mTextTitle;
  @BindView(R.id.text_subtitle) TextView mTextSubtitle;

  /**
   * Uses the playlist margin for the choose-playlist menu and the regular divider margin
   * otherwise, truncated to whole pixels.
   */
  private int getDividerMargin(boolean isPlaylist) {
    return (int) getContext().getResources().getDimension(isPlaylist
        ? R.dimen.options_menu_playlist_margin : R.dimen.options_menu_divider_margin);
  }

  /**
   * Reads all fragment options from the fragment arguments.
   */
  private void readArguments() {
    Bundle args = getArguments();

    // Without arguments, menuType and source stay null, which selects the regular layout and later
    // hides the header.
    if (args != null) {

      // Get the item type and the source Parcelable from the arguments

      menuType = (OptionsMenu.MenuType) args.getSerializable("com.dravovex.util.MENU_TYPE");
      // getParcelable returns a Parcelable, so a source that does not implement the interface
      // fails here with a ClassCastException.
      source = (IOptionsMenuParcelableSource) args.getParcelable("com.dravovex.ui.fragments.OptionsMenuFragment.KEY_SOURCE");

      // Params is optional

      if (args.containsKey("com.dravovex.util.PARAMS")) {
        params = args.getBundle("com.dravovex.util.PARAMS");
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getLayoutId chooses the layout from menuType, so the arguments are read here in onCreate,
    // before any view is created.
    readArguments();
  }

  @Override
  protected int getLayoutId() {
    return isChoosePlaylistMenu() ? R.layout.fragment_options_choose_playlist
        : R.layout.fragment_options_menu;
  }

  @Override
  protected int getMenuResId() {
    return -2147483647;
  }

  @Override
  public OptionsMenuPresenter createPresenter() {
    return new OptionsMenuPresenter();
  }

  private void populateMenu(List<Playlist> playlists) {
    // Builds the menu from the type, source, menu presenter and params read earlier.
    menu = OptionsMenu.createWithState(menuType, source, menuPresenter, params);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
        LinearLayoutManager.VERTICAL, false);
    mRecyclerOptions.setLayoutManager(layoutManager);
    // The divider margin follows the menu type, with the playlist margin used for the
    // choose-playlist menu.
    mRecyclerOptions.addItemDecoration(
        new KefDividerItemDecoration(getContext(), getDividerMargin(isChoosePlaylistMenu()),
            true, true));
    mRecyclerOptions.setAdapter(adapter);
  }

  private boolean isChoosePlaylistMenu() {
    return menuType == OptionsMenu.MenuType.CHOOSE_PLAYLIST;
  }

  private void updateHeader() {
    if (source == null) {

      // The header is invisible in case of no data

      mLayoutHeader.setVisibility(View.GONE);
    } else {
      // With a source, the header shows when no menu has been built yet or when the built menu's
      // getItemMenu is true, and it is hidden otherwise.
      mLayoutHeader.setVisibility(menu == null || menu.getItemMenu() ? View.VISIBLE : View.GONE);
      mTextTitle.setText(source.getTitle());
      mTextSubtitle.setText(source.getSubtitle());
    }
  }

  /**
   * Closes the options menu.
   */
  @OnClick({R.id.view_empty_space, R.id.button_cancel})
  public void onEmptySpaceClick(View view) {
    // The binding class routes both the empty space and the cancel button here, and either one
    // calls popBackIfNotRoot.
    popBackIfNotRoot();
  }

  //region lifecycle
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves whether the activity is in the middle of a configuration change at the moment state is
    // saved.
    outState.putBoolean("com.dravovex.util.FRAGMENT_IS_CHANGING_CONFIGURATION",
        getActivity().isChangingConfigurations());
  }
  //endregion

  //region base fragment override methods
  @Override
  public void onResume() {
    super.onResume();
    // Each resume fetches the manager and registers a new callback instance, and onPause
    // unregisters that same instance, so the two calls must stay paired.
    playlistManager = dbManagerFactory.getPlaylistManager();
    playlistManagerCallback = new OptionsMenuPlaylistManagerCallback();
    playlistManager.registerCallback(playlistManagerCallback);

    // Load the playlists, most recently modified first

    playlistManager.loadPlaylists("last_modified", "DESC", -1);
  }

  @Override
  public void onPause() {
    super.onPause();
    playlistManager.unregisterCallback(playlistManagerCallback);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Remove the root view padding

    rootView.setPadding(0, 0, 0, 0);
  }
  //endregion

  /**
   * Class that waits for the playlist manager to finish loading.
   */
  private class OptionsMenuPlaylistManagerCallback extends SimplePlaylistManagerActionsCallback {
    /**
     * Runs when the load requested in onResume completes. The menu is built before updateHeader
     * because the header's visibility check reads it.
     */
    @Override
    public void onPlaylistsLoaded(List<Playlist> playlists) {

      // Populate the Options Menu recycler view

      populateMenu(playlists);

      // Populate UI components

      updateHeader();
    }
  }

}
