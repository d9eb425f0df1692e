/*
 * Lists the UPnP media servers found on the network, kept in a set sorted by friendly name.
 * Devices arrive two ways. A full scan started through the remote device manager replaces the
 * whole set when it completes. A registered devices listener adds or removes single devices as
 * they appear and disappear. Each change redraws the view with a copy of the set, and selecting a
 * device opens it only while Wi-Fi is connected.
 */
package com.dravovex.remote.ui.presenters;

import android.text.TextUtils;

import com.dravovex.remote.R;
import com.dravovex.remote.discovery.UpnpDeviceScanner;
import com.dravovex.remote.persistence.interactors.CdsDevicesListener;
import com.dravovex.remote.persistence.interactors.IRemoteDeviceManager;
import com.dravovex.remote.support.connectivity.INetworkChecker;
import com.dravovex.remote.support.filter.DeviceTypeCriterion;
import com.dravovex.remote.ui.INavigator;
import com.dravovex.remote.ui.IRemoteDeviceManagerProvider;
import com.dravovex.remote.ui.views.ICdsDevicesView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.RemoteDevice;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class CdsDevicesPresenter extends BaseOptionsMenuPresenter<ICdsDevicesView> {
    private final Logger logger = LoggerFactory.getLogger(CdsBrowserPresenter.class);
    private INavigator navigator;
    private IRemoteDeviceManager remoteDeviceManager;
    private Set<Device> devices;
    private INetworkChecker networkChecker;
    private UpnpDeviceScanner.ScanResultListener scanListener = new UpnpDeviceScanner.ScanResultListener() {
        // Only devices whose type matches MediaServer count as scan targets.
        DeviceTypeCriterion deviceTypeCriterion = new DeviceTypeCriterion("MediaServer");

        @Override
        public boolean isTargetDevice(RemoteDevice remoteDevice) {
            // The criterion filters lists, so the device is wrapped in a one-element list and
            // matches when it survives filtering.
            return !deviceTypeCriterion.filter(Collections.singletonList(remoteDevice)).isEmpty();
        }

        @Override
        public boolean shouldContinueSearch() {
            return true;
        }

        @Override
        public void onTargetDeviceFound(RemoteDevice remoteDevice) {
        }

        @Override
        public void onSearchComplete(List<RemoteDevice> targetDevices) {
            logger.debug("Received scan completed. Found devices: {}",
                    TextUtils.join(",", targetDevices));
            // A completed scan replaces the set, dropping devices that were not found this time,
            // and turns off the refresh indicator.
            devices.clear();
            devices.addAll(targetDevices);
            updateView();
            ICdsDevicesView view = getView();
            if (view != null) {
                view.setRefreshing(false);
            }
        }
    };
    private CdsDevicesListener devicesListener = new CdsDevicesListener() {
        @Override
        public void onDeviceAdded(Device device) {
            // add and remove report whether the set changed, so the view is redrawn only on a real
            // change.
            if (devices.add(device)) {
                updateView();
            }
        }

        @Override
        public void onDeviceRemoved(Device device) {
            if (devices.remove(device)) {
                updateView();
            }
        }
    };

    public CdsDevicesPresenter(IRemoteDeviceManagerProvider remoteDeviceManagerProvider,
                               INavigator navigator, INetworkChecker networkChecker) {
        this.navigator = navigator;
        this.remoteDeviceManager = remoteDeviceManagerProvider.getRemoteDeviceManager();
        this.networkChecker = networkChecker;
        // The comparator decides equality for the set: two devices with the same friendly name
        // count as one, and adding the second returns false and keeps the first.
        devices = new TreeSet<>(new Comparator<Device>() {
            @Override
            public int compare(Device lhs, Device rhs) {
                return lhs.getDetails().getFriendlyName()
                        .compareTo(rhs.getDetails().getFriendlyName());
            }
        });
    }

    private void updateView() {
        ICdsDevicesView view = getView();
        if (view != null) {
            view.setProgressVisible(false);
            // The view receives a fresh list copy rather than the set itself.
            view.showDevices(new ArrayList<Device>(devices));
        }
    }

    private void startScan() {
        ICdsDevicesView view = getView();
        // Known devices are shown at once, before the new scan reports.
        if (view != null && !devices.isEmpty()) {
            view.showDevices(new ArrayList<Device>(devices));
        }
        remoteDeviceManager.startDefaultScan(scanListener);
    }

    public void startSearch() {
        logger.debug("Search CDS started");
        ICdsDevicesView view = getView();
        if (view != null) {
            view.setProgressVisible(true);
        }
        startScan();
    }

    /**
     * Unlike startSearch, this hides the progress indicator and shows the refresh indicator, which
     * onSearchComplete turns off.
     */
    public void finishSearch() {
        ICdsDevicesView view = getView();
        if (view != null) {
            view.setProgressVisible(false);
            view.setRefreshing(true);
        }
        startScan();
    }

    public void selectDevice(Device device) {
        // Without Wi-Fi the device is not opened and a message is shown instead.
        if (networkChecker.isConnectedToWifi()) {
            navigator.showDevice(device);
        } else {
            ICdsDevicesView view = getView();
            if (view != null) {
                view.showMessage(R.string.toast_no_internet_connection);
            }
        }
    }

    /**
     * Pairs with unregisterListener, which removes the same listener object from the manager.
     */
    public void registerListener() {
        remoteDeviceManager.addCdsDevicesListener(devicesListener);
    }

    public void unregisterListener() {
        remoteDeviceManager.removeCdsDevicesListener(devicesListener);
    }
}
