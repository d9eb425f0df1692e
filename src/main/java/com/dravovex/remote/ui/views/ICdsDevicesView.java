/*
 * Server list callbacks: the jUPnP devices to show, plus separate flags for refreshing and
 * progress visibility.
 */
package com.dravovex.remote.ui.views;

import org.jupnp.model.meta.Device;

import java.util.List;

/**
 * The view that shows/controls the list of media servers.
 * It implements the View part of MVP.
 */
public interface ICdsDevicesView extends IBaseView {

    void setRefreshing(boolean value);

    void showDevices(List<Device> devices);

    void setProgressVisible(boolean isVisible);
}
