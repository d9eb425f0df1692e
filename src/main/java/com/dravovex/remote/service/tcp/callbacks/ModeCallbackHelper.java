/*
 * Provides static no-op defaults for SpeakerModeCallback events: each method takes the callback
 * and the event data and does nothing, so a caller can route events here with no effect on the
 * callback or its view.
 */
package com.dravovex.remote.service.tcp.callbacks;

import com.dravovex.remote.playback.player.management.tcpactions.TcpAction;
import com.dravovex.remote.service.tcp.callbacks.SpeakerModeCallback;

/**
 * Default handling for the speaker mode callbacks a presenter does not act on: each one is
 * accepted and ignored.
 */
public final class ModeCallbackHelper {

    /**
     * Only static methods are offered; the private constructor keeps the class from being
     * instantiated.
     */
    private ModeCallbackHelper() {
    }

    /**
     * The auto-standby request got no reply.
     */
    public static void onAutoStandbyNotReceived(SpeakerModeCallback callback) {
    }

    /**
     * The master speaker (left/right) setting was received.
     */
    public static void onMasterSpeakerReceived(SpeakerModeCallback callback, int status) {
    }

    /**
     * The master speaker (left/right) setting was changed.
     */
    public static void onMasterSpeakerChanged(SpeakerModeCallback callback, int status) {
    }

    /**
     * Generic TCP action hook (TcpServiceCallback.onTcpAction).
     */
    public static void onTcpAction(SpeakerModeCallback callback, TcpAction action) {
    }
}
