/*
 * Keeps a connected flag that is changed only inside synchronized methods. connect logs the target
 * host and, when the flag is already set, calls disconnect first and then logs the parser start;
 * disconnect clears the flag.
 */
package com.dravovex.remote.drc.speaker;

import android.os.Handler;
import android.os.Looper;

import com.dravovex.remote.discovery.UpnpDeviceWrapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpeakerDrcConnectionImpl implements SpeakerDrcConnection {
    private final Logger logger = LoggerFactory.getLogger(SpeakerDrcConnectionImpl.class);

    /**
     * Volatile, so reads from outside the synchronized methods see the latest value written.
     */
    private volatile boolean connected;

    public SpeakerDrcConnectionImpl() {
        new Handler(Looper.getMainLooper());
        connected = false;
    }


    @Override
    public synchronized void connect(UpnpDeviceWrapper device, DrcSpotifyListener drcSpotifyListener) {
        String host = device.getHost();
        logger.info("Establish DRC connection to: {}", host);

        // Calling the synchronized disconnect from here does not deadlock, because Java monitors
        // are reentrant for the thread that holds them.
        if (connected) {
            logger.warn("Already connected, disconnect first");
            disconnect();
        }

        logger.debug("Attempt to start DRC parser");
    }

    @Override
    public synchronized void disconnect()  {
        connected = false;
    }


}
