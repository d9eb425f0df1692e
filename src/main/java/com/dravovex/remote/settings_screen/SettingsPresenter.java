/*
 * Presents the settings hub for the selected speaker. Once the connection is settled, it enables
 * and fills the rows from the TCP service's cached mode byte and cable mode. It then requests
 * fresh values, whose replies arrive through the SpeakerModeCallback and
 * MasterSlaveConnectionCallback methods below. User actions on the rows are sent to the speaker
 * through the TCP service, and the view is updated at once where the new state is already known.
 * Callbacks are registered in subscribeToModel() and removed on unsubscribe and on destroy.
 */
package com.dravovex.remote.settings_screen;

import androidx.appcompat.app.AppCompatActivity;

import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.arch.speaker_list_supporting.SpeakerListContainingPresenter;
import com.dravovex.remote.discovery.DeviceRegistryWrapper;
import com.dravovex.remote.domain.Email;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.firmware.FirmwareUtils;
import com.dravovex.remote.persistence.interactors.IRemoteDeviceManager;
import com.dravovex.remote.persistence.interactors.ISQLDeviceManager;
import com.dravovex.remote.playback.player.management.SpeakerMode;
import com.dravovex.remote.playback.player.management.tcpactions.IMasterSlaveConnectionAction;
import com.dravovex.remote.playback.player.management.tcpactions.TcpAction;
import com.dravovex.remote.service.tcp.SpeakerTcpService;
import com.dravovex.remote.service.tcp.TcpCallbackInvoker;
import com.dravovex.remote.service.tcp.callbacks.MasterSlaveConnectionCallback;
import com.dravovex.remote.service.tcp.callbacks.SpeakerModeCallback;
import com.dravovex.remote.support.SpeakerPowerSwitcher;
import com.dravovex.remote.support.connectivity.INetworkChecker;
import com.dravovex.remote.support.logging.FeedbackCreator;

import org.jupnp.controlpoint.ControlPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.annimon.stream.Optional;

import com.annimon.stream.function.Supplier;

/**
 * Settings hub presenter: the speaker list and connection of SpeakerListContainingPresenter, and
 * the rows of the selected speaker (summaries, cable mode, speaker position, auto standby and
 * Bluetooth pairing), kept up to date from the speaker's mode reports.
 */
