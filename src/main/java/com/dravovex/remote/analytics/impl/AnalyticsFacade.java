/*
 * Maps each Analytics call onto Firebase Analytics through five private helpers: one sets a user
 * property from any value turned into text, and four log an event with no parameter or with a
 * single "value" parameter of string or long type. Every public method only picks a fixed name and
 * a helper, so the name written here is exactly the one that appears in Firebase. Apart from the
 * Firebase instance it is given, the facade keeps no state, so calls may arrive in any order.
 */
package com.dravovex.remote.analytics.impl;

import android.os.Bundle;

import com.dravovex.remote.analytics.Analytics;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends each analytics call to Firebase Analytics: settings become user properties, the rest
 * events named after the call, with the call's value as the "value" parameter.
 */
public class AnalyticsFacade implements Analytics {

    /**
     * Supplied by the caller; every call here goes straight to it, with no buffering or filtering.
     */
    private final FirebaseAnalytics firebaseAnalytics;

    public AnalyticsFacade(FirebaseAnalytics firebaseAnalytics) {
        this.firebaseAnalytics = firebaseAnalytics;
    }

    /**
     * String.valueOf turns a null argument into the text "null" rather than clearing the property,
     * and turns numbers and flags into decimal or true/false text, so a count of 3 is stored as
     * "3".
     */
    private void property(String name, Object value) {
        firebaseAnalytics.setUserProperty(name, String.valueOf(value));
    }

    /**
     * Passing null as the bundle sends the event with no parameters at all.
     */
    private void event(String name) {
        firebaseAnalytics.logEvent(name, null);
    }

    private void event(String name, String value) {
        final Bundle params = new Bundle();
        params.putString("value", value);
        firebaseAnalytics.logEvent(name, params);
    }

    /**
     * Int arguments widen to long here, so a volume level of 7 is stored as the long 7 under
     * "value".
     */
    private void event(String name, long value) {
        final Bundle params = new Bundle();
        params.putLong("value", value);
        firebaseAnalytics.logEvent(name, params);
    }

    /**
     * Flags travel as the strings "true" or "false", not as numbers, so reports must filter on
     * that text.
     */
    private void event(String name, boolean value) {
        event(name, String.valueOf(value));
    }

    @Override
    public void setAppVersion(String version) { property("app_version", version); }

    @Override
    public void setSpeakerModel(String modelAndMacAddress) { property("speaker_model", modelAndMacAddress); }

    @Override
    public void setVolumeSteps(int volumeStep) { property("volume_steps", volumeStep); }

    @Override
    public void setEqProfilesCount(int count) { property("eq_profiles_count", count); }

    @Override
    public void setRecoveryModeStarted(boolean started) { property("recovery_mode_started", started); }

    @Override
    public void logVolumeLevel(int level) { event("volume_level", level); }

    @Override
    public void logFirmwareVersion(String version) { event("firmware_version", version); }

    @Override
    public void logSpeakerCount(int count) { event("speaker_count", count); }

    @Override
    public void logEqProfileChange() { event("eq_profile_change"); }

    @Override
    public void logProfileChanged() { event("profile_changed"); }

    @Override
    public void logDspEnabled(boolean enabled) { event("dsp_enabled", enabled); }

    @Override
    public void logEqualizerOpened() { event("equalizer_opened"); }

    @Override
    public void logSpeakerNotFound() { event("speaker_not_found"); }

    @Override
    public void logSpeakerUrlChanged() { event("speaker_url_changed"); }

    @Override
    public void logSpeakerUrlUnchanged() { event("speaker_url_unchanged"); }

    @Override
    public void logScanNoResults() { event("scan_no_results"); }

    @Override
    public void logProductRegisterConfirm() { event("product_register_confirm"); }

    @Override
    public void logProductRegisterCancel() { event("product_register_cancel"); }

    @Override
    public void logFirmwareUpdateFinished() { event("firmware_update_finished"); }

    @Override
    public void logRecoveryRetry(boolean retry) { event("recovery_retry", retry); }

    @Override
    public void recordBlIndexDevices(int count) { event("bl_index_devices", count); }

    @Override
    public void recordUpdateStep(int step) { event("update_step", step); }

    @Override
    public void trackVolumeKeyPress() { event("volume_key_press"); }

    @Override
    public void trackVolumeChange() { event("volume_change"); }

    @Override
    public void trackMuteToggle() { event("mute_toggle"); }

    @Override
    public void trackFirmwareCheck(String result) { event("firmware_check", result); }

    @Override
    public void trackFirmwareError(int errorCode) { event("firmware_error", errorCode); }

    @Override
    public void trackUpdateRunning(boolean running) { event("update_running", running); }

    @Override
    public void trackEqValue(int value) { event("eq_value", value); }

    @Override
    public void trackNoResponse(String request) { event("no_response", request); }

    /**
     * Unlike the track calls before it, this call and the volume limitation, master speaker, auto
     * standby and wire connection calls set user properties, so only the latest value is kept per
     * user instead of one event per call.
     */
    @Override
    public void trackHardwareVersion(String hardwareVersion) { property("hardware_version", hardwareVersion); }

    @Override
    public void trackVolumeLimitation(boolean enabled) { property("volume_limitation", enabled); }

    @Override
    public void trackMasterSpeaker(boolean master) { property("master_speaker", master); }

    @Override
    public void trackAutoStandby(int standbyMode) { property("auto_standby", standbyMode); }

    /**
     * Speaker mode is logged as an event, not a property, so every change is recorded separately.
     */
    @Override
    public void trackSpeakerMode(String mode) { event("speaker_mode", mode); }

    @Override
    public void trackWireConnection(boolean wired) { property("wire_connection", wired); }
}
