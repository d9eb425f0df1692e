/*
 * Drives the main screen by turning speaker selection, speaker-mode and auto-standby callbacks,
 * equalizer profile streams and IP scan results into calls on IMainScreenIView. subscribeToModel
 * subscribes to the speaker's profile stream and the saved-profile list, registers this presenter
 * with the TCP service and the ping scanner, and starts a scan whose results arrive in
 * onDevicesFound. unsubscribeFromModel and destroy tear those subscriptions down. A profile chosen
 * by the user goes through loadEqSettings, which keeps a progress dialog up until an EQ snapshot
 * arrives. When the speaker cannot be reached, the stored serial number is matched against scanned
 * devices to find its new address.
 */
package com.dravovex.remote.main_screen;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.arch.speaker_list_supporting.SpeakerListContainingPresenter;
import com.dravovex.remote.discovery.DeviceRegistryWrapper;
import com.dravovex.remote.domain.EqProfilesBundle;
import com.dravovex.remote.domain.EqSettingsProfile;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.equalizer.logic.EqSettingsSnapshot;
import com.dravovex.remote.persistence.interactors.IEqProfileManager;
import com.dravovex.remote.persistence.interactors.IRemoteDeviceManager;
import com.dravovex.remote.persistence.interactors.ISQLDeviceManager;
import com.dravovex.remote.playback.player.management.SpeakerMode;
import com.dravovex.remote.playback.player.management.tcpactions.TcpAction;
import com.dravovex.remote.service.tcp.SpeakerTcpService;
import com.dravovex.remote.service.tcp.callbacks.SpeakerModeCallback;
import com.dravovex.remote.support.SpeakerPowerSwitcher;
import com.dravovex.remote.support.connectivity.INetworkChecker;
import com.dravovex.remote.support.connectivity.IRecoveryScanResultListener;
import com.dravovex.remote.support.connectivity.PingScanUtil;
import com.dravovex.remote.ui.dialogs.AlertDialogFragment;
import com.dravovex.remote.ui.options_menu.IEqProfileChooserDelegate;
import android.net.Uri;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.jupnp.controlpoint.ControlPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.annimon.stream.Optional;

import com.dravovex.remote.service.tcp.callbacks.ModeCallbackHelper;

import com.annimon.stream.function.Supplier;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.functions.Consumer;

public class ReactiveMainScreenPresenter extends SpeakerListContainingPresenter<IMainScreenIView> implements IMainScreenPresenter, IEqProfileChooserDelegate, SpeakerModeCallback, IRecoveryScanResultListener {

    private Logger logger = LoggerFactory.getLogger(ReactiveMainScreenPresenter.class);
    /**
     * Holds the latest list from the profile manager. onProfilesLoaded replaces it wholesale, and
     * it is empty until the first emission, which getActiveProfile depends on.
     */
    private List<EqSettingsProfile> profiles = new ArrayList<>();
    private IEqProfileManager eqProfileManager;
    /**
     * These subscriptions are kept so that each can be disposed before a new one replaces it;
     * otherwise two subscriptions on the same stream would be live at once.
     */
    private Disposable profileSubscription;
    private Disposable snapshotSubscription;
    private PingScanUtil pingScanUtil;

    /**
     * Shared dependencies go to the superclass, which is where tcpService, powerSwitcher,
     * disposables and getView come from.
     */
    ReactiveMainScreenPresenter(Supplier<Optional<ControlPoint>> controlPointSupplier,
                                DeviceRegistryWrapper mDeviceRegistry,
                                ISQLDeviceManager speakerSqlDatabase,
                                IRemoteDeviceManager remoteDeviceManager,
                                SpeakerTcpService tcpService,
                                IEqProfileManager eqProfileManager,
                                INetworkChecker accessPointChecker,
                                SpeakerPowerSwitcher speakerPowerSwitcher,
                                PingScanUtil pingScanUtil) {
        super(controlPointSupplier, mDeviceRegistry, speakerSqlDatabase, remoteDeviceManager, tcpService, accessPointChecker, speakerPowerSwitcher);
        this.eqProfileManager = eqProfileManager;
        this.pingScanUtil = pingScanUtil;
    }

    /**
     * A profile counts as saved when its id is not -1L, or when matchesProfile says it matches the
     * profile the TCP service currently holds.
     */
    private boolean isSavedProfile(EqSettingsProfile profile) {
        return profile.getProfileId() != -1L
                || profile.matchesProfile(tcpService.getCurrentEqProfile());
    }

