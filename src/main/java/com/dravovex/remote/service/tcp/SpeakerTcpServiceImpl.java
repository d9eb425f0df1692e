/*
 * Keeps a speaker's settings in step over a TCP control link and tells the app's listeners what
 * changed. Commands and requests go out through a ManagementHandlerThread created in start().
 * Replies come back as Handler messages to TcpHandlerCallback, which routes each one by its code
 * to an on*Received, on*Set or failure method; these update cached fields such as speakerMode,
 * volume and uiFlags and notify the listener lists. Four Rx intervals drive repeated requests:
 * speaker polling re-reads the EQ values, mode polling asks for the mode, status polling asks for
 * the volume and Wi-Fi polling asks for signal strength. During an EQ sync the eqSyncing flag
 * sends EQ replies to the registered handlers, which include eqRequestFacade, so a snapshot can be
 * built and published. Every command method checks managementThread, so nothing is sent until
 * start() has run.
 */
package com.dravovex.remote.service.tcp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.analytics.Analytics;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.domain.EqProfilesBundle;
import com.dravovex.remote.domain.EqSettingsProfile;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.equalizer.logic.EqSettingsSet;
import com.dravovex.remote.equalizer.logic.EqSettingsSnapshot;
import com.dravovex.remote.equalizer.logic.EqValue;
import com.dravovex.remote.equalizer.screens.eq_container.EqRequestHandlerFacade;
import com.dravovex.remote.persistence.SpeakerSnapshot;
import com.dravovex.remote.playback.player.IEqRequestHandler;
import com.dravovex.remote.playback.player.IPlaybackCommandHandler;
import com.dravovex.remote.playback.player.IVolumeHandler;
import com.dravovex.remote.playback.player.SetEqSettingFailListener;
import com.dravovex.remote.playback.player.management.FirmwareCallback;
import com.dravovex.remote.playback.player.management.ManagementHandlerThread;
import com.dravovex.remote.playback.player.management.SpeakerMode;
import com.dravovex.remote.playback.player.management.TcpManagementActionProcessor;
import com.dravovex.remote.playback.player.management.tcpactions.IAudioFeedbackAction;
import com.dravovex.remote.playback.player.management.tcpactions.IAutoStanbyAction;
import com.dravovex.remote.playback.player.management.tcpactions.IBalanceAction;
import com.dravovex.remote.playback.player.management.tcpactions.ICountryVersionAction;
import com.dravovex.remote.playback.player.management.tcpactions.IEqValueAction;
import com.dravovex.remote.playback.player.management.tcpactions.ILEDFadeOutAction;
import com.dravovex.remote.playback.player.management.tcpactions.ILEDStandbyAction;
import com.dravovex.remote.playback.player.management.tcpactions.IMasterSlaveConnectionAction;
import com.dravovex.remote.playback.player.management.tcpactions.IMasterSpeakerAction;
import com.dravovex.remote.playback.player.management.tcpactions.IPlaybackAction;
import com.dravovex.remote.playback.player.management.tcpactions.ISpeakerModeAction;
import com.dravovex.remote.playback.player.management.tcpactions.IVolumeAction;
import com.dravovex.remote.playback.player.management.tcpactions.IVolumeLimitationAction;
import com.dravovex.remote.playback.player.management.tcpactions.TcpAction;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetAudioFeedback;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetAutoStandby;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetBalance;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetCountryVersion;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetLEDFadeOut;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetLEDStandby;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetMasterSlaveConnection;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetSpeakerMode;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetStringData;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetUpdateStatus;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetVolume;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionGetVolumeLimit;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetAudioFeedback;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetAutoStandby;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetBalance;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetCountryVersion;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetLEDFadeOut;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetLEDStandby;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetMasterSlaveConnection;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetPlayback;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetSpeakerMode;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetVolume;
import com.dravovex.remote.playback.player.management.tcpactions.TcpActionSetVolumeLimit;
import com.dravovex.remote.service.tcp.callbacks.BalanceCallback;
import com.dravovex.remote.service.tcp.callbacks.HardwareVersionCallback;
import com.dravovex.remote.service.tcp.callbacks.LSXUICallback;
import com.dravovex.remote.service.tcp.callbacks.MasterSlaveConnectionCallback;
import com.dravovex.remote.service.tcp.callbacks.SerialNumberCallback;
import com.dravovex.remote.service.tcp.callbacks.SpeakerModeCallback;
import com.dravovex.remote.service.tcp.callbacks.VolumeLimitationCallback;
import com.dravovex.remote.util.TcpUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.annimon.stream.Stream;

/**
 * Most state here is written from the Handler's looper thread, where replies arrive, and from the
 * Rx intervals after observeOn(mainThread). The EQ set and request methods are synchronized on
 * this instance; the other methods are not.
 */
public class SpeakerTcpServiceImpl implements SpeakerTcpService {

