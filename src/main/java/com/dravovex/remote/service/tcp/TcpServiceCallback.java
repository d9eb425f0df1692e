package com.dravovex.remote.service.tcp;

import com.dravovex.remote.playback.player.management.tcpactions.TcpAction;

// Base callback for TCP service events; provides a generic action callback hook.
public interface TcpServiceCallback {
    /**
     * Generic hook every callback receives through broadcastAction.
     */
    void onTcpAction(final TcpAction action);
}
