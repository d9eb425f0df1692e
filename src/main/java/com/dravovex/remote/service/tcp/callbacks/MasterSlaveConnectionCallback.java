package com.dravovex.remote.service.tcp.callbacks;

import com.dravovex.remote.playback.player.management.tcpactions.IMasterSlaveConnectionAction;
import com.dravovex.remote.service.tcp.TcpServiceCallback;

/**
 * Received reports the speaker's mode, set reports a confirmed switch, and failed reports the mode
 * a switch was asked for but not confirmed.
 */
public interface MasterSlaveConnectionCallback extends TcpServiceCallback {
    void onMasterSlaveConnectionReceived(final IMasterSlaveConnectionAction.ConnectionMode connectionMode);

    void onMasterSlaveConnectionSet(final IMasterSlaveConnectionAction.ConnectionMode connectionMode);

    void onSetMasterSlaveConnectionFailed(final IMasterSlaveConnectionAction.ConnectionMode connectionMode);
}
