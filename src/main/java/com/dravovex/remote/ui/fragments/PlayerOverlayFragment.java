/*
 * Drives the expanded player panel by binding its views, wiring each control to the presenter and
 * showing what the presenter pushes back, such as remaining time and volume progress.
 * onViewCreated runs the setup helpers once per view, in a fixed order. onResume attaches the
 * panel slide listener and reapplies the mini-player alpha, and onPause removes that listener
 * again. The slide offset survives recreation through the saved-instance bundle, which onCreate
 * reads and onSaveInstanceState writes. Volume changes travel through an Rx stream that is
 * disposed in onDestroyView. One play/pause listener is shared by the main play button and the
 * mini player.
 */
package com.dravovex.remote.ui.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.playback.player.queue.PlaybackQueue;
import com.dravovex.remote.ui.presenters.PlayerOverlayPresenter;
import com.dravovex.remote.ui.views.IPlayerOverlayView;
import com.dravovex.remote.ui.widgets.CircularSeekBar;
import com.dravovex.remote.ui.widgets.LazyToggleButton;
import com.dravovex.remote.ui.widgets.LazyToggleButtonListener;
import com.dravovex.remote.ui.widgets.MiniPlayerView;
import com.dravovex.remote.ui.widgets.RepeatButton;
import com.dravovex.remote.ui.widgets.RoundTouchToggleImageButton;
import com.dravovex.remote.ui.widgets.SlidingPanelLayout;
import com.dravovex.remote.ui.widgets.ToggleImageButton;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import com.jakewharton.rxbinding2.widget.RxSeekBar;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.reactivex.BackpressureStrategy;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Also acts as the click listener for the mini player's next and previous buttons; those clicks
 * are routed through onClick at the end of the class.
 */
public class PlayerOverlayFragment extends BaseFragment<IPlayerOverlayView, PlayerOverlayPresenter> implements IPlayerOverlayView, View.OnClickListener {

    private final Logger logger = LoggerFactory.getLogger(PlayerOverlayFragment.class);

    @BindView(R.id.layout_container)
    RelativeLayout mLayoutContainer;

    @BindView(R.id.mini_player)
    MiniPlayerView mMiniPlayer;

    @BindView(R.id.toolbar_player)
    Toolbar mToolbar;

    @BindView(R.id.button_play)
    RoundTouchToggleImageButton mPlayButton;

    @BindView(R.id.image_tidal_logo)
    ImageView mImageTidalLogo;

    @BindView(R.id.text_file_type)
    TextView mTextFileType;

    @BindView(R.id.text_file_info)
    TextView mTextFileInfo;

    @BindView(R.id.text_song_title)
    TextView mTextSongTitle;

    @BindView(R.id.text_artist_and_album_name)
    TextView mTextArtistAndAlbumName;

    @BindView(R.id.seek_bar_song)
    CircularSeekBar mSeekBarSong;

    @BindView(R.id.text_remain_time)
    TextView mTextRemainTime;

    @BindView(R.id.seek_bar_subwoofer_volume)
    SeekBar mSeekBarVolume;

    @BindView(R.id.button_mute)
    ToggleImageButton mButtonMute;

    @BindView(R.id.button_shuffle)
    LazyToggleButton mButtonShuffle;

    @BindView(R.id.button_favourize)
    LazyToggleButton mButtonFavourize;

    @BindView(R.id.button_repeat)
    RepeatButton mButtonRepeat;

    @BindView(R.id.image_album_art)
    ImageView mImageAlbumArt;

    @BindView(R.id.button_play_next)
    ImageButton mButtonPlayNext;

    @BindView(R.id.button_play_previous)
    ImageButton mButtonPlayPrevious;

    @BindView(R.id.image_player_bg)
    ImageView mImagePlayerBg;

    /**
     * Created in createPanelSlideCallback and kept in a field so that the instance added in
     * onResume is the same one removed in onPause.
     */
    private SlidingUpPanelLayout.PanelSlideListener panelSlideCallback;

