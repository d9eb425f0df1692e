/*
 * Reads and writes app settings as static calls on the application's SharedPreferences, fetched
 * anew through KefRemoteApplication.getPreferences() on every call. Getters supply a default when
 * a key is absent. Setters write through apply(), so the new value is visible to later reads at
 * once while the disk write happens in the background. Some setters also push the value elsewhere:
 * the crash and analytics switches are applied to Firebase straight away, and the speaker model
 * and volume step are passed to the app's analytics. Speaker URLs are stored with the speaker
 * identifier itself as the key, sharing the store with the named settings.
 */
package com.dravovex.remote.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.persistence.SpeakerSnapshot;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Facade for simple settings storage.
 */
public class Preferences {
    private static final Logger logger = LoggerFactory.getLogger(Preferences.class);

    /**
     * Defaults to true, as does isCrashlyticsEnabled, so before DebuggingTools writes its
     * first-run values both switches read as enabled.
     */
    public static boolean isDetailedLoggingEnabled() {
        return KefRemoteApplication.getPreferences().getBoolean("detailedLoggingEnabled", true);
    }

    public static boolean isCrashlyticsEnabled() {
        return KefRemoteApplication.getPreferences().getBoolean("crashlyticsEnabled", true);
    }

    /**
     * Defaults to false; DebuggingTools checks it to write the first-run logging and crash
     * defaults once, then stores true so they are not written again.
     */
    public static boolean isCrashlyticsDialogWasShown() {
        return KefRemoteApplication.getPreferences().getBoolean("crashlyticsDialogWasShown", false);
    }

    /**
     * Returns an empty string rather than null when nothing has been stored.
     */
    public static String getTidalLastSuccessfulLogin() {
        return KefRemoteApplication.getPreferences().getString("tidalLastSuccessfulLogin", "");
    }

    /**
     * A null URL is ignored, so this never stores null and never removes an entry; forgetting a
     * URL goes through removePreference instead. The key is whatever identifier the caller passes,
     * for example the last connected UDN from setLastConnectedSpeakerUrl.
     */
    public static void saveSpeaker(String modelAndMacAddress, String speakerUrl) {
        if (speakerUrl != null) {
            logger.debug("Save speaker '{}' with url '{}'", modelAndMacAddress, speakerUrl);
            KefRemoteApplication.getPreferences().edit().putString(modelAndMacAddress, speakerUrl).apply();
        }
    }

    /**
     * Accepts any key, so it clears named settings and also forgets a speaker URL saved under a
     * speaker identifier.
     */
    public static void removePreference(String key) {
        KefRemoteApplication.getPreferences().edit().remove(key).apply();
    }

