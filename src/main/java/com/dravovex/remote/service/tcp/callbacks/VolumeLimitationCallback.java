/*
 * Volume limit listener: a received or set limit always comes with its enabled flag, and a failure
 * carries the TcpAction instead.
 */
package com.dravovex.remote.service.tcp.callbacks;

import com.dravovex.remote.playback.player.management.tcpactions.TcpAction;
import com.dravovex.remote.service.tcp.TcpServiceCallback;

public interface VolumeLimitationCallback extends TcpServiceCallback {
    void onVolumeLimitationFailed(final TcpAction action);

    void onVolumeLimitationSet(final int limit, final boolean isEnabled);

    void onVolumeLimitationReceived(final int limit, final boolean isEnabled);
}
