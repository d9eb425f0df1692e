/*
 * Listener that receives serial number strings, separately for the master and the slave speaker.
 */
package com.dravovex.remote.service.tcp.callbacks;

import com.dravovex.remote.service.tcp.TcpServiceCallback;

public interface SerialNumberCallback extends TcpServiceCallback {
    void onSlaveSerialNumber(final String serialNumber);

    void onMasterSerialNumber(final String serialNumber);
}
