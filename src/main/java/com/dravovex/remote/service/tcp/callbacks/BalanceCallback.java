/*
 * Balance listener: it reports a received or confirmed balance value, or the TcpAction that
 * failed.
 */
package com.dravovex.remote.service.tcp.callbacks;

import com.dravovex.remote.playback.player.management.tcpactions.TcpAction;
import com.dravovex.remote.service.tcp.TcpServiceCallback;

public interface BalanceCallback extends TcpServiceCallback {
    void onBalanceReceived(final int balance);
    void onBalanceSet(final int balance);
    void onBalanceFailed(final TcpAction action);
}
