/*
 * Contract for driving one speaker over TCP: start ties it to a host and stop ends it, request
 * methods ask for a value, set methods send one, and add/remove pairs manage the listeners that
 * hear the replies. It also has getters for values such as volume and balance, and separate pause
 * and resume controls for status polling and mode polling. EQ handling keeps a current profile
 * plus a backup that can be restored or cleared, and RxJava streams publish EQ profiles and
 * snapshots.
 */
package com.dravovex.remote.service.tcp;

import com.dravovex.remote.domain.EqSettingsProfile;
import com.dravovex.remote.equalizer.logic.EqSettingsSet;
import com.dravovex.remote.equalizer.logic.EqSettingsSnapshot;
import com.dravovex.remote.playback.player.IEqRequestHandler;
import com.dravovex.remote.playback.player.IPlaybackCommandHandler;
import com.dravovex.remote.playback.player.IVolumeHandler;
import com.dravovex.remote.playback.player.SetEqSettingFailListener;
import com.dravovex.remote.playback.player.management.FirmwareCallback;
import com.dravovex.remote.playback.player.management.tcpactions.IMasterSlaveConnectionAction;
import com.dravovex.remote.service.tcp.callbacks.BalanceCallback;
import com.dravovex.remote.service.tcp.callbacks.HardwareVersionCallback;
import com.dravovex.remote.service.tcp.callbacks.LSXUICallback;
import com.dravovex.remote.service.tcp.callbacks.MasterSlaveConnectionCallback;
import com.dravovex.remote.service.tcp.callbacks.SerialNumberCallback;
import com.dravovex.remote.service.tcp.callbacks.SpeakerModeCallback;
import com.dravovex.remote.service.tcp.callbacks.VolumeLimitationCallback;

import io.reactivex.Observable;

public interface SpeakerTcpService {
    /**
     * Interface fields are implicitly public static final, so this WIRE default is one shared
     * constant for every implementation and caller.
     */
    IMasterSlaveConnectionAction.ConnectionMode DEFAULT_CONNECTION_MODE = IMasterSlaveConnectionAction.ConnectionMode.WIRE;

    void requestMasterSlaveConnection();

    EqSettingsProfile getCurrentEqProfile();

    void disconnect();

    void restoreBackupProfile();

    boolean isProfileUnchanged();

    void requestAudioFeedback();

    void requestDeskModeEq();

    void applyEqProfile(EqSettingsProfile eqSettingsProfile);

    boolean isNetworkStandbySupported();

    void setSubwooferGain(int volume);

    void clearCurrentEqProfile();

    void removeEqRequestHandler(IEqRequestHandler requestHandler);

    void registerEqRequestHandler(IEqRequestHandler requestHandler);

    void addLSXUICallback(LSXUICallback serviceCallback);

    void setVolumeLimitEnabled(boolean enabled);

    /**
     * The limit and the enabled flag are set by two separate calls here, but
     * VolumeLimitationCallback reports them together as one pair.
     */
    void requestVolumeLimit();

    void addEqFailListener(SetEqSettingFailListener setEqSettingFailListener);

    int getSpeakerMode();

    void applyEqSettings(EqSettingsSet settingsSet);

    void addMasterSlaveConnectionCallback(MasterSlaveConnectionCallback serviceCallback);

    boolean isModePollingIdle();

    void setVolumeLimit(int maxVolume);

    /**
     * Overload of the two-argument resumeModePolling that takes no period, so the polling period
     * is left to the implementation.
     */
    void resumeModePolling(int initialDelay);

    int getLSXUI();

    void addPlaybackHandler(IPlaybackCommandHandler playbackCommandHandler);

    void addVolumeLimitCallback(VolumeLimitationCallback serviceCallback);

    void requestLEDStandby();

    void requestMasterSerialNumber();

    void addVolumeHandler(IVolumeHandler volumeHandler);

    void setPlayback(int inputSource);

    /**
     * RxJava stream of EQ snapshots; a subscriber keeps receiving values until it disposes its
     * subscription or the stream ends.
     */
    Observable<EqSettingsSnapshot> observeEqSnapshot();

