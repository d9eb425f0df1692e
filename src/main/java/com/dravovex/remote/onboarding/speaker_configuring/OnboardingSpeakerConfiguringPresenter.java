/*
 * Drives the speaker onboarding screen through three timed phases: sending home-network settings
 * to the speaker, checking that the phone is back on the home Wi-Fi, and scanning for the speaker
 * by its friendly name. runConfiguringPhase picks its branch from currentPhase, so running it
 * again resumes where the flow stopped. In the first phase each SpeakerConfigureListener result
 * sends the next command to onboardingManager, and the last one starts a countdown that leads into
 * the Wi-Fi check. The scan result arrives in onSearchComplete. A single name match is stored
 * through sqlDeviceManager, and FinishOnboardingDeviceManagerCallback then connects or completes.
 * Every view call is skipped when getView() returns null.
 */
package com.dravovex.remote.onboarding.speaker_configuring;

import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.discovery.DeviceRegistryWrapper;
import com.dravovex.remote.discovery.UpnpDeviceScanner;
import com.dravovex.remote.discovery.UpnpDeviceWrapper;
import com.dravovex.remote.discovery.listener.RemoteDeviceConnectionListener;
import com.dravovex.remote.domain.Network;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.onboarding.base.OnboardingBasePresenter;
import com.dravovex.remote.persistence.interactors.IRemoteDeviceManager;
import com.dravovex.remote.persistence.interactors.ISQLDeviceManager;
import com.dravovex.remote.persistence.interactors.SimpleDeviceManagerActionsCallback;
import com.dravovex.remote.playback.player.management.DeviceSetupManager;
import com.dravovex.remote.playback.player.management.IDeviceOnboardingManager;
import com.dravovex.remote.playback.player.management.IDeviceSetupListener;
import com.dravovex.remote.playback.player.management.ManagementHandlerThread;
import com.dravovex.remote.playback.player.management.SimpleDeviceSetupListener;
import com.dravovex.remote.support.filter.DeviceTypeCriterion;
import com.dravovex.remote.util.IWifiConnector;
import com.dravovex.remote.util.OnboardingProfiler;

import java.util.Collections;
import java.util.List;

