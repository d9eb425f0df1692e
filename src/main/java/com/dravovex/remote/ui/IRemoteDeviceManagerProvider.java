/*
 * Gives screens the manager of UPnP devices found on the network.
 */
package com.dravovex.remote.ui;

import com.dravovex.remote.persistence.interactors.IRemoteDeviceManager;

/**
 * Hands out the manager of the UPnP devices found on the network.
 */
public interface IRemoteDeviceManagerProvider {

    IRemoteDeviceManager getRemoteDeviceManager();
}
