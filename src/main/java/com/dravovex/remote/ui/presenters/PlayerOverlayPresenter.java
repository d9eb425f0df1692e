/*
 * Drives the player overlay: it formats the remaining time of the current track, decides from the
 * track's origin whether to open the track options menu or show a not-available message, and logs
 * control actions at trace level. currentTrack is the state these methods share, and when it is
 * null they leave the view untouched. Each method that reaches the view first checks that a view
 * is attached.
 */
package com.dravovex.remote.ui.presenters;

import com.dravovex.remote.R;
import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.domain.MediaItemIdentifier;
import com.dravovex.remote.domain.TrackSource;
import com.dravovex.remote.playback.player.PlayerProxy;
import com.dravovex.remote.playback.player.SimplePlayerEventListener;
import com.dravovex.remote.playback.player.SimplePlayerRequestHandler;
import com.dravovex.remote.playback.player.queue.PlaybackQueue;
import com.dravovex.remote.support.optionsmenu.OptionsMenu;
import com.dravovex.remote.ui.INavigator;
import com.dravovex.remote.ui.views.IPlayerOverlayView;
import com.dravovex.remote.util.TrackTimeUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerOverlayPresenter extends BaseOptionsMenuPresenter<IPlayerOverlayView> {

    private final INavigator navigator;
    private final Logger logger = LoggerFactory.getLogger(PlayerOverlayPresenter.class);
    private AudioTrack currentTrack;
    private final SimplePlayerRequestHandler playerRequestHandler;
    private final SimplePlayerEventListener playerEventListener;

    public PlayerOverlayPresenter(INavigator navigator, PlayerProxy player) {
        new Object() {};
        this.navigator = navigator;
        playerRequestHandler = new SimplePlayerRequestHandler() {};
        playerEventListener = new SimplePlayerEventListener() {};
    }

    public void onFavouriteClicked() {
        throw null;
    }


    /**
     * The message appears only when there is a current track that is neither local nor from the
     * one source the condition exempts. The boolean argument plays no part in that decision.
     */
    public void checkRemoteTrackAvailability(boolean isFavouriteCheckedAction) {
        if (currentTrack != null
                && currentTrack.getSource() != TrackSource.TIDAL
                && !currentTrack.isLocal()) {
            IPlayerOverlayView view = getView();
            if (view != null) {
                view.showMessage(R.string.toast_not_available_for_remote_tracks);
            }
        }
    }

    public void onInfoClicked() {
        throw null;
    }


    public void onVolumeChanged(int progress, boolean fromUser) {
        logger.trace("User changes volume to: {}", progress);
        throw null;
    }

    public void showTrackOptionsMenu() {
        // A local track opens the media-player options menu with a new identifier wrapping that
        // track, passing this presenter along. Any other current track only gets the not-available
        // message, and with no current track nothing happens.
        final MediaItemIdentifier mediaItemIdentifier = new MediaItemIdentifier();
        if (currentTrack != null) {
            if (currentTrack.isLocal()) {
                mediaItemIdentifier.setTrack(currentTrack);
                navigator.showOptionsMenu(OptionsMenu.MenuType.MEDIA_PLAYER, mediaItemIdentifier, this);
            } else {
                IPlayerOverlayView view = getView();
                if (view != null) {
                    view.showMessage(R.string.toast_not_available_for_remote_tracks);
                }
            }
        }
    }


    public void onPauseClicked() {
        logger.trace("User clicks \"Pause\"");
        throw null;
    }

    public void onPlayClicked() {
        logger.trace("User clicks \"Play\"");
        throw null;
    }

    public void onPlayNextClicked() {
        logger.trace("User clicks \"Play next\"");
        throw null;
    }

    public void onPlayPreviousClicked() {
        logger.trace("User clicks \"Play previous\"");
        throw null;
    }

    public void updateRemainingTime(int playPosition) {
        IPlayerOverlayView view = getView();
        if (view != null) {
            if (currentTrack != null) {
                long duration = currentTrack.getDurationMs();
                // playPosition is in thousandths of the duration, and the long duration keeps the
                // product in long arithmetic. For a 200000 ms track at playPosition 250,
                // positionTime is 50000 and the view shows 150000 ms formatted with a leading
                // minus.
                long positionTime = playPosition * duration / 1000;
                long remainingTime = duration - positionTime;
                view.setRemainTime(String.format("-%s", TrackTimeUtils.formatTrackTime(remainingTime)));
            }
        }
    }

    public void onQueueButtonClicked() {
        new Object() {};
        throw null;
    }

    public void onSeekToPercent(int localPercentProgress) {
        logger.trace("User seeks to percent {}", localPercentProgress);
        if (currentTrack != null) {
            long duration = currentTrack.getDurationMs();
            long positionAbsolute = duration * localPercentProgress / 1000;
            throw null;
        }
    }


    public void onMuteChanged(boolean volumeChecked) {
        logger.trace("User set Mute - {}", volumeChecked);
        throw null;
    }

    public void onLoopModeSelected(PlaybackQueue.LoopMode loopMode) {
        throw null;
    }

    public void onShuffleModeChanged(boolean checked) {
        PlaybackQueue.ShuffleMode shuffleMode = checked ? PlaybackQueue.ShuffleMode.SHUFFLE : PlaybackQueue.ShuffleMode.NORMAL;
        logger.trace("User set Shuffle mode to: {}", shuffleMode.toString());
        throw null;
    }

    public void onViewDetached() {

    }


    public boolean isPlaying() {
        throw null;
    }
}
