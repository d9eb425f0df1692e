/*
 * Builds and maintains the speaker list for a view, then runs the connection and firmware checks
 * for the chosen speaker. Saved speakers load from the database and UPnP discovery adds speakers
 * found on the network. Every discovery hit merges both sets, prunes saved speakers that have no
 * stored URL, reconnects the last-used speaker and pushes a sorted item list to the view.
 * Connecting goes through the TCP service, whose callbacks chain the firmware version, update
 * status and country version checks before a product registration prompt. The flags
 * settingsRequested and pendingFirmwareRequest are shared across these callbacks and decide
 * whether a TCP session starts again and which path requests the speaker parameters.
 */
package com.dravovex.remote.arch.speaker_list_supporting;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.view.View;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.arch.BasePresenter;
import com.dravovex.remote.discovery.DeviceRegistryWrapper;
import com.dravovex.remote.discovery.UpnpDeviceScanner;
import com.dravovex.remote.discovery.rx.DiscoveryPredicate;
import com.dravovex.remote.discovery.rx.ReactiveDiscovery;
import com.dravovex.remote.discovery.rx.UpnpDeviceConnectivity;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.firmware.FirmwareJsonInfoDump;
import com.dravovex.remote.firmware.FirmwareUtils;
import com.dravovex.remote.firmware.GetFirmwareJsonTask;
import com.dravovex.remote.persistence.interactors.IRemoteDeviceManager;
import com.dravovex.remote.persistence.interactors.ISQLDeviceManager;
import com.dravovex.remote.playback.player.management.CountryVersion;
import com.dravovex.remote.playback.player.management.FirmwareCallback;
import com.dravovex.remote.service.tcp.SpeakerTcpService;
import com.dravovex.remote.service.tcp.callbacks.HardwareVersionCallback;
import com.dravovex.remote.service.tcp.callbacks.SerialNumberCallback;
import com.dravovex.remote.support.SpeakerPowerSwitcher;
import com.dravovex.remote.support.connectivity.INetworkChecker;
import com.dravovex.remote.support.connectivity.WifiStateListener;
import com.dravovex.remote.support.logging.UserInfoDump;
import com.dravovex.remote.ui.adapters.navbar.HeaderItem;
import com.dravovex.remote.ui.adapters.navbar.HeaderItemWithButton;
import com.dravovex.remote.ui.adapters.navbar.Item;
import com.dravovex.remote.ui.adapters.navbar.SpeakerItem;
import com.dravovex.remote.util.GetUserCountryTask;
import com.dravovex.remote.util.StringUtils;
import com.dravovex.remote.util.TcpUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.registry.Registry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.annimon.stream.Optional;

import com.annimon.stream.function.Supplier;

