/*
 * Contract for paged ContentDirectory browsing that also receives device add and remove events and
 * can be disposed. The implementation hands its control point to each Browse action, so set it
 * before browsing.
 */
package com.dravovex.remote.integration.remotelibrary.upnp;

import com.dravovex.remote.application.Disposable;
import com.dravovex.remote.persistence.interactors.CdsDevicesListener;

import org.jupnp.controlpoint.ControlPoint;

public interface ICdsBrowser extends CdsDevicesListener, Disposable {

    void cancelBrowse();

    boolean isBrowsing();

    void browse(String directory, int offset, long amount, ICdsResultListener dl) throws DeviceOfflineException;

    void setDisconnectionListener(ICdsDisconnectionListener listener);

    void setControlPoint(ControlPoint controlPoint);
}
