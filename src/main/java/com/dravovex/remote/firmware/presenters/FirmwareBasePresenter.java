/*
 * Talks to a speaker during firmware work by sending one query or setup request per call over a
 * fresh management thread bound to the speaker's host. Each request method first quits any
 * previous thread, so only the most recent request's thread stays referenced. Results reach the
 * caller's SimpleSpeakerUpdateListener through the DeviceSetupManager it is attached to. The mode
 * helpers read the mode cached in the TCP service, and getRecoveryMode turns that cache or the
 * stored recovery preference into the mode byte sent with setSpeakerMode.
 */
package com.dravovex.remote.firmware.presenters;

import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.arch.BasePresenter;
import com.dravovex.remote.arch.IView;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.firmware.SimpleSpeakerUpdateListener;
import com.dravovex.remote.persistence.interactors.IRemoteDeviceManager;
import com.dravovex.remote.persistence.interactors.ISQLDeviceManager;
import com.dravovex.remote.playback.player.management.DeviceSetupManager;
import com.dravovex.remote.playback.player.management.ManagementHandlerThread;
import com.dravovex.remote.playback.player.management.SpeakerMode;
import com.dravovex.remote.service.tcp.SpeakerTcpService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared base for firmware presenters. Each request replaces the single management thread: it
 * quits the old one, starts a new one bound to the speaker's host, waits until it is ready, then
 * issues one setup call.
 */
public abstract class FirmwareBasePresenter<V extends IView> extends BasePresenter<V> {

    /**
     * Log output goes to the logger named upgrade_logger, which subclasses use through this field.
     */
    protected final Logger logger = LoggerFactory.getLogger("upgrade_logger");
    protected final ISQLDeviceManager deviceManager;

    protected Speaker speaker;
    protected SpeakerTcpService tcpService;
    protected ManagementHandlerThread managementThread;
    /**
     * Holds the isRecoveryMode value passed to the constructor.
     */
    protected Boolean flag;

    public FirmwareBasePresenter(final ISQLDeviceManager deviceManager,
                                 final IRemoteDeviceManager remoteDeviceManager,
                                 final Speaker speaker, SpeakerTcpService tcpService,
                                 final Boolean isRecoveryMode) {
        this.deviceManager = deviceManager;
        this.speaker = speaker;
        this.tcpService = tcpService;
        this.flag = isRecoveryMode;
    }

    /**
     * Quits the current thread if there is one and drops the reference, so a call with no thread
     * does nothing.
     */
    private void stopManagementThread() {
        if (managementThread != null) {
            managementThread.quit();
            managementThread = null;
        }
    }

    /**
     * Replies arrive on parent; FirmwareCheckingPresenter passes its UpdateCheckingListener here
     * and calls again from that listener when it retries.
     */
    public void getConnectionStatus(SimpleSpeakerUpdateListener parent) {
        logger.debug("getConnectionStatus");
        stopManagementThread();

        managementThread = new ManagementHandlerThread(speaker.getHost());
        managementThread.start();

        managementThread.initHandler();

        final DeviceSetupManager deviceSetupManager = new DeviceSetupManager(managementThread);

        deviceSetupManager.requestConnectionStatus();

        deviceSetupManager.setListener(parent);
    }

    public void getCountryVersion(SimpleSpeakerUpdateListener parent) {
        stopManagementThread();

        managementThread = new ManagementHandlerThread(speaker.getHost());
        managementThread.start();

        managementThread.initHandler();

        final DeviceSetupManager deviceSetupManager = new DeviceSetupManager(managementThread);

        deviceSetupManager.requestCountryVersion();

        deviceSetupManager.setListener(parent);
    }


    public int getRecoveryMode() {
        logger.debug("getRecoveryMode() = " + Preferences.isRecoveryMode());

        // Two cases give 0x80: the stored recovery preference is set, or SpeakerMode.isHighBitSet
        // is true for the cached mode. Otherwise only the low four bits of the cached mode are
        // kept, so a cached 0x25 yields 0x05.
        if (Preferences.isRecoveryMode()) {
            return 0x80;
        }

        if (SpeakerMode.isHighBitSet(tcpService.getSpeakerMode())) {
            return 0x80;
        }

        return tcpService.getSpeakerMode() & 0x0F;
    }

    public void getUpdatePercentage(SimpleSpeakerUpdateListener parent) {
        stopManagementThread();

        managementThread = new ManagementHandlerThread(speaker.getHost());
        managementThread.start();

        managementThread.initHandler();

        final DeviceSetupManager deviceSetupManager = new DeviceSetupManager(managementThread);

        deviceSetupManager.requestUpdatePercentage();

        deviceSetupManager.setListener(parent);
    }