    /**
     * Holds the volume seek-bar subscription made in setupVolumeSeekBar; it is disposed when the
     * view is destroyed so the stream does not outlive the views.
     */
    private Disposable volumeDisposable;
    /**
     * Panel slide offset used to derive the mini-player alpha as 1 - offset; in this class it is
     * only assigned from saved state, so it stays 0 on a fresh start.
     */
    private float slideOffset;
    private SlidingPanelLayout slidingPanelLayout;
    /**
     * True while the user is dragging the song seek bar, between onStartTracking and
     * onStopTracking.
     */
    private boolean seeking;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player_overlay;
    }

    @Override
    protected int getMenuResId() {
        return Integer.MIN_VALUE;
    }

    @Override
    public PlayerOverlayPresenter createPresenter() {
        // navigator and playerProvider come from BaseFragment; the presenter talks to playback
        // through the player proxy.
        return new PlayerOverlayPresenter(navigator, playerProvider.getPlayerProxy());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, so slideOffset keeps its default 0 there.
        if (savedInstanceState != null) {
            slideOffset = savedInstanceState.getFloat("com.dravovex.util.SLIDE_OFFSET");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only setupVolumeSeekBar assigns this field, so it may still be null if the view was
        // never set up.
        if (volumeDisposable != null) {
            volumeDisposable.dispose();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        slidingPanelLayout = null;

        if (savedInstanceState != null) {
            // Restores the collapsed/expanded look right away; for example, a saved offset of 1
            // gives alpha 0, which hides the mini player.
            mMiniPlayer.setAlpha(1 - slideOffset);
        }

        // Each helper uses the bound view fields, so they run after super.onViewCreated.
        // createPanelSlideCallback must run before onResume registers panelSlideCallback.
        setupToolbar();
        createPanelSlideCallback();
        setupPlayButton();
        setupSeekBar();
        setupVolumeSeekBar();
        setupMuteButton();
        setupShuffleButton();
        setupRepeatButton();
        setupFavouriteButton();
        disableContainerTouch();
        setupMiniPlayerButtons();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Intentionally empty: the toolbar inflates its own menu
    }

    private void setupToolbar() {
        mToolbar.setNavigationIcon(R.drawable.image_player_minimize);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minimize icon notifies the presenter through onViewDetached instead of
                // handling navigation here.
                presenter.onViewDetached();
            }
        });
        mToolbar.inflateMenu(R.menu.menu_player_overlay);

        // The speaker item is bound to slot 1 of the navbar icon controller, and refresh is called
        // after binding so the controller can update the newly bound item.
        toolbarIconController.getNavbarToolbarIconController().bindMenuItem(1, mToolbar.getMenu().findItem(R.id.action_speaker));
        toolbarIconController.getNavbarToolbarIconController().refresh();

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning true marks the queue and speaker items as handled; any other item
                // returns false so the toolbar can pass it on.
                switch (item.getItemId()) {
                    case R.id.action_go_to_queue:
                        navigator.openQueue();
                        return true;
                    case R.id.action_speaker:
                        navigator.openSpeakerMenu();
                        return true;

                    default:
                        return false;
                }
            }
        });
    }

    private void setupVolumeSeekBar() {
        // BackpressureStrategy.LATEST keeps only the newest progress, and the 500 ms debounce
        // means a quick drag through 10, 20 and 30 sends only 30. skip(1) drops the first
        // debounced value, which covers the current progress that RxSeekBar.changes emits on
        // subscribe. observeOn moves delivery to the main thread before the presenter is called.
        volumeDisposable = RxSeekBar.changes(mSeekBarVolume)
                .toFlowable(BackpressureStrategy.LATEST)
                .debounce(500, TimeUnit.MILLISECONDS)
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVolumeChanged);
    }

    @OnClick(R.id.mini_player)
    void onMiniPlayerClicked() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause notifies the presenter through onInfoClicked, then removes the slide listener
        // added in onResume.
        presenter.onInfoClicked();
        slidingPanelLayout.removePanelSlideListener(panelSlideCallback);
    }

    /**
     * Dims the view to half alpha on press and restores full alpha on other actions. Returning
     * false leaves the event unconsumed, so the button's own click and state handling still runs.
     */
    private static boolean onPlayTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
                view.setAlpha(1f);
            default:
                view.setAlpha(1f);
        }
        return false;
    }

    private void onVolumeChanged(Integer volume) throws Exception {
        // Forwards the debounced progress unchanged, together with the flag true.
        presenter.onVolumeChanged(volume, true);

    }

    private void updateMiniPlayerAlpha(float slideOffset) {
        // An offset of 0 gives alpha 1, so the mini player is fully visible; 0.25 gives 0.75; 1
        // gives 0, which also sets GONE.
        float alpha = 1 - slideOffset;
        mMiniPlayer.setAlpha(alpha);
        // this will ensure image button stops intercepting touch events
        mMiniPlayer.setVisibility(alpha == 0 ? View.GONE : View.VISIBLE);
    }

    private void setTouchAlphaListener(View view) {
        if (view != null) {
            // The listener returns false so the touch still reaches the button's normal handling
            // after the alpha change.
            view.setOnTouchListener((v, event) -> {
                onPlayTouch(v, event);
                return false;
            });
        }
    }

    @Override
    public void setRemainTime(String remainTime) {
        mTextRemainTime.setText(remainTime);
    }

    @Override
    public void setVolumeProgress(int progress) {
        mSeekBarVolume.setProgress(progress);
    }

    /**
     * Consuming every touch on the container stops events from falling through the overlay to
     * views beneath it.
     */
    private void disableContainerTouch() {
        mLayoutContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void setupFavouriteButton() {
        mButtonFavourize.setOnClickListener(new LazyToggleButtonListener() {
                                                @Override
                                                public void onToggle(boolean isOn) {
                                                    // The toggle state is passed straight to the
                                                    // presenter's availability check, with no local
                                                    // change to the favourite state.
                                                    presenter.checkRemoteTrackAvailability(isOn);
                                                }
                                            }
        );
    }

    @OnClick(R.id.button_balls_menu)
    void onOpenContextMenuClick() {
        presenter.showTrackOptionsMenu();
    }

    private void setupMiniPlayerButtons() {
        // The mini player may not provide these buttons, so listeners are attached only when both
        // exist; both clicks then go to this fragment's onClick.
        ImageButton buttonNext = mMiniPlayer.getButtonPlayNext();
        ImageButton buttonPrevious = mMiniPlayer.getButtonPlayPrevious();
        if (buttonNext != null && buttonPrevious != null) {
            buttonNext.setOnClickListener(this);
            buttonPrevious.setOnClickListener(this);
        }
    }

    private void setupMuteButton() {
        mButtonMute.setOnStateChangeListener(new ToggleImageButton.SimpleStateChangeListener() {
            @Override
            public void onStateChanged(boolean newState) {
                // The presenter receives the inverted state: newState true calls
                // onMuteChanged(false).
                presenter.onMuteChanged(!newState);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads, so the offset round-trips across
        // recreation.
        outState.putFloat("com.dravovex.util.SLIDE_OFFSET", slideOffset);
    }

    /**
     * The listener overrides no callbacks; it is stored so that the same instance is added and
     * removed.
     */
    private void createPanelSlideCallback() {
        panelSlideCallback = new SlidingUpPanelLayout.PanelSlideListener() {
        };
    }

    @OnClick(R.id.toolbar_button_eq)
    void onEqClick() {
        // The equalizer button only shows a toast message.
        showToastMessage("Open EQ");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration is paired with the removal in onPause. updateMiniPlayerAlpha then reapplies
        // both the alpha and the visibility for the current offset before the presenter refreshes
        // favourite and queue state.
        slidingPanelLayout.addPanelSlideListener(panelSlideCallback);
        updateMiniPlayerAlpha(slideOffset);
        presenter.onFavouriteClicked();
        presenter.onQueueButtonClicked();
    }

    private void setupPlayButton() {
        // onPressed decides by presenter.isPlaying rather than by the button's own toggle state,
        // so both buttons that share this listener follow the actual playback state.
        ToggleImageButton.SimpleStateChangeListener playPauseListener = new ToggleImageButton.SimpleStateChangeListener() {
            @Override
            public void onPressed() {
                if (presenter.isPlaying()) {
                    presenter.onPauseClicked();
                } else {
                    presenter.onPlayClicked();
                }
            }
        };

        mPlayButton.setOnStateChangeListener(playPauseListener);
        mMiniPlayer.setOnPlayButtonListener(playPauseListener);
        setTouchAlphaListener(mPlayButton);
        setTouchAlphaListener(mMiniPlayer.getButtonPlay());
    }

    @OnClick(R.id.button_play_next)
    void onNextClick() {
        presenter.onPlayNextClicked();
    }

    @OnClick(R.id.button_play_previous)
    void onPreviousClick() {
        presenter.onPlayPreviousClicked();
    }

    private void setupRepeatButton() {
        mButtonRepeat.setRepeatModeChangedListener(new RepeatButton.RepeatModeChangedListener() {
            @Override
            public void onRepeatModeChanged(RepeatButton.RepeatMode mode) {
                // Maps button modes to queue loop modes: OFF to DISABLED, ON to QUEUE and
                // ON_SINGLE to SINGLE. Any other mode throws IllegalArgumentException.
                switch (mode) {
                    case OFF:
                        presenter.onLoopModeSelected(PlaybackQueue.LoopMode.DISABLED);
                        break;
                    case ON:
                        presenter.onLoopModeSelected(PlaybackQueue.LoopMode.QUEUE);
                        break;
                    case ON_SINGLE:
                        presenter.onLoopModeSelected(PlaybackQueue.LoopMode.SINGLE);
                        break;
                    default:
                        throw new IllegalArgumentException("Unknown state: " + mode);
                }
            }

        });
    }

    private void setupShuffleButton() {
        mButtonShuffle.setOnClickListener(new LazyToggleButtonListener() {
            @Override
            public void onToggle(boolean isOn) {
                presenter.onShuffleModeChanged(isOn);
            }
        });
    }

    private void setupSeekBar() {
        mSeekBarSong.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser) {
                // Only user drags update the remaining-time preview; programmatic progress changes
                // are ignored. The actual seek waits until tracking stops.
                if (fromUser) {
                    presenter.updateRemainingTime(progress);
                }
            }

            @Override
            public void onStartTracking(CircularSeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTracking(CircularSeekBar seekBar) {
                seeking = false;
                // The final progress value is sent unchanged to onSeekToPercent once the drag
                // ends.
                presenter.onSeekToPercent(seekBar.getProgress());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only these two ids are acted on, so the mini player's buttons must carry them; clicks
        // from any other view are ignored.
        switch (v.getId()) {
            case R.id.button_play_next:
                presenter.onPlayNextClicked();
                break;
            case R.id.button_play_previous:
                presenter.onPlayPreviousClicked();
                break;
        }
    }
}
