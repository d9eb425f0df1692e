/*
 * Lists every usage fact the app reports, one method per event or user property; each takes at
 * most one string, number or flag and returns nothing, so callers never depend on the outcome of
 * reporting. The prefix does not decide the kind: whether a call becomes a user property or an
 * event is settled by the implementation, and several track calls set properties.
 */
package com.dravovex.remote.analytics;

/**
 * Usage reporting: one call for each event or user property the app records.
 */
public interface Analytics {

    void setAppVersion(String version);

    /**
     * The string is passed through unchanged and stored as is under the speaker_model user
     * property.
     */
    void setSpeakerModel(String modelAndMacAddress);

    void setVolumeSteps(int volumeStep);

    void setEqProfilesCount(int count);

    void setRecoveryModeStarted(boolean started);

    void logVolumeLevel(int level);

    void logFirmwareVersion(String version);

    void logSpeakerCount(int count);

    void logEqProfileChange();

    void logProfileChanged();

    void logDspEnabled(boolean enabled);

    void logEqualizerOpened();

    void logSpeakerNotFound();

    void logSpeakerUrlChanged();

    void logSpeakerUrlUnchanged();

    void logScanNoResults();

    void logProductRegisterConfirm();

    void logProductRegisterCancel();

    void logFirmwareUpdateFinished();

    void logRecoveryRetry(boolean retry);

    void recordBlIndexDevices(int count);

    void recordUpdateStep(int step);

    void trackVolumeKeyPress();

    void trackVolumeChange();

    void trackMuteToggle();

    void trackFirmwareCheck(String result);

    void trackFirmwareError(int errorCode);

    void trackUpdateRunning(boolean running);

    void trackEqValue(int value);

    void trackNoResponse(String request);

    void trackHardwareVersion(String hardwareVersion);

    void trackVolumeLimitation(boolean enabled);

    void trackMasterSpeaker(boolean master);

    void trackAutoStandby(int standbyMode);

    void trackSpeakerMode(String mode);

    void trackWireConnection(boolean wired);
}
