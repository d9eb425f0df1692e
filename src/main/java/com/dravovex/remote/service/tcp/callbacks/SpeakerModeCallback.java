package com.dravovex.remote.service.tcp.callbacks;

import com.dravovex.remote.playback.player.management.tcpactions.TcpAction;
import com.dravovex.remote.service.tcp.TcpServiceCallback;

/**
 * Speaker mode, volume and power state updates; onModeReset signals that mode state was cleared.
 */
public interface SpeakerModeCallback extends TcpServiceCallback {
    void onModeAction(final TcpAction action);

    void onModeChanged(final int speakerMode);

    void onSpeakerModeReceived(final int speakerMode);

    void onModeNumberReceived(final int modeNumber);

    void onVolumeReceived(final int volume);

    void onVolumeChanged(final int volume);

    void onPowerStateChanged(final int onState);

    void onSpeakerModeAction(final TcpAction action);

    void onModeReset();
}