public class SettingsPresenter extends SpeakerListContainingPresenter<ISettingsView> implements ISettingsPresenter,
        SpeakerModeCallback, MasterSlaveConnectionCallback {

    /**
     * Source values of the mode byte's low nibble.
     */
    private static final int SOURCE_BLUETOOTH = 9;
    /**
     * 15 fills the whole low nibble, so once it is reported, the source check in showSource no
     * longer sees 9 and the pairing row stays hidden.
     */
    private static final int SOURCE_BLUETOOTH_PAIRING = 15;
    /**
     * Mode bit 0x40: the left speaker is the primary one.
     */
    private static final int MASTER_SPEAKER_LEFT = 64;
    /**
     * Lights and audio feedback settings exist from this firmware version code on.
     */
    private static final int LSX_UI_FIRMWARE_VERSION = 305;

    private final Logger logger = LoggerFactory.getLogger(SettingsPresenter.class);

    public SettingsPresenter(Supplier<Optional<ControlPoint>> controlPointProvider, DeviceRegistryWrapper deviceRegistry,
                             ISQLDeviceManager speakerDatabase, IRemoteDeviceManager remoteDeviceManager,
                             SpeakerTcpService tcpService, INetworkChecker networkChecker, SpeakerPowerSwitcher powerSwitcher) {
        super(controlPointProvider, deviceRegistry, speakerDatabase, remoteDeviceManager, tcpService, networkChecker, powerSwitcher);
    }

    /**
     * The connection is settled: the rows are enabled and filled for the speaker's model, first
     * from the state the TCP service holds, then from fresh requests.
     */
    @Override
    protected void onSpeakerSelected(String lastSpeakerUdn) {
        logger.debug("onSpeakerSelected {}", lastSpeakerUdn);
        final ISettingsView view = getView();
        // Without an attached view, no rows are filled and no requests go out.
        if (view == null) return;

        // The version just read went to the database; the speaker that the entries hand on to
        // the speaker and system screens carries it too.
        if (currentSpeaker != null && Preferences.getLastSpeakerFirmware() != null) {
            currentSpeaker.setFirmware(Preferences.getLastSpeakerFirmware());
        }

        final boolean isLsx = Speaker.isSp3994Model(Preferences.getLastConnectedSpeakerModel());
        // parseVersionCode turns the stored firmware string into a code that is compared with 305;
        // for example, a code of 304 keeps hasLsxUi false even when isLsx is true.
        final boolean hasLsxUi = isLsx
                && FirmwareUtils.parseVersionCode(Preferences.getLastSpeakerFirmware()) >= LSX_UI_FIRMWARE_VERSION;

        view.enableSettings();
        view.setPreferencesSummary(false, isLsx, hasLsxUi);
        view.setSystemSummary(false, isLsx);

        // Cable mode and firmware updates from the app exist for the speaker pair only.
        if (isLsx) {
            view.enableUpdateFirmware();
            // The cached cable mode is shown at once; the request's reply arrives later through
            // onMasterSlaveConnectionReceived.
            showCableMode(tcpService.getMasterSlaveConnection());
            tcpService.requestMasterSlaveConnection();
        } else {
            view.hideUpdateFirmware();
            view.hideCableMode();
        }

        final int speakerMode = tcpService.getSpeakerMode();
        // The mode byte is split by masks: 0x8F keeps the top bit and the source nibble, 0x30
        // keeps the auto standby bits, and 0x40 keeps the primary speaker. For example, 0xC9 gives
        // 0x89 for showSource, whose nibble 9 shows the pairing row; 0xC9 & 0x30 is 0; and 0xC9 &
        // 0x40 is 64, so left is shown as primary.
        showSource(speakerMode & 0x8F);
        view.showAutoStandby(speakerMode & 0x30);
        showMasterSpeaker(speakerMode & MASTER_SPEAKER_LEFT);
        // The reply to this request refreshes the same rows through onSpeakerModeReceived.
        tcpService.requestSpeakerMode();
    }

    @Override
    public void subscribeToModel() {
        super.subscribeToModel();
        // Registration follows the base subscription; from then on the speaker's reports reach the
        // callbacks below.
        tcpService.addSpeakerModeCallback(this);
        tcpService.addMasterSlaveConnectionCallback(this);
    }

    @Override
    public void unsubscribeFromModel() {
        super.unsubscribeFromModel();
        tcpService.removeSpeakerModeCallback(this);
        tcpService.removeMasterSlaveConnectionCallback(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Removed again here so that a presenter destroyed without a prior unsubscribe stops
        // getting callbacks.
        tcpService.removeSpeakerModeCallback(this);
        tcpService.removeMasterSlaveConnectionCallback(this);
    }

    // ISettingsPresenter

    /**
     * Onboarding a new speaker is about to start: it moves the phone to the speaker's own
     * network, so the session with the current speaker ends.
     */
    @Override
    public void stopSpeakerSession() {
        logger.debug("stop speaker session before onboarding");
        // Stops the TCP service itself, not just this presenter's callbacks.
        tcpService.stop();
    }

    /**
     * Puts the speaker into Bluetooth pairing.
     */
    @Override
    public void enableBluetoothPairing() {
        logger.debug("enable Bluetooth pairing");
        // The source is set in the speaker's mode byte.
        tcpService.setSpeakerMode(SOURCE_BLUETOOTH_PAIRING);
        // The pairing row is hidden before any reply arrives; a later report with source 15 keeps
        // it hidden through showSource.
        executeOnView(ISettingsView::hideBluetoothPairing);
    }

    @Override
    public void sendFeedbackEmail(final Email email, final AppCompatActivity currentActivity) {
        FeedbackCreator.sendEmail(email, currentActivity);
    }

    /**
     * Swaps left and right: on makes the left speaker the primary one.
     */
    @Override
    public void setInverseSpeakers(final boolean isEnabled) {
        // Only 64 or 0 is sent. The view is updated before the speaker confirms, and
        // onMasterSpeakerChanged later shows whatever the speaker reports.
        final int masterSpeaker = isEnabled ? MASTER_SPEAKER_LEFT : 0;
        showMasterSpeaker(masterSpeaker);
        tcpService.setMasterSpeaker(masterSpeaker);
    }

    /**
     * Cable mode: on joins the two speakers by cable, off wirelessly.
     */
    @Override
    public void setCableMode(final Boolean isEnabled) {
        // The view is not updated here: the switch is redrawn from onMasterSlaveConnectionSet, or
        // reset by onSetMasterSlaveConnectionFailed.
        tcpService.setMasterSlaveConnection(isEnabled
                ? IMasterSlaveConnectionAction.ConnectionMode.WIRE
                : IMasterSlaveConnectionAction.ConnectionMode.WIRELESS);
    }

    // View updates

    /**
     * Standby disables the rows. On the Bluetooth source the pairing row is offered; pairing
     * already running or another source hides it.
     */
    private void showSource(final int speakerMode) {
        final ISettingsView view = getView();
        if (view == null) return;
        // Both branches run on every report, so the rows are enabled again as soon as the bit
        // clears.
        if (SpeakerMode.isHighBitSet(speakerMode)) {
            view.disableSettings();
        } else {
            view.enableSettings();
        }
        // Only the low nibble is compared: for example, 0x89 and 0x09 both give 9 and show the
        // row, while 15 during pairing hides it.
        if ((speakerMode & 0x0F) == SOURCE_BLUETOOTH) {
            view.showBluetoothPairing();
        } else {
            view.hideBluetoothPairing();
        }
    }

    private void showMasterSpeaker(final int masterSpeaker) {
        // Only exactly 64 means left; 0 and every other value show right, so callers pass the
        // masked bit, for example 0xC9 & 64.
        if (masterSpeaker == MASTER_SPEAKER_LEFT) {
            executeOnView(ISettingsView::showMasterIsLeft);
        } else {
            executeOnView(ISettingsView::showMasterIsRight);
        }
    }

    private void showCableMode(final IMasterSlaveConnectionAction.ConnectionMode connectionMode) {
        if (connectionMode == IMasterSlaveConnectionAction.ConnectionMode.WIRE) {
            executeOnView(ISettingsView::showWiredMode);
        } else if (connectionMode == IMasterSlaveConnectionAction.ConnectionMode.WIRELESS) {
            executeOnView(ISettingsView::showWirelessMode);
        } else {
            // A null or unrecognized mode leaves the switch as it was.
            logger.error("Unknown cable mode!");
        }
    }

    // SpeakerModeCallback

    @Override
    public void onSpeakerModeReceived(final int speakerMode) {
        // The mode arrives here unmasked, unlike in onSpeakerSelected; showSource tests only the
        // high bit and the low nibble.
        showSource(speakerMode);
    }

    @Override
    public void onSpeakerModeSet(final int speakerMode) {
        showSource(speakerMode);
    }

    @Override
    public void onAutoStandbyReceived(final int autoStandby) {
        // The value is passed on as received, without the 0x30 mask applied in onSpeakerSelected.
        notifyView(ISettingsView::showAutoStandby, autoStandby);
    }

    @Override
    public void onAutoStandbySet(final int autoStandby) {
        notifyView(ISettingsView::showAutoStandby, autoStandby);
    }

    @Override
    public void onMasterSpeakerReceived(final int masterSpeaker) {
        // Passed on as received; showMasterSpeaker treats anything but 64 as right.
        showMasterSpeaker(masterSpeaker);
    }

    @Override
    public void onMasterSpeakerChanged(final int masterSpeaker) {
        showMasterSpeaker(masterSpeaker);
    }

    @Override
    public void onSpeakerModeNotReceived(final TcpAction action) {
        // Failures are only logged, and the rows keep their last state.
        logger.debug("getSpeakerModeFailed");
    }

    @Override
    public void onSpeakerModeNotSet(final TcpAction action) {
        logger.debug("setSpeakerModeFailed");
    }

    @Override
    public void onAutoStandbyNotReceived() {
        logger.debug("autoStandbyNotReceived");
    }

    // MasterSlaveConnectionCallback

    @Override
    public void onMasterSlaveConnectionReceived(final IMasterSlaveConnectionAction.ConnectionMode connectionMode) {
        showCableMode(connectionMode);
    }

    @Override
    public void onMasterSlaveConnectionSet(final IMasterSlaveConnectionAction.ConnectionMode connectionMode) {
        showCableMode(connectionMode);
    }

    /**
     * The switch goes back to the mode the speaker last reported.
     */
    @Override
    public void onSetMasterSlaveConnectionFailed(final IMasterSlaveConnectionAction.ConnectionMode connectionMode) {
        logger.debug("setMasterSlaveConnectionFailed");
        // The requested mode is ignored and the cached one is redrawn; for example, a failed
        // switch to WIRE returns the switch to wireless if that is what is cached.
        showCableMode(tcpService.getMasterSlaveConnection());
    }

    @Override
    public void onTcpAction(final TcpAction action) {
        // Dispatch of generic TCP actions is left to TcpCallbackInvoker.
        TcpCallbackInvoker.onTcpAction(this, action);
    }
}
