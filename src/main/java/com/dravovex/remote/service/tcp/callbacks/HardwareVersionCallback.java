/*
 * Listener that receives the speaker's hardware version as a string.
 */
package com.dravovex.remote.service.tcp.callbacks;

import com.dravovex.remote.service.tcp.TcpServiceCallback;

public interface HardwareVersionCallback extends TcpServiceCallback {
    void onHardwareVersion(final String hardwareVersion);
}