    /**
     * Handles each profile the speaker reports through observeEqProfiles. A saved profile becomes
     * the service's current one and its name is shown. Any other profile can only prompt the
     * dialog, under the conditions below, and leaves the current profile unchanged.
     */
    private void onNewProfileReceived(EqSettingsProfile eqSettingsProfile) throws Exception {
        logger.debug("received a new profile");

        // Equalizer progress is hidden only when no firmware check is pending and the speaker is
        // EQ-ready. While either condition fails, the progress stays visible.
        if (!firmwareCheckPending && isSpeakerReadyForEq()) {
            getView().hideEqualizerProgress();
        }

        if (isSavedProfile(eqSettingsProfile)) {
            logger.debug("This is one of our saved profiles");
            tcpService.setCurrentEqProfile(eqSettingsProfile);
            getView().showEqProfileName(eqSettingsProfile.getName());
        } else {
            logger.debug("This is a new profile");

            // An unsaved profile is shown only when the speaker mode is not 16 and the speaker
            // is EQ-ready.
            if (isNotInStandby() && isSpeakerReadyForEq()) {
                getView().showNewProfileDetectedDialog(eqSettingsProfile);
            }
        }
    }

    /**
     * Disposing after the first snapshot means each loadEqSettings call closes the progress dialog
     * on one snapshot only.
     */
    private void onEqSnapshotLoaded(EqSettingsSnapshot snapshot) throws Exception {
        getView().hideProgressDialog();
        snapshotSubscription.dispose();
    }

    /**
     * Any error on the snapshot stream goes through onProfileFallback, which shows the connection
     * error dialog.
     */
    private void onEqLoadError(EqSettingsProfile profile, Throwable e) throws Exception {
        onProfileFallback(profile);
    }

    private void onProfilesLoaded(EqProfilesBundle eqProfilesBundle) throws Exception {
        profiles = eqProfilesBundle.getProfiles();
    }

    /**
     * An error ends the profile stream. No further profiles arrive until resubscribeProfileFlow
     * runs again, for example on the next speaker selection. Meanwhile the equalizer UI is hidden
     * and the connection-lost message is shown.
     */
    private void onProfileFlowError(Throwable throwable) throws Exception {
        logger.error("error on equalizer profile flow", throwable);
        getView().hideProgressDialog();
        getView().hideEqSettingsChooser(false);
        getView().hideEqualizerLine();
        getView().showMessage(R.string.speaker_error_connection_lost, false);
    }

    private Consumer<EqSettingsProfile> createProfileConsumer() {
        return this::onNewProfileReceived;
    }

    /**
     * Subscribing before calling loadProfiles means a list emitted during the load still reaches
     * onProfilesLoaded.
     */
    private void subscribeToProfiles() {
        eqProfileManager.getProfilesObservable().subscribe(this::onProfilesLoaded);

        eqProfileManager.loadProfiles();
    }

    /**
     * Guarded by isStarted, so no dialog is shown while the view is not started.
     */
    private void onProfileFallback(EqSettingsProfile profile) {
        if (isStarted()) {
            getView().hideProgressDialog();
            getView().showConnectionErrorDialog();
        }
    }

    private boolean isNotInStandby() {
        // Only the exact value 16 counts. Any other mode returns true, including modes whose high
        // bit is set.
        return tcpService.getSpeakerMode() != 16;
    }

    private boolean isSpeakerReadyForEq() {
        // The speaker is EQ-ready only if the speaker mode's high bit is clear and the power
        // switcher is not busy.
        return !SpeakerMode.isHighBitSet(tcpService.getSpeakerMode()) && powerSwitcher.isIdle();
    }

    /**
     * queryIntentActivities with MATCH_DEFAULT_ONLY lists the activities that can take the intent.
     * The activity is started only when that list is non-empty, so an intent nothing can handle
     * does not throw ActivityNotFoundException. The caller learns the outcome from the return
     * value.
     */
    private boolean startActivityIfResolvable(final Intent intent) {
        boolean activityFound = getView().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
        if (activityFound) {
            notifyView(IMainScreenIView::startActivity, intent);
        }
        return activityFound;
    }

