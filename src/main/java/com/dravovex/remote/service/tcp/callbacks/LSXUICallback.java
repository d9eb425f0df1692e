package com.dravovex.remote.service.tcp.callbacks;

import com.dravovex.remote.playback.player.management.tcpactions.TcpAction;
import com.dravovex.remote.service.tcp.TcpServiceCallback;

/**
 * Receives LED, standby, wake-up source and related settings; the int states are raw values from
 * the speaker.
 */
public interface LSXUICallback extends TcpServiceCallback {
    void onCableModeReceived(final int state);

    void onStandbyTimeAction(final TcpAction action);

    void onStandbyTimeReceived(final int state);

    void onWakeUpSourceAction(final TcpAction action);

    void onSubwooferOutputReceived(final int state);

    void onLedAction(final TcpAction action);

    void onWakeUpSourceReceived(final int state);

    void onLedStateReceived(final int state);

    void onStartupToneReceived(final int state);
}
