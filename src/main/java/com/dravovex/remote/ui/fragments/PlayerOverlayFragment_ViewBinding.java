/*
 * Connects the player fragment to its inflated layout and undoes that connection in unbind. The
 * constructor finds each required view in source, checks it against the declared type and assigns
 * it to the fragment's package-private fields. Five views also get a ButterKnife
 * DebouncingOnClickListener that forwards to the matching annotated method. Those five views are
 * also kept in fields of this class, so unbind can detach their listeners after nulling the
 * fragment's fields. A second unbind throws.
 */
package com.dravovex.remote.ui.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;
import com.dravovex.remote.ui.widgets.CircularSeekBar;
import com.dravovex.remote.ui.widgets.LazyToggleButton;
import com.dravovex.remote.ui.widgets.MiniPlayerView;
import com.dravovex.remote.ui.widgets.RepeatButton;
import com.dravovex.remote.ui.widgets.RoundTouchToggleImageButton;
import com.dravovex.remote.ui.widgets.ToggleImageButton;

public class PlayerOverlayFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; null means the bindings are already cleared.
   */
  private PlayerOverlayFragment target;

  /**
   * The views that carry click listeners are stored so unbind can remove those listeners.
   */
  private View viewMiniPlayer;

  private View viewPlayNext;

  private View viewPlayPrevious;

  private View viewBallsMenu;

  private View viewEq;

  public PlayerOverlayFragment_ViewBinding(final PlayerOverlayFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, using the description string to name the field
    // and method in the error.
    view = Utils.findRequiredView(source, R.id.mini_player, "field 'mMiniPlayer' and method 'onMiniPlayerClicked'");
    // castView checks the found view against MiniPlayerView before assigning it to the field.
    target.mMiniPlayer = Utils.castView(view, R.id.mini_player, "field 'mMiniPlayer'", MiniPlayerView.class);
    viewMiniPlayer = view;
    // The debouncing listener drops repeated clicks that arrive before the previous one is
    // processed, then calls the fragment method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMiniPlayerClicked();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_player, "field 'mToolbar'", Toolbar.class);
    target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.button_play, "field 'mPlayButton'", RoundTouchToggleImageButton.class);
    target.mImageTidalLogo = Utils.findRequiredViewAsType(source, R.id.image_tidal_logo, "field 'mImageTidalLogo'", ImageView.class);
    target.mTextFileType = Utils.findRequiredViewAsType(source, R.id.text_file_type, "field 'mTextFileType'", TextView.class);
    target.mTextFileInfo = Utils.findRequiredViewAsType(source, R.id.text_file_info, "field 'mTextFileInfo'", TextView.class);
    target.mTextSongTitle = Utils.findRequiredViewAsType(source, R.id.text_song_title, "field 'mTextSongTitle'", TextView.class);
    target.mTextArtistAndAlbumName = Utils.findRequiredViewAsType(source, R.id.text_artist_and_album_name, "field 'mTextArtistAndAlbumName'", TextView.class);
    target.mSeekBarSong = Utils.findRequiredViewAsType(source, R.id.seek_bar_song, "field 'mSeekBarSong'", CircularSeekBar.class);
    target.mTextRemainTime = Utils.findRequiredViewAsType(source, R.id.text_remain_time, "field 'mTextRemainTime'", TextView.class);
    target.mSeekBarVolume = Utils.findRequiredViewAsType(source, R.id.seek_bar_subwoofer_volume, "field 'mSeekBarVolume'", SeekBar.class);
    target.mButtonMute = Utils.findRequiredViewAsType(source, R.id.button_mute, "field 'mButtonMute'", ToggleImageButton.class);
    target.mButtonShuffle = Utils.findRequiredViewAsType(source, R.id.button_shuffle, "field 'mButtonShuffle'", LazyToggleButton.class);
    target.mButtonFavourize = Utils.findRequiredViewAsType(source, R.id.button_favourize, "field 'mButtonFavourize'", LazyToggleButton.class);
    target.mButtonRepeat = Utils.findRequiredViewAsType(source, R.id.button_repeat, "field 'mButtonRepeat'", RepeatButton.class);
    target.mImageAlbumArt = Utils.findRequiredViewAsType(source, R.id.image_album_art, "field 'mImageAlbumArt'", ImageView.class);
    // The same view fills the mButtonPlayNext field and triggers onNextClick.
    view = Utils.findRequiredView(source, R.id.button_play_next, "field 'mButtonPlayNext' and method 'onNextClick'");
    target.mButtonPlayNext = Utils.castView(view, R.id.button_play_next, "field 'mButtonPlayNext'", ImageButton.class);
    viewPlayNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_play_previous, "field 'mButtonPlayPrevious' and method 'onPreviousClick'");
    target.mButtonPlayPrevious = Utils.castView(view, R.id.button_play_previous, "field 'mButtonPlayPrevious'", ImageButton.class);
    viewPlayPrevious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousClick();
      }
    });
    target.mImagePlayerBg = Utils.findRequiredViewAsType(source, R.id.image_player_bg, "field 'mImagePlayerBg'", ImageView.class);
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", RelativeLayout.class);
    // The options-menu and equalizer buttons are bound only to methods and have no fragment
    // fields.
    view = Utils.findRequiredView(source, R.id.button_balls_menu, "method 'onOpenContextMenuClick'");
    viewBallsMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenContextMenuClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_button_eq, "method 'onEqClick'");
    viewEq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEqClick();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerOverlayFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call hits the guard above.
    this.target = null;

    // Nulls every bound field so the fragment stops referencing views once unbind has run.
    target.mMiniPlayer = null;
    target.mToolbar = null;
    target.mPlayButton = null;
    target.mImageTidalLogo = null;
    target.mTextFileType = null;
    target.mTextFileInfo = null;
    target.mTextSongTitle = null;
    target.mTextArtistAndAlbumName = null;
    target.mSeekBarSong = null;
    target.mTextRemainTime = null;
    target.mSeekBarVolume = null;
    target.mButtonMute = null;
    target.mButtonShuffle = null;
    target.mButtonFavourize = null;
    target.mButtonRepeat = null;
    target.mImageAlbumArt = null;
    target.mButtonPlayNext = null;
    target.mButtonPlayPrevious = null;
    target.mImagePlayerBg = null;
    target.mLayoutContainer = null;

    // Each listener is removed before its view reference is dropped, so the views stop calling
    // back into the fragment.
    viewMiniPlayer.setOnClickListener(null);
    viewMiniPlayer = null;
    viewPlayNext.setOnClickListener(null);
    viewPlayNext = null;
    viewPlayPrevious.setOnClickListener(null);
    viewPlayPrevious = null;
    viewBallsMenu.setOnClickListener(null);
    viewBallsMenu = null;
    viewEq.setOnClickListener(null);
    viewEq = null;
  }
}