    /**
     * The old subscription is disposed first. Otherwise two subscriptions would each deliver every
     * profile, and onNewProfileReceived would run twice per profile.
     */
    private void resubscribeProfileFlow() {
        if (profileSubscription != null) {
            profileSubscription.dispose();
            profileSubscription = null;
        }

        profileSubscription = tcpService.observeEqProfiles()
                .subscribe(createProfileConsumer(), this::onProfileFlowError);
    }

    /**
     * With the high bit set, the equalizer line and volume panel are hidden. Otherwise the volume
     * panel is shown only while the power switcher is idle, and equalizer progress is hidden only
     * when a current profile is known. While the switcher is busy, the view is left as it is.
     */
    private void handleSpeakerMode(final int speakerMode) {
        if (SpeakerMode.isHighBitSet(speakerMode)) {
            getView().hideEqualizerLine();
            getView().hideVolumePanel();
        } else {
            if (powerSwitcher.isIdle()) {
                if (tcpService.getCurrentEqProfile() != null) {
                    getView().hideEqualizerProgress();
                }
                getView().showVolumePanel();
            }
        }
    }

    @Override
    public void switchSpeakerToStandby() {
        tcpService.setSpeakerMode(128);
    }



    @Override
    public void onAutoStandbyReceived(int status) {
        String speaker_model = Preferences.getLastConnectedSpeakerModel();
        boolean isSp3994 = Speaker.isSp3994Model(speaker_model);
        logger.debug("auto stand by received: " + status);
        getView().showSourceBar(isSp3994);
        // Runs once after onboarding: clearing the flag first keeps setAutoStandby(16) from
        // repeating.
        if (Preferences.isNewlyOnboard()){
            Preferences.setNewlyOnboard(Boolean.FALSE);
            tcpService.setAutoStandby(16);
        }
    }

    @Override
    public void onCreateNewProfile() {
        getView().showAddEqProfileScreen();
    }

    /**
     * Starts a session with the speaker whose URL is stored for this UDN. Progress is hidden and
     * then shown again so it restarts, the TCP service is started, the known profile name is
     * shown, and the profile stream is resubscribed. Without a stored URL, every speaker control
     * is hidden and the no-speaker state is shown.
     */
    @Override
    protected void onSpeakerSelected(String speakerUdn) {
        logger.debug("startTcpServiceAndSubscribeToIt");

        String speakerUrl = Preferences.getSpeakerUrl(speakerUdn);
        if (speakerUrl != null) {
            logger.debug("lastConnectedSpeakerUrl =" + speakerUrl);
            getView().hideEqualizerProgress();
            getView().showEqualizerProgress();
            getView().hidePleaseConnectSpeaker();
            tcpService.start(speakerUrl, 0);
            logger.debug("request speaker settings()");
            if (profileSubscription != null && !profileSubscription.isDisposed()) {
                profileSubscription.dispose();
            }
            showCurrentEqProfileName();
            resubscribeProfileFlow();
        } else {
            getView().hideProgressDialog();
            getView().hideEqualizerLine();
            getView().hideSourceControls();
            getView().hideVolumePanel();
            getView().showNoSpeakerState();
        }
    }

    /**
     * Returns the first profile marked active, or else the first in the list. For example, with
     * profiles A, B (active), C it returns B; with none active it returns A. An empty list makes
     * profiles.get(0) throw IndexOutOfBoundsException.
     */
    public EqSettingsProfile getActiveProfile(){
        for (EqSettingsProfile eqSettingsProfile : profiles){
            if (eqSettingsProfile.isActive()){
                return eqSettingsProfile;
            }
        }
        return profiles.get(0);
    }

