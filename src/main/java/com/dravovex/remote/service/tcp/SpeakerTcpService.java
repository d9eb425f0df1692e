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

    void connect();

    EqSettingsProfile getEqProfile();

    void disconnect();

    void requestBalance();

    boolean isConnected();

    void requestEqSettings();

    void requestInputState();

    void applyEqProfile(EqSettingsProfile eqSettingsProfile);

    boolean isPlaying();

    void setVolume(int volume);

    void requestLedState();

    void setEqRequestHandler(IEqRequestHandler requestHandler);

    void addLsxUiCallback(LSXUICallback serviceCallback);

    void setStandby(boolean state);

    void requestNetworkState();

    void addEqFailListener(SetEqSettingFailListener setEqSettingFailListener);

    int getInputSource();

    void applyEqSettings(EqSettingsSet settingsSet);

    void addMasterSlaveCallback(MasterSlaveConnectionCallback serviceCallback);

    boolean isMasterConnected();

    void setMaxVolume(int maxVolume);

    void setBalanceLevel(int balanceLevel);

    int getVolume();

    void addPlaybackHandler(IPlaybackCommandHandler playbackCommandHandler);

    void addVolumeLimitCallback(VolumeLimitationCallback serviceCallback);

    void requestPlaybackState();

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

    void setTrebleLevel(int trebleLevel);

    int getBassLevel();

    void setSubwooferLevel(int subwooferLevel);

    void requestSpeakerMode();

    void removeVolumeLimitCallback(VolumeLimitationCallback serviceCallback);

    int getTrebleLevel();

    IMasterSlaveConnectionAction.ConnectionMode getConnectionMode();

    void requestSpeakerName();

    void addFirmwareCallback(FirmwareCallback serviceCallback);

    void setSpeakerMode(int speakerMode);

    int getBalanceLevel();

    void requestVersion();

    void removeLsxUiCallback(LSXUICallback serviceCallback);

    void requestVolumeLimit();

    void setStandbyDelay(int delay);

    boolean isMuted();

    void requestVolumeState();

    long getSerialTimestamp();

    void setLedBrightness(int brightness);

    boolean isStarted();

    void addBalanceCallback(BalanceCallback serviceCallback);

    void requestEqPreset();

    void requestSourceInputState();

    void requestFirmwareUpdate();

    void setPowerMode(int powerMode);

    void setConnectionMode(IMasterSlaveConnectionAction.ConnectionMode connectionMode);

    void setWakeUpSource(int wakeUpSource);

    /**
     * Emits the active equalizer profile whenever it changes.
     */
    Observable<EqSettingsProfile> observeEqProfile();

    void setWifiChannel(int channel);

    void requestMustUpgradeState();

    void mute();

    void removePlaybackHandler(IPlaybackCommandHandler playbackCommandHandler);

    void addSpeakerModeCallback(SpeakerModeCallback serviceCallback);

    int getSpeakerMode();

    void removeSpeakerModeCallback(SpeakerModeCallback serviceCallback);

    void setMuteState(int muteState);

    void setSpeakerId(int speakerId);

    void unmute();

    void play();

    void removeEqFailListener(SetEqSettingFailListener setEqSettingFailListener);

    void stop();

    void pause();

    void removeBalanceCallback(BalanceCallback serviceCallback);

    void removeMasterSlaveCallback(MasterSlaveConnectionCallback serviceCallback);

    /**
     * The meaning of the two level values is left to the implementation.
     */
    void setLevels(int first, int second);

    void saveEqProfile(EqSettingsProfile eqSettingsProfile);

    void startPairing();

    void removeFirmwareCallback(FirmwareCallback serviceCallback);

    /**
     * Drops every registered callback and handler at once, including those added through the
     * separate add methods.
     */
    void clearCallbacks();

    boolean isStandby();

    void addSerialNumberCallback(SerialNumberCallback serviceCallback);

    void setMasterVolume(int masterVolume);

    void removeSerialNumberCallback(SerialNumberCallback serviceCallback);

    void addHardwareVersionCallback(HardwareVersionCallback hardwareVersionCallback);

    /**
     * The name and Wi-Fi channel are sent together, so a rename also sets the channel.
     */
    void setNetworkName(String newName, int channel);
}