    public void getUpdateStatus(SimpleSpeakerUpdateListener parent) {
        stopManagementThread();

        managementThread = new ManagementHandlerThread(speaker.getHost());
        managementThread.start();

        managementThread.initHandler();

        final DeviceSetupManager deviceSetupManager = new DeviceSetupManager(managementThread);

        deviceSetupManager.requestUpdateStatus();

        deviceSetupManager.setListener(parent);
    }

    public void getSpeakerMode(SimpleSpeakerUpdateListener parent) {
        stopManagementThread();

        managementThread = new ManagementHandlerThread(speaker.getHost());
        managementThread.start();

        managementThread.initHandler();

        final DeviceSetupManager deviceSetupManager = new DeviceSetupManager(managementThread);

        deviceSetupManager.requestSpeakerMode();

        deviceSetupManager.setListener(parent);
    }

    protected boolean hasCachedSourceMode() {
        // A cached mode of 0x10 counts as having no cached mode; every other value, including 0,
        // counts as cached.
        return tcpService.getSpeakerMode() != 0x10;
    }

    public void resetSpeaker(final SimpleSpeakerUpdateListener parent) {
        stopManagementThread();

        managementThread = new ManagementHandlerThread(speaker.getHost());
        managementThread.start();

        managementThread.initHandler();

        final DeviceSetupManager deviceSetupManager = new DeviceSetupManager(managementThread);

        deviceSetupManager.resetSpeaker();

        deviceSetupManager.setListener(parent);
    }

    public void setConnectionStatus(final int oldValue, SimpleSpeakerUpdateListener parent) {
        stopManagementThread();

        managementThread = new ManagementHandlerThread(speaker.getHost());
        managementThread.start();

        managementThread.initHandler();

        final DeviceSetupManager deviceSetupManager = new DeviceSetupManager(managementThread);
        deviceSetupManager.setConnectionStatus(oldValue);
        deviceSetupManager.setListener(parent);
    }

    public void setCountryVersion(final int countryVersion, final SimpleSpeakerUpdateListener parent) {
        stopManagementThread();

        managementThread = new ManagementHandlerThread(speaker.getHost());
        managementThread.start();

        managementThread.initHandler();

        final DeviceSetupManager deviceSetupManager = new DeviceSetupManager(managementThread);
        deviceSetupManager.setCountryVersion(countryVersion);
        deviceSetupManager.setListener(parent);
    }

    public void setUpdateRetry(SimpleSpeakerUpdateListener parent) {
        stopManagementThread();

        managementThread = new ManagementHandlerThread(speaker.getHost());
        managementThread.start();

        managementThread.initHandler();

        final DeviceSetupManager deviceSetupManager = new DeviceSetupManager(managementThread);

        deviceSetupManager.setUpdateRetry();

        deviceSetupManager.setListener(parent);
    }

    /**
     * Restarts the speaker so a new country version takes effect; the parent hears the reply
     * through onDeviceRestartCalled.
     */
    public void restartSpeaker(SimpleSpeakerUpdateListener parent) {
        stopManagementThread();

        managementThread = new ManagementHandlerThread(speaker.getHost());
        managementThread.start();

        managementThread.initHandler();

        final DeviceSetupManager deviceSetupManager = new DeviceSetupManager(managementThread);

        // Unlike resetSpeaker above, the reset goes through the management thread itself; the
        // DeviceSetupManager is still created so that the parent listener can be attached.
        managementThread.resetSpeaker();

        deviceSetupManager.setListener(parent);
    }

    public void setSpeakerMode(final int newSourceNumber, SimpleSpeakerUpdateListener parent) {
        stopManagementThread();

        managementThread = new ManagementHandlerThread(speaker.getHost());
        managementThread.start();

        managementThread.initHandler();

        final DeviceSetupManager deviceSetupManager = new DeviceSetupManager(managementThread);
        // The mode byte from getRecoveryMode is sent with the new source number, so the preference
        // and cached mode at call time decide what is sent.
        deviceSetupManager.setSpeakerMode(newSourceNumber, getRecoveryMode());
        deviceSetupManager.setListener(parent);
    }

    protected boolean isSpeakerInStandBy() {
        // Standby here is the same test that makes getRecoveryMode return 0x80:
        // SpeakerMode.isHighBitSet on the cached mode.
        return SpeakerMode.isHighBitSet(tcpService.getSpeakerMode());
    }

    public Speaker getSpeaker() {
        return speaker;
    }
}
