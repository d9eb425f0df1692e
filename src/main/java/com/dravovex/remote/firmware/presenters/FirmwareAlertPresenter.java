/*
 * Presenter for the firmware alert screen that only carries the shared firmware state of its base
 * class: managers, speaker, TCP service and recovery flag. It adds no requests of its own, and
 * destroy has nothing pending to cancel.
 */
package com.dravovex.remote.firmware.presenters;

import com.dravovex.remote.firmware.views.IFirmwareAlertView;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.persistence.interactors.IRemoteDeviceManager;
import com.dravovex.remote.persistence.interactors.ISQLDeviceManager;
import com.dravovex.remote.service.tcp.SpeakerTcpService;

public class FirmwareAlertPresenter extends FirmwareBasePresenter<IFirmwareAlertView> {
    public FirmwareAlertPresenter(final ISQLDeviceManager deviceManager,
                                  final IRemoteDeviceManager remoteDeviceManager,
                                  final Speaker speaker, SpeakerTcpService tcpService,
                                  final Boolean isRecoveryMode) {
        super(deviceManager, remoteDeviceManager, speaker, tcpService, isRecoveryMode);

    }

    @Override
    public void destroy() {
        // No-op
    }
}
