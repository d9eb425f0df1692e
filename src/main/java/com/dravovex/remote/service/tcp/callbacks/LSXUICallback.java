/*
 * Listener for LED fade-out, LED standby and audio feedback; each reports an int state when that
 * state is received or set, or the failing TcpAction on error.
 */
package com.dravovex.remote.service.tcp.callbacks;

import com.dravovex.remote.playback.player.management.tcpactions.TcpAction;
import com.dravovex.remote.service.tcp.TcpServiceCallback;

public interface LSXUICallback extends TcpServiceCallback {
    void onLEDFadeOutReceived(final int state);

    void onLEDFadeOutError(final TcpAction action);

    void onLEDFadeOutSet(final int state);

    void onLEDStandbyError(final TcpAction action);

    void onLEDStandbyReceived(final int state);

    void onAudioFeedbackError(final TcpAction action);

    void onLEDStandbySet(final int state);

    void onAudioFeedbackReceived(final int state);

    void onAudioFeedbackSet(final int state);
}
