/*
 * Binds FirmwareBasePresenter to IFirmwareStatusView and adds one helper that writes the speaker's
 * country version, read from the TCP service, to the log.
 */
package com.dravovex.remote.firmware.presenters;

import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.firmware.views.IFirmwareStatusView;
import com.dravovex.remote.persistence.interactors.IRemoteDeviceManager;
import com.dravovex.remote.persistence.interactors.ISQLDeviceManager;
import com.dravovex.remote.service.tcp.SpeakerTcpService;

public class FirmwareStatusPresenter extends FirmwareBasePresenter<IFirmwareStatusView> {

    public FirmwareStatusPresenter(ISQLDeviceManager sqlDeviceManager,
                                   IRemoteDeviceManager remoteDeviceManager,
                                   Speaker speaker, SpeakerTcpService tcpService,
                                   Boolean isTwo) {
        super(sqlDeviceManager, remoteDeviceManager, speaker, tcpService, isTwo);
    }

    /**
     * Reads tcpService, a field inherited from the base presenter, and only logs the value;
     * nothing is returned or sent to the view.
     */
    public void logCountryVersion() {
        logger.debug("CurrentCountryVersion =" + tcpService.getCountryVersion());
    }

    @Override
    public void destroy() {

    }

}