import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.RemoteDeviceIdentity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnboardingSpeakerConfiguringPresenter extends OnboardingBasePresenter<IOnboardingSpeakerConfiguringView>
        implements UpnpDeviceScanner.ScanResultListener, RemoteDeviceConnectionListener {

    private final Logger logger = LoggerFactory.getLogger(OnboardingSpeakerConfiguringPresenter.class);

    /**
     * One listener instance, registered on the setup manager in the constructor; its callbacks
     * carry the configuring command chain.
     */
    private IDeviceSetupListener setupListener = new SpeakerConfigureListener();

    /**
     * Registered with sqlDeviceManager only for the insert-and-reload round started in
     * finishOnboarding, and removed once the speakers are loaded.
     */
    private FinishOnboardingDeviceManagerCallback finishCallback = new FinishOnboardingDeviceManagerCallback();
    /**
     * Used by isTargetDevice to keep only devices matching the "MediaRenderer" type.
     */
    DeviceTypeCriterion deviceTypeCriterion = new DeviceTypeCriterion("MediaRenderer");

    private String pairwiseCipher;
    private String password;
    private String securityType;
    /**
     * Set from the scan results in onSearchComplete; when several devices share the name, the last
     * match in the list is kept.
     */
    private Device selectedDevice;
    private String ssid;
    private String friendlyName;
    /**
     * initialPhase decides only whether the constructor builds the setup thread, and is logged;
     * currentPhase advances with the flow and picks the branch in runConfiguringPhase.
     */
    private ConfigurationPhase initialPhase;
    private ConfigurationPhase currentPhase;
    private IDeviceOnboardingManager onboardingManager;
    private ManagementHandlerThread managementThread;

    /**
     * Set by dispose, after which runConfiguringPhase does nothing.
     */
    private boolean disposed;
    private OnboardingProfiler profiler;
    private final ISQLDeviceManager sqlDeviceManager;
    private IRemoteDeviceManager remoteDeviceManager;
    private final IWifiConnector wifiConnector;

    /**
     * Each duration is used differently: CONFIGURING is the countdown length after resetSpeaker,
     * CHECK_WIFI the delay after a passed Wi-Fi check, and SEARCH_SPEAKER the scan length, passed
     * to startScan as 40 (40000 / 1000).
     */
    public enum ConfigurationPhase {
        CONFIGURING(3000),
        CHECK_WIFI(5000),
        SEARCH_SPEAKER(40000);

        private final int durationMs;

        ConfigurationPhase(int durationMs) {
            this.durationMs = durationMs;
        }

        public int getDuration() {
            return this.durationMs;
        }
    }

    public OnboardingSpeakerConfiguringPresenter(ISQLDeviceManager sqlDeviceManager, IRemoteDeviceManager remoteDeviceManager,
                                          Network network, String password, String friendlyName,
                                          ConfigurationPhase initialPhase, IWifiConnector wifiConnector,
                                          DeviceRegistryWrapper deviceRegistryWrapper) {
        this.sqlDeviceManager = sqlDeviceManager;
        this.remoteDeviceManager = remoteDeviceManager;
        this.ssid = network.getSsid();
        this.password = password;
        // The security type is later sent through setSecurity and the pairwise cipher through
        // setCipher.
        this.securityType = network.getSecurityType();
        this.pairwiseCipher = network.getPairwiseCipher();
        this.friendlyName = friendlyName;
        this.wifiConnector = wifiConnector;
        this.profiler = new OnboardingProfiler();
        // A null phase means a fresh onboarding, which starts at CONFIGURING.
        if (initialPhase == null) {
            initialPhase = ConfigurationPhase.CONFIGURING;
        }
        this.initialPhase = initialPhase;
        this.currentPhase = initialPhase;
        // Only a CONFIGURING start builds the thread and setup manager; resuming at CHECK_WIFI or
        // SEARCH_SPEAKER leaves onboardingManager null, and the configuring branch is then never
        // reached.
        if (initialPhase.equals(ConfigurationPhase.CONFIGURING)) {
            // The thread's handler must be prepared before DeviceSetupManager is built on it, and
            // the listener is registered before any command can produce a callback.
            // the speaker's own address on its set-up Wi-Fi
            managementThread = new ManagementHandlerThread(System.getProperty("remote.speaker_setup_address", "192.168.1.12"));
            managementThread.start();
            managementThread.initHandler();
            onboardingManager = new DeviceSetupManager(managementThread);
            onboardingManager.setListener(setupListener);
        }
    }

    /**
     * Reports the home Wi-Fi check to the view, treating failure and timeout alike.
     */
    private class HomeWifiConnectionListener implements IWifiConnector.ConnectionListener {

        @Override
        public void onConnectionFailed() {
            logger.warn("Check Wifi connection failed");
            final IOnboardingSpeakerConfiguringView view = getView();
            if (view != null) {
                view.onNetworkValidationFailed();
            }
        }

        @Override
        public void onConnectionTimeout() {
            logger.warn("Check Wifi connection failed by timeout");
            final IOnboardingSpeakerConfiguringView view = getView();
            if (view != null) {
                view.onNetworkValidationFailed();
            }
        }

        @Override
        public void onConnectionPassed() {
            logger.info("Check Wifi connection passed");
            // The no-argument Handler binds to the calling thread's Looper, so this callback must
            // arrive on a thread that has one; the profiler and the view are told only after the
            // 5000 ms CHECK_WIFI delay.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    profiler.onConnected();
                    IOnboardingSpeakerConfiguringView view = getView();
                    if (view != null) {
                        view.onNetworkValidationPassed();
                    }
                }
            }, ConfigurationPhase.CHECK_WIFI.getDuration());
        }
    }

    private void checkHomeWifi() {
        // Recording the phase first makes a rerun of runConfiguringPhase repeat this check instead
        // of the configuring chain.
        currentPhase = ConfigurationPhase.CHECK_WIFI;
        this.wifiConnector.checkConnection(KefRemoteApplication.getAppContext(), new HomeWifiConnectionListener());
    }

    @Override
    public void onConnectionResult(boolean successful, UpnpDeviceWrapper deviceWrapper) {
        IOnboardingSpeakerConfiguringView view = getView();
        if (view == null) {
            return;
        }
        logger.debug("Connection screen, on connection completed, result: {}", successful);
        if (successful) {
            // On success the speaker's UDN, model and serial number become the last connected
            // speaker, while the stored URL and master serial number are cleared.
            String udn = deviceWrapper.getUdn().getIdentifierString();
            Preferences.setLastConnectedSpeakerUdn(udn);
            Preferences.setLastConnectedSpeakerModel(deviceWrapper.getModelName());
            Preferences.setLastConnectedSpeakerSerialNumber(deviceWrapper.getSerialNumber());
            Preferences.setLastConnectedSpeakerUrl(null);
            Preferences.setLastConnectedMasterSerialNumber(null);
            // The cast needs a network-discovered device whose identity carries a descriptor URL;
            // that URL's host is saved with the UDN.
            Preferences.saveSpeaker(udn,
                    ((RemoteDeviceIdentity) deviceWrapper.getDevice().getIdentity()).getDescriptorURL().getHost());
            view.onConnectionComplete();
        } else {
            view.onSpeakerSearchFailed();
        }
    }

    /**
     * Search for all speakers
     */
    public void startSearchingSpeakers() {
        logger.debug("Connection screen, started searching for all speakers");
        // Setting the phase first makes a rerun of runConfiguringPhase restart the scan.
        currentPhase = ConfigurationPhase.SEARCH_SPEAKER;
        remoteDeviceManager.startScan(OnboardingSpeakerConfiguringPresenter.this, currentPhase.getDuration() / 1000);
    }

    /**
     * Save speaker in DB and start connection
     */
    public void finishOnboarding() {
        logger.debug("Connection screen, finish onboarding");

        IOnboardingSpeakerConfiguringView view = getView();
        if (view == null) {
            return;
        }

        // Without a matched device nothing is stored and the view is told the search failed.
        if (selectedDevice == null) {
            view.onSpeakerSearchFailed();
            return;
        }
        // Must be registered before the insert, because the insert result comes back through this
        // callback, which then triggers the reload that decides whether to connect.
        sqlDeviceManager.registerCallback(finishCallback);

        final Speaker speaker = new Speaker(selectedDevice);
        sqlDeviceManager.insertSpeaker(speaker);

        // Written at once, without waiting for the insert to complete.
        Preferences.setLastConnectedSpeakerUdn(speaker.getUdn());
        Preferences.setLastConnectedSpeakerModel(speaker.getModel());
    }

    public void dispose() {
        // Disposes the setup manager before quitting its thread, and nulls both so a second call
        // leaves them alone.
        if (this.onboardingManager != null) {
            onboardingManager.dispose();
            this.onboardingManager = null;
        }
        if (managementThread != null) {
            managementThread.quit();
            managementThread = null;
        }
        disposed = true;
    }

    public void runConfiguringPhase() {
        // dispose and destroy both set this flag; a later run only logs.
        if (disposed) {
            logger.warn("Presenter was disposed, skip execution");
            return;
        }
        // The log shows the starting phase, while the branch below follows currentPhase.
        logger.info("Run speaker configuring, current phase = " + this.initialPhase);
        // Resuming at the search phase marks both the reboot and Wi-Fi steps as done on the view
        // before scanning; resuming at CHECK_WIFI marks only the reboot.
        if (ConfigurationPhase.SEARCH_SPEAKER.equals(currentPhase)) {
            IOnboardingSpeakerConfiguringView view = getView();
            if (view != null) {
                view.showSpeakerRebooted();
                view.showWifiConnected();
            }

            startSearchingSpeakers();
        } else if (ConfigurationPhase.CHECK_WIFI.equals(currentPhase)) {
            IOnboardingSpeakerConfiguringView view = getView();
            if (view != null) {
                view.showSpeakerRebooted();
            }

            checkHomeWifi();
        } else {
            // currentPhase is CONFIGURING here only when the presenter started in that phase, so
            // the constructor built onboardingManager and dispose has not cleared it.
            profiler.onStartConfiguring();
            currentPhase = ConfigurationPhase.CONFIGURING;
            logger.info("Set speaker SSID, this will start speaker configuring routine through TCP");
            // Sets the SSID, which starts the listener chain: ssid, then password, then setup
            // started, then setDeviceName, then wifi password, then setSecurity, and finally
            // the cipher result.
            onboardingManager.setSsid(ssid);
        }

    }

    @Override
    public boolean shouldContinueSearch() {
        return true;
    }

    /**
     * Single hits are ignored; matching is done once on the full list in onSearchComplete.
     */
    @Override
    public void onTargetDeviceFound(RemoteDevice remoteDevice) {

    }

    @Override
    public void onSearchComplete(List<RemoteDevice> deviceList) {
        IOnboardingSpeakerConfiguringView view = getView();
        if (view == null) {
            return;
        }

        // A null or empty list counts as a failed search.
        if (deviceList == null || deviceList.size() == 0) {
            logger.info("No speakers were found");
            view.onSpeakerSearchFailed();
            return;
        }

        int sameSpeakersCount = 0;

        // Counts exact, case-sensitive matches on the friendly name; for example, two "Living
        // Room" devices give a count of 2, leave selectedDevice at the later one and route to
        // onMultipleSpeakersFound instead of finishing.
        for (Device remoteDevice : deviceList) {
            if (remoteDevice.getDetails().getFriendlyName().equals(friendlyName)) {
                selectedDevice = remoteDevice;
                sameSpeakersCount++;
            }
        }

        if (sameSpeakersCount == 0) {
            logger.warn("No speaker with name: {}", friendlyName);
            view.onSpeakerSearchFailed();
        } else if (sameSpeakersCount == 1) {
            logger.debug("Connection screen, speaker found, name: {}", friendlyName);
            // Only a unique match finishes onboarding at once; the newly-onboarded flag is set in
            // both found cases.
            Preferences.setNewlyOnboard(true);
            finishOnboarding();
        } else {
            logger.debug("Connection screen, found few speakers with name: {}", friendlyName);
            Preferences.setNewlyOnboard(true);
            view.onMultipleSpeakersFound();
        }
    }

    @Override
    public void destroy() {
        dispose();
    }

    @Override
    public boolean isTargetDevice(RemoteDevice remoteDevice) {
        // Wraps the device in a one-element list so the list-based criterion can judge it; the
        // device is a target when it survives the filter.
        return !deviceTypeCriterion.filter(Collections.singletonList(remoteDevice)).isEmpty();
    }

    /**
     * Each callback answers one command sent to onboardingManager: success sends the next command,
     * failure shows the configuring error.
     */
    private class SpeakerConfigureListener extends SimpleDeviceSetupListener {
        @Override
        public void onSetupStarted(boolean successful) {
            logger.info("Network Screen, set security result: {}", successful);
            // Success sends the friendly name next.
            if (successful) {
                onboardingManager.setDeviceName(friendlyName);
            } else {
                IOnboardingSpeakerConfiguringView view = getView();
                if (view != null) {
                    view.showSpeakerConfiguringError();
                }
            }
        }

        @Override
        public void onDeviceRestartCalled(boolean successful) {
            // Only logged; the flow does not wait on this result.
            logger.debug("onDeviceRestartCalled success = {}", successful);
        }

        @Override
        public void onWifiPasswordSet(boolean successful) {
            logger.info("Network Screen, set wifi password result: {}", successful);
            if (successful) {
                // Success sends the network's security type next.
                onboardingManager.setSecurity(securityType);
            } else {
                IOnboardingSpeakerConfiguringView view = getView();
                if (view != null) {
                    view.showSpeakerConfiguringError();
                }
            }
        }

        @Override
        public void onSsidSet(boolean successful) {
            logger.info("Network Screen, set ssid result: {}", successful);
            if (successful) {
                // Success sends the password next.
                onboardingManager.setPassword(password);
            } else {
                logger.error("set speaker SSID unsuccessful");
                IOnboardingSpeakerConfiguringView view = getView();
                if (view != null) {
                    view.showSpeakerConfiguringError();
                }
            }
        }

        @Override
        public void onStringResult(boolean successful, String friendlyName) {
            logger.info("Network Screen, set speaker name result: {}", successful);
            // Success here ends the command chain: the optional cipher, then resetSpeaker, then a
            // 3000 ms countdown into the Wi-Fi check.
            if (successful) {
                // The cipher is set only when one is present. The 500 ms sleep blocks whatever
                // thread delivers this callback before the search starts.
                if (!TextUtils.isEmpty(pairwiseCipher)) {
                    onboardingManager.setCipher(pairwiseCipher);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException exception) {
                        exception.printStackTrace();
                    }
                }
                onboardingManager.resetSpeaker();
                // The tick interval is 975 / 5 * 3 = 585 ms in integer arithmetic; progress is
                // elapsed time divided by it, so over the 3000 ms countdown it rises from 0 to at
                // most 5 (2925 / 585).
                new CountDownTimer(ConfigurationPhase.CONFIGURING.getDuration(), 975 / 5 * 3) {
                    public void onTick(long millisUntilFinished) {
                        int progress = (int) ((ConfigurationPhase.CONFIGURING.getDuration() - millisUntilFinished) / (975 / 5 * 3));
                        IOnboardingSpeakerConfiguringView view = getView();
                        if (view != null) {
                            view.updateProgress(progress);
                        }
                    }

                    public void onFinish() {
                        // After the countdown the view shows the reboot, and checkHomeWifi moves
                        // currentPhase to CHECK_WIFI.
                        profiler.onConfigured();
                        // check wifi connection
                        IOnboardingSpeakerConfiguringView view = getView();
                        if (view != null) {
                            view.showSpeakerRebooted();
                        }
                        checkHomeWifi();
                    }
                }.start();
            } else {
                IOnboardingSpeakerConfiguringView view = getView();
                if (view != null) {
                    view.showSpeakerConfiguringError();
                }
            }
        }

        @Override
        public void onCipherSet(boolean successful) {
            logger.info("Network Screen, set cipher result: {}", successful);
            // A successful result does nothing here, since onStringResult goes on to resetSpeaker
            // without waiting for it.
            if (!successful) {
                IOnboardingSpeakerConfiguringView view = getView();
                if (view != null) {
                    view.showSpeakerConfiguringError();
                }
            }
        }
    }

    /**
     * Handles finishOnboarding's two database results in order: the insert, then the reload of all
     * stored speakers.
     */
    private class FinishOnboardingDeviceManagerCallback extends SimpleDeviceManagerActionsCallback {

        @Override
        public void onSpeakersLoaded(List<Speaker> speakers) {
            logger.trace("Connection screen, on retrieve completed list size: {}", speakers.size());

            // Exactly one stored speaker is connected at once, with the result coming back in
            // onConnectionResult; any other count shows the find and completes 1000 ms later
            // without connecting here.
            if (speakers.size() == 1) {
                remoteDeviceManager.connectDevice(selectedDevice, OnboardingSpeakerConfiguringPresenter.this);
            } else {
                final IOnboardingSpeakerConfiguringView view = getView();
                if (view != null) {
                    view.onSpeakerFound();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            profiler.onSpeakerFound();
                            IOnboardingSpeakerConfiguringView view = getView();
                            if (view != null) {
                                view.onConnectionComplete();
                            }
                        }
                    }, 1000);
                }
            }
            // Unregistering after the load means later sqlDeviceManager results no longer reach
            // this callback.
            sqlDeviceManager.unregisterCallback(this);
        }

        @Override
        public void onSpeakerAdded(boolean successful, long id) {
            logger.trace("Connection screen, on speaker insert completed, result: {}", successful);
            // Reloads whatever the insert result, so the next step depends on the stored speaker
            // count.
            sqlDeviceManager.loadSpeakers();
        }
    }
}