    /**
     * Switches Crashlytics collection immediately as well as storing the choice, so the SDK state
     * and the stored flag change together when set through here.
     */
    public static void setCrashlyticsEnabled(boolean enabled) {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled);
        KefRemoteApplication.getPreferences().edit().putBoolean("crashlyticsEnabled", enabled).apply();
    }

    /**
     * Detailed logging is tied to Firebase Analytics collection: turning it off here also stops
     * analytics collection at once.
     */
    public static void setDetailedLoggingEnabled(Context context, boolean enabled) {
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(enabled);
        KefRemoteApplication.getPreferences().edit().putBoolean("detailedLoggingEnabled", enabled).apply();
    }

    public static void setCrashlyticsDialogWasShown(boolean showed) {
        KefRemoteApplication.getPreferences().edit().putBoolean("crashlyticsDialogWasShown", showed).apply();
    }

    public static void setSnapshotMode(int mode) {
        logger.debug("[PREFERENCES] Save Mode Snapshot: " + mode);
        KefRemoteApplication.getPreferences().edit().putInt("snapshot mode", mode).apply();
    }

    public static void setSnapshotMute(boolean mute) {
        KefRemoteApplication.getPreferences().edit().putBoolean("snapshot mute", mute).apply();
    }

    public static void setNetworkStandbySupported(boolean networkStandbySupported) {
        KefRemoteApplication.getPreferences().edit().putBoolean("network standby supported", networkStandbySupported).apply();
    }

    public static void setSnapshotProfile(long profile) {
        KefRemoteApplication.getPreferences().edit().putLong("snapshot profile", profile).apply();
    }

    public static void setSnapshotVolume(int volume) {
        KefRemoteApplication.getPreferences().edit().putInt("snapshot volume", volume).apply();
    }

    public static void setFirstTimeConnectedToSpeaker(boolean firstTimeConnectedToSpeaker) {
        KefRemoteApplication.getPreferences().edit().putBoolean("first time connected to the speaker", firstTimeConnectedToSpeaker).apply();
    }

    public static void setAppVersionShownPp(int privacyPolicyAppVersion) {
        KefRemoteApplication.getPreferences().edit().putInt("app version which shown pp", privacyPolicyAppVersion).apply();
    }

    public static void setLastConnectedMasterSerialNumber(String physicalAddress) {
        KefRemoteApplication.getPreferences().edit().putString("lastConnectedMasterSerialNumber", physicalAddress).apply();
    }

    public static void setLastConnectedSlaveSerialNumber(String serialNumber) {
        KefRemoteApplication.getPreferences().edit().putString("lastConnectedSlaveSerialNumber", serialNumber).apply();
    }

    public static void setLastConnectedSpeakerSerialNumber(String serialNumber) {
        KefRemoteApplication.getPreferences().edit().putString("lastConnectedSpeakerSerialNumber", serialNumber).apply();
    }

    /**
     * The model is also handed to the app's analytics, so analytics always carry the model most
     * recently stored here.
     */
    public static void setLastConnectedSpeakerModel(String modelAndMacAddress) {
        logger.debug("[PREFERENCES] Set last connected speaker model: " + modelAndMacAddress);
        KefRemoteApplication.getPreferences().edit().putString("last connected speaker model", modelAndMacAddress).apply();
        KefRemoteApplication.getAnalytics().setSpeakerModel(modelAndMacAddress);
    }

    public static void setLastConnectedSpeakerUdn(String connectedSpeakerUdn) {
        logger.debug("[PREFERENCES] Set last connected speaker UDN: " + connectedSpeakerUdn);
        KefRemoteApplication.getPreferences().edit().putString("lastConnectedSpeakerUdn", connectedSpeakerUdn).apply();
    }

    public static void setLastConnectionStatus(int status) {
        logger.debug("[PREFERENCES] Set last connection status: " + status);
        KefRemoteApplication.getPreferences().edit().putInt("last connection status", status).apply();
    }

    public static void setLastPrivacyPolicyDate(String date) {
        logger.debug("[PREFERENCES] Set last privacy policy date: " + date);
        KefRemoteApplication.getPreferences().edit().putString("last privacy policy date", date).apply();
    }

    public static void setLastSpeakerFirmware(String firmware) {
        logger.debug("[PREFERENCES] Set last speaker firmware: " + firmware);
        KefRemoteApplication.getPreferences().edit().putString("last speaker firmware", firmware).apply();
    }

    public static void setLastSpeakerMode(int speakerMode) {
        logger.debug("[PREFERENCES] Set last speaker mode: " + speakerMode);
        KefRemoteApplication.getPreferences().edit().putInt("last speaker mode", speakerMode).apply();
    }

    public static void setLastUpdateStep(int step) {
        logger.debug("[PREFERENCES] Set last update step: " + step);
        KefRemoteApplication.getPreferences().edit().putInt("last update step", step).apply();
    }

    /**
     * Writes exactly the defaults that getSpeakerSnapshot falls back to, so a cleared snapshot
     * reads the same as one never saved, and isSnapshotRestorable returns false because the volume
     * is -1.
     */
    public static void clearSnapshot() {
        setSnapshotProfile(-1L);
        setSnapshotMode(16);
        setSnapshotVolume(-1);
        setSnapshotMute(false);
    }

    public static void setLastUpdatingSpeakerUdn(String udn) {
        logger.debug("[PREFERENCES] Set last updating speaker UDN: " + udn);
        KefRemoteApplication.getPreferences().edit().putString("last updating speaker UDN", udn).apply();
    }

    /**
     * Defaults to true, so a fresh install counts as a first connection until false is stored.
     */
    public static boolean isFirstTimeConnectedToSpeaker() {
        return KefRemoteApplication.getPreferences().getBoolean("first time connected to the speaker", true);
    }

    public static void setLastVisitedEqTab(int tabPosition) {
        KefRemoteApplication.getPreferences().edit().putInt("lastVisitedEqTab", tabPosition).apply();
    }

    public static int getAppVersionShownPp() {
        return KefRemoteApplication.getPreferences().getInt("app version which shown pp", 0);
    }

    /**
     * The Boolean parameters of this and the similar setters are unboxed for putBoolean, so
     * passing null throws NullPointerException.
     */
    public static void setNeedShowUpdateScreen(Boolean needShowUpdateScreen) {
        logger.debug("[PREFERENCES] Set need show update screen: " + needShowUpdateScreen);
        KefRemoteApplication.getPreferences().edit().putBoolean("need show update screen", needShowUpdateScreen).apply();
    }

    public static String getLastConnectedSpeakerSerialNumber() {
        // Null until a serial number has been stored; the same holds for the model and speaker
        // name getters.
        return KefRemoteApplication.getPreferences().getString("lastConnectedSpeakerSerialNumber", null);
    }

    public static void setNewlyOnboard(Boolean newlyOnboard) {
        logger.debug("[PREFERENCES] Set newly onboard: " + newlyOnboard);
        KefRemoteApplication.getPreferences().edit().putBoolean("newly onboard", newlyOnboard).apply();
    }

    public static String getLastConnectedSpeakerModel() {
        return KefRemoteApplication.getPreferences().getString("last connected speaker model", null);
    }

    public static void setRecoveryMode(Boolean recoveryMode) {
        logger.debug("[PREFERENCES] Set recovery mode: " + recoveryMode);
        KefRemoteApplication.getPreferences().edit().putBoolean("recovery mode", recoveryMode).apply();
    }

    /**
     * The friendly name of the speaker last connected, as the source bar shows it.
     */
    public static void setSpeakerName(String speakerName) {
        KefRemoteApplication.getPreferences().edit().putString("speaker name", speakerName).apply();
    }

    public static String getSpeakerName() {
        return KefRemoteApplication.getPreferences().getString("speaker name", null);
    }

    /**
     * Reads the key twice, once for the debug log and once for the result; both give null when no
     * UDN has been stored.
     */
    public static String getLastConnectedSpeakerUdn() {
        SharedPreferences preferences = KefRemoteApplication.getPreferences();
        logger.debug("[PREFERENCES] Get last connected speaker UDN: " + preferences.getString("lastConnectedSpeakerUdn", null));
        return preferences.getString("lastConnectedSpeakerUdn", null);
    }

    public static void setRegisteredSpeakers(Set<String> registeredSpeakers) {
        logger.debug("[PREFERENCES] Set registered speaker: " + registeredSpeakers);
        KefRemoteApplication.getPreferences().edit().putStringSet("registered speakers", registeredSpeakers).apply();
    }

    /**
     * Two lookups: first the last connected UDN, then the URL stored under that UDN by saveSpeaker
     * or setLastConnectedSpeakerUrl.
     */
    public static String getLastConnectedSpeakerUrl() {
        return getSpeakerUrl(getLastConnectedSpeakerUdn());
    }

    /**
     * Stores the URL under the last connected UDN, as saveSpeaker does; null forgets it.
     */
    public static void setLastConnectedSpeakerUrl(String speakerUrl) {
        // Without a stored UDN there is no key to write under, so the call does nothing, even for
        // a null URL.
        String udn = getLastConnectedSpeakerUdn();
        if (udn == null) {
            return;
        }
        if (speakerUrl == null) {
            removePreference(udn);
        } else {
            saveSpeaker(udn, speakerUrl);
        }
    }

    public static void setSpeakerNeedChangeCountry(Boolean speakerNeedChangeCountry) {
        logger.debug("[PREFERENCES] Set speaker need change country: " + speakerNeedChangeCountry);
        KefRemoteApplication.getPreferences().edit().putBoolean("speaker need change country", speakerNeedChangeCountry).apply();
    }

    public static int getLastConnectionStatus() {
        return KefRemoteApplication.getPreferences().getInt("last connection status", -128);
    }

    public static void setSpeakerNeedUpdate(Boolean speakerNeedUpdate) {
        logger.debug("[PREFERENCES] Set speaker need update: " + speakerNeedUpdate);
        KefRemoteApplication.getPreferences().edit().putBoolean("speaker need update", speakerNeedUpdate).apply();
    }

    public static String getLastPrivacyPolicyDate() {
        return KefRemoteApplication.getPreferences().getString("last privacy policy date", null);
    }

    public static void setSpeakerIsUpdating(Boolean speakerIsUpdating) {
        logger.debug("[PREFERENCES] Set speaker is updating: " + speakerIsUpdating);
        KefRemoteApplication.getPreferences().edit().putBoolean("speaker is updating", speakerIsUpdating).apply();
    }

    public static String getLastSpeakerFirmware() {
        return KefRemoteApplication.getPreferences().getString("last speaker firmware", null);
    }

    public static void setUserLocation(String userLocation) {
        logger.debug("[PREFERENCES] Set user location: " + userLocation);
        KefRemoteApplication.getPreferences().edit().putString("user location", userLocation).apply();
    }

    public static int getLastSpeakerMode() {
        return KefRemoteApplication.getPreferences().getInt("last speaker mode", 2);
    }

    public static void setUserLocationCode(String userLocationCode) {
        logger.debug("[PREFERENCES] Set user location code: " + userLocationCode);
        KefRemoteApplication.getPreferences().edit().putString("user location code", userLocationCode).apply();
    }

    /**
     * Rebuilds the snapshot from four separately stored keys with the same defaults clearSnapshot
     * writes; each field is read on its own, so a setter that changed only one key leaves the
     * other three as they were.
     */
    public static SpeakerSnapshot getSpeakerSnapshot() {
        SharedPreferences preferences = KefRemoteApplication.getPreferences();
        long profile = preferences.getLong("snapshot profile", -1L);
        int volume = preferences.getInt("snapshot volume", -1);
        boolean mute = preferences.getBoolean("snapshot mute", false);
        int mode = preferences.getInt("snapshot mode", 16);
        logger.debug("get Mode Snapshot: " + mode);
        return new SpeakerSnapshot(profile, volume, mute, mode);
    }

    /**
     * Stores one more than the argument and sends that incremented value to analytics as well;
     * passing 0 stores 1, the same value the getter returns when nothing is stored, and passing 2
     * makes getVolumeStepForHardwareButtons return 3.
     */
    public static void setVolumeStepForHardwareButtons(int volumeStep) {
        volumeStep += 1;
        KefRemoteApplication.getPreferences().edit().putInt("volume step for hardware buttons", volumeStep).apply();
        KefRemoteApplication.getAnalytics().setVolumeSteps(volumeStep);
    }

    /**
     * Gives -1 when no update step has been stored.
     */
    public static int getLastUpdateStep() {
        return KefRemoteApplication.getPreferences().getInt("last update step", -1);
    }

    public static String getLastUpdatingSpeakerUdn() {
        return KefRemoteApplication.getPreferences().getString("last updating speaker UDN", null);
    }

    /**
     * Boxed as Boolean but never null, because it comes from the primitive getBoolean with a
     * default; the same holds for the other Boolean getters below.
     */
    public static Boolean isNewlyOnboard() {
        return KefRemoteApplication.getPreferences().getBoolean("newly onboard", false);
    }

    public static Boolean isRecoveryMode() {
        return KefRemoteApplication.getPreferences().getBoolean("recovery mode", false);
    }

    /**
     * Returns a new empty set when the key is absent. SharedPreferences forbids modifying the set
     * it returns, so to change the registered speakers build a new set and pass it to
     * setRegisteredSpeakers.
     */
    public static Set<String> getRegisteredSpeakers() {
        return KefRemoteApplication.getPreferences().getStringSet("registered speakers", new HashSet<>());
    }

    public static Boolean isSpeakerNeedChangeCountry() {
        return KefRemoteApplication.getPreferences().getBoolean("speaker need change country", false);
    }

    public static Boolean isSpeakerNeedUpdate() {
        return KefRemoteApplication.getPreferences().getBoolean("speaker need update", false);
    }

    public static Boolean isSpeakerUpdating() {
        return KefRemoteApplication.getPreferences().getBoolean("speaker is updating", false);
    }

    /**
     * Looks up any key; with a speaker identifier such as a UDN it returns the URL saved for that
     * speaker, or null when none is saved.
     */
    public static String getSpeakerUrl(String modelAndMacAddress) {
        return KefRemoteApplication.getPreferences().getString(modelAndMacAddress, null);
    }

    public static String getUserLocation() {
        return KefRemoteApplication.getPreferences().getString("user location", null);
    }

    public static String getUserLocationCode() {
        return KefRemoteApplication.getPreferences().getString("user location code", null);
    }

    public static int getVolumeStepForHardwareButtons() {
        return KefRemoteApplication.getPreferences().getInt("volume step for hardware buttons", 1);
    }

    /**
     * True only when a snapshot volume other than -1 is stored and either network standby is
     * stored as supported or the last connected model passes Speaker.isSp3994Model. For example, a
     * stored volume of 30 with standby false and a model failing that check gives false.
     */
    public static boolean isSnapshotRestorable() {
        SharedPreferences preferences = KefRemoteApplication.getPreferences();
        int volumeSnapshot = preferences.getInt("snapshot volume", -1);
        boolean networkStandByIsEnabled = preferences.getBoolean("network standby supported", false);
        return volumeSnapshot != -1
                && (networkStandByIsEnabled || Speaker.isSp3994Model(Preferences.getLastConnectedSpeakerModel()));
    }

    public static boolean isNetworkStandbySupported() {
        return KefRemoteApplication.getPreferences().getBoolean("network standby supported", false);
    }

    /**
     * While true, the TCP service's polling streams complete instead of ticking. Defaults to
     * false, so polling runs unless the flag has been stored.
     */
    public static boolean isPollingPaused() {
        return KefRemoteApplication.getPreferences().getBoolean("polling paused", false);
    }
}
