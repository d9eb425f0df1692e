/*
 * Static no-op handlers that a SerialNumberCallback implementation can delegate to; the private
 * constructor keeps the class from being instantiated.
 */
package com.dravovex.remote.util;

import com.dravovex.remote.service.tcp.callbacks.SerialNumberCallback;

/**
 * Default handling for the serial number callbacks a presenter does not act on: each one is
 * accepted and ignored.
 */
public final class CallbackDefaults {

    private CallbackDefaults() {
    }

    /**
     * The primary speaker's serial number was received.
     */
    public static void onSlaveSerialNumber(SerialNumberCallback callback, String serialNumber) {
    }
}
