package com.dravovex.remote.service.tcp;

import com.dravovex.remote.playback.player.management.tcpactions.TcpAction;

/**
 * Helper for implementations that want to ignore generic actions.
 */
public final class TcpCallbackInvoker {
    // Default handling of a TCP action: does nothing.
    public static void onTcpAction(final TcpServiceCallback callback, final TcpAction action) {
    }
}