    /**
     * Scan results are used only when the list is non-empty and both the stored UDN and serial
     * number exist. Otherwise the scan counts as having no result, and the connection-lost message
     * is shown.
     */
    @Override
    public void onDevicesFound(List<PingScanUtil.IPDevice> ipDevices) {
        logger.debug("scanAppIndexComplete");
        logger.debug("ipDevices.size() = " + ipDevices.size());
        String udn = Preferences.getLastConnectedSpeakerUdn();
        logger.debug("lastConnectedSpeakerUdn = " + udn);
        String macAddress = Preferences.getLastConnectedSpeakerSerialNumber();
        logger.debug("lastConnectedSpeakerMacAddress = " + macAddress);

        if (ipDevices.size() != 0 && udn != null && macAddress != null) {
            String newUrl = "";
            // The stored serial number is compared with each device's getMacAddress, and the first
            // match supplies the new address. If nothing matches, the speaker is reported as not
            // found.
            for (PingScanUtil.IPDevice ipDevice : ipDevices) {
                if (ipDevice.getMacAddress().equals(macAddress)) {
                    newUrl = ipDevice.getIpAddress();
                    break;
                }
            }

            logger.debug("newUrl =" + newUrl);
            if (newUrl.isEmpty()) {
                KefRemoteApplication.getAnalytics().logSpeakerNotFound();
                showConnectionLostError();
            } else {
                String oldUrl = Preferences.getLastConnectedSpeakerUrl();
                logger.debug("oldUrl = " + oldUrl);
                // A changed address is saved under the same UDN and the TCP session is restarted
                // on it. An unchanged address is only logged to analytics, with no restart.
                if (!newUrl.equals(oldUrl)) {
                    KefRemoteApplication.getAnalytics().logSpeakerUrlChanged();
                    Preferences.saveSpeaker(udn, newUrl);
                    tcpService.start(newUrl, 0);
                } else {
                    KefRemoteApplication.getAnalytics().logSpeakerUrlUnchanged();
                }
            }
        } else {
            KefRemoteApplication.getAnalytics().logScanNoResults();
            showConnectionLostError();
        }

    }

    /**
     * Progress of the bootloader (recovery) scan, which only the firmware screens follow.
     */
    @Override
    public void onScanProgress(int progress, int devicesFound) {
    }

    @Override
    public void onScanFinished(int devicesFound) {
    }

    @Override
    public void onSpeakerModeReceived(int status) {
        handleSpeakerMode(status);
    }

    @Override
    public List<EqSettingsProfile> getEqProfiles() {
        return profiles;
    }

    /**
     * Shows a progress dialog, then waits on the speaker's snapshot stream, observed on the main
     * thread. A snapshot reaches onEqSnapshotLoaded, which hides the dialog; an error leads to the
     * connection error dialog. Subscribing before applyEqProfile means a snapshot emitted as a
     * result of the apply is not missed. backupCurrentProfile is called before the new profile is
     * applied.
     */
    public void loadEqSettings(EqSettingsProfile profile) {
        getView().showProgressDialog(R.string.loading_eq_settings);

        // A previous load that is still waiting is cancelled, so only the newest call's snapshot
        // handler runs.
        if (snapshotSubscription != null) {
            snapshotSubscription.dispose();
        }
        snapshotSubscription = tcpService.observeEqSnapshot()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(eqSettingsSnapshot -> onEqSnapshotLoaded(eqSettingsSnapshot),
                        throwable -> onEqLoadError(profile, throwable));

        tcpService.backupCurrentProfile();
        tcpService.applyEqProfile(profile);
    }

    /**
     * Starts the app index scan with singleScan set to false, unlike the scan in subscribeToModel,
     * which passes true. Results come back through onDevicesFound.
     */
    public void resumeConnectionWithIpScan() {
        logger.debug("resumeConnectionWithIPScan");
        boolean singleScan = false;
        pingScanUtil.startAppIndexScan(singleScan);
    }

    /**
     * The superclass subscribes first, then the profile stream and the saved-profile list are
     * subscribed. Only after that is this presenter registered for speaker-mode callbacks and scan
     * results, and then the first scan starts.
     */
    @Override
    public void subscribeToModel() {
        logger.debug("subscribeToModel");

        super.subscribeToModel();

        resubscribeProfileFlow();
        subscribeToProfiles();

        tcpService.addSpeakerModeCallback(this);
        pingScanUtil.addScanListener(this);
        pingScanUtil.startAppIndexScan(true);
    }

    @Override
    public void unsubscribeFromModel() {
        logger.debug("unsubscribeFromModel");

        super.unsubscribeFromModel();

        if (profileSubscription != null) {
            profileSubscription.dispose();
        }

        if (snapshotSubscription != null && !snapshotSubscription.isDisposed()) {
            snapshotSubscription.dispose();
        }
        // Removing the callback stops speaker-mode events from reaching a presenter whose model
        // subscription has ended.
        tcpService.removeSpeakerModeCallback(this);

    }

    public void showConnectionLostError() {
        // This runs from scan and mode callbacks, when the view may already be gone. The null
        // check skips the UI update in that case.
        if (getView() != null) {
            getView().hideProgressDialog();
            getView().showMessage(R.string.speaker_error_connection_lost, false);
        }
    }

