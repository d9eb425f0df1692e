/*
 * Presents the equalizer screen's profile logic for an IEqualizerModeIView. The constructor backs
 * up the speaker's current profile so edits can be discarded later. startObserving starts the
 * speaker service, registers for set-EQ failures and subscribes to profile changes and to the
 * stored profile list. switchProfile opens a one-shot snapshot subscription and then sends the
 * profile; the first snapshot refreshes the view, and an error offers a retry. destroy disposes
 * all subscriptions and unregisters the failure listener.
 */
package com.dravovex.remote.equalizer.screens.eq_container;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.arch.EqProfileChooserDelegatePresenter;
import com.dravovex.remote.domain.EqProfilesBundle;
import com.dravovex.remote.domain.EqSettingsProfile;
import com.dravovex.remote.equalizer.logic.EqSettingsSnapshot;
import com.dravovex.remote.persistence.interactors.IEqProfileManager;
import com.dravovex.remote.playback.player.SetEqSettingFailListener;
import com.dravovex.remote.playback.player.management.EqModeSettings;
import com.dravovex.remote.playback.player.management.SpeakerMode;
import com.dravovex.remote.service.tcp.SpeakerTcpService;
import com.dravovex.remote.util.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EqualizerModePresenter extends EqProfileChooserDelegatePresenter<IEqualizerModeIView> implements SetEqSettingFailListener {

	private Logger logger;
	private CompositeDisposable disposables = new CompositeDisposable();
	private Disposable settingsSubscription;
	/**
	 * Each fetch replaces this list. It is empty before the first fetch, so findActiveProfile
	 * returns null until then.
	 */
	private List<EqSettingsProfile> profiles = new ArrayList<>();
	private SpeakerTcpService speakerService;
	private IEqProfileManager profileManager;
	/**
	 * Limits the failure toast to one until the next profile change resets it.
	 */
	private boolean errorToastShown = false;

	public EqualizerModePresenter(SpeakerTcpService speakerService, IEqProfileManager profileManager) {
		this.speakerService = speakerService;
		this.profileManager = profileManager;
		logger = LoggerFactory.getLogger(EqualizerModePresenter.class.getName());
		this.speakerService.backupCurrentProfile();
	}

	/**
	 * Returns the first isActive() profile in the fetched list, or null when there is none.
	 */
	private EqSettingsProfile findActiveProfile() {
		for (EqSettingsProfile profile : getProfiles()) {
			if (profile.isActive()) {
				return profile;
			}
		}
		return null;
	}

	private void onSettingsReceived(EqSettingsSnapshot snapshot) throws Exception {
		logger.debug("received eq settings");
		executeOnView(IEqualizerModeIView::hideProgressDialog);
		executeOnView(IEqualizerModeIView::refreshSettings);
		// Disposing after the first snapshot makes the subscription one-shot per switch.
		settingsSubscription.dispose();
	}

	private void onSettingsError(EqSettingsProfile profile, Throwable t) throws Exception {
		logger.error("received error on eq setings change");
		executeOnView(IEqualizerModeIView::hideProgressDialog);
		// The failed profile is passed on so the view's retry can try the same one again.
		notifyView(IEqualizerModeIView::showSwitchFailed, profile);
		settingsSubscription.dispose();
	}

	private void onProfileStreamError(Throwable t) throws Exception {
		logger.error("error in equalizer profile stream", t);
	}

	private void onProfilesFetched(EqProfilesBundle bundle) throws Exception {
		profiles = bundle.getProfiles();
		logger.debug("fetched the list of profiles.");
	}

	private void onProfilesFetchError(Throwable t) throws Exception {
		logger.error("error fetching profiles from db", t);
	}

	/**
	 * Offers the unsaved-changes dialog only when the incoming profile differs from the current
	 * one and the speaker mode's high bit is clear.
	 */
	private void onProfileChanged(EqSettingsProfile profile) {
		errorToastShown = false;
		// matchesProfile compares the incoming profile with the current one.
		if (!profile.matchesProfile(speakerService.getCurrentEqProfile()) &&
				!SpeakerMode.isHighBitSet(speakerService.getSpeakerMode())) {
			notifyView(IEqualizerModeIView::showUnsavedChangesDialog, profile);
		}
	}

	/**
	 * Disposes any earlier settingsSubscription before replacing it. The progress dialog
	 * stays up until the first snapshot or error arrives.
	 */
	private void subscribeToSettings(EqSettingsProfile profile) {
		notifyView(IEqualizerModeIView::showProgressDialog, R.string.loading_eq_settings);
		if (settingsSubscription != null) {
			settingsSubscription.dispose();
		}
		// The work runs on the io scheduler and results arrive on the main thread, so the view
		// callbacks touch views on the UI thread.
		settingsSubscription = speakerService.observeEqSnapshot()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe((EqSettingsSnapshot eqSettings) -> this.onSettingsReceived(eqSettings),
						t -> this.onSettingsError(profile, t));
	}

	@Override
	public void onCreateNewProfile() {
		super.onCreateNewProfile();
		createNewProfile();
	}

	public void applyProfileSettings(EqSettingsProfile newProfile) {
		// Only the current profile object and the view change here; nothing is sent to the
		// speaker.
		speakerService.getCurrentEqProfile().setSnapshot(newProfile.getSnapshot());
		executeOnView(IEqualizerModeIView::refreshSettings);
	}

	public void switchProfile(EqSettingsProfile profile) {
		logger.debug("change profile called");
		// Subscribing before applyEqProfile puts the progress dialog and the listener in place
		// before the request goes out.
		subscribeToSettings(profile);
		notifyView(IEqualizerModeIView::setProfileName, profile.getName());
		KefRemoteApplication.getAnalytics().logEqProfileChange();
		speakerService.applyEqProfile(profile);
		// The backup is taken after the apply, so discardChanges restores the profile just
		// switched to.
		speakerService.backupCurrentProfile();
	}

	public List<EqSettingsProfile> getProfiles() {
		return profiles;
	}

	public void createNewProfile() {
		// The default name comes from a string resource through the view. The new profile is
		// applied at once and the screen redrawn.
		String profileName = getView().getString(R.string.new_profile);
		speakerService.applyEqProfile(EqSettingsProfile.createWithName(profileName));
		notifyView(IEqualizerModeIView::setProfileName, profileName);
		executeOnView(IEqualizerModeIView::refreshSettings);
	}

	/**
	 * Active profiles are never deleted. After a delete the screen moves to the active profile
	 * found in the fetched list, if there is one.
	 */
	public void deleteCurrentProfile() {
		if (!speakerService.getCurrentEqProfile().isActive()) {
			profileManager.deleteProfile(speakerService.getCurrentEqProfile().getProfileId());
			switchProfileIfPresent(findActiveProfile());
		}
	}

	public void startObserving() {
		speakerService.start(Preferences.getLastConnectedSpeakerUrl(), 0);
		speakerService.addEqFailListener(this);
		// skip(1) drops the stream's first emission, so only later profile changes reach
		// onProfileChanged.
		disposables.add(speakerService
				.observeEqProfiles()
				.skip(1)
				.subscribe(profile -> onProfileChanged(profile),
						e -> onProfileStreamError(e)));
		executeOnView(IEqualizerModeIView::refreshSettings);

		disposables.add(profileManager
				.getProfilesObservable()
				.subscribe(bundle -> onProfilesFetched(bundle),
						t -> onProfilesFetchError(t)));

		// The load is started after subscribing, so its result reaches onProfilesFetched.
		profileManager.loadProfiles();
	}

	public void setDspEnabled(boolean value) {
		// Only logs the value to analytics.
		KefRemoteApplication.getAnalytics().logDspEnabled(value);
	}

	public void switchProfileIfPresent(EqSettingsProfile profileToSwitch) {
		if (profileToSwitch != null) {
			switchProfile(profileToSwitch);
		}
	}

	public void switchToCurrentProfile() {
		switchProfile(speakerService.getCurrentEqProfile());
	}

	public void renameCurrentProfile(String textWritten) {
		speakerService.getCurrentEqProfile().setName(textWritten);
		notifyView(IEqualizerModeIView::setProfileName, textWritten);
		profileManager.updateProfile(speakerService.getCurrentEqProfile());
	}

	public void applyAdjustMode(EqModeSettings.AdjustMode eqMode) {
		// Whatever eqMode is passed, the current snapshot is replaced with
		// EqSettingsSnapshot.fromExpertMode() and then re-sent.
		EqSettingsSnapshot expertModeSettings = EqSettingsSnapshot.fromExpertMode();
		speakerService.getCurrentEqProfile().setSnapshot(expertModeSettings);
		switchProfile(speakerService.getCurrentEqProfile());
	}

	public void discardChanges() {
		speakerService.restoreBackupProfile();
	}

	public boolean shouldConfirmExit() {
		// true if the profile has unsaved changes or is new
		return !speakerService.isProfileUnchanged() || speakerService.getCurrentEqProfile().isNew();
	}


	@Override public void onSetEqFailed() {
		// The first failure shows a toast; later failures stay silent until onProfileChanged
		// clears the flag.
		if(!errorToastShown) {
			ToastUtils.showToast(R.string.setting_change_failed);
			errorToastShown = true;
		}
	}

	public void unregisterSettingFailListener() {
		speakerService.removeEqFailListener(this);
	}

	/**
	 * When the profile has unsaved changes, the user must confirm before the switch, since unsaved
	 * edits would be lost.
	 */
	@Override public void onProfileSelected(EqSettingsProfile selectedProfile) {
		super.onProfileSelected(selectedProfile);
		// With no view attached, the switch goes ahead without asking.
		if(!speakerService.isProfileUnchanged() && getView() != null) {
			getView().showUnsavedDialog(speakerService.getCurrentEqProfile(), selectedProfile, true);
		} else {
			switchProfile(selectedProfile);
		}
	}

	@Override
	public void destroy() {
		// The settings subscription is held apart from disposables, so it is disposed separately.
		disposables.dispose();
		if (settingsSubscription != null) {
			settingsSubscription.dispose();
		}
		unregisterSettingFailListener();
	}
}