    /**
     * Reads three Message fields: arg1 is the command code, what is 0 on success and anything else
     * on failure, and obj is the TcpAction that was sent or answered.
     */
    private class TcpHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            // Codes not listed here reach the default branch and are dropped without logging,
            // whether what reports success or failure.
            switch (message.arg1) {
                case 17: {
                    log.debug("handleMessage FIRMWARE_VERSION");
                    // handleTcpActionMessage returns true only after it has passed a failure to
                    // onNoResponse, so the casts below run only on successful replies.
                    if (handleTcpActionMessage(message)) return true;
                    TcpActionGetStringData action = (TcpActionGetStringData) message.obj;
                    onFirmwareVersionReceived(action.getText());
                    break;
                }
                case 20: {
                    if (handleTcpActionMessage(message)) return true;
                    TcpActionGetStringData action = (TcpActionGetStringData) message.obj;
                    onHardwareVersionReceived(action.getText());
                    break;
                }
                // Master and slave serial numbers share this branch; onSerialNumberReceived tells
                // them apart by action.getCode(), not by arg1.
                case 21:
                case 22: {
                    if (handleTcpActionMessage(message)) return true;
                    TcpActionGetStringData action = (TcpActionGetStringData) message.obj;
                    String serialNumber = TcpUtils.formatSerialNumber(action.getText());
                    onSerialNumberReceived(action, serialNumber);
                    break;
                }
                case 37: {
                    if (handleTcpActionMessage(message)) return true;
                    Object obj = message.obj;
                    IVolumeAction volumeAction = (IVolumeAction) obj;
                    // The volume code carries both get and set actions; the instanceof checks pick
                    // the callback. An IVolumeAction of any other class is cast but then ignored.
                    if (obj instanceof TcpActionSetVolume) {
                        onVolumeSet(volumeAction.getVolume(), volumeAction.isVolumeMuted());
                    } else if (obj instanceof TcpActionGetVolume) {
                        onVolumeReceived(volumeAction.getVolume(), volumeAction.isVolumeMuted());
                    }
                    break;
                }
                case 38: {
                    log.debug("handleMessage BALANCE");
                    if (handleTcpActionMessage(message)) return true;
                    IBalanceAction balanceLevelAction = (IBalanceAction) message.obj;
                    // A get reply and a set reply both update the cached balance; only the
                    // callback they reach differs.
                    if (balanceLevelAction instanceof TcpActionGetBalance) {
                        onBalanceReceived(balanceLevelAction.getBalance());
                    } else if (balanceLevelAction instanceof TcpActionSetBalance) {
                        onBalanceSet(balanceLevelAction.getBalance());
                    }
                    break;
                }
                // Failures of the EQ codes 39 to 45 go to onEqNoResponse instead of
                // onNoResponse, so EQ handlers and fail listeners hear about them even though the
                // action is not passed along.
                case 39:
                    if (handleEqSettingsMessage(message)) return true;
                    // The notify methods forward the value to the EQ handlers only while eqSyncing
                    // is true; otherwise they postpone speaker polling instead.
                    notifyEqModeSettings((TcpAction) message.obj);
                    break;
                case 40:
                    if (handleEqSettingsMessage(message)) return true;
                    notifyDeskModeEq((TcpAction) message.obj);
                    break;
                case 41:
                    if (handleEqSettingsMessage(message)) return true;
                    notifyWallModeEq((TcpAction) message.obj);
                    break;
                case 42:
                    if (handleEqSettingsMessage(message)) return true;
                    notifyTrebleAmount((TcpAction) message.obj);
                    break;
                case 43:
                    if (handleEqSettingsMessage(message)) return true;
                    notifyHpFrequency((TcpAction) message.obj);
                    break;
                case 44:
                    if (handleEqSettingsMessage(message)) return true;
                    notifySubLpFrequency((TcpAction) message.obj);
                    break;
                case 45:
                    if (handleEqSettingsMessage(message)) return true;
                    notifySubwooferGain((TcpAction) message.obj);
                    break;
                // Code 48 carries three kinds of action. The interface checks run in order, auto
                // standby first, then speaker mode, then master speaker, and the first match wins.
                case 48: {
                    if (handleTcpActionMessage(message)) return true;

                    Object obj = message.obj;
                    if (obj instanceof IAutoStanbyAction) {
                        // When isAutoStandbyEnabled is false, onAutoStandbyNotReceived runs
                        // whether the action was a get or a set, and no mode value is passed on.
                        if (((IAutoStanbyAction) obj).isAutoStandbyEnabled()) {
                            if (message.obj instanceof TcpActionGetAutoStandby) {
                                onAutoStandbyReceived(((IAutoStanbyAction) message.obj).getAutoStandbyMode());
                            } else if (message.obj instanceof TcpActionSetAutoStandby) {
                                onAutoStandbySet(((IAutoStanbyAction) message.obj).getAutoStandbyMode());
                            }
                        } else {
                            onAutoStandbyNotReceived();
                        }
                    } else if (obj instanceof ISpeakerModeAction) {
                        int speakerMode = ((ISpeakerModeAction) obj).getSpeakerMode();
                        if (message.obj instanceof TcpActionGetSpeakerMode) {
                            onSpeakerModeReceived(speakerMode);
                        } else if (message.obj instanceof TcpActionSetSpeakerMode) {
                            onSpeakerModeSet(speakerMode);
                        }
                    } else if (obj instanceof IMasterSpeakerAction) {
                        int masterSpeaker = ((IMasterSpeakerAction) obj).getMasterSpeakerValue();
                        // The master speaker value only reaches callbacks; it does not change the
                        // cached speakerMode.
                        onMasterSpeakerReceived(masterSpeaker);
                    }
                    break;
                }
                case 49: {
                    if (handleTcpActionMessage(message)) return true;
                    IPlaybackAction playbackAction = (IPlaybackAction) message.obj;
                    int playbackCommand = playbackAction.getPlaybackState();
                    log.debug("playback command: " + playbackCommand);
                    // Only a set-playback action reaches onPlaybackCommand; any other
                    // IPlaybackAction is only logged.
                    if (message.obj instanceof TcpActionSetPlayback) {
                        onPlaybackCommand(playbackCommand);
                    }
                    break;
                }
                case 61: {
                    if (handleTcpActionMessage(message)) return true;
                    IVolumeLimitationAction action = (IVolumeLimitationAction) message.obj;
                    if (action instanceof TcpActionGetVolumeLimit) {
                        // A get reply and a set reply both replace volumeLimitEnabled and
                        // volumeLimit; only get replies are tracked in analytics.
                        onVolumeLimitationReceived(action.isVolumeLimited(), action.getVolumeLimit());
                    } else if (action instanceof TcpActionSetVolumeLimit) {
                        onVolumeLimitationSet(action.isVolumeLimited(), action.getVolumeLimit());
                    }
                    break;
                }
                case 62: {
                    log.debug("handleMessage UPDATE_STATUS");
                    if (handleTcpActionMessage(message))
                        return true;
                    TcpActionGetUpdateStatus action = (TcpActionGetUpdateStatus) message.obj;
                    onUpdateStatusReceived(action.getStatus());
                    break;
                }
                case 64: {
                    log.debug("handleMessage COUNTRY_VERSION");
                    if (handleTcpActionMessage(message)) return true;
                    // The value is read through ICountryVersionAction before the class check, so
                    // every action with this code must implement that interface.
                    int version = ((ICountryVersionAction) message.obj).getCountryVersion();
                    log.debug("countryVersion = " + version);
                    if (message.obj instanceof TcpActionGetCountryVersion) {
                        onCountryVersionReceived(version);
                    } else if (message.obj instanceof TcpActionSetCountryVersion) {
                        onCountryVersionSet(version);
                    }
                    break;
                }
                case 65: {
                    if (handleTcpActionMessage(message)) return true;
                    IMasterSlaveConnectionAction.ConnectionMode connectionMode =
                            ((IMasterSlaveConnectionAction) message.obj).getConnectionMode();
                    if (message.obj instanceof TcpActionGetMasterSlaveConnection) {
                        // Both branches replace the cached connectionMode; the received path also
                        // records in analytics whether the mode is WIRE.
                        onMasterSlaveConnectionReceived(connectionMode);
                    } else if (message.obj instanceof TcpActionSetMasterSlaveConnection) {
                        onMasterSlaveConnectionSet(connectionMode);
                    }
                    break;
                }
                // Code 67 groups LED fade-out, LED standby and audio feedback. Each action gives a
                // level and a raw flags word; get replies copy the raw word into uiFlags, while
                // set replies leave uiFlags alone because the set methods have already updated it.
                case 67: {
                    log.debug("handleMessage LSX_UI");
                    if (handleTcpActionMessage(message)) return true;
                    Object obj = message.obj;
                    if (obj instanceof ILEDFadeOutAction) {
                        int ledFadeOut = ((ILEDFadeOutAction) obj).getLedFadeOutLevel();
                        int currentUI = ((ILEDFadeOutAction) message.obj).getLedFadeOutRaw();
                        if (message.obj instanceof TcpActionGetLEDFadeOut) {
                            onLedFadeOutReceived(ledFadeOut, currentUI);
                        } else if (message.obj instanceof TcpActionSetLEDFadeOut) {
                            onLedFadeOutSet(ledFadeOut, currentUI);
                        }
                    } else if (obj instanceof ILEDStandbyAction) {
                        int ledStandby = ((ILEDStandbyAction) obj).getLedStandbyLevel();
                        int currentUI = ((ILEDStandbyAction) message.obj).getLedStandbyRaw();
                        if (message.obj instanceof TcpActionGetLEDStandby) {
                            onLedStandbyReceived(ledStandby, currentUI);
                        } else if (message.obj instanceof TcpActionSetLEDStandby) {
                            onLedStandbySet(ledStandby, currentUI);
                        }
                    } else if (obj instanceof IAudioFeedbackAction) {
                        int audioFeedBackLevel = ((IAudioFeedbackAction) obj).getFeedbackLevel();
                        int currentUI = ((IAudioFeedbackAction) message.obj).getRawFeedback();
                        if (message.obj instanceof TcpActionGetAudioFeedback) {
                            onAudioFeedbackReceived(audioFeedBackLevel, currentUI);
                        } else if (message.obj instanceof TcpActionSetAudioFeedback) {
                            onAudioFeedbackSet(audioFeedBackLevel, currentUI);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            // True for every code, including failures and unknown codes, so the Handler never
            // falls back to its own handleMessage.
            return true;
        }

        /**
         * Any what other than 0 counts as a failure. The action and its code go to onNoResponse,
         * which picks the listeners by the action's class.
         */
        private boolean handleTcpActionMessage(Message message) {
            boolean success = message.what == 0;
            if (!success) {
                SpeakerTcpServiceImpl.this.onNoResponse((TcpAction) message.obj, message.arg1);
                return true;
            } else {
                return false;
            }
        }

        /**
         * Only the code is passed on, because onEqNoResponse tells every EQ handler and fail
         * listener alike and needs no action.
         */
        private boolean handleEqSettingsMessage(Message message) {
            boolean success = message.what == 0;
            if (!success) {
                SpeakerTcpServiceImpl.this.onEqNoResponse(message.arg1);
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * True from applyEqProfile or requestAllEqValues until the facade hands over a snapshot or
     * stop() runs. While it is true, EQ replies go to the handlers instead of postponing polling.
     */
    private AtomicBoolean eqSyncing;
    /**
     * Registered as the first EQ handler by the constructor; it turns the forwarded EQ values into
     * snapshots for eqSnapshotSubject.
     */
    private EqRequestHandlerFacade eqRequestFacade = new EqRequestHandlerFacade() {
        @Override
        public void onSnapshotReady(EqSettingsSnapshot snapshot) {
            // eqSyncing is cleared before the snapshot is published, so EQ replies after this
            // point postpone polling until the next sync raises the flag again.
            eqSyncing.set(false);
            eqSnapshotSubject.onNext(snapshot);
            // The facade is reset after publishing so that the next sync starts from an empty
            // snapshot.
            eqRequestFacade.resetSnapshot();
        }

        @Override
        public void onEqRequestFailed(boolean failed) {
            // The failed argument is not read. The subject gets an error only when someone
            // observes it and it has not already errored. Once a PublishSubject has errored it is
            // terminal: later snapshots are dropped and new subscribers receive the error at once.
            if (eqSnapshotSubject.hasObservers() && !eqSnapshotSubject.hasThrowable()) {
                eqSnapshotSubject.onError(new RuntimeException("Failed to retrieve or push EQ settings"));
            }
        }
    };
    private CompositeDisposable disposables;
    private Logger log;
    /**
     * Set by start() and cleared by stop(); start() uses it to tell a first start from a restart.
     */
    private boolean started;
    /**
     * Null until the first start(). Every command method checks it, so calls made before then are
     * dropped without any failure callback.
     */
    private ManagementHandlerThread managementThread;
    private String speakerUrl;
    /**
     * CopyOnWriteArrayList lets listeners be added or removed from any thread while a dispatch is
     * running. Stream.of iterates over the array as it stood when iteration began.
     */
    private final List<IEqRequestHandler> eqRequestHandlers = new CopyOnWriteArrayList<>();
    private final List<SetEqSettingFailListener> eqFailListeners = new CopyOnWriteArrayList<>();
    private final List<IPlaybackCommandHandler> playbackHandlers = new CopyOnWriteArrayList<>();
    private final List<IVolumeHandler> volumeHandlers = new CopyOnWriteArrayList<>();
    /**
     * Lets only one setVolume command wait for its reply. It is set back to true by a set-volume
     * reply, by a failed volume action in onNoResponse and by stop().
     */
    private boolean volumeCommandReady = true;
    private final List<VolumeLimitationCallback> volumeLimitCallbacks = new CopyOnWriteArrayList<>();
    private final List<BalanceCallback> balanceCallbacks = new CopyOnWriteArrayList<>();
    private final TcpCallbackManager<MasterSlaveConnectionCallback> masterSlaveCallbacks
            = new TcpCallbackManager<>();
    private final TcpCallbackManager<FirmwareCallback> firmwareCallbacks
            = new TcpCallbackManager<>();
    private TcpCallbackManager<SerialNumberCallback> serialNumberCallbacks
            = new TcpCallbackManager<>();
    private final List<LSXUICallback> lsxUiCallbacks = new CopyOnWriteArrayList<>();
    private final TcpCallbackManager<SpeakerModeCallback> speakerModeCallbacks
            = new TcpCallbackManager<>();
    private final TcpCallbackManager<HardwareVersionCallback> hardwareVersionCallbacks
            = new TcpCallbackManager<>();
    /**
     * 16 is the value held when no mode is known: stop() puts it back, and restorePreviousValues
     * skips a stored 16. Bit 0x40 holds the master side, bits 0x30 the standby mode and 0x8F the
     * rest of the mode.
     */
    private int speakerMode = 16;
    /**
     * -1 stands for an unknown volume; restorePreviousValues does not replay a stored -1.
     */
    private int volume = -1;
    private boolean volumeMuted;
    private String hardwareVersion;
    /**
     * Stays -1 until a volume-limit reply arrives; setVolumeLimit does not update it, only the
     * replies do.
     */
    private int volumeLimit = -1;
    private boolean volumeLimitEnabled = false;
    private int countryVersion = 0;
    private int balance = 30;
    private IMasterSlaveConnectionAction.ConnectionMode connectionMode = SpeakerTcpService.DEFAULT_CONNECTION_MODE;
    /**
     * Raw flags word shared by the LED fade-out, LED standby and audio feedback settings. Get
     * replies replace it, and each set method re-encodes it before sending.
     */
    private int uiFlags = -128;
    /**
     * For status, mode and Wi-Fi polling a null field means idle, and doOnComplete or the pause
     * methods null it. The speaker polling field is only disposed, never nulled.
     */
    private Disposable statusPollingDisposable;
    private Disposable speakerPollingDisposable;
    private Disposable modePollingDisposable;
    private Disposable wifiPollingDisposable;
    private final Handler handler;
    /**
     * Copy of the profile taken by backupCurrentProfile; restoreBackupProfile and
     * isProfileUnchanged read it, and null means no backup.
     */
    private EqSettingsProfile backupProfile;
    /**
     * Source of the profile bundle; it is combined with snapshots in buildEqProfileStream and read
     * once in restorePreviousValues.
     */
    private Observable<EqProfilesBundle> eqProfilesBundle;
    private EqSettingsProfile currentEqProfile;
    private BehaviorSubject<EqSettingsProfile> eqProfileSubject;
    private PublishSubject<EqSettingsSnapshot> eqSnapshotSubject;
    private BehaviorSubject<Integer> speakerModeSubject = BehaviorSubject.create();
    private BehaviorSubject<Integer> playbackCommandSubject = BehaviorSubject.create();

    /**
     * Only builds objects; no connection is opened until start() is called.
     */
    public SpeakerTcpServiceImpl(Observable<EqProfilesBundle> eqProfileObservable) {
        disposables = new CompositeDisposable();
        started = false;
        eqSyncing = new AtomicBoolean();
        // Handler(Callback) binds to the Looper of the thread running this constructor, so the
        // instance must be built on a thread with a Looper, and every reply is handled on that
        // thread.
        handler = new Handler(new TcpHandlerCallback());

        this.eqProfilesBundle = eqProfileObservable;
        eqProfileSubject = BehaviorSubject.create();
        log = LoggerFactory.getLogger(SpeakerTcpServiceImpl.class.getName());

        eqSnapshotSubject = PublishSubject.create();
        // Registering the facade here puts it at index 0, so its handler methods run before those
        // of any handler added later.
        registerEqRequestHandler(eqRequestFacade);
    }

    /**
     * Each call builds a new chain. withLatestFrom drops snapshots until the bundle has emitted at
     * least once. distinct keeps every pair seen during the subscription, compared by Pair.equals
     * on both members, so a repeat of any earlier pair is dropped, not only a consecutive one.
     * Each remaining pair is mapped to the bundle's profile for that snapshot, which then passes
     * through updateLatestEqProfile.
     */
    private Observable<EqSettingsProfile> buildEqProfileStream() {
        return eqSnapshotSubject
                .withLatestFrom(this.eqProfilesBundle, Pair::new)
                .distinct()
                .map(pair -> pair.second.findProfileFor(pair.first))
                .doOnNext(this::updateLatestEqProfile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The four is*PollingActive predicates all read the same preference and ignore the tick. Used
     * in takeWhile, they end their interval with a completion on the first tick that finds polling
     * paused.
     */
    private static boolean isModePollingActive(Long tick) throws Exception {
        return !Preferences.isPollingPaused();
    }

    private static boolean isSpeakerPollingActive(Long tick) throws Exception {
        return !Preferences.isPollingPaused();
    }

    private static boolean isStatusPollingActive(Long tick) throws Exception {
        return !Preferences.isPollingPaused();
    }

    private static boolean isWifiPollingActive(Long tick) throws Exception {
        return !Preferences.isPollingPaused();
    }

    private void pollSpeakerMode(Long tick) throws Exception {
        requestSpeakerMode();
    }

    /**
     * Runs on completion of Wi-Fi polling; nulling the field makes isWifiPollingIdle true, so
     * resumeWiFiSignalStrengthPolling can start a new interval.
     */
    private void disposeWifiPolling() throws Exception {
        wifiPollingDisposable.dispose();
        wifiPollingDisposable = null;
    }

    private void pollWifiSignalStrength(Long tick) throws Exception {
        requestWifiSignalStrength();
    }

    /**
     * Completion hook for status polling; nulling the field allows resumeStatusPolling to start
     * again.
     */
    private void disposeStatusPolling() throws Exception {
        statusPollingDisposable.dispose();
        statusPollingDisposable = null;
    }

    /**
     * Completion hook for mode polling; it has the same effect as pauseModePolling after a paused
     * tick has ended the stream.
     */
    private void disposeModePolling() throws Exception {
        modePollingDisposable.dispose();
        modePollingDisposable = null;
    }

    /**
     * Runs when the timer set by waitThenResetEqPolling fires and restarts speaker polling with no
     * initial delay.
     */
    private void restartSpeakerPollingNow(Long tick) throws Exception {
        resetSpeakerPolling(0);
    }

    /**
     * Status polling asks only for the volume state.
     */
    private void pollSpeakerStatus(Long tick) throws Exception {
        requestVolumeState();
    }

    /**
     * Each speaker polling tick runs a full EQ read, which raises eqSyncing and resets the facade.
     */
    private void refreshSpeakerState(Long tick) throws Exception {
        requestAllEqValues();
    }

    /**
     * A stored profile id that the bundle does not contain falls back to the profile with id 1.
     */
    private void restoreEqProfile(SpeakerSnapshot snapshot, EqProfilesBundle profiles) throws Exception {
        EqSettingsProfile storedProfile = profiles.findProfileById(snapshot.getEqProfileId());
        if (storedProfile != null) {
            currentEqProfile = storedProfile;
        } else {
            currentEqProfile = profiles.findProfileById(1L);
        }
    }

    /**
     * The old subscription is disposed before a new one is made, so at most one speaker interval
     * is live. For example, resetSpeakerPolling(15) runs the first EQ read 15 seconds later and
     * then one every 20 seconds.
     */
    private void resetSpeakerPolling(int initialDelay) {
        log.debug("resetPollingTheSpeaker initialDelay=" + initialDelay);
        disposeSpeakerPolling();
        // -5 leaves the polling stopped
        if (initialDelay != -5) {
            // There is no doOnComplete here, so a stream ended by the pause check leaves a
            // disposed subscription in the field, and the next reset disposes it again without
            // effect.
            speakerPollingDisposable = Observable.interval(initialDelay, 20L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .takeWhile(SpeakerTcpServiceImpl::isSpeakerPollingActive)
                    .subscribe(this::refreshSpeakerState);
        }
    }

    /**
     * Replays the stored snapshot only when url matches the last connected speaker and the
     * snapshot is marked restorable. The mode and volume go through the normal received paths, so
     * callbacks and analytics fire as if the speaker had answered.
     */
    private void restorePreviousValues(String url) {
        log.debug("restorePreviousValues: " + url);
        String lastUrl = Preferences.getLastConnectedSpeakerUrl();
        if (url != null && url.equals(lastUrl) && Preferences.isSnapshotRestorable()) {
            SpeakerSnapshot snapshot = Preferences.getSpeakerSnapshot();
            int storedSpeakerMode = snapshot.getSpeakerMode();
            if (storedSpeakerMode != 16) {
                onSpeakerModeReceived(storedSpeakerMode);
            }
            int storedVolume = snapshot.getVolume();
            if (storedVolume != -1) {
                onVolumeReceived(storedVolume, snapshot.isMuted());
            }
            // The profile is restored later, when the bundle first emits; the subscription is not
            // stored anywhere.
            eqProfilesBundle.take(1L).subscribe(profiles -> restoreEqProfile(snapshot, profiles));
        }
    }

    @Override
    public void requestLEDFadeOut() {
        if (managementThread != null) {
            managementThread.requestLedFadeOut();
        }
    }

    /**
     * Only the connection is closed; started, the polling intervals and the cached values stay as
     * they are, whereas stop() also quits the thread and resets the caches.
     */
    @Override
    public void disconnect() {
        if (managementThread != null) {
            managementThread.closeConnection();
        }
    }

    @Override
    public boolean isVolumeLimitEnabled() {
        return volumeLimitEnabled;
    }

    @Override
    public int getLSXUI() {
        return uiFlags;
    }

    @Override
    public int getVolumeLimit() {
        return volumeLimit;
    }

    /**
     * Sends only. Unlike applyEqSettings, it does not write the value into the current profile's
     * snapshot.
     */
    @Override
    public synchronized void setSubwooferGain(int percent) {
        if (managementThread != null) {
            managementThread.setSubwooferGain(percent);
        }
    }

    /**
     * The backup is cleared before the apply, so isProfileUnchanged returns true right afterwards.
     * Applying also pushes every EQ value and postpones polling.
     */
    @Override
    public void restoreBackupProfile() {
        if (backupProfile != null) {
            currentEqProfile = new EqSettingsProfile(backupProfile);
            clearBackupProfile();
            applyEqProfile(currentEqProfile);
        }
    }

    /**
     * The cached speakerMode travels with the level.
     */
    @Override
    public void setMasterSpeaker(int level) {
        if (managementThread != null) {
            managementThread.setMasterSpeaker(level, speakerMode);
        }
    }

    @Override
    public int getVolume() {
        return volume;
    }

    /**
     * uiFlags is updated before any reply, and the reply does not overwrite it. A failed send
     * therefore leaves the new local value in place until the next LED standby, LED fade-out or
     * audio feedback get reply replaces it.
     */
    @Override
    public void setLEDStandby(int source) {
        if (managementThread != null) {
            // The command carries the flags held before this change
            int previousUiFlags = uiFlags;
            uiFlags = TcpActionSetLEDStandby.encodeStandby(source, previousUiFlags);
            managementThread.setLedStandby(source, previousUiFlags);
        }
    }

    @Override
    public void resumeModePolling(int initialDelay) {
        log.debug("resumeModePolling with initialDelay=" + initialDelay);
        // Uses a 5-second period for the one-argument overload.
        resumeModePolling(initialDelay, 5);
    }

    /**
     * Keys 40 to 45 match the EQ reply codes. Each value is written into the current profile's
     * snapshot and then sent. Other keys, including 39, are skipped. currentEqProfile must not be
     * null. For example, key 42 with value 3 calls snapshot.setRoom(3) and then
     * setTrebleAmount(3).
     */
    @Override
    public synchronized void applyEqSettings(EqSettingsSet eqSettings) {
        EqSettingsSnapshot snapshot = currentEqProfile.getSnapshot();
        for (EqValue setting : eqSettings) {
            switch (setting.getKey()) {
                case 40:
                    snapshot.setDistanceFromDesk(setting.getValue());
                    setDeskModeEq(setting.getValue());
                    break;
                case 41:
                    snapshot.setDistanceFromWall(setting.getValue());
                    setWallModeEq(setting.getValue());
                    break;
                case 42:
                    snapshot.setRoom(setting.getValue());
                    setTrebleAmount(setting.getValue());
                    break;
                case 43:
                    snapshot.setSubwooferBalance(setting.getValue());
                    setHpFrequency(setting.getValue());
                    break;
                case 44:
                    snapshot.setSubwooferCutoff(setting.getValue());
                    setSubLpFrequency(setting.getValue());
                    break;
                case 45:
                    snapshot.setSubwooferVolume(setting.getValue());
                    setSubwooferGain(setting.getValue());
                    break;
            }
        }
    }

    @Override
    public synchronized void requestSpeakerMode() {
        log.debug("requestSpeakerMode");
        if (managementThread != null) {
            managementThread.requestSpeakerMode();
        }
    }

    @Override
    public void addEqFailListener(SetEqSettingFailListener listener) {
        // contains uses equals, so adding an equal listener twice keeps one entry; the other add
        // methods that check contains behave the same way.
        if (!eqFailListeners.contains(listener)) {
            eqFailListeners.add(listener);
        }
    }

    @Override
    public int getBalance() {
        return balance;
    }

    @Override
    public void removeSpeakerModeCallback(SpeakerModeCallback callback) {
        speakerModeCallbacks.removeCallback(callback);
    }

    @Override
    public void addSpeakerModeCallback(SpeakerModeCallback callback) {
        speakerModeCallbacks.addCallback(callback);
    }

    /**
     * mode is used as the initial delay in seconds for polling, and -5 means no polling. For
     * example, start(a, 5) on a fresh instance connects, polls from 5 seconds on and replays the
     * stored snapshot; start(a, 10) again only restarts speaker polling after 10 seconds; start(b,
     * 5) tears down, clears the snapshot and reconnects without a replay.
     */
    @Override
    public void start(String url, int mode) {
        log.debug("starting service with URL: " + url);

        if (started) {
            // When the service is already started, url must not be null, because equals is called
            // on it.
            if (url.equals(speakerUrl)) {
                // Same speaker: only restart the polling
                waitThenResetEqPolling(mode);
                return;
            }
            // Another speaker: start over
            stop();
            // The snapshot is cleared because it belongs to the previous speaker; this path does
            // not call restorePreviousValues.
            Preferences.clearSnapshot();
            speakerUrl = url;
            doInitialization(url, mode);
            started = true;
            return;
        }

        speakerUrl = url;
        doInitialization(url, mode);
        started = true;

        // Restore the previous values if necessary
        restorePreviousValues(url);
    }

    public synchronized void requestSubLpFrequency() {
        if (managementThread != null) {
            managementThread.requestSubLpFrequency();
        }
    }

    @Override
    public void requestUpdateStatus() {
        log.debug("requestUpdateStatus");
        if (managementThread != null) {
            managementThread.requestUpdateStatus();
        }
    }

    @Override
    public void requestBalance() {
        if (managementThread != null) {
            managementThread.requestBalance();
        }
    }

    @Override
    public void requestVolumeState() {
        if (managementThread != null) {
            managementThread.requestVolume();
        }
    }

    @Override
    public boolean isMuted() {
        return volumeMuted;
    }

    /**
     * Disposing does not complete the stream, so doOnComplete does not run, and the field is
     * nulled by hand so that isModePollingIdle is true again.
     */
    @Override
    public void pauseModePolling() {
        log.debug("pauseModePolling");
        log.debug("Current Speaker Mode = " + speakerMode);
        if (modePollingDisposable != null) {
            modePollingDisposable.dispose();
            modePollingDisposable = null;
        }
    }

    @Override
    public void backupCurrentProfile() {
        // The copy is taken only when a current profile exists; otherwise any older backup stays.
        if (currentEqProfile != null) {
            backupProfile = new EqSettingsProfile(currentEqProfile);
        }
    }

    @Override
    public void setVolumeLimitEnabled(boolean enabled) {
        if (managementThread != null) {
            // Sends the cached volumeLimit, which is still -1 if no volume-limit reply has
            // arrived.
            managementThread.setVolumeLimitWithFlag(enabled, volumeLimit);
        }
    }

    @Override
    public void removeMasterSlaveConnectionCallback(MasterSlaveConnectionCallback callback) {
        masterSlaveCallbacks.removeCallback(callback);
    }

    @Override
    public void clearBackupProfile() {
        backupProfile = null;
    }

    /**
     * Polling is moved 15 seconds out before the push. eqSyncing is raised and the facade reset
     * before the sends, so EQ replies from now on reach the handlers. The values go out in a fixed
     * order, with mode settings last; profile must not be null.
     */
    @Override
    public synchronized void applyEqProfile(final EqSettingsProfile profile) {
        resetSpeakerPolling(15);
        currentEqProfile = profile;

        // Remember the applied profile
        Preferences.setSnapshotProfile(profile.getProfileId());

        eqSyncing.set(true);
        eqRequestFacade.resetSnapshot();

        EqSettingsSnapshot eqSettingsSnapshot = profile.getSnapshot();
        setTrebleAmount(eqSettingsSnapshot.getRoom());
        setHpFrequency(eqSettingsSnapshot.getSubwooferBalance());
        setSubLpFrequency(eqSettingsSnapshot.getSubwooferCutoff());
        setWallModeEq(eqSettingsSnapshot.getDistanceFromWall());
        setDeskModeEq(eqSettingsSnapshot.getDistanceFromDesk());
        setSubwooferGain(eqSettingsSnapshot.getSubwooferVolume());
        setEqModeSettings(eqSettingsSnapshot.getModeSettings().getValue());
    }

    @Override
    public synchronized void setEqModeSettings(int settings) {
        // The old value is logged from currentEqProfile, so this method needs a current profile
        // even when managementThread is null.
        log.debug("updateEqModeSettings old eq mode = " + currentEqProfile.getSnapshot().getModeSettings().getValue());
        log.debug("updateEqModeSettings settings = " + settings);
        // The value is stored in the current profile before it is sent and is not rolled back if
        // the send fails.
        currentEqProfile.getSnapshot().getModeSettings().setValue(settings);
        if (managementThread != null) {
            managementThread.setEqModeSettings(settings);
        }
    }

    @Override
    public EqSettingsProfile getCurrentEqProfile() {
        return currentEqProfile;
    }

    @Override
    public void pauseStatusPolling() {
        if (statusPollingDisposable != null) {
            statusPollingDisposable.dispose();
            statusPollingDisposable = null;
        }
    }

    @Override
    public void requestMasterSlaveConnection() {
        if (managementThread != null) {
            managementThread.requestMasterSlaveConnection();
        }
    }

    @Override
    public void addVolumeLimitCallback(VolumeLimitationCallback callback) {
        if (!volumeLimitCallbacks.contains(callback)) {
            volumeLimitCallbacks.add(callback);
        }
    }

    @Override
    public void setVolumeLimit(int volumeLimit) {
        if (managementThread != null) {
            managementThread.setVolumeLimit(volumeLimit);
        }
    }

    @Override
    public IMasterSlaveConnectionAction.ConnectionMode getMasterSlaveConnection() {
        return connectionMode;
    }

    @Override
    public void addFirmwareCallback(FirmwareCallback callback) {
        firmwareCallbacks.addCallback(callback);
    }

    @Override
    public void setPlayback(int index) {
        if (managementThread != null) {
            managementThread.setPlayback(index);
        }
    }

    @Override
    public void removeVolumeLimitCallback(VolumeLimitationCallback callback) {
        volumeLimitCallbacks.remove(callback);
    }

    @Override
    public void requestCountryVersion() {
        log.debug("requestCountryVersion");
        if (managementThread != null) {
            managementThread.requestCountryVersion();
        }
    }

    @Override
    public void removeFirmwareCallback(FirmwareCallback callback) {
        firmwareCallbacks.removeCallback(callback);
    }

    /**
     * With no current profile, the next non-new profile emitted by the EQ profile stream becomes
     * current.
     */
    @Override
    public void clearCurrentEqProfile() {
        currentEqProfile = null;
    }

    @Override
    public void addSerialNumberCallback(SerialNumberCallback callback) {
        serialNumberCallbacks.addCallback(callback);
    }

    /**
     * Speaker polling always restarts; mode, status and Wi-Fi polling start only if idle, and all
     * of them start at once. A firmware request is also sent.
     */
    @Override
    public void resumeAllPolling() {
        resetSpeakerPolling(0);
        resumeModePolling(0);
        resumeStatusPolling(0);
        resumeWiFiSignalStrengthPolling(0);
        requestFirmwareVersion();
    }

    @Override
    public void setLEDFadeOut(int mode) {
        if (managementThread != null) {
            // The command carries the flags held before this change
            int previousUiFlags = uiFlags;
            uiFlags = TcpActionSetLEDFadeOut.encodeFadeOut(mode, previousUiFlags);
            managementThread.setLedFadeOut(mode, previousUiFlags);
        }
    }

    @Override
    public void requestFirmwareVersion() {
        log.debug("requestFirmwareVersion");
        if (managementThread != null) {
            managementThread.requestFirmwareVersion();
        }
    }

    /**
     * Starts mode polling only when none is active, because isModePollingIdle is true exactly when
     * modePollingDisposable is null. When polling is paused the stream completes and clears the
     * field.
     */
    @Override
    public void resumeModePolling(int initialDelay, int pollingPeriod) {
        log.debug("resumeModePolling with initialDelay=" + initialDelay + " pollingPeriod=" + pollingPeriod);
        if (isModePollingIdle()) {
            // First request after initialDelay seconds, then every pollingPeriod seconds; for
            // example (0, 5) asks at 0, 5 and 10 seconds until polling is paused.
            modePollingDisposable = Observable.interval(initialDelay, pollingPeriod, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .takeWhile(SpeakerTcpServiceImpl::isModePollingActive)
                    .doOnComplete(this::disposeModePolling)
                    .subscribe(this::pollSpeakerMode);
        }
    }

    @Override
    public void resumeStatusPolling(int initialDelay) {
        if (isStatusPollingIdle()) {
            // Asks for the volume state at initialDelay seconds and then every 5 seconds.
            statusPollingDisposable = Observable.interval(initialDelay, 5L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .takeWhile(SpeakerTcpServiceImpl::isStatusPollingActive)
                    .doOnComplete(this::disposeStatusPolling)
                    .subscribe(this::pollSpeakerStatus);
        }
    }

    /**
     * Sends nothing to the speaker and does not touch polling or eqSyncing; it only records the
     * profile locally and in Preferences, so profile must not be null.
     */
    @Override
    public void setCurrentEqProfile(EqSettingsProfile profile) {
        this.currentEqProfile = profile;
        Preferences.setSnapshotProfile(profile.getProfileId());
    }

    @Override
    public void requestSlaveSerialNumber() {
        if (managementThread != null) {
            managementThread.requestSerialNumberSlave();
        }
    }

    @Override
    public synchronized void setSpeakerMode(final int mode) {
        log.debug("setSpeakerMode mode = " + mode);
        log.debug("Current Speaker Mode = " + speakerMode);
        if (managementThread != null) {
            // The cached speakerMode is sent along with the new mode.
            managementThread.setSpeakerMode(mode, speakerMode);
        }
    }

    @Override
    public void setAudioFeedback(int mode) {
        if (managementThread != null) {
            // The command carries the flags held before this change
            int previousUiFlags = uiFlags;
            // Same pattern as setLEDStandby, using combineFlags for the audio feedback bits.
            uiFlags = TcpActionSetAudioFeedback.combineFlags(mode, previousUiFlags);
            managementThread.setAudioFeedback(mode, previousUiFlags);
        }
    }

    @Override
    public void requestMasterSerialNumber() {
        if (managementThread != null) {
            managementThread.requestSerialNumberMaster();
        }
    }

    @Override
    public int getSpeakerMode() {
        return speakerMode;
    }

    @Override
    public void removeEqFailListener(SetEqSettingFailListener listener) {
        eqFailListeners.remove(listener);
    }

    /**
     * Only speaker polling is disposed here; the mode, status and Wi-Fi intervals keep their
     * subscriptions. volume, volumeLimit, uiFlags, connectionMode and the EQ profiles keep their
     * values, while speakerMode, hardwareVersion, countryVersion and balance go back to their
     * defaults.
     */
    @Override
    public void stop() {
        if (managementThread != null) {
            managementThread.quit();
        }

        if (speakerPollingDisposable != null) {
            speakerPollingDisposable.dispose();
        }
        eqRequestFacade.resetSnapshot();
        // Clearing eqSyncing makes any EQ reply still arriving postpone polling instead of
        // reaching the handlers.
        eqSyncing.set(false);
        disposables.clear();
        started = false;
        // Reopens the volume gate so that a set-volume command left unanswered does not block the
        // next session.
        volumeCommandReady = true;
        speakerMode = 16;
        log.debug("Current Speaker Mode = " + speakerMode);
        hardwareVersion = null;
        countryVersion = 0;
        balance = 30;
    }

    @Override
    public void addHardwareVersionCallback(HardwareVersionCallback callback) {
        hardwareVersionCallbacks.addCallback(callback);
    }

    @Override
    public synchronized void requestDeskModeEq() {
        if (managementThread != null) {
            managementThread.requestDeskModeEq();
        }
    }

    @Override
    public void removeBalanceCallback(BalanceCallback callback) {
        balanceCallbacks.remove(callback);
    }

    @Override
    public boolean isModePollingIdle() {
        return modePollingDisposable == null;
    }

    /**
     * Each call returns a new chain from buildEqProfileStream with its own distinct memory; only
     * snapshots published after subscribing are seen.
     */
    @Override
    public Observable<EqSettingsProfile> observeEqProfiles() {
        log.debug("getLatestEqProfileObservable");
        return buildEqProfileStream();
    }

    @Override
    public Observable<EqSettingsSnapshot> observeEqSnapshot() {
        // A PublishSubject, so subscribers get only snapshots published after they subscribe, and
        // they get an error if the facade has reported a failure.
        return eqSnapshotSubject;
    }

    public synchronized void requestEqModeSettings() {
        if (managementThread != null) {
            managementThread.requestEqModeSettings();
        }
    }

    @Override
    public void removeSerialNumberCallback(SerialNumberCallback callback) {
        serialNumberCallbacks.removeCallback(callback);
    }

    @Override
    public synchronized void requestWallModeEq() {
        if (managementThread != null) {
            managementThread.requestWallModeEq();
        }
    }

    @Override
    public void removeEqRequestHandler(IEqRequestHandler handler) {
        eqRequestHandlers.remove(handler);
    }

    /**
     * A failed firmware request is told apart by its response bytes. With none, the connection is
     * treated as failed: the service is stopped first and callbacks get onFirmwareConnectionError.
     * With bytes, callbacks get onOldFirmware.
     */
    private void onFirmwareNotReceived(TcpAction action) {
        log.debug("onFirmwareNotReceived");
        byte[] data = action.getResponseBytes();
        if (data == null) {
            // stop() runs before the callbacks, so they already see isStarted() return false.
            stop();
            KefRemoteApplication.getAnalytics().trackFirmwareCheck("connection_error");
        } else {
            KefRemoteApplication.getAnalytics().trackFirmwareCheck("old_fw");
        }

        if (data != null) {
            firmwareCallbacks.forEachCallback(FirmwareCallback::onOldFirmware);
        } else {
            firmwareCallbacks.forEachCallback(FirmwareCallback::onFirmwareConnectionError);
        }
    }

    @Override
    public void removeLSXUICallback(LSXUICallback callback) {
        lsxUiCallbacks.remove(callback);
    }

    @Override
    public void addPlaybackHandler(IPlaybackCommandHandler handler) {
        if (!playbackHandlers.contains(handler)) {
            playbackHandlers.add(handler);
        }
    }

    @Override
    public void removePlaybackHandler(IPlaybackCommandHandler handler) {
        playbackHandlers.remove(handler);
    }

    public void resumeWiFiSignalStrengthPolling(int initialDelay) {
        log.debug("resumeWiFiSignalStrengthPolling");
        if (isWifiPollingIdle()) {
            // Asks for Wi-Fi signal strength at initialDelay seconds and then every 30 seconds,
            // until polling is paused.
            wifiPollingDisposable = Observable.interval(initialDelay, 30L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .takeWhile(SpeakerTcpServiceImpl::isWifiPollingActive)
                    .doOnComplete(this::disposeWifiPolling)
                    .subscribe(this::pollWifiSignalStrength);
        }
    }

    /**
     * Bypasses the volumeCommandReady gate and does not close it. volumeMuted changes only when
     * the reply arrives, so two quick calls both send the same inverted value.
     */
    @Override
    public void toggleMute() {
        if (managementThread != null) {
            managementThread.setVolume(volume, !volumeMuted);
        }
    }

    /**
     * Resets the facade and raises eqSyncing before the seven requests, so that every reply is
     * collected into one snapshot; the mode settings request goes first.
     */
    public synchronized void requestAllEqValues() {
        eqRequestFacade.resetSnapshot();
        eqSyncing.set(true);
        requestEqModeSettings();
        requestDeskModeEq();
        requestWallModeEq();
        requestTrebleAmount();
        requestHpFrequency();
        requestSubLpFrequency();
        requestSubwooferGain();
    }

    public synchronized void requestSubwooferGain() {
        if (managementThread != null) {
            managementThread.requestSubwooferGain();
        }
    }

    public synchronized void requestTrebleAmount() {
        if (managementThread != null) {
            managementThread.requestTrebleAmount();
        }
    }

    public void requestWifiSignalStrength() {
        log.debug("getWiFiSignalStrength");
        if (managementThread != null) {
            managementThread.requestWiFiSignalStrength();
        }
    }

    @Override
    public void requestVolumeLimit() {
        log.debug("requestVolumeLimitation");
        if (managementThread != null) {
            managementThread.requestVolumeLimit();
        }
    }

    @Override
    public void removeVolumeHandler(IVolumeHandler handler) {
        volumeHandlers.remove(handler);
    }

    /**
     * Leaves the field set, so callers cannot use null to tell that speaker polling is off.
     */
    public void disposeSpeakerPolling() {
        if (speakerPollingDisposable != null && !speakerPollingDisposable.isDisposed()) {
            speakerPollingDisposable.dispose();
        }
    }

    public boolean isStatusPollingIdle() {
        return statusPollingDisposable == null;
    }

    public boolean isWifiPollingIdle() {
        return wifiPollingDisposable == null;
    }

    /**
     * During a sync every EQ handler gets the desk value, the facade first. Outside a sync, a desk
     * reply moves the next EQ read 15 seconds out.
     */
    public void notifyDeskModeEq(TcpAction action) {
        if (eqSyncing.get()) {
            for (int i = 0; i < eqRequestHandlers.size(); i++) {
                eqRequestHandlers.get(i).setDistanceFromDesk(((IEqValueAction) action).getEqValue());
            }
        } else {
            resetSpeakerPolling(15);
        }
    }

    public void notifyEqModeSettings(TcpAction action) {
        if (eqSyncing.get()) {
            int size = eqRequestHandlers.size();
            for (int i = 0; i < size; i++) {
                // Analytics are called inside the loop, once for each registered handler.
                eqRequestHandlers.get(i).setModeSettings(((IEqValueAction) action).getEqValue());
                KefRemoteApplication.getAnalytics().trackEqValue(((IEqValueAction) action).getEqValue());
            }
        } else {
            resetSpeakerPolling(15);
        }
    }

    @Override
    public void setMasterSlaveConnection(IMasterSlaveConnectionAction.ConnectionMode connectionMode) {
        if (managementThread != null) {
            managementThread.setMasterSlaveConnection(connectionMode);
        }
    }

    /**
     * Every EQ handler gets onRequestFailed with the code and true, and then every fail listener
     * is told. eqSyncing stays as it was.
     */
    public void onEqNoResponse(int code) {
        KefRemoteApplication.getAnalytics().trackNoResponse("Equalizer settings");
        Stream.of(eqRequestHandlers).forEach(handler -> notifyEqRequestFailed(code, handler));
        Stream.of(eqFailListeners).forEach(SetEqSettingFailListener::onSetEqFailed);
    }

    private static void notifyEqRequestFailed(int code, IEqRequestHandler handler) {
        handler.onRequestFailed(code, true);
    }

    /**
     * Sends only; applyEqSettings and applyEqProfile are the callers that also keep the profile
     * snapshot in step.
     */
    public synchronized void setDeskModeEq(int level) {
        if (managementThread != null) {
            managementThread.setDeskModeEq(level);
        }
    }

    /**
     * During a sync the HP frequency reply is stored as subwoofer balance, the same pairing that
     * applyEqSettings uses for key 43.
     */
    public void notifyHpFrequency(TcpAction action) {
        if (eqSyncing.get()) {
            int size = eqRequestHandlers.size();
            for (int i = 0; i < size; i++) {
                eqRequestHandlers.get(i).setSubwooferBalance(((IEqValueAction) action).getEqValue());
            }
        } else {
            resetSpeakerPolling(15);
        }
    }

    @Override
    public synchronized void setHpFrequency(int state) {
        if (managementThread != null) {
            managementThread.setHpFrequency(state);
        }
    }

    @Override
    public synchronized void setSubLpFrequency(int brightness) {
        if (managementThread != null) {
            managementThread.setSubLpFrequency(brightness);
        }
    }

    public synchronized void setWallModeEq(int tone) {
        if (managementThread != null) {
            managementThread.setWallModeEq(tone);
        }
    }

    public synchronized void setTrebleAmount(int delay) {
        if (managementThread != null) {
            managementThread.setTrebleAmount(delay);
        }
    }

    /**
     * During a sync the subwoofer gain reply is stored as subwoofer volume, matching key 45 in
     * applyEqSettings.
     */
    public void notifySubwooferGain(TcpAction action) {
        if (eqSyncing.get()) {
            int size = eqRequestHandlers.size();
            for (int i = 0; i < size; i++) {
                eqRequestHandlers.get(i).setSubwooferVolume(((IEqValueAction) action).getEqValue());
            }
        } else {
            resetSpeakerPolling(15);
        }
    }

    /**
     * With no backup the answer is true; otherwise currentEqProfile must not be null and is
     * compared with the backup.
     */
    @Override
    public boolean isProfileUnchanged() {
        EqSettingsProfile profile = backupProfile;
        return profile == null || currentEqProfile.matchesProfile(profile);
    }

    @Override
    public void setBalance(int balance) {
        if (managementThread != null) {
            managementThread.setBalance(balance);
        }
    }

    /**
     * The model check comes first. Without a hardware version, the stored result from an earlier
     * session is used; otherwise it is worked out from the version.
     */
    @Override
    public boolean isNetworkStandbySupported() {
        if (Speaker.isSp3994Model(Preferences.getLastConnectedSpeakerModel())) return true;
        return hardwareVersion == null
                ? Preferences.isNetworkStandbySupported()
                : TcpUtils.isHardwareSupported(hardwareVersion, true);
    }

    @Override
    public void addLSXUICallback(LSXUICallback callback) {
        if (!lsxUiCallbacks.contains(callback)) {
            lsxUiCallbacks.add(callback);
        }
    }

    @Override
    public void requestLEDStandby() {
        if (managementThread != null) {
            managementThread.requestLedStandby();
        }
    }

    @Override
    public long getCurrentProfileId() {
        // The field is read once into a local, so the null check and the id read see the same
        // profile; with no profile the id is 0.
        EqSettingsProfile profile = currentEqProfile;
        return profile == null ? 0L : profile.getProfileId();
    }

    @Override
    public void addMasterSlaveConnectionCallback(MasterSlaveConnectionCallback callback) {
        masterSlaveCallbacks.addCallback(callback);
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    /**
     * During a sync the sub LP frequency reply is stored as subwoofer cutoff, matching key 44 in
     * applyEqSettings.
     */
    public void notifySubLpFrequency(TcpAction action) {
        if (eqSyncing.get()) {
            int size = eqRequestHandlers.size();
            for (int i = 0; i < size; i++) {
                eqRequestHandlers.get(i).setSubwooferCutoff(((IEqValueAction) action).getEqValue());
            }
        } else {
            resetSpeakerPolling(15);
        }
    }

    @Override
    public void addBalanceCallback(BalanceCallback callback) {
        if (!balanceCallbacks.contains(callback)) {
            balanceCallbacks.add(callback);
        }
    }

    @Override
    public void requestHardwareVersion() {
        if (managementThread != null) {
            managementThread.requestHardwareVersion();
        }
    }

    private void onMasterSlaveConnectionReceived(IMasterSlaveConnectionAction.ConnectionMode connectionMode) {
        KefRemoteApplication.getAnalytics()
                .trackWireConnection(connectionMode == IMasterSlaveConnectionAction.ConnectionMode.WIRE);
        // The cached mode is replaced before callbacks run, so getMasterSlaveConnection returns
        // the new mode inside them.
        this.connectionMode = connectionMode;
        masterSlaveCallbacks.broadcastWithParam(MasterSlaveConnectionCallback::onMasterSlaveConnectionReceived, connectionMode);
    }

    /**
     * Unlike the received path, this one records nothing in analytics.
     */
    private void onMasterSlaveConnectionSet(IMasterSlaveConnectionAction.ConnectionMode connectionMode) {
        this.connectionMode = connectionMode;
        masterSlaveCallbacks.broadcastWithParam(MasterSlaveConnectionCallback::onMasterSlaveConnectionSet, connectionMode);
    }

    /**
     * A handler is added once; the constructor registers eqRequestFacade first, so it always
     * hears the replies before the screens' handlers.
     */
    public void registerEqRequestHandler(IEqRequestHandler handler) {
        if (!eqRequestHandlers.contains(handler)) {
            eqRequestHandlers.add(handler);
        }
    }

    /**
     * The value is stored in the snapshot preferences first, which is what restorePreviousValues
     * later replays. Get replies do not reopen the volume gate; only set replies and failures do.
     */
    private void onVolumeReceived(int level, boolean muted) {
        Preferences.setSnapshotVolume(level);
        Preferences.setSnapshotMute(muted);

        volume = level;
        volumeMuted = muted;
        Stream.of(volumeHandlers).forEach(handler -> notifyVolumeReceived(level, muted, handler));
    }

    private static void notifyVolumeReceived(int level, boolean muted, IVolumeHandler handler) {
        handler.onVolumeReceived(level, muted);
    }

    /**
     * Reopens the volume gate so the next setVolume can be sent. Unlike a get reply, it does not
     * write the snapshot preferences.
     */
    private void onVolumeSet(int level, boolean muted) {
        log.debug("onVolumeSet {}", Integer.valueOf(level));

        volumeCommandReady = true;

        volume = level;
        volumeMuted = muted;
        Stream.of(volumeHandlers).forEach(handler -> notifyVolumeSet(level, muted, handler));
    }

    private static void notifyVolumeSet(int level, boolean muted, IVolumeHandler handler) {
        handler.onVolumeSet(level, muted);
    }

    /**
     * Only logs; no callback hears of a failed update-status request.
     */
    private void onUpdateStatusNotReceived(TcpAction action) {
        log.debug("onUpdateStatusNotReceived");
    }

    /**
     * During a sync the wall-mode reply is stored as distance from wall, matching key 41 in
     * applyEqSettings.
     */
    public void notifyWallModeEq(TcpAction action) {
        if (eqSyncing.get()) {
            int size = eqRequestHandlers.size();
            for (int i = 0; i < size; i++) {
                eqRequestHandlers.get(i).setDistanceFromWall(((IEqValueAction) action).getEqValue());
            }
        } else {
            resetSpeakerPolling(15);
        }
    }

    private void onUpdateStatusReceived(int updateStatus) {
        log.debug("onUpdateStatusReceived");
        firmwareCallbacks.broadcastWithParam(FirmwareCallback::onUpdateStatusReceived, updateStatus);
    }

    /**
     * With no current profile, a non-new profile is adopted and stored. With a current profile, a
     * profile with a different id is only published on eqProfileSubject; for example, current id 3
     * and emitted id 5 publishes 5 while currentEqProfile stays 3.
     */
    private void updateLatestEqProfile(EqSettingsProfile equalizerProfile) throws Exception {
        EqSettingsProfile current = currentEqProfile;
        if (current == null) {
            // Only a valid profile becomes the current one
            if (!equalizerProfile.isNew()) {
                currentEqProfile = equalizerProfile;

                // Remember the current profile
                Preferences.setSnapshotProfile(equalizerProfile.getProfileId());
            }
        } else {
            // Publish the profile only if it differs from the current one
            if (current.getProfileId() != equalizerProfile.getProfileId()) {
                eqProfileSubject.onNext(equalizerProfile);
            }
        }
    }

    /**
     * payload must not be null, since toString is called on it for analytics. The instanceof chain
     * is checked in order and the first match wins; payload types with no branch are only logged
     * and tracked. String-data failures are split by command code: 17 firmware, 20 hardware
     * version, 21 or 22 serial number.
     */
    public void onNoResponse(TcpAction payload, int command) {
        log.debug("noResponse with payload=" + payload + ", code=" + command);
        KefRemoteApplication.getAnalytics().trackNoResponse(payload.toString());

        if (payload instanceof TcpActionGetSpeakerMode) {
            speakerModeCallbacks.broadcastWithParam(
                    SpeakerModeCallback::onSpeakerModeNotReceived,
                    payload
            );
        } else if (payload instanceof TcpActionSetSpeakerMode) {
            speakerModeCallbacks.broadcastWithParam(
                    SpeakerModeCallback::onSpeakerModeNotSet,
                    payload
            );
        } else if (payload instanceof TcpActionSetPlayback) {
            Stream.of(playbackHandlers).forEach(handler -> dispatchPlaybackAction(payload, handler));
        } else if (payload instanceof IVolumeAction) {
            Stream.of(volumeHandlers).forEach(handler -> dispatchVolumeAction(payload, handler));
            // The gate is reopened after a failed volume action so that the next setVolume is not
            // blocked.
            volumeCommandReady = true;
        } else if (payload instanceof IVolumeLimitationAction) {
            Stream.of(volumeLimitCallbacks).forEach(callback -> dispatchVolumeLimitationAction(payload, callback));
        } else if (payload instanceof TcpActionGetMasterSlaveConnection) {
            // A failed master-slave get is passed to the callbacks as the action itself, while a
            // failed set passes the connection mode it tried to set.
            masterSlaveCallbacks.broadcastAction(payload);
        } else if (payload instanceof TcpActionSetMasterSlaveConnection) {
            masterSlaveCallbacks.broadcastWithParam(
                    MasterSlaveConnectionCallback::onSetMasterSlaveConnectionFailed,
                    ((TcpActionSetMasterSlaveConnection) payload).getConnectionMode()
            );
        } else if (payload instanceof TcpActionGetUpdateStatus) {
            onUpdateStatusNotReceived(payload);
        } else if (payload instanceof TcpActionGetCountryVersion) {
            onCountryVersionNotReceived(payload);
        } else if (payload instanceof IBalanceAction) {
            Stream.of(balanceCallbacks).forEach(callback -> dispatchBalanceAction(payload, callback));
        } else if (payload instanceof ILEDFadeOutAction) {
            Stream.of(lsxUiCallbacks).forEach(callback -> dispatchLedFadeOutAction(payload, callback));
        } else if (payload instanceof ILEDStandbyAction) {
            Stream.of(lsxUiCallbacks).forEach(callback -> dispatchLedStandbyAction(payload, callback));
        } else if (payload instanceof IAudioFeedbackAction) {
            Stream.of(lsxUiCallbacks).forEach(callback -> dispatchAudioFeedbackAction(payload, callback));
        } else if (payload instanceof TcpActionGetStringData) {
            if (command == 17) {
                onFirmwareNotReceived(payload);
            } else if (command == 20) {
                notifyHardwareVersionFailed(payload);
            } else if (command == 21 || command == 22) {
                log.error("Error getting serial number");
            }
        }
    }

    /**
     * Only logs; countryVersion keeps its old value.
     */
    private void onCountryVersionNotReceived(TcpAction action) {
        log.debug("onCountryVersionNotReceived");
    }

    private void onBalanceReceived(int balance) {
        log.debug("onBalanceReceived balance:" + balance);
        this.balance = balance;
        Stream.of(balanceCallbacks).forEach(callback -> notifyBalanceReceived(balance, callback));
    }

    private static void notifyBalanceReceived(int balance, BalanceCallback callback) {
        callback.onBalanceReceived(balance);
    }

    /**
     * Firmware callbacks, not speaker callbacks, are told the country version.
     */
    private void onCountryVersionReceived(int countryVersion) {
        log.debug("onCountryVersionReceived country:" + countryVersion);
        this.countryVersion = countryVersion;
        firmwareCallbacks.broadcastWithParam(FirmwareCallback::onCountryVersionReceived, countryVersion);
    }

    private static void dispatchVolumeAction(TcpAction payload, IVolumeHandler handler) {
        handler.onVolumeFailed(payload);
    }

    /**
     * Updates the cache without notifying any callback.
     */
    private void onCountryVersionSet(int countryVersion) {
        log.debug("onCountryVersionSet country:" + countryVersion);
        this.countryVersion = countryVersion;
    }

    @Override
    public int getCountryVersion() {
        return countryVersion;
    }

    /**
     * The TCP listener is set before the thread starts, and initHandler is called after start.
     * Speaker and Wi-Fi polling then start with the same delay, while mode and status polling wait
     * for their resume methods. For example, start(url, 3) sends the first EQ read and Wi-Fi
     * request at 3 seconds.
     */
    private void doInitialization(String networkName, int initialDelay) {
        log.debug("doInitialization");
        managementThread = new ManagementHandlerThread(networkName);
        managementThread.setTcpControlListener(new TcpManagementActionProcessor(handler));
        managementThread.start();
        managementThread.initHandler();
        resetSpeakerPolling(initialDelay);
        resumeWiFiSignalStrengthPolling(initialDelay);
    }

    private void onVolumeLimitationSet(boolean enabled, int volumeLimit) {
        volumeLimitEnabled = enabled;
        this.volumeLimit = volumeLimit;
        Stream.of(volumeLimitCallbacks).forEach(callback -> notifyVolumeLimitationSet(volumeLimit, enabled, callback));
    }

    private static void notifyVolumeLimitationSet(int volumeLimit, boolean enabled, VolumeLimitationCallback callback) {
        callback.onVolumeLimitationSet(volumeLimit, enabled);
    }

    /**
     * A clear 0x40 bit means the right speaker is master. For example, 0x52 has that bit set and
     * gives false, while the default 16 gives true.
     */
    @Override
    public boolean isRightSpeakerMaster() {
        final int status = (speakerMode & 0x40);
        log.debug("masterSpeaker = " + status);
        return status == 0;
    }

    /**
     * uiFlags takes the raw word from the speaker, so later set methods encode over the speaker's
     * own flags.
     */
    private void onAudioFeedbackReceived(int audioFeedbackLevel, int currentUI) {
        log.debug("onAudioFeedbackReceived audioFeedback:" + audioFeedbackLevel + ", currentUI:" + currentUI);
        uiFlags = currentUI;
        Stream.of(lsxUiCallbacks).forEach(callback -> notifyAudioFeedbackReceived(audioFeedbackLevel, callback));
    }

    private static void dispatchPlaybackAction(TcpAction payload, IPlaybackCommandHandler handler) {
        handler.onPlaybackCommandFailed(payload);
    }

    /**
     * uiFlags is not touched here, because setAudioFeedback has already updated it.
     */
    private void onAudioFeedbackSet(int audioFeedbackLevel, int currentUI) {
        log.debug("onAudioFeedbackSet audioFeedback:" + audioFeedbackLevel + ", currentUI:" + currentUI);
        Stream.of(lsxUiCallbacks).forEach(callback -> notifyAudioFeedbackSet(audioFeedbackLevel, callback));
    }

    /**
     * Keeps bits 0x40 and 0x8F of the cached mode, clears 0x30 and ORs in autoStandby. For
     * example, mode 0x52 with autoStandby 0x20 becomes 0x40 | 0x20 | 0x02 = 0x62. Unlike
     * onSpeakerModeReceived, the result is not stored in Preferences.
     */
    private void onAutoStandbySet(int autoStandby) {
        speakerMode = speakerMode & 0x40 | autoStandby | speakerMode & 0x8F;
        log.debug("Current Speaker Mode = " + speakerMode);
        speakerModeCallbacks.broadcastWithParam(SpeakerModeCallback::onAutoStandbySet, autoStandby);
    }

    private static void dispatchBalanceAction(TcpAction payload, BalanceCallback callback) {
        callback.onBalanceFailed(payload);
    }

    /**
     * Shares the cache with onBalanceReceived; callbacks hear onBalanceSet instead of
     * onBalanceReceived.
     */
    private void onBalanceSet(int balance) {
        log.debug("onBalanceSet balance:" + balance);

        this.balance = balance;
        Stream.of(balanceCallbacks).forEach(callback -> notifyBalanceSet(balance, callback));
    }

    private static void notifyBalanceSet(int balance, BalanceCallback callback) {
        callback.onBalanceSet(balance);
    }

    private static void dispatchAudioFeedbackAction(TcpAction payload, LSXUICallback callback) {
        callback.onAudioFeedbackError(payload);
    }

    private static void notifyAudioFeedbackReceived(int audioFeedbackLevel, LSXUICallback callback) {
        callback.onAudioFeedbackReceived(audioFeedbackLevel);
    }

    private void onLedFadeOutReceived(int ledFadeOut, int currentUI) {
        log.debug("onLEDFadeOutReceived ledFadeOut:" + ledFadeOut + ", currentUI:" + currentUI);
        uiFlags = currentUI;
        Stream.of(lsxUiCallbacks).forEach(callback -> notifyLedFadeOutReceived(ledFadeOut, callback));
    }

    /**
     * During a sync the treble reply is stored as the room value, matching key 42 in
     * applyEqSettings.
     */
    public void notifyTrebleAmount(TcpAction action) {
        if (eqSyncing.get()) {
            int size = eqRequestHandlers.size();
            for (int i = 0; i < size; i++) {
                eqRequestHandlers.get(i).setRoom(((IEqValueAction) action).getEqValue());
            }
        } else {
            resetSpeakerPolling(15);
        }
    }

    private static void notifyLedFadeOutReceived(int ledFadeOut, LSXUICallback callback) {
        callback.onLEDFadeOutReceived(ledFadeOut);
    }

    /**
     * The set reply does not touch uiFlags, which setLEDFadeOut has already changed.
     */
    private void onLedFadeOutSet(int ledFadeOut, int currentUI) {
        log.debug("onLEDFadeOutSet ledFadeOut:" + ledFadeOut + ", currentUI:" + currentUI);
        Stream.of(lsxUiCallbacks).forEach(callback -> notifyLedFadeOutSet(ledFadeOut, callback));
    }

    public synchronized void requestHpFrequency() {
        if (managementThread != null) {
            managementThread.requestHpFrequency();
        }
    }

    private static void dispatchLedFadeOutAction(TcpAction payload, LSXUICallback callback) {
        callback.onLEDFadeOutError(payload);
    }

    /**
     * Only one volume command can wait for its reply: calls made while one is waiting are dropped,
     * not queued. For example, a slider sending 10, 11 and 12 before the first reply sends only
     * 10. The cached muted state is sent along.
     */
    @Override
    public void setVolume(int volume) {
        log.debug("setVolume({})", Integer.valueOf(volume));

        if (managementThread != null && volumeCommandReady) {
            volumeCommandReady = false;
            managementThread.setVolume(volume, volumeMuted);
        }
    }

    private static void notifyLedFadeOutSet(int ledFadeOut, LSXUICallback callback) {
        callback.onLEDFadeOutSet(ledFadeOut);
    }

    /**
     * Replaces uiFlags with the speaker's raw word, like the other LED and audio feedback get
     * replies.
     */
    private void onLedStandbyReceived(int ledStandby, int currentUI) {
        log.debug("onLEDStandbyReceived ledStandby:" + ledStandby + ", currentUI:" + currentUI);
        uiFlags = currentUI;
        Stream.of(lsxUiCallbacks).forEach(callback -> notifyLedStandbyReceived(ledStandby, callback));
    }

    private static void notifyLedStandbyReceived(int ledStandby, LSXUICallback callback) {
        callback.onLEDStandbyReceived(ledStandby);
    }

    private void onLedStandbySet(int ledStandby, int currentUI) {
        log.debug("onLEDStandbySet ledStandby:" + ledStandby + ", currentUI:" + currentUI);
        Stream.of(lsxUiCallbacks).forEach(callback -> notifyLedStandbySet(ledStandby, callback));
    }

    /**
     * hardwareVersion is set before isNetworkStandbySupported runs, so the stored result comes
     * from the new version unless the model check decides first.
     */
    private void onHardwareVersionReceived(String hardwareVersion) {
        KefRemoteApplication.getAnalytics().trackHardwareVersion(hardwareVersion);

        this.hardwareVersion = hardwareVersion;
        Preferences.setNetworkStandbySupported(isNetworkStandbySupported());
        hardwareVersionCallbacks.broadcastWithParam(HardwareVersionCallback::onHardwareVersion, hardwareVersion);
    }

    private static void dispatchVolumeLimitationAction(TcpAction payload, VolumeLimitationCallback callback) {
        callback.onVolumeLimitationFailed(payload);
    }

    /**
     * The received string is passed on to the firmware callbacks unchanged.
     */
    private void onFirmwareVersionReceived(String versionWithDate) {
        log.debug("onFirmwareVersionReceived");
        KefRemoteApplication.getAnalytics().trackFirmwareCheck("success");
        firmwareCallbacks.broadcastWithParam(FirmwareCallback::onVersionReceived, versionWithDate);
    }

    private static void notifyLedStandbySet(int ledStandby, LSXUICallback callback) {
        callback.onLEDStandbySet(ledStandby);
    }

    /**
     * The code is read from the action, so master and slave numbers go to their own preference and
     * callback; any other code is ignored.
     */
    private void onSerialNumberReceived(TcpActionGetStringData action, String serialNumber) {
        if (action.getCode() == 21) {
            Preferences.setLastConnectedMasterSerialNumber(serialNumber);

            serialNumberCallbacks.broadcastWithParam(SerialNumberCallback::onMasterSerialNumber, serialNumber);
        } else if (action.getCode() == 22) {
            Preferences.setLastConnectedSlaveSerialNumber(serialNumber);

            serialNumberCallbacks.broadcastWithParam(SerialNumberCallback::onSlaveSerialNumber, serialNumber);
        }
    }

    /**
     * Replaces both cached limit fields before the callbacks run, so getters inside them see the
     * new values.
     */
    private void onVolumeLimitationReceived(boolean enabled, int volumeLimit) {
        volumeLimitEnabled = enabled;

        KefRemoteApplication.getAnalytics().trackVolumeLimitation(enabled);
        this.volumeLimit = volumeLimit;
        Stream.of(volumeLimitCallbacks).forEach(callback -> notifyVolumeLimitationReceived(volumeLimit, enabled, callback));
    }

    private static void notifyVolumeLimitationReceived(int volumeLimit, boolean enabled, VolumeLimitationCallback callback) {
        callback.onVolumeLimitationReceived(volumeLimit, enabled);
    }

    /**
     * The timer is not kept in any field. When it fires, speaker polling restarts with no initial
     * delay, so for a delay of 10 the first EQ read comes 10 seconds after this call.
     */
    private void waitThenResetEqPolling(int delay) {
        log.debug("waitThenResetEqPolling with delaySeconds=" + delay);
        // -5 only stops the polling
        if (delay != -5) {
            Observable.timer(delay, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::restartSpeakerPollingNow);
        } else {
            disposeSpeakerPolling();
        }
    }

    private void onMasterSpeakerReceived(int masterSpeaker) {
        speakerModeCallbacks.broadcastWithParam(SpeakerModeCallback::onMasterSpeakerReceived, masterSpeaker);
    }

    private void notifyHardwareVersionFailed(TcpAction action) {
        hardwareVersionCallbacks.broadcastAction(action);
    }

    /**
     * The subject is updated before the handlers, so any observer of it sees the command no later
     * than the handlers do.
     */
    private void onPlaybackCommand(final int command) {
        playbackCommandSubject.onNext(command);

        final int size = playbackHandlers.size();
        for (int i = 0; i < size; i++) {
            playbackHandlers.get(i).onPlaybackCommand(command);
        }
    }

    /**
     * Called when a code-48 reply reports auto standby as not enabled.
     */
    public void onAutoStandbyNotReceived() {
        speakerModeCallbacks.forEachCallback(SpeakerModeCallback::onAutoStandbyNotReceived);
    }

    public void onAutoStandbyReceived(int autoStandby) {
        speakerModeCallbacks.broadcastWithParam(SpeakerModeCallback::onAutoStandbyReceived, autoStandby);
    }

    @Override
    public void addVolumeHandler(IVolumeHandler callback) {
        if (!volumeHandlers.contains(callback)) {
            volumeHandlers.add(callback);
        }
    }

    /**
     * The full value is cached and stored, then split for the callbacks: mode & 0x8F, standby &
     * 0x30 and master & 0x40. For example, 0x52 gives mode 0x02, standby 0x10 and master 0x40, so
     * analytics record a master speaker.
     */
    public void onSpeakerModeReceived(int speakerMode) {
        log.debug("onSpeakerModeReceived");

        this.speakerMode = speakerMode;
        log.debug("Current Speaker Mode = " + this.speakerMode);

        Preferences.setSnapshotMode(speakerMode);

        speakerModeSubject.onNext(speakerMode);
        speakerModeCallbacks.broadcastWithParam(SpeakerModeCallback::onSpeakerModeReceived, speakerMode & 0x8f);

        final int standbyMode = speakerMode & 0x30;
        speakerModeCallbacks.broadcastWithParam(SpeakerModeCallback::onAutoStandbyReceived, standbyMode);

        final int masterSpeaker = speakerMode & 0x40;
        speakerModeCallbacks.broadcastWithParam(SpeakerModeCallback::onMasterSpeakerChanged, masterSpeaker);

        final Analytics analytics = KefRemoteApplication.getAnalytics();
        analytics.trackMasterSpeaker(masterSpeaker != 0);
        analytics.trackAutoStandby(standbyMode);
    }

    private static void dispatchLedStandbyAction(TcpAction payload, LSXUICallback callback) {
        callback.onLEDStandbyError(payload);
    }

    private static void notifyAudioFeedbackSet(int audioFeedbackLevel, LSXUICallback callback) {
        callback.onAudioFeedbackSet(audioFeedbackLevel);
    }

    /**
     * The mode name comes from the low four bits only. This path neither stores the mode in
     * Preferences nor reports the standby and master parts; for example, 0x52 looks up name 0x02
     * and callbacks get 0x02.
     */
    public void onSpeakerModeSet(int mode) {
        String modeString = SpeakerMode.getModeName(mode & 0x0f);
        KefRemoteApplication.getAnalytics().trackSpeakerMode(modeString);

        speakerMode = mode;
        log.debug("Current Speaker Mode = " + speakerMode);
        speakerModeSubject.onNext(mode);
        speakerModeCallbacks.broadcastWithParam(SpeakerModeCallback::onSpeakerModeSet, mode & 0x8f);
    }

    @Override
    public void setAutoStandby(final int mode) {
        if (managementThread != null) {
            // The cached speakerMode travels with the standby mode, the same pattern as
            // setSpeakerMode and setMasterSpeaker.
            managementThread.setAutoStandby(mode, speakerMode);
        }
    }

    @Override
    public void requestAudioFeedback() {
        if (managementThread != null) {
            managementThread.requestAudioFeedback();
        }
    }
}
