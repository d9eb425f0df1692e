package com.dravovex.remote.service.tcp.callbacks;

import com.dravovex.remote.playback.player.management.tcpactions.TcpAction;
import com.dravovex.remote.service.tcp.TcpServiceCallback;

/**
 * Speaker mode, auto standby and master speaker updates; onAutoStandbyNotReceived signals that
 * the auto standby value could not be read.
 */
public interface SpeakerModeCallback extends TcpServiceCallback {
    void onSpeakerModeNotReceived(final TcpAction action);

    void onSpeakerModeSet(final int speakerMode);

    void onSpeakerModeReceived(final int speakerMode);

    void onAutoStandbyReceived(final int autoStandby);

    void onMasterSpeakerReceived(final int masterSpeaker);

    void onMasterSpeakerChanged(final int masterSpeaker);

    void onAutoStandbySet(final int autoStandby);

    void onSpeakerModeNotSet(final TcpAction action);

    void onAutoStandbyNotReceived();
}