public abstract class SpeakerListContainingPresenter<V extends ISpeakerListContainingView> extends BasePresenter<V> implements ISpeakerListContainingPresenter<V>, WifiStateListener, FirmwareCallback,
        SerialNumberCallback, HardwareVersionCallback {

    private Logger logger = LoggerFactory.getLogger(SpeakerListContainingPresenter.class);

    /**
     * May supply no control point; discovery then ends at once with an error.
     */
    protected final Supplier<Optional<ControlPoint>> controlPointProvider;
    protected SpeakerTcpService tcpService;
    protected DeviceRegistryWrapper deviceRegistry;
    protected ISQLDeviceManager speakerDatabase;
    protected IRemoteDeviceManager remoteDeviceManager;
    /**
     * Saved speakers keyed by UDN; filled from the database, then trimmed on each refresh to those
     * that have a URL in Preferences.
     */
    protected HashMap<String, Speaker> storedSpeakers;
    /**
     * Speakers found by discovery; each refresh removes the ones already saved, so afterwards it
     * holds only unsaved ones, which the second list section shows.
     */
    protected HashSet<Speaker> availableSpeakers;
    /**
     * Set when a refresh finds a saved speaker matching the last connected UDN, or when the user
     * connects one; the serial number, update status and registration steps read it.
     */
    protected Speaker currentSpeaker;
    protected CompositeDisposable disposables;
    protected INetworkChecker networkChecker;

    /**
     * Guards both settings requests so that the many refreshes triggered by discovery start the
     * TCP session only once; reset by a new connection, a firmware connection error, or a changed
     * URL for the last connected speaker.
     */
    protected boolean settingsRequested = false;
    /**
     * Raised when firmware is too old, unreadable or unreachable, and lowered when a known version
     * arrives.
     */
    protected boolean firmwareCheckPending = false;
    /**
     * True when the saved-settings path has already asked for mode and volume and called
     * onSpeakerSelected, so onVersionReceived must not repeat those steps.
     */
    private boolean pendingFirmwareRequest;
    /**
     * Kept apart from disposables so that a new discovery run can dispose only the previous one.
     */
    private Disposable speakerSubscription;

    protected SpeakerPowerSwitcher powerSwitcher;

    /**
     * Both speaker collections start empty, and currentSpeaker stays null until a refresh or a
     * connection sets it.
     */
    public SpeakerListContainingPresenter(Supplier<Optional<ControlPoint>> controlPointProvider, DeviceRegistryWrapper deviceRegistry,
                                          ISQLDeviceManager speakerDatabase, IRemoteDeviceManager remoteDeviceManager,
                                          SpeakerTcpService tcpService, INetworkChecker networkChecker, SpeakerPowerSwitcher powerSwitcher) {
        this.controlPointProvider = controlPointProvider;
        this.tcpService = tcpService;
        this.deviceRegistry = deviceRegistry;
        this.speakerDatabase = speakerDatabase;
        this.remoteDeviceManager = remoteDeviceManager;
        storedSpeakers = new HashMap<>();
        availableSpeakers = new HashSet<>();
        disposables = new CompositeDisposable();
        this.networkChecker = networkChecker;
        this.powerSwitcher = powerSwitcher;
    }

    /////////////////
    // Load Speakers
    /////////////////

    private void loadStoredSpeakers() {
        // Reads saved speakers on an IO thread and hands them to onStoredSpeakersLoaded on the
        // main thread; the subscription sits in disposables, so destroy cancels a load still in
        // flight.
        logger.debug("requestSpeakersFromDB");
        disposables.add(speakerDatabase.getSpeakers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStoredSpeakersLoaded));
    }

    private void subscribeToDiscovery() {
        logger.debug("subscribing to model...");
        // Disposing first keeps a single discovery stream, since both subscribeToModel and rescans
        // call this again.
        if (speakerSubscription != null) {
            speakerSubscription.dispose();
            speakerSubscription = null;
        }

        // With no control point the chain becomes an error stream, which onDiscoveryError ignores
        // because it is not a TimeoutException. timeout fails the stream when 120 seconds pass
        // without a new speaker, and distinct drops a speaker equal to one this subscription has
        // already emitted. Once the stream ends it stays stopped until subscribeToDiscovery runs
        // again.
        speakerSubscription = controlPointProvider.get()
                .map(ControlPoint::getRegistry)
                .map(SpeakerListContainingPresenter::discoverSpeakers)
                .orElse(Observable.error(new Throwable("Something went wrong")))
                .map(SpeakerListContainingPresenter::toSpeaker)
                .timeout(120, TimeUnit.SECONDS)
                .distinct()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onSpeakerFound,
                        this::onDiscoveryError,
                        this::onDiscoveryComplete
                );
    }

    /**
     * Called from onVersionReceived once the firmware passes, unless the saved-settings path has
     * already asked. Balance is requested only when Speaker.isLs50Model holds for the last
     * connected model, and serial numbers only when Speaker.isSp3994Model holds, with this
     * presenter registered first so that onMasterSerialNumber and onSlaveSerialNumber receive the
     * replies.
     */
    private void requestSpeakerParams() {
        logger.debug("requestSpeakerParams");
        showInstructionsIfNeeded();
        if (Speaker.isLs50Model(Preferences.getLastConnectedSpeakerModel())) {
            tcpService.requestBalance();
        }
        tcpService.requestSpeakerMode();
        tcpService.requestVolumeState();
        tcpService.requestHardwareVersion();
        tcpService.requestVolumeLimit();

        if (Speaker.isSp3994Model(Preferences.getLastConnectedSpeakerModel())) {
            tcpService.addSerialNumberCallback(this);
            tcpService.requestMasterSerialNumber();
            tcpService.requestSlaveSerialNumber();
        }
    }

    ///////////
    // Presence
    ///////////

    private static Observable<UpnpDeviceConnectivity> discoverSpeakers(Registry registry) {
        // Keeps only the registry devices that pass the connectivity predicate; it runs on the IO
        // scheduler chosen in subscribeToDiscovery.
        return ReactiveDiscovery
                .discoveryStream(registry)
                .filter(DiscoveryPredicate.kefConnectivityPredicate());
    }

    private static Speaker toSpeaker(UpnpDeviceConnectivity upnpDeviceConnectivity) throws Exception {
        return new Speaker(upnpDeviceConnectivity.getDevice());
    }

    /**
     * Each hit rebuilds the whole list from both sets, so list building runs once per discovered
     * speaker.
     */
    private void onSpeakerFound(Speaker speaker) throws Exception {
        addAvailableSpeaker(speaker);
        onSpeakersRetrieved(availableSpeakers);
    }

    /**
     * Only a timeout with nothing found is logged; a timeout after speakers were found, and every
     * other error, end discovery without a log entry.
     */
    private void onDiscoveryError(Throwable throwable) throws Exception {
        if (throwable instanceof TimeoutException) {
            if (availableSpeakers.isEmpty()) {
                logger.error(throwable.getMessage());
            }
        }
    }

    private void onDiscoveryComplete() throws Exception {
        logger.debug("device search observable completed");
    }

    /**
     * This class always passes the availableSpeakers field, which refreshSpeakerList then edits in
     * place.
     */
    protected void onSpeakersRetrieved(Collection<Speaker> availableSpeakers) {
        logger.debug("onSpeakersRetrieved");
        refreshSpeakerList(storedSpeakers, availableSpeakers);
    }

    /**
     * Order matters: merging moves saved speakers out of the available set and may reset
     * settingsRequested; pruning sets currentSpeaker and may add registry devices to the available
     * set; selection comes last, so it can restart the TCP session with the updated URL.
     */
    private void refreshSpeakerList(Map<String, Speaker> storedSpeakers, Collection<Speaker> availableSpeakers) {
        logger.debug("prepareSpeakerList");

        if (!availableSpeakers.isEmpty()) {
            mergeAvailableWithStored(storedSpeakers, availableSpeakers);
        }

        removeUnavailableSpeakers(storedSpeakers.values());

        selectCurrentSpeaker(storedSpeakers.values());

        List<Speaker> sortedStoredSpeakers = new ArrayList<>(storedSpeakers.values());
        // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha" because uppercase
        // letters have lower code points.
        Collections.sort(sortedStoredSpeakers, (lhs, rhs) -> compareByName(lhs, rhs));

        List<Item> items = new ArrayList<>();
        // Index 0 is always this header, so the first saved speaker sits at index 1 when
        // updateSpeakerList searches for the active entry.
        items.add(new HeaderItemWithButton(R.string.connected_speakers, this::onRescanClicked));

        logger.debug("Num of Stored Speakers: " + sortedStoredSpeakers.size());
        Iterator<Speaker> iterator = sortedStoredSpeakers.iterator();
        while (iterator.hasNext()) {
            Speaker speaker = iterator.next();
            logger.debug("Speaker: " + speaker.getFriendlyName());
            // The flag is true only for the last item of a section; with three saved speakers the
            // flags are false, false, true.
            items.add(new SpeakerItem(speaker, !iterator.hasNext()));
        }

        // This section follows HashSet iteration order, not names.
        if (!availableSpeakers.isEmpty()) {
            logger.debug("Num of Available Speakers: " + availableSpeakers.size());
            items.add(new HeaderItem(R.string.available_in_network));
            Iterator<Speaker> availableIterator = availableSpeakers.iterator();
            while (availableIterator.hasNext()) {
                Speaker speaker = availableIterator.next();
                logger.debug("Speaker: " + speaker.getFriendlyName());
                items.add(new SpeakerItem(speaker, !availableIterator.hasNext()));
            }
        }

        updateSpeakerList(items);
    }

    /**
     * Saved speakers without a URL in Preferences are removed from storedSpeakers through its
     * values view. The registry's renderer devices that are not saved are then added to
     * availableSpeakers synchronously, since no scheduler is set, so they appear in the available
     * section of the same refresh. With no saved speakers or no last UDN the view switches to the
     * no-speaker state, and the loop still runs.
     */
    protected void removeUnavailableSpeakers(Collection<Speaker> speakers) {
        String lastSpeakerUdn = Preferences.getLastConnectedSpeakerUdn();
        if (speakers.isEmpty() || lastSpeakerUdn == null) {
            executeOnView(ISpeakerListContainingView::hideSpeakerSettings);
            executeOnView(ISpeakerListContainingView::showNoSpeakerState);
        }
        Iterator<Speaker> iterator = speakers.iterator();
        while (iterator.hasNext()) {
            final Speaker speaker = iterator.next();
            String speakerUrlFromPrefs = Preferences.getSpeakerUrl(speaker.getUdn());
            if (speakerUrlFromPrefs != null) {
                // An online speaker keeps its flag; only offline ones are tested again, and
                // merging has already marked the speakers that discovery saw.
                if (!speaker.isOnline()) {
                    speaker.setOnline(isSpeakerConnected(speaker));
                }
                boolean isCurrentSpeaker = speaker.getUdn().equals(lastSpeakerUdn);
                speaker.setActive(isCurrentSpeaker);
                if (isCurrentSpeaker) {
                    currentSpeaker = speaker;
                    notifyView(ISpeakerListContainingView::setSpeakerName, speaker.getFriendlyName());
                }
            } else {
                iterator.remove();
                storedSpeakers.remove(speaker.getUdn());
                Observable.fromIterable(deviceRegistry.getRemoteDevices())
                        .filter(DiscoveryPredicate.kefRendererPredicate())
                        .map(Speaker::new)
                        .filter(this::isNewSpeaker)
                        .subscribe(availableSpeakers::add);
            }
        }
    }

    /**
     * Speakers for which Speaker.isSp3994Model holds count as connected without a check. Others
     * need a non-null tag that passes TcpUtils.isVersionAtLeast2 with its second argument true, so
     * a null tag means offline.
     */
    private boolean isSpeakerConnected(Speaker speaker) {
        if (Speaker.isSp3994Model(speaker.getModel())) {
            return true;
        } else
            return speaker.getTag() != null && TcpUtils.isVersionAtLeast2(speaker.getTag(), true);
    }

    /**
     * Replaces the whole map with the database result, keyed by UDN, so a later row with the same
     * UDN overwrites an earlier one. The list is rebuilt here only while the view is started;
     * otherwise the next discovery hit rebuilds it.
     */
    private void onStoredSpeakersLoaded(List speakers) throws Exception {
        storedSpeakers.clear();
        for (Speaker speaker : (List<Speaker>) speakers) {
            storedSpeakers.put(speaker.getUdn(), speaker);
        }
        if (isStarted()) {
            refreshSpeakerList(storedSpeakers, availableSpeakers);
        }
    }

    /**
     * Used as a filter on registry devices, so that a device already saved under its UDN is not
     * listed twice.
     */
    private boolean isNewSpeaker(Speaker speaker) throws Exception {
        return !storedSpeakers.containsKey(speaker.getUdn());
    }

    private static int compareByName(Speaker lhs, Speaker rhs) {
        return lhs.getFriendlyName().compareTo(rhs.getFriendlyName());
    }

    /**
     * Marks the speaker that matches the last connected UDN as active and asks for its settings,
     * through the saved path when Preferences say a snapshot can be restored. Both paths do
     * nothing while settingsRequested is set, so repeated refreshes do not reconnect.
     */
    private void selectCurrentSpeaker(Collection<Speaker> speakers) {
        logger.debug("requestSettingsForSelectedSpeaker");
        String lastSpeakerUdn = Preferences.getLastConnectedSpeakerUdn();
        for (Speaker speaker : speakers) {
            boolean isCurrentSpeaker = speaker.getUdn().equals(lastSpeakerUdn);
            speaker.setActive(isCurrentSpeaker);
            if (isCurrentSpeaker) {
                if (Preferences.isSnapshotRestorable()) {
                    requestSavedSpeakerSettings(speaker.getUdn());
                } else {
                    requestNewSpeakerSettings(speaker.getUdn());
                }
            }
        }
    }

    /**
     * Starts the TCP session with the URL saved for this UDN and asks only for the firmware
     * version; the remaining requests wait for onVersionReceived. The flag is set before the
     * request, so a refresh during connection cannot start a second session. Cancelling the dialog
     * runs clearNewSpeakerState. Nothing happens unless the view is started.
     */
    protected void requestNewSpeakerSettings(String lastSpeakerUdn) {
        logger.debug("requestNewSpeakerSettings for " + lastSpeakerUdn);
        if (isStarted() && !settingsRequested) {
            getView().showCancelableProgressDialog(R.string.connecting_to_speaker, this::clearNewSpeakerState);
            getView().hideSpeakersList();
            getView().hideSpeakerSettings();
            String speakerUrl = Preferences.getSpeakerUrl(lastSpeakerUdn);
            tcpService.start(speakerUrl, -5);
            settingsRequested = true;
            tcpService.requestFirmwareVersion();
        }
    }

    /**
     * Unlike the new-speaker path, this leaves the list and settings visible, asks for mode,
     * volume and limit right away, and calls onSpeakerSelected without waiting for the firmware
     * reply. pendingFirmwareRequest tells onVersionReceived to skip those steps later.
     */
    private void requestSavedSpeakerSettings(String newUdn) {
        logger.debug("requestSettingsForSavedSpeaker for " + newUdn);
        if (isStarted() && !settingsRequested) {
            getView().showCancelableProgressDialog(R.string.connecting_to_speaker, this::clearSavedSpeakerState);

            String speakerUrl = Preferences.getSpeakerUrl(newUdn);
            tcpService.start(speakerUrl, -5);
            settingsRequested = true;
            pendingFirmwareRequest = true;
            tcpService.requestFirmwareVersion();

            logger.debug("requestSettingsForSavedSpeaker requestSpeakerMode");

            tcpService.requestSpeakerMode();
            tcpService.requestVolumeState();
            tcpService.requestVolumeLimit();

            onSpeakerSelected(Preferences.getLastConnectedSpeakerUdn());
        }
    }

    // Abstract

    protected abstract void onSpeakerSelected(String lastSpeakerUdn);

    /**
     * Both cancel handlers only reset the view. settingsRequested stays set, so later refreshes do
     * not reconnect until a new connection, a connection error or a URL change resets it.
     */
    private void clearSavedSpeakerState() {
        executeOnView(ISpeakerListContainingView::hideSpeakerSettings);
        executeOnView(ISpeakerListContainingView::showNoSpeakerState);
    }

    private void clearNewSpeakerState() {
        executeOnView(ISpeakerListContainingView::hideSpeakerSettings);
        executeOnView(ISpeakerListContainingView::showNoSpeakerState);
    }

    /**
     * For each discovered speaker that is already saved, marks the saved copy online. If its host
     * differs from the saved URL, it stores the new host, copies the friendly name and updates the
     * database. When that speaker is the last connected one, settingsRequested is cleared, so
     * selectCurrentSpeaker in the same refresh can reconnect: a saved URL of host A and a
     * discovered host B lead to a new session on B. The discovered copy is then removed, so the
     * speaker is listed once, among the saved ones.
     */
    private void mergeAvailableWithStored(Map<String, Speaker> storedSpeakers, Collection<Speaker> availableSpeakers) {
        Iterator<Speaker> iterator = availableSpeakers.iterator();
        while (iterator.hasNext()) {
            Speaker availableSpeaker = iterator.next();
            String udn = availableSpeaker.getUdn();
            if (storedSpeakers.containsKey(udn)) {
                Speaker storedSpeaker = storedSpeakers.get(udn);
                storedSpeaker.setOnline(true);
                logger.debug("Removing the available speaker which is stored");
                logger.debug(availableSpeaker.getFriendlyName());
                logger.debug("udn: " + availableSpeaker.getUdn());
                logger.debug("old url: " + Preferences.getSpeakerUrl(udn));
                logger.debug("new url: " + availableSpeaker.getHost());
                if (hasUrlChanged(availableSpeaker, udn)) {
                    String lastSpeakerUdn = Preferences.getLastConnectedSpeakerUdn();
                    logger.debug("last connected UDN: " + lastSpeakerUdn);
                    if (udn.equals(lastSpeakerUdn)) {
                        settingsRequested = false;
                    }
                    Preferences.saveSpeaker(udn, availableSpeaker.getHost());
                    storedSpeaker.setFriendlyName(availableSpeaker.getFriendlyName());
                    speakerDatabase.updateSpeaker(storedSpeaker);
                }
                iterator.remove();
            }
        }
    }

    /**
     * A missing stored URL counts as changed, since equals(null) is false.
     */
    private boolean hasUrlChanged(Speaker availableSpeaker, String udn) {
        return !availableSpeaker.getHost().equals(Preferences.getSpeakerUrl(udn));
    }

    /**
     * Speakers reported by discovery are marked online here; the set uses Speaker's own equality
     * to decide duplicates.
     */
    private void addAvailableSpeaker(Speaker speaker) {
        speaker.setOnline(true);
        availableSpeakers.add(speaker);
        logger.debug("--------- Add available speaker --------");
        logger.debug(speaker.getDisplayInfo());
        logger.debug("udn: " + speaker.getUdn());
        logger.debug("url: " + speaker.getHost());
    }

    /////////////////
    // Handle Response
    /////////////////

    public int getSourcesCount() {
        // Passed to showInstructions as the page number: 5 when Speaker.isLs50Model holds for the
        // last connected model, otherwise 4.
        if (Speaker.isLs50Model(Preferences.getLastConnectedSpeakerModel())) {
            return 5;
        }

        return 4;
    }

    /**
     * The reply arrives in onUpdateStatusReceived.
     */
    public void requestUpdateStatus() {
        tcpService.requestUpdateStatus();
    }

    /**
     * Used while the list is shown. It hides the list, starts the database load and discovery,
     * registers the firmware and hardware version callbacks, reports missing Wi-Fi, and then
     * listens for Wi-Fi changes.
     */
    @Override
    public void subscribeToModel() {
        logger.debug("subscribeToModel");
        getView().hideSpeakersList();
        loadStoredSpeakers();
        // While the list is on screen firmware callbacks are added; unsubscribeFromModel removes
        // them again.
        tcpService.addFirmwareCallback(this);
        tcpService.addHardwareVersionCallback(this);
        subscribeToDiscovery();
        if (!networkChecker.isConnectedToWifi()) {
            getView().showMessage(R.string.connection_error, false);
        } else {
            getView().hideErrorMessage();
        }
        networkChecker.addWifiStateListener(this);
    }

    /**
     * Undoes the Wi-Fi listener and the firmware callback that subscribeToModel registered.
     */
    @Override
    public void unsubscribeFromModel() {
        networkChecker.removeWifiStateListener(this);
        tcpService.removeFirmwareCallback(this);
    }

    /**
     * Only a loss of Wi-Fi while started is handled, by showing the message and closing any
     * progress dialog; reconnecting does not clear the message here.
     */
    @Override
    public void onWifiStateChanged(boolean connected) {
        if (isStarted()) {
            if (!connected) {
                getView().showMessage(R.string.wifi_not_connected, false);
                getView().hideProgressDialog();
            }
        }
    }

    /**
     * Bit 0x80 of the status marks an update in progress. For 0x03 the bit is clear, so the chain
     * continues with the country version. For 0x83 it is set, so the speaker is marked updating,
     * and the view shows progress when the current speaker's UDN matches the last updating UDN, or
     * a mismatch otherwise. Needs currentSpeaker to be set.
     */
    @Override
    public void onUpdateStatusReceived(int status) {
        logger.debug("updateStatusReceived");
        if ((status & 0x80) == 0) {
            logger.debug("Not Updating");
            tcpService.requestCountryVersion();
        } else {
            logger.debug("Updating");
            String speakerUdn = getCurrentSpeaker().getUdn();
            logger.debug("updatingSpeakerUdn = " + speakerUdn);
            String lastUpdatingSpeakerUdn = Preferences.getLastUpdatingSpeakerUdn();
            logger.debug("lastUpdatingSpeakerUdn = " + lastUpdatingSpeakerUdn);
            if (speakerUdn.equals(lastUpdatingSpeakerUdn)) {
                logger.debug("speakerUdn correct");
                Preferences.setSpeakerIsUpdating(Boolean.TRUE);
                getView().showFirmwareUpdateInProgress();
            } else {
                logger.debug("speakerUdn incorrect");
                Preferences.setSpeakerIsUpdating(Boolean.TRUE);
                getView().showSpeakerUpdateMismatch();
            }
        }
    }

    /**
     * Disconnects the speaker, which clears the saved connection and stops TCP only when it is the
     * last connected one. If the view is started, it drops to the no-speaker state with a firmware
     * error.
     */
    @Override
    public void onOldFirmware() {
        logger.debug("oldFirmware");
        firmwareCheckPending = true;
        executeOnView(ISpeakerListContainingView::hideSpeakerSettings);
        disconnectSpeaker();
        if (isStarted()) {
            getView().hideProgressDialog();
            getView().hideErrorMessage();
            getView().showNoSpeakerState();
            getView().showFirmwareError();
        }
    }

    /**
     * Only speakers for which Speaker.isSp3994Model holds go through the update chain; others, or
     * a missing firmware info dump, go straight to the registration prompt. Otherwise an update is
     * needed when the published version is greater than the parsed one, for example 120 against
     * 115. Both flags are saved before the update status request continues in
     * onUpdateStatusReceived.
     */
    private void checkFirmwareVersion(String speakerVersion) {
        logger.debug("checkUpdateFirmware version = " + speakerVersion);

        if (!Speaker.isSp3994Model(Preferences.getLastConnectedSpeakerModel())) {
            logger.debug("Not LSX, no need update");
            promptProductRegistrationIfNeeded();
            return;
        }

        GetFirmwareJsonTask.FirmwareInfoDto info = FirmwareJsonInfoDump.INSTANCE.getInfo();
        if (info == null) {
            logger.debug("firmwareInfoDto is null");
            promptProductRegistrationIfNeeded();
            return;
        }

        logger.debug("Latest Firmware version: " + info.getVersion());

        int version = FirmwareUtils.parseVersionCode(speakerVersion);
        logger.debug("SpeakerVersion = " + version);

        boolean needUpdateFirmwareVersion = info.getVersion() > version;

        logger.debug("needUpdate: " + needUpdateFirmwareVersion);

        Preferences.setNeedShowUpdateScreen(needUpdateFirmwareVersion);
        Preferences.setSpeakerNeedUpdate(needUpdateFirmwareVersion);

        requestUpdateStatus();

    }

    /**
     * Restarts this presenter's discovery stream and also asks remoteDeviceManager for a default
     * scan, ignoring its listener callbacks.
     */
    private void onRescanClicked(View view) {
        restartDiscovery();
        remoteDeviceManager.startDefaultScan(UpnpDeviceScanner.noOpListener);
    }

    /**
     * Acts only when the current speaker is the last connected one, by clearing every saved
     * last-connection detail and stopping TCP; currentSpeaker itself keeps its value.
     */
    public void disconnectSpeaker() {
        logger.debug("disconnectDevice");
        String speakerUdn = Preferences.getLastConnectedSpeakerUdn();
        if (currentSpeaker != null) {
            if (currentSpeaker.getUdn().equals(speakerUdn)) {
                Preferences.setLastConnectedSpeakerUdn(null);
                Preferences.setLastConnectedSpeakerModel(null);
                Preferences.setLastConnectedSpeakerSerialNumber(null);
                Preferences.setLastConnectedSpeakerUrl(null);
                Preferences.setLastConnectedMasterSerialNumber(null);
                Preferences.setLastSpeakerFirmware(null);
                tcpService.stop();
            }
        }
    }

    /**
     * Registered in requestSpeakerParams; the slave serial becomes the subtitle and is persisted.
     * Needs currentSpeaker to be set.
     */
    @Override
    public void onSlaveSerialNumber(String serialNumber) {
        currentSpeaker.setSubtitle(serialNumber);
        speakerDatabase.updateSpeaker(currentSpeaker);
    }

    @Override
    public void restartDiscovery() {
        subscribeToDiscovery();
    }

    /**
     * Prompts only when a current speaker exists, a view is attached and the speaker's UDN is not
     * among the registered speakers in Preferences.
     */
    private void promptProductRegistrationIfNeeded() {
        Speaker speaker = getCurrentSpeaker();
        if (speaker == null) return;

        String speakerUdn = speaker.getUdn();
        if (!Preferences.getRegisteredSpeakers().contains(speakerUdn)
                && getView() != null) {
            getView().showProductRegistrationPrompt(speakerUdn);
        }
    }

    /**
     * The master serial is stored as the description and persisted.
     */
    @Override
    public void onMasterSerialNumber(String serialNumber) {
        currentSpeaker.setDescription(serialNumber);
        speakerDatabase.updateSpeaker(currentSpeaker);
    }

    @Override
    public Speaker getCurrentSpeaker() {
        return currentSpeaker;
    }

    /**
     * Clears settingsRequested so that a later refresh can reconnect. A last update step above 100
     * means the speaker is mid-update: in recovery mode all update state is reset to step -1 and
     * the speaker is disconnected; otherwise the view shows the update as still in progress and
     * the connection details are kept. At 100 or below the speaker is disconnected.
     */
    @Override
    public void onFirmwareConnectionError() {
        logger.debug("noFirmwareResponse");
        firmwareCheckPending = true;
        settingsRequested = false;
        if (isStarted()) {
            executeOnView(ISpeakerListContainingView::hideProgressDialog);
            executeOnView(ISpeakerListContainingView::hideSpeakerSettings);
            executeOnView(ISpeakerListContainingView::showNoSpeakerState);
        }

        if (Preferences.getLastUpdateStep() > 100) {
            if (Preferences.isRecoveryMode()) {
                Preferences.setRecoveryMode(Boolean.FALSE);
                Preferences.setSpeakerNeedUpdate(Boolean.FALSE);
                Preferences.setSpeakerNeedChangeCountry(Boolean.FALSE);
                Preferences.setSpeakerIsUpdating(Boolean.FALSE);
                Preferences.setLastUpdatingSpeakerUdn(null);
                Preferences.setLastUpdateStep(-1);
                disconnectSpeaker();
            } else {
                logger.debug("noFirmwareResponse but still in update");
                getView().showFirmwareUpdateInProgress();
            }
        } else {
            disconnectSpeaker();
        }
    }

    /**
     * Speakers for which Speaker.isSp3994Model holds accept any version string; others need
     * StringUtils.isVersionSupported.
     */
    private boolean isVersionKnown(String version) {
        return Speaker.isSp3994Model(currentSpeaker.getModel()) || StringUtils.isVersionSupported(version);
    }

    /**
     * The country name is stored for the last connected UDN before the comparison.
     */
    @Override
    public void onCountryVersionReceived(int countryVersion) {
        logger.debug("countryVersionReceived:" + countryVersion);
        speakerDatabase.updateSpeakerCountry(Preferences.getLastConnectedSpeakerUdn(), CountryVersion.toCountryName(countryVersion));
        checkCountryVersion(countryVersion);
    }

    /**
     * A location saved in Preferences overrides the detected country and is written into the
     * object that UserInfoDump returns. Japan expects country version -126 and everywhere else
     * expects -127, so a user outside Japan whose speaker reports -126 needs a change. The update
     * screen appears when either an update or a change is needed, and the registration check runs
     * in every case.
     */
    private void checkCountryVersion(int countryVersion) {
        logger.debug("checkUpdateFirmwareByCountryVersion country = " + countryVersion);

        GetUserCountryTask.UserInfoDto info = UserInfoDump.INSTANCE.getUserInfo();
        String userRegion = Preferences.getUserLocation();
        if (userRegion != null && !userRegion.isEmpty()) {
            info.setCountry(userRegion);
            info.setCountryCode(Preferences.getUserLocationCode());
        }

        logger.debug("Region: " + info.getCountry());
        logger.debug("Region Code: " + info.getCountryCode());

        boolean needChangeCountryVersion = (info.isJapan() && countryVersion != -126)
                || (!info.isJapan() && countryVersion != -127);

        logger.debug("needChangeCountry: " + needChangeCountryVersion);

        Preferences.setSpeakerNeedChangeCountry(needChangeCountryVersion);

        if (Preferences.isSpeakerNeedUpdate() || needChangeCountryVersion) {
            getView().showFirmwareUpdateInProgress();
        }

        promptProductRegistrationIfNeeded();
    }

    /**
     * The version is saved before any check, so it is kept even when later steps stop. Above
     * update step 100 the reply either stops at the in-progress screen or, in recovery mode,
     * clears the update state and carries on. A null or unsupported version shows the firmware
     * error. A known version is logged, saved to the database and checked, with no view nothing
     * after the analytics and database updates runs, and speaker parameters and onSpeakerSelected
     * follow only when the saved-settings path has not already done them.
     */
    @Override
    public void onVersionReceived(String firmwareVersion) {
        logger.debug("firmwareVersionReceived");
        logger.debug("firmware received: " + firmwareVersion);
        Preferences.setLastSpeakerFirmware(firmwareVersion);
        if (Preferences.getLastUpdateStep() > 100) {
            if (!Preferences.isRecoveryMode()) {
                logger.debug("firmwareVersionReceived and still in update");
                getView().showFirmwareUpdateInProgress();
                return;
            } else {
                Preferences.setRecoveryMode(Boolean.FALSE);
                Preferences.setSpeakerNeedUpdate(Boolean.FALSE);
                Preferences.setSpeakerNeedChangeCountry(Boolean.FALSE);
                Preferences.setSpeakerIsUpdating(Boolean.FALSE);
                Preferences.setLastUpdatingSpeakerUdn(null);
                Preferences.setLastUpdateStep(-1);
            }
        }
        firmwareCheckPending = false;

        if (firmwareVersion == null || !isVersionKnown(firmwareVersion)) {
            firmwareCheckPending = true;
            executeOnView(ISpeakerListContainingView::hideProgressDialog);
            executeOnView(ISpeakerListContainingView::showFirmwareError);
            return;
        }

        KefRemoteApplication.getAnalytics().logFirmwareVersion(TcpUtils.extractTextBetweenTags(firmwareVersion));

        logger.debug("updateSpeakerFirmwareVersion udn: " + Preferences.getLastConnectedSpeakerUdn() + ", version : " + firmwareVersion);
        speakerDatabase.updateSpeakerFirmware(Preferences.getLastConnectedSpeakerUdn(),
                firmwareVersion);
        if (getView() != null) {
            logger.debug("firmwareRequestedForSavedSpeaker = " + pendingFirmwareRequest);
            checkFirmwareVersion(firmwareVersion);
            if (!pendingFirmwareRequest) {
                requestSpeakerParams();
                onSpeakerSelected(Preferences.getLastConnectedSpeakerUdn());
            }
        } else {
            logger.debug("No valid lifecycle");
        }
    }

    /**
     * Resets the update flags and the view's connection state on every call. Choosing the already
     * connected speaker only hides the list. For a different speaker the EQ profile and the power
     * and standby requests are cleared; an online one is then saved, connected and moved to the
     * saved section, and an offline one shows the speaker-not-found message.
     */
    @Override
    public void connectToSpeaker(Speaker speaker) {
        logger.debug("connectToSpeaker");
        Preferences.setSpeakerNeedUpdate(Boolean.FALSE);
        Preferences.setSpeakerNeedChangeCountry(Boolean.FALSE);
        Preferences.setSpeakerIsUpdating(Boolean.FALSE);
        getView().resetConnectionState();
        if (!speaker.getUdn().equals(Preferences.getLastConnectedSpeakerUdn())) {
            tcpService.clearCurrentEqProfile();
            executeOnView(ISpeakerListContainingView::hideErrorMessage);
            powerSwitcher.setPowerRequested(false);
            powerSwitcher.setStandbyRequested(false);
            if (speaker.isOnline()) {
                speakerDatabase.insertSpeaker(speaker);
                saveSpeakerAndLoadSettings(speaker);
                updateSpeakerPosition(speaker);
            } else {
                showSpeakerNotFound();
            }
        } else {
            executeOnView(ISpeakerListContainingView::hideSpeakersList);
        }
    }

    /**
     * Must run before requestNewSpeakerSettings. It saves the host under the new UDN for that
     * method's URL lookup and clears both flags, so the method's guard lets the call through and
     * onVersionReceived later requests the speaker parameters. The saved URL and master serial of
     * the previous connection are reset to null.
     */
    private void saveSpeakerAndLoadSettings(Speaker speaker) {
        logger.debug("saveSpeakerParamsAndLoadSettings");
        this.currentSpeaker = speaker;
        notifyView(ISpeakerListContainingView::setSpeakerName, currentSpeaker.getFriendlyName());

        String lastConnectedSpeakerUdn = speaker.getUdn();
        Preferences.setLastConnectedSpeakerUdn(lastConnectedSpeakerUdn);
        Preferences.setLastConnectedSpeakerModel(speaker.getModel());
        Preferences.setSpeakerName(speaker.getFriendlyName());
        Preferences.setLastConnectedSpeakerSerialNumber(speaker.getSerialNumber());
        Preferences.setLastConnectedSpeakerUrl(null);
        Preferences.setLastConnectedMasterSerialNumber(null);

        String host = speaker.getHost();
        Preferences.saveSpeaker(lastConnectedSpeakerUdn, host);

        this.currentSpeaker.setHost(host);

        settingsRequested = false;
        pendingFirmwareRequest = false;

        requestNewSpeakerSettings(lastConnectedSpeakerUdn);
    }

    private void showSpeakerNotFound() {
        notifyView(ISpeakerListContainingView::showErrorMessage, R.string.speaker_not_found);
    }

    /**
     * Only a speaker still in the available set is moved. The refresh then lists it among the
     * saved ones, and because settingsRequested is already set, selecting it there does not
     * reconnect.
     */
    private void updateSpeakerPosition(Speaker speaker) {
        logger.debug("updateSpeakerPosition");
        if (availableSpeakers.contains(speaker)) {
            storedSpeakers.put(speaker.getUdn(), speaker);
            availableSpeakers.remove(speaker);
            refreshSpeakerList(storedSpeakers, availableSpeakers);
        }
    }

    /**
     * The first-time flag is cleared before the instructions are shown, so they appear only once,
     * and the progress dialog is closed at the same time.
     */
    private void showInstructionsIfNeeded() {
        // Open speaker page if first time
        if (Preferences.isFirstTimeConnectedToSpeaker()) {
            Preferences.setFirstTimeConnectedToSpeaker(false);
            getView().showInstructions(getSourcesCount(), getSpeakerName());
            getView().hideProgressDialog();
        }
    }

    /**
     * Selects the first speaker item marked active, using its index in the full list including
     * headers, and shows its name. Nothing is selected when no item is active or no view is
     * attached.
     */
    private void updateSpeakerList(List<Item> connectedSpeakers) {
        ISpeakerListContainingView view = getView();
        if (view != null) {
            view.showSpeakerList(connectedSpeakers);
            for (int i = 0; i < connectedSpeakers.size(); i++) {
                Item item = connectedSpeakers.get(i);
                // item type 0 marks a speaker entry
                if (item.getViewType() == 0) {
                    SpeakerItem spItem = (SpeakerItem) item;
                    if (spItem.getSpeaker().isActive()) {
                        view.selectItem(i);
                        view.setSpeakerName(spItem.getSpeaker().getFriendlyName());
                        return;
                    }
                }
            }
        }
    }

    /**
     * Requires currentSpeaker to be set.
     */
    private String getSpeakerName() {
        return currentSpeaker.getFriendlyName();
    }

    /**
     * Stored against the last connected UDN in Preferences, not against currentSpeaker.
     */
    @Override
    public void onHardwareVersion(String hardwareVersion) {
        speakerDatabase.updateSpeakerHardware(Preferences.getLastConnectedSpeakerUdn(), hardwareVersion);
    }

    /**
     * Counts only unsaved discovered speakers, since each refresh removes saved ones from this
     * set.
     */
    @Override
    public void reportSpeakerCount() {
        KefRemoteApplication.getAnalytics().logSpeakerCount(availableSpeakers.size());
    }

    /**
     * A disposed CompositeDisposable also disposes anything added to it later, so stored speakers
     * cannot load again after this call.
     */
    @Override
    public void destroy() {
        networkChecker.removeWifiStateListener(this);
        disposables.dispose();
    }
}
