/*
 * Runs speaker discovery and the final connection for the select-speaker step. startScan clears
 * known devices and starts a 3-second scan with this presenter as listener; onSearchComplete
 * stores the RemoteDevice list, which getSpeakers and findDeviceByUdn then read. finishOnboarding
 * finds the chosen device by UDN and inserts the speaker through the SQL manager. The registered
 * callback chains onSpeakerAdded to loadSpeakers to onSpeakersLoaded, which connects unless a
 * last-connected UDN is already stored. onConnectionResult saves the connection details in
 * Preferences and moves the view on; Wi-Fi changes refresh the title.
 */
package com.dravovex.remote.onboarding.select_speaker;

import android.text.TextUtils;

import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.discovery.UpnpDeviceScanner;
import com.dravovex.remote.discovery.UpnpDeviceWrapper;
import com.dravovex.remote.discovery.listener.RemoteDeviceConnectionListener;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.onboarding.base.OnboardingBasePresenter;
import com.dravovex.remote.persistence.interactors.IRemoteDeviceManager;
import com.dravovex.remote.persistence.interactors.ISQLDeviceManager;
import com.dravovex.remote.persistence.interactors.SimpleDeviceManagerActionsCallback;
import com.dravovex.remote.support.connectivity.INetworkChecker;
import com.dravovex.remote.support.connectivity.WifiStateListener;
import com.dravovex.remote.support.filter.DeviceTypeCriterion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.RemoteDeviceIdentity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnboardingSelectSpeakerPresenter extends OnboardingBasePresenter<IOnboardingSelectSpeakerView>
        implements UpnpDeviceScanner.ScanResultListener, RemoteDeviceConnectionListener, WifiStateListener {

    private final Logger logger = LoggerFactory.getLogger(OnboardingSelectSpeakerPresenter.class);
    private ISQLDeviceManager sqlDeviceManager;
    private final IRemoteDeviceManager remoteDeviceManager;
    private INetworkChecker networkChecker;

    /**
     * Set in finishOnboarding and read later by the callback, which connects to it.
     */
    private Device targetDevice;
    /**
     * The latest scan result, replaced in each onSearchComplete; getSpeakers and findDeviceByUdn
     * iterate it, so they expect a scan to have finished.
     */
    private List<RemoteDevice> remoteDevices;

    /**
     * One instance, reused across attempts; it is registered in finishOnboarding and unregisters
     * itself once speakers are loaded.
     */
    private FinishOnboardingDeviceManagerCallback finishCallback = new FinishOnboardingDeviceManagerCallback();

    /**
     * Only devices passing the "MediaRenderer" type criterion count as targets in isTargetDevice.
     */
    private DeviceTypeCriterion deviceFilter = new DeviceTypeCriterion("MediaRenderer");


    public OnboardingSelectSpeakerPresenter(ISQLDeviceManager deviceManager,
                                            IRemoteDeviceManager remoteDeviceManager,
                                            INetworkChecker networkChecker) {
        this.remoteDeviceManager = remoteDeviceManager;
        this.sqlDeviceManager = deviceManager;
        this.networkChecker = networkChecker;
    }

    @Override
    public void onWifiStateChanged(boolean isWifiEnabled) {
        // Whether Wi-Fi turned on or off, the title is redrawn with whatever SSID the checker
        // reports now.
        refreshNetworkStatus();
    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean shouldContinueSearch() {
        return true;
    }

    public void startScan() {
        logger.debug("Select speaker screen, find speakers");
        // Previously found devices are cleared before each new scan.
        this.remoteDeviceManager.clearDevices();
        IOnboardingSelectSpeakerView view = getView();
        if (view != null) {
            view.showProgress(R.string.settings_search_devices);
        }
        // 3 seconds, the scanner's default search time.
        this.remoteDeviceManager.startScan(this, 3);
    }

    /**
     * Linear search comparing each device's UDN identifier string with the given one, logging
     * name, UDN and descriptor host per candidate. Returns the first match, or null when none
     * matches.
     */
    private Device findDeviceByUdn(String udn) {
        for (Device device : this.remoteDevices) {
            String diUdn = device.getIdentity().getUdn().getIdentifierString();
            String diHost = ((RemoteDeviceIdentity)device.getIdentity()).getDescriptorURL().getHost();
            logger.debug("Select speaker screen, checking device by UDN: name: {}, udn: {}, host: {}", device.getDetails().getFriendlyName(), diUdn, diHost);
            if (diUdn.equals(udn)) {
                logger.debug("Looks like target device, return it");
                return device;
            }
        }

        logger.warn("Select speaker screen, not founded device by UDN");
        return null;
    }

    public void finishOnboarding(Speaker speaker) {
        logger.debug("Select speaker screen, finish onboarding");
        try {
            IOnboardingSelectSpeakerView view = getView();
            // Nothing happens when no view is attached; exceptions anywhere in this flow are
            // logged at debug level and not rethrown.
            if (view != null) {
                view.showProgress(R.string.add_speaker_progress_connecting_speaker);

                this.targetDevice = findDeviceByUdn(speaker.getUdn());
                // The speaker is missing from the last scan list: progress is hidden, a connection
                // error toast is shown, and nothing is inserted.
                if (this.targetDevice == null) {
                    view.hideProgress();
                    view.showToast(R.string.connection_error);
                    return;
                }

                // The callback is registered before insertSpeaker, so the insert result is not
                // missed; it unregisters itself in onSpeakersLoaded.
                this.sqlDeviceManager.registerCallback(this.finishCallback);
                this.sqlDeviceManager.insertSpeaker(speaker);
            }
        }
        catch (Exception ex) {
            logger.debug(ex.toString());
        }
    }

    private void refreshNetworkStatus() {
        IOnboardingSelectSpeakerView view = getView();
        if (view != null) {
            // Uses the current SSID from the network checker for the available-speakers title.
            view.showAvailableSpeakers(networkChecker.getWifiSsid());
        }
    }


    @Override
    public void onConnectionResult(boolean isSuccessful, UpnpDeviceWrapper upnpDeviceWrapper) {
        logger.info("Connection to speaker '{}' was completed!", upnpDeviceWrapper);

        IOnboardingSelectSpeakerView view = getView();
        if (view != null) {
            view.hideProgress();
            // On success the speaker's UDN, model and serial number are saved, the URL and master
            // serial number are reset to null, and the UDN is stored with the descriptor host
            // before advancing.
            if (isSuccessful) {
                String udn = upnpDeviceWrapper.getUdn().getIdentifierString();
                Preferences.setLastConnectedSpeakerUdn(udn);
                Preferences.setLastConnectedSpeakerModel(upnpDeviceWrapper.getModelName());
                Preferences.setLastConnectedSpeakerSerialNumber(upnpDeviceWrapper.getSerialNumber());
                Preferences.setLastConnectedSpeakerUrl(null);
                Preferences.setLastConnectedMasterSerialNumber(null);
                String diHost = ((RemoteDeviceIdentity)upnpDeviceWrapper.getDevice().getIdentity()).getDescriptorURL().getHost();
                Preferences.saveSpeaker(udn, diHost);

                view.proceedToNextStep();
                logger.debug("Select speaker screen, connection complete");
            } else {
                logger.error("Select speaker screen, connection complete error");
                getView().showToast(R.string.connection_error);
            }
        }
    }

    @Override
    public boolean isTargetDevice(RemoteDevice device) {
        // Wraps the device in a one-element list for the criterion; it is a target when that
        // device survives the filter.
        return !deviceFilter.filter(Collections.singletonList(device)).isEmpty();
    }

    @Override
    public void onSearchComplete(List<RemoteDevice> diList) {
        logger.debug("Select speaker screen, scan speakers completed list size: {}", diList.size());

        IOnboardingSelectSpeakerView view = getView();
        // Stored before updateSpeakerList, because that call reads the list back through
        // getSpeakers; it is stored even when no view is attached.
        this.remoteDevices = diList;
        if (view != null) {
            view.hideProgress();
            view.updateSpeakerList();
            String wifiSsid = networkChecker.getWifiSsid();
            // Example: a scan finding 0 devices shows the not-found dialog and title; 2 devices
            // show the available-speakers title.
            if (diList.size() == 0) {
                view.showSpeakerNotFound(wifiSsid);
                view.showNotFoundTitle(wifiSsid);
            }
            else {
                view.showAvailableSpeakers(wifiSsid);
            }
        }
    }

    @Override
    public void onTargetDeviceFound(RemoteDevice device) {

    }


    /**
     * Paired with startListening from the fragment's onPause and onResume.
     */
    public void stopListening() {
        networkChecker.removeWifiStateListener(this);
    }

    public void startListening() {
        networkChecker.addWifiStateListener(this);
        refreshNetworkStatus();
    }

    /**
     * Builds new Speaker objects on every call, in scan order; adapter row positions follow this
     * order.
     */
    public List<Speaker> getSpeakers() {
        logger.trace("Obtain speaker list");
        ArrayList<Speaker> result = new ArrayList<>();
        for (Device d : remoteDevices) {
            Speaker speaker = new Speaker(d);
            result.add(speaker);
        }
        return result;
    }

    /**
     * Chain after insertSpeaker: the add result triggers loadSpeakers, whose result either
     * connects or, when a last-connected UDN is already stored, goes straight to the next step.
     */
    private class FinishOnboardingDeviceManagerCallback extends SimpleDeviceManagerActionsCallback {
        @Override
        public void onSpeakersLoaded(List<Speaker> speakers) {
            logger.trace("Select speaker screen, on retrieve completed list size: {}", speakers.size());
            // Example: with no stored last-connected UDN, the target device is connected and
            // onConnectionResult follows; with one stored, the view advances at once without
            // connecting.
            if (TextUtils.isEmpty(Preferences.getLastConnectedSpeakerUdn())) {
                remoteDeviceManager.connectDevice(targetDevice, OnboardingSelectSpeakerPresenter.this);
            } else {
                IOnboardingSelectSpeakerView view = getView();
                if (view != null) {
                    view.proceedToNextStep();
                    view.hideProgress();
                }
            }
            // Unregistering after the first load keeps later speaker loads from running this step
            // again.
            sqlDeviceManager.unregisterCallback(this);
        }

        @Override
        public void onSpeakerAdded(boolean result, long newSpeakerId) {
            logger.trace("Select speaker screen, onSpeakerInsertCompleted result: {}", result);
            // The insert result is only logged; speakers are loaded whether or not the insert
            // succeeded.
            sqlDeviceManager.loadSpeakers();
        }
    }


}
