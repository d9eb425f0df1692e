/*
 * Holds the save logic for both EQ tabs on top of the speaker service and the profile manager.
 * attachView loads the service's current profile into the view; subclasses send changes through
 * speakerService and then call saveProfileInPlace or storeAsNewProfile. A new profile is inserted
 * through the manager, and its database id arrives later on the inserted-id stream, at which point
 * the id is set on the pending copy and the copy is made current again. destroy must be called to
 * end that subscription.
 */
package com.dravovex.remote.equalizer.screens;

import com.dravovex.remote.arch.BasePresenter;
import com.dravovex.remote.domain.EqSettingsProfile;
import com.dravovex.remote.persistence.interactors.IEqProfileManager;
import com.dravovex.remote.playback.player.management.EqModeSettings;
import com.dravovex.remote.service.tcp.SpeakerTcpService;

import io.reactivex.disposables.Disposable;

/**
 * The part the basic and expert EQ tabs share. Every change goes to the speaker through the TCP
 * service, which also keeps it in the current profile's snapshot; saving writes that profile to
 * the database and makes it the applied one, which leaving the screen keeps.
 */
public abstract class EqSettingsTabPresenter<V extends IEqSettingsTabView> extends BasePresenter<V> {

    protected final SpeakerTcpService speakerService;
    private final IEqProfileManager profileManager;
    /**
     * Kept only so destroy can dispose it.
     */
    private final Disposable storedIdSubscription;
    /**
     * The profile stored under a new name, until the database reports the id of its row.
     */
    private EqSettingsProfile storingProfile;

    protected EqSettingsTabPresenter(SpeakerTcpService speakerService, IEqProfileManager profileManager) {
        this.speakerService = speakerService;
        this.profileManager = profileManager;
        // The manager replays the id of an earlier insert at once; with no profile being stored
        // it is ignored.
        storedIdSubscription = profileManager.getInsertedIdObservable().subscribe(this::onProfileStored);
    }

    /**
     * The stored row's id makes the current profile a saved one, so it is saved in place from now
     * on and can be renamed or deleted.
     */
    private void onProfileStored(long id) {
        // An id of -1 is skipped; that is the value storeAsNewProfile puts on the copy before
        // inserting it. A non-null storingProfile is the only sign that an insert is still
        // pending.
        if (storingProfile != null && id != -1L) {
            storingProfile.setProfileId(id);
            // Setting it again hands the service the profile with its real id; the pending marker
            // is then cleared so a later replayed id is ignored.
            speakerService.setCurrentEqProfile(storingProfile);
            storingProfile = null;
        }
    }

    /**
     * Each new view shows the current profile; without one there is nothing to edit.
     */
    @Override
    public void attachView(V view) {
        super.attachView(view);
        EqSettingsProfile profile = speakerService.getCurrentEqProfile();
        if (profile == null) {
            view.close();
            // Returns at once so showProfile never receives null.
            return;
        }
        view.showProfile(profile);
        view.showProfileName(profile.getName());
    }

    /**
     * New profiles and the active one are not overwritten: this returns false, and the view asks
     * for a name instead.
     */
    protected boolean saveProfileInPlace() {
        // Requires a current profile; for an open tab, attachView has already closed the view when
        // there is none.
        EqSettingsProfile profile = speakerService.getCurrentEqProfile();
        if (profile.isNew() || profile.isActive()) {
            return false;
        }
        profileManager.updateProfile(profile);
        // The database write comes first, then the service keeps the saved state as the applied
        // one.
        speakerService.backupCurrentProfile();
        executeOnView(IEqSettingsTabView::showProfileSaved);
        return true;
    }

    /**
     * Stores a copy of the current settings under the new name and makes it the current profile.
     */
    protected void storeAsNewProfile(String name) {
        EqSettingsProfile profile = new EqSettingsProfile(speakerService.getCurrentEqProfile());
        // -1 marks the copy as not yet stored until onProfileStored receives its row id.
        profile.setProfileId(-1L);
        profile.setName(name);
        // Set before addProfile, so an id reported during or after the insert still finds the
        // copy.
        storingProfile = profile;
        profileManager.addProfile(profile);
        // The copy becomes current at once, before its id arrives, so further edits go to it.
        speakerService.setCurrentEqProfile(profile);
        speakerService.backupCurrentProfile();
        notifyView(IEqSettingsTabView::showProfileName, name);
        executeOnView(IEqSettingsTabView::showProfileSaved);
    }

    @Override
    public void destroy() {
        storedIdSubscription.dispose();
    }

    protected EqModeSettings getModeSettings() {
        // Reads the mode settings from the current profile's snapshot; callers derive a changed
        // value from it and send that with sendModeSettings.
        return speakerService.getCurrentEqProfile().getSnapshot().getModeSettings();
    }

    protected void sendModeSettings(int settings) {
        speakerService.setEqModeSettings(settings);
    }
}
