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

/**
 * Control surface for one speaker over TCP; request methods ask the speaker to report state, which
 * comes back through the registered callbacks.
 */
public interface SpeakerTcpService {
    /**
     * Mode assumed when no other connection mode has been chosen.
     */
    IMasterSlaveConnectionAction.ConnectionMode DEFAULT_CONNECTION_MODE = IMasterSlaveConnectionAction.ConnectionMode.WIRE;

    void requestMasterSlaveConnection();

    EqSettingsProfile getVolumeProfile();

    void disconnect();

    void requestBalance();

    boolean isConnected();

    void requestAudioFeedback();

    void requestInputState();

    void applyEqProfile(EqSettingsProfile eqSettingsProfile);

    boolean isPlaying();

    void setVolume(int volume);

    void requestLedState();

    void setEqRequestHandler(IEqRequestHandler requestHandler);

    void registerEqRequestHandler(IEqRequestHandler requestHandler);

    void addLSXUICallback(LSXUICallback serviceCallback);

    void setStandby(boolean state);

    void requestNetworkState();

    void setEqFailListener(SetEqSettingFailListener setEqSettingFailListener);

    int getSubwooferLevel();

    void applyEqSettings(EqSettingsSet settingsSet);

    void addMasterSlaveConnectionCallback(MasterSlaveConnectionCallback serviceCallback);

    boolean isMasterConnected();

    void setMaxVolume(int maxVolume);

    void setBalanceLevel(int balanceLevel);

    int getLSXUI();

    void addPlaybackHandler(IPlaybackCommandHandler playbackCommandHandler);

    void addVolumeLimitCallback(VolumeLimitationCallback serviceCallback);

    void requestLEDStandby();

    void requestPowerState();

    void addVolumeHandler(IVolumeHandler volumeHandler);

    void setInputSource(int inputSource);

    /**
     * Emits equalizer snapshots as they are received from the speaker.
     */
    Observable<EqSettingsSnapshot> observeEqSnapshot();

    void requestSerialNumber();

    void setBassLevel(int bassLevel);

    boolean isWireConnected();

    void removeVolumeHandler(IVolumeHandler volumeHandler);

    void setMasterSpeaker(int masterSpeaker);

    int getBassLevel();

    void setSubwooferLevel(int subwooferLevel);

    void requestSpeakerMode();

    void removeVolumeLimitCallback(VolumeLimitationCallback serviceCallback);

    int getTrebleLevel();

    IMasterSlaveConnectionAction.ConnectionMode getMasterSlaveConnection();

    void requestSpeakerName();

    void addFirmwareCallback(FirmwareCallback serviceCallback);

    void setLEDFadeOut(int ledFadeOut);

    int getBalanceLevel();

    void requestVersion();

    void removeLSXUICallback(LSXUICallback serviceCallback);

    void requestVolumeLimit();

    void setStandbyDelay(int delay);

    boolean isMuted();

    void requestVolumeState();

    long getCurrentProfileId();

    void setLedBrightness(int brightness);

    boolean isStarted();

    void addBalanceCallback(BalanceCallback serviceCallback);

    void requestEqProfile();

    void requestUsbState();

    void requestFirmwareUpdate();

    void setAudioFeedback(int audioFeedback);

    void setMasterSlaveConnection(IMasterSlaveConnectionAction.ConnectionMode connectionMode);

    void setLEDStandby(int ledStandby);

    /**
     * Emits the active equalizer profile whenever it changes.
     */
    Observable<EqSettingsProfile> observeEqProfiles();

    void setTreble(int initialDelay);

    void powerOffSpeaker();

    void mute();

    void removePlaybackHandler(IPlaybackCommandHandler playbackCommandHandler);

    void addSpeakerModeCallback(SpeakerModeCallback serviceCallback);

    int getSpeakerMode();

    void removeSpeakerModeCallback(SpeakerModeCallback serviceCallback);

    void setMuteState(int muteState);

    void setSpeakerId(int speakerId);

    void unmute();

    void resetSpeaker();

    void removeEqFailListener(SetEqSettingFailListener setEqSettingFailListener);

    void stop();

    void toggleMute();

    void removeBalanceCallback(BalanceCallback serviceCallback);

    void removeMasterSlaveConnectionCallback(MasterSlaveConnectionCallback serviceCallback);

    /**
     * The meaning of the two level values is left to the implementation.
     */
    void setLevels(int first, int second);

    void saveEqProfile(EqSettingsProfile eqSettingsProfile);

    void requestLEDFadeOut();

    void removeFirmwareCallback(FirmwareCallback serviceCallback);

    /**
     * Asks the speaker for its hardware version; the reply goes to the hardware version
     * callbacks.
     */
    void clearCallbacks();

    boolean requestHardwareVersion();

    void addSerialNumberCallback(SerialNumberCallback serviceCallback);

    void setEqModeSettings(int settings);

    void removeSerialNumberCallback(SerialNumberCallback serviceCallback);

    void addHardwareVersionCallback(HardwareVersionCallback hardwareVersionCallback);

    /**
     * Starts the service for the speaker at newName (its host); channel is the polling delay in
     * seconds, -5 leaving polling stopped.
     */
    void setNetworkName(String newName, int channel);
}
