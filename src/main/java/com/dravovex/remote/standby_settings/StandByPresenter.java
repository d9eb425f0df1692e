/*
 * Connects the auto standby screen to SpeakerTcpService. subscribe registers for speaker mode
 * callbacks, shows the cached mode masked with 0x30, then asks the speaker for a fresh one. The
 * answers arrive through onAutoStandbyReceived and onAutoStandbySet. Setting a value updates the
 * view first and then sends it.
 */
package com.dravovex.remote.standby_settings;

import com.dravovex.remote.arch.BasePresenter;
import com.dravovex.remote.playback.player.management.tcpactions.TcpAction;
import com.dravovex.remote.service.tcp.SpeakerTcpService;
import com.dravovex.remote.service.tcp.TcpCallbackInvoker;
import com.dravovex.remote.service.tcp.callbacks.SpeakerModeCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows and sets the speaker's auto standby time, the 0x30 bits of its mode byte.
 */
public class StandByPresenter extends BasePresenter<IStandByView> implements SpeakerModeCallback {

    /**
     * Each value already sits at its bit position in the mode byte, so it is compared directly
     * with a mode masked by 0x30.
     */
    public static final int AUTO_STANDBY_20_MINUTES = 0;
    public static final int AUTO_STANDBY_60_MINUTES = 0x10;
    public static final int AUTO_STANDBY_NEVER = 0x20;

    private final Logger logger = LoggerFactory.getLogger(StandByPresenter.class);
    private final SpeakerTcpService tcpService;

    public StandByPresenter(SpeakerTcpService tcpService) {
        this.tcpService = tcpService;
    }

    /**
     * The value the TCP service holds is shown at once; the speaker's reply to the request
     * follows through onAutoStandbyReceived.
     */
    public void subscribe() {
        // Registered before the request so that the speaker's reply is not missed.
        tcpService.addSpeakerModeCallback(this);
        // Example: a cached mode of 0x25 masks to 0x20 and checks the never row; 0x30 matches no
        // constant and checks no row.
        notifyView(IStandByView::showAutoStandby, tcpService.getSpeakerMode() & 0x30);
        tcpService.requestSpeakerMode();
    }

    public void unsubscribe() {
        // unsubscribe and destroy both remove the callback, so either one stops the updates.
        tcpService.removeSpeakerModeCallback(this);
    }

    public void setAutoStandby(int autoStandby) {
        logger.debug("setAutoStandby {}", autoStandby);
        // Shown before the speaker answers; onAutoStandbySet or the next report brings the view
        // into line with the speaker.
        notifyView(IStandByView::showAutoStandby, autoStandby);
        tcpService.setAutoStandby(autoStandby);
    }

    @Override
    public void destroy() {
        tcpService.removeSpeakerModeCallback(this);
    }

    @Override
    public void onAutoStandbyReceived(int autoStandby) {
        notifyView(IStandByView::showAutoStandby, autoStandby);
    }

    @Override
    public void onAutoStandbySet(int autoStandby) {
        // The confirmed value is shown again, so the view ends on what the speaker accepted.
        notifyView(IStandByView::showAutoStandby, autoStandby);
    }

    /**
     * A failed read leaves the row the user sees; the next mode report corrects it.
     */
    @Override
    public void onAutoStandbyNotReceived() {
        logger.debug("autoStandbyNotReceived");
    }

    /**
     * Mode and primary speaker events are ignored; this screen follows only the auto standby bits.
     */
    @Override
    public void onSpeakerModeReceived(int speakerMode) {
    }

    @Override
    public void onSpeakerModeSet(int speakerMode) {
    }

    @Override
    public void onSpeakerModeNotReceived(TcpAction action) {
    }

    @Override
    public void onSpeakerModeNotSet(TcpAction action) {
    }

    @Override
    public void onMasterSpeakerReceived(int masterSpeaker) {
    }

    @Override
    public void onMasterSpeakerChanged(int masterSpeaker) {
    }

    @Override
    public void onTcpAction(TcpAction action) {
        TcpCallbackInvoker.onTcpAction(this, action);
    }
}