    void pauseModePolling();

    void setVolume(int volume);

    boolean isRightSpeakerMaster();

    void removeVolumeHandler(IVolumeHandler volumeHandler);

    void setMasterSpeaker(int masterSpeaker);

    int getCountryVersion();

    void setSpeakerMode(int subwooferLevel);

    void requestSpeakerMode();

    void removeVolumeLimitCallback(VolumeLimitationCallback serviceCallback);

    int getBalance();

    IMasterSlaveConnectionAction.ConnectionMode getMasterSlaveConnection();

    /**
     * Resumes status and mode polling together; each of them can also be paused and resumed on its
     * own.
     */
    void resumeAllPolling();

    void addFirmwareCallback(FirmwareCallback serviceCallback);

    void setLEDFadeOut(int ledFadeOut);

    int getVolume();

    void requestFirmwareVersion();

    void removeLSXUICallback(LSXUICallback serviceCallback);

    void pauseStatusPolling();

    void setBalance(int balance);

    boolean isMuted();

    void requestVolumeState();

    long getCurrentProfileId();

    void setSubLpFrequency(int brightness);

    boolean isStarted();

    void addBalanceCallback(BalanceCallback serviceCallback);

    void requestSlaveSerialNumber();

    void requestWallModeEq();

    void requestCountryVersion();

    void setAudioFeedback(int audioFeedback);

    void setMasterSlaveConnection(IMasterSlaveConnectionAction.ConnectionMode connectionMode);

    void setLEDStandby(int ledStandby);

    /**
     * Follows the same subscription rules as observeEqSnapshot, but each emission is a whole
     * EqSettingsProfile.
     */
    Observable<EqSettingsProfile> observeEqProfiles();

    /**
     * Status counterpart of resumeModePolling(int); unlike mode polling, it has no overload that
     * takes a polling period.
     */
    void resumeStatusPolling(int initialDelay);

    void clearBackupProfile();

    void requestUpdateStatus();

    void removePlaybackHandler(IPlaybackCommandHandler playbackCommandHandler);

    void addSpeakerModeCallback(SpeakerModeCallback serviceCallback);

    int getVolumeLimit();

    void removeSpeakerModeCallback(SpeakerModeCallback serviceCallback);

    void setHpFrequency(int muteState);

    void setAutoStandby(int mode);

    void requestBalance();

    /**
     * Works with restoreBackupProfile and clearBackupProfile, which act on the profile that this
     * call saves.
     */
    void backupCurrentProfile();

    void removeEqFailListener(SetEqSettingFailListener setEqSettingFailListener);

    void stop();

    /**
     * Flips the mute state that isMuted reads; the interface has no setter that takes an explicit
     * mute value.
     */
    void toggleMute();

    void removeBalanceCallback(BalanceCallback serviceCallback);

    void removeMasterSlaveConnectionCallback(MasterSlaveConnectionCallback serviceCallback);

    /**
     * Resumes mode polling after initialDelay seconds, every pollingPeriod seconds.
     */
    void resumeModePolling(int initialDelay, int pollingPeriod);

    void setCurrentEqProfile(EqSettingsProfile eqSettingsProfile);

    void requestLEDFadeOut();

    void removeFirmwareCallback(FirmwareCallback serviceCallback);

    /**
     * Asks the speaker for its hardware version; the reply goes to the hardware version
     * callbacks.
     */
    void requestHardwareVersion();

    boolean isVolumeLimitEnabled();

    void addSerialNumberCallback(SerialNumberCallback serviceCallback);

    void setEqModeSettings(int settings);

    void removeSerialNumberCallback(SerialNumberCallback serviceCallback);

    void addHardwareVersionCallback(HardwareVersionCallback hardwareVersionCallback);

    /**
     * Starts the service for the speaker at url (its host); initialDelay is the polling delay in
     * seconds, -5 leaving polling stopped.
     */
    void start(String url, int initialDelay);
}