    @Override
    public void stopSpeakerSession() {
        tcpService.stop();
    }

    /**
     * Makes the same source-bar update as onAutoStandbyReceived, but without the one-time
     * onboarding step.
     */
    @Override
    public void onAutoStandbySet(int status) {
        String speaker_model = Preferences.getLastConnectedSpeakerModel();
        boolean isSp3994 = Speaker.isSp3994Model(speaker_model);
        logger.debug("auto stand by set");
        getView().showSourceBar(isSp3994);
    }

    @Override
    public void openUrl(String url) {
        // The fallback dialog is built up front but shown only when no activity can handle the
        // VIEW intent.
        Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        AlertDialogFragment dialog = AlertDialogFragment.newTitleInstance(R.string.dialog_cannot_open_browser);
        logger.debug("Send VIEW intent, for URL: {}", url);
        if (!startActivityIfResolvable(browseIntent)) {
            logger.warn("Sending VIEW intent failed");
            notifyView(IMainScreenIView::showDialog, dialog);
        }

    }

    /**
     * Besides the mode handling shared with onSpeakerModeReceived, a successful set also clears
     * the error message and the progress dialog.
     */
    @Override
    public void onSpeakerModeSet(int status) {
        handleSpeakerMode(status);
        getView().hideErrorMessage();
        getView().hideProgressDialog();
    }

    @Override
    public void showCurrentEqProfileName() {
        EqSettingsProfile eqSettingsProfile = tcpService.getCurrentEqProfile();
        // A null profile or an empty name leaves whatever name the view already shows.
        if (eqSettingsProfile != null && !TextUtils.isEmpty(eqSettingsProfile.getName()))
            getView().showEqProfileName(eqSettingsProfile.getName());
    }

    @Override
    public void onSpeakerModeNotReceived(TcpAction action) {
        logger.debug("get speaker mode failed");
        String lastConnectedSerialNumber = Preferences.getLastConnectedSpeakerSerialNumber();
        String lastConnectedSpeakerUdn = Preferences.getLastConnectedSpeakerUdn();

        // A scan can locate the speaker only when both the serial number and the UDN are stored,
        // which onDevicesFound also requires. Otherwise the connection-lost message is shown at
        // once.
        if (lastConnectedSerialNumber != null && lastConnectedSpeakerUdn != null)
            resumeConnectionWithIpScan();
        else
            showConnectionLostError();
    }

    @Override
    public void reapplyEqProfile() {
        // Without a current profile, the active saved profile is applied. That lookup throws when
        // no profiles have been loaded yet.
        EqSettingsProfile profile = tcpService.getCurrentEqProfile();
        if (profile == null) {
            loadEqSettings(getActiveProfile());
        } else {
            loadEqSettings(profile);
        }
    }

    @Override
    public void onProfileSelected(EqSettingsProfile profile) {
        // The new name is shown right away, before the snapshot confirms the apply.
        loadEqSettings(profile);
        getView().showEqProfileName(profile.getName());
        KefRemoteApplication.getAnalytics().logProfileChanged();
    }


    @Override
    public void connect() {
        // no-op
    }

    /**
     * Disposes the shared disposables and the profile subscription, then stops the TCP session.
     */
    @Override
    public void destroy() {
        super.destroy();
        disposables.dispose();
        if (profileSubscription != null) {
            profileSubscription.dispose();
        }
        tcpService.stop();
    }

    @Override
    public void onAutoStandbyNotReceived() {
        // These TCP callbacks are handed to ModeCallbackHelper together with this presenter.
        ModeCallbackHelper.onAutoStandbyNotReceived(this);
    }

    /**
     * Mode changes and mode values are ignored by this presenter.
     */
    public void onModeChanged(int mode) {}

    @Override
    public void onMasterSpeakerReceived(int status) {
        ModeCallbackHelper.onMasterSpeakerReceived(this, status);
    }

    public void onModeValues(int mode, int value) {}

    @Override
    public void onMasterSpeakerChanged(int status) {
        ModeCallbackHelper.onMasterSpeakerChanged(this, status);
    }

    @Override
    public void onTcpAction(TcpAction action) {
        ModeCallbackHelper.onTcpAction(this, action);
    }

    /**
     * A failed mode change is reported to the user by the source bar, which also gets this
     * callback.
     */
    @Override
    public void onSpeakerModeNotSet(TcpAction action) {
    }
}
