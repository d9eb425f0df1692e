/*
 * Binds FirmwareBasePresenter to IFirmwareConnectView and adds no behaviour of its own: the
 * constructor hands all five arguments unchanged to the base class.
 */
package com.dravovex.remote.firmware.presenters;

import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.firmware.views.IFirmwareConnectView;
import com.dravovex.remote.persistence.interactors.IRemoteDeviceManager;
import com.dravovex.remote.persistence.interactors.ISQLDeviceManager;
import com.dravovex.remote.service.tcp.SpeakerTcpService;

public class FirmwareConnectPresenter extends FirmwareBasePresenter<IFirmwareConnectView> {

    public FirmwareConnectPresenter(ISQLDeviceManager sqlDeviceManager,
                                    IRemoteDeviceManager remoteDeviceManager,
                                    Speaker speaker, SpeakerTcpService tcpService,
                                    Boolean isTwo) {
        super(sqlDeviceManager, remoteDeviceManager, speaker, tcpService, isTwo);
    }

    /**
     * Empty because this class opens no handlers, listeners or threads of its own that would need
     * releasing.
     */
    @Override
    public void destroy() {

    }

}
