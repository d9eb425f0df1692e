/*
 * Plays tracks on the device with two MediaPlayers: the current one plays while the next one is
 * prepared ahead, so playNext can swap them. Preparation callbacks set currentReady or nextReady,
 * and resume and startPlayback start output only after audio focus is granted. On completion the
 * renderer either swaps in the prepared next track or reports the end. State and track changes go
 * to the single IRendererEventsListener.
 */
package com.dravovex.remote.playback.player.renderers;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.integration.remotelibrary.upnp.CdsUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalRenderer implements IRenderer, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, AudioManager.OnAudioFocusChangeListener {
    private AudioManager audioManager;
    /**
     * -1 means focus is not held and 1 means it is held; releaseAudioFocus and requestAudioFocus
     * both compare against 1.
     */
    private int audioFocusState = -1;
    private MediaPlayer currentPlayer;
    private AudioTrack currentTrack;
    private boolean currentReady;
    /**
     * Swapped with currentPlayer in playNext, so neither field keeps the same player for good.
     */
    private MediaPlayer nextPlayer;
    private AudioTrack nextTrack;
    private boolean nextReady;
    private State state;
    private IRendererEventsListener eventsListener;
    /**
     * Bound to the main looper and passed to CdsUtils for the reachability check in resume.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private final Logger logger = LoggerFactory.getLogger(LocalRenderer.class);
    /**
     * Read in onPrepared to start the current player as soon as it is ready; startPlayback clears
     * it.
     */
    private boolean playWhenReady;

    public LocalRenderer(AudioManager audioManager) {
        this.audioManager = audioManager;
        this.currentPlayer = createPlayer();
        this.nextPlayer = createPlayer();
        this.state = State.NO_MEDIA_PRESENT;
    }

    private void releaseAudioFocus() {
        // The field is reset only when abandonAudioFocus reports success with 1; otherwise it
        // still says focus is held.
        if (this.audioFocusState == 1 && this.audioManager.abandonAudioFocus(this) == 1) {
            this.audioFocusState = -1;
        }
    }

    /**
     * Both players get this object as their prepared, completion and error listener, so the
     * callbacks tell them apart by comparing against the fields.
     */
    private MediaPlayer createPlayer() {
        MediaPlayer player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        // AudioAttributes exist from API 21 onward; older versions set a stream type instead.
        if (Build.VERSION.SDK_INT >= 21) {
            player.setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(2).build());
        } else {
            player.setAudioStreamType(3);
        }
        return player;
    }

    private void setState(State state) {
        this.state = state;
        if (this.eventsListener != null) {
            this.eventsListener.onStateChanged(state);
        }
    }

    private void startPlayback() {
        // Without focus nothing starts, and the state stays as it was.
        if (requestAudioFocus()) {
            this.currentPlayer.start();
            this.playWhenReady = false;
            setState(State.PLAYING);
            notifyProgress();
        }
    }

    public void resetNext() {
        this.nextReady = false;
        this.nextTrack = null;
        // A reset player must be prepared again before it can be used, and onPrepared reports that
        // by setting nextReady.
        this.nextPlayer.reset();
    }

    public void playNext() {
        if (this.currentPlayer.isPlaying()) {
            releaseAudioFocus();
            this.currentPlayer.stop();
            this.currentReady = false;
            // Assigned directly, so no onStateChanged is sent for this stop; resume below needs
            // STOPPED or PAUSED to proceed.
            this.state = State.STOPPED;
        }
        if (this.nextReady) {
            AudioTrack audioTrack = this.nextTrack;
            if (audioTrack != null) {
                // The swap happens before resetNext, so the reset hits the finished player, which
                // now sits in the next slot.
                MediaPlayer tmp = this.currentPlayer;
                this.currentPlayer = this.nextPlayer;
                this.nextPlayer = tmp;
                this.currentReady = true;
                this.currentTrack = audioTrack;
                resetNext();
                if (this.eventsListener != null) {
                    this.eventsListener.onTrackChanged(this.currentTrack);
                }
                resume();
                this.logger.debug("Started play next");
                return;
            }
        }
        // Reached when nextReady is false or nextTrack is null; by then the current player may
        // already have been stopped.
        this.logger.warn("Trying to call Next, but next track wasn't set & loaded");
    }

    public boolean pause() {
        // Only a playing player is paused; the method returns true in every case.
        if (this.currentPlayer.isPlaying()) {
            releaseAudioFocus();
            this.currentPlayer.pause();
            setState(State.PAUSED);
        }
        return true;
    }

    public void resume() {
        if (this.currentReady) {
            // Any other state, such as PLAYING or NO_MEDIA_PRESENT, makes this call do nothing.
            if ((this.state.equals(State.PAUSED) || this.state.equals(State.STOPPED))) {
                if (this.currentTrack.isLocal()) {
                    startPlayback();
                } else {
                    // Remote tracks are checked first. Only a reachable URL starts playback;
                    // otherwise the listener gets onPlaybackError.
                    CdsUtils.checkUrlReachable(this.currentTrack, this.handler, new CdsUtils.Callback() {
                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                LocalRenderer.this.startPlayback();
                                return;
                            }
                            LocalRenderer.this.logger.warn("Trying to play remote AudioTrack but it's not available");
                            if (LocalRenderer.this.eventsListener != null) {
                                LocalRenderer.this.eventsListener.onPlaybackError();
                            }
                        }
                    });
                }
            }
        }
    }

    public void notifyProgress() {
        if (this.currentReady && (this.state.equals(State.PLAYING) || this.state.equals(State.PAUSED))) {
            int totalDuration = this.currentPlayer.getDuration();
            int duration = this.currentPlayer.getCurrentPosition();
            // Thousandths of the track, not percent: position 30000 of 120000 ms gives 250, with
            // 90000 ms remaining.
            int percentage = (int) ((float) duration / totalDuration * 1000.0f);
            int remaining = totalDuration - duration;
            if (this.eventsListener != null) {
                this.eventsListener.onProgressChanged(percentage, remaining);
            }
        }
    }

    public boolean requestAudioFocus() {
        int result = this.audioFocusState;
        // If focus is already held, no request is made; a grant result of 1 marks focus as held.
        if (result != 1 && this.audioManager.requestAudioFocus(this, 3, 1) == 1) {
            this.audioFocusState = 1;
        }
        return this.audioFocusState == 1;
    }

    @Override 
    public void onAudioFocusChange(int focusChange) {
        this.logger.debug("onAudioFocusChange: {}", Integer.valueOf(focusChange));
        switch (focusChange) {
            case -2:
            case -1:
                // Cleared before pause so that releaseAudioFocus, which checks for 1, does not
                // abandon focus that was already lost.
                this.audioFocusState = -1;
                pause();
                break;
            case 1:
                this.audioFocusState = 1;
                break;
        }
        this.audioFocusState = focusChange;
    }

    @Override 
    public void onCompletion(MediaPlayer mp) {
        // Set to STOPPED first so that resume inside playNext accepts the state and starts the
        // swapped player.
        setState(State.STOPPED);
        if (mp.equals(this.currentPlayer)) {
            if (!this.nextReady || this.nextTrack == null) {
                if (this.eventsListener != null) {
                    this.eventsListener.onPlaybackCompleted();
                }
                return;
            }
            playNext();
            this.logger.debug("Started play next in automatic mode");
            return;
        }
        this.logger.warn("onCompletion fired on player other than CurrentPlayer");
    }

    @Override 
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (this.eventsListener != null) {
            this.eventsListener.onPlaybackError();
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override 
    public void onPrepared(MediaPlayer mp) {
        // The current player becomes ready and STOPPED, and starts at once if playWhenReady was
        // set. The next player only sets nextReady, and only while nextTrack is non-null.
        if (mp.equals(this.currentPlayer)) {
            this.currentReady = true;
            setState(State.STOPPED);
            if (this.playWhenReady) {
                resume();
            }
        } else if (!mp.equals(this.nextPlayer) || this.nextTrack == null) {
            this.logger.warn("Some player was prepared, but this is not a Current or Next player.");
        } else {
            this.logger.debug("Next track prepared {}", this.nextTrack.getTitle());
            this.nextReady = true;
        }
    }
}
