/*
 * Adds no behaviour of its own to RecoveryInstructionPresenter; everything the screen does comes
 * from that base.
 */
package com.dravovex.remote.firmware.presenters;

import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.persistence.interactors.IRemoteDeviceManager;
import com.dravovex.remote.persistence.interactors.ISQLDeviceManager;
import com.dravovex.remote.service.tcp.SpeakerTcpService;

/**
 * Presenter of the recovery status screen: the recovery instruction pages' countdown on its next
 * buttons.
 */
public class RecoveryStatusPresenter extends RecoveryInstructionPresenter {

    public RecoveryStatusPresenter(ISQLDeviceManager sqlDeviceManager,
                                   IRemoteDeviceManager remoteDeviceManager,
                                   Speaker speaker, SpeakerTcpService tcpService,
                                   Boolean isTwo) {
        // Every dependency and the isTwo flag pass straight through unchanged, including a null
        // isTwo, since the parameter is a boxed Boolean.
        super(sqlDeviceManager, remoteDeviceManager, speaker, tcpService, isTwo);
    }
}
