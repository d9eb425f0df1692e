/*
 * Contract for finding speakers over UPnP and keeping the current connection. It covers scanning
 * with a listener and a time limit, connecting a found or local device, and notifying
 * CdsDevicesListener and connection-status listeners. As a Disposable, it is released by its owner
 * when done.
 */
package com.dravovex.remote.persistence.interactors;

import com.dravovex.remote.application.Disposable;
import com.dravovex.remote.discovery.UpnpDeviceScanner;
import com.dravovex.remote.discovery.UpnpDeviceWrapper;
import com.dravovex.remote.discovery.listener.RemoteDeviceConnectionListener;
import com.dravovex.remote.playback.player.connection.IDeviceConnectionStatusListener;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.meta.Device;

/**
 * Handles connecting to speakers, scanning
 */
public interface IRemoteDeviceManager extends Disposable {

	/**
	 * scanTimeSeconds sets how long the scan runs, in seconds, and scanResultListener receives
	 * what it finds.
	 */
	void startScan(UpnpDeviceScanner.ScanResultListener scanResultListener, int scanTimeSeconds);

	void startDefaultScan(UpnpDeviceScanner.ScanResultListener scanResultListener);

	void connectLocalDevice();

	void clearDevices();

	void connectDevice(Device device, RemoteDeviceConnectionListener remoteDeviceConnectionListener);

	UpnpDeviceWrapper getDevice();

	void setConnectionStatusListener(IDeviceConnectionStatusListener playerConnectionStatusListener);

	void addCdsDevicesListener(CdsDevicesListener cdsDevicesListener);
	void removeCdsDevicesListener(CdsDevicesListener cdsDevicesListener);

	/**
	 * The control point and the scanner are supplied from outside through these setters.
	 */
	void setControlPoint(ControlPoint controlPoint);

	void setDeviceScanner(UpnpDeviceScanner upnpDeviceScanner);

	boolean isDeviceConnected(String udn);
}
