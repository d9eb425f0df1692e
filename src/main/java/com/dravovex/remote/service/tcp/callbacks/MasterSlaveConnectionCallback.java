package com.dravovex.remote.service.tcp.callbacks;

import com.dravovex.remote.playback.player.management.tcpactions.IMasterSlaveConnectionAction;
import com.dravovex.remote.service.tcp.TcpServiceCallback;

/**
 * Received reports the speaker's mode, changed reports a switch, and requested reports a mode
 * asked for.
 */
public interface MasterSlaveConnectionCallback extends TcpServiceCallback {
    void onConnectionModeReceived(final IMasterSlaveConnectionAction.ConnectionMode connectionMode);

    void onConnectionModeChanged(final IMasterSlaveConnectionAction.ConnectionMode connectionMode);

    void onConnectionModeRequested(final IMasterSlaveConnectionAction.ConnectionMode connectionMode);
}
