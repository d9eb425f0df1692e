/*
 * Wraps a list of equalizer profiles and looks a profile up by matching snapshot or by id. Both
 * lookups scan in list order, so the first match wins.
 */
package com.dravovex.remote.domain;

import com.dravovex.remote.equalizer.logic.EqSettingsSnapshot;

import java.util.List;

public class EqProfilesBundle {
    private List<EqSettingsProfile> profiles;

    public EqProfilesBundle(List<EqSettingsProfile> profiles) {
        this.profiles = profiles;
    }

    /**
     * When no profile matches, returns the profile built by createWithSnapshot, which is not added
     * to the list.
     */
    public EqSettingsProfile findProfileFor(EqSettingsSnapshot snapshot) {
        for (EqSettingsProfile profile : profiles) {
            if (profile.matchesSnapshot(snapshot)) {
                return profile;
            }
        }
        return EqSettingsProfile.createWithSnapshot(snapshot);
    }

    /**
     * Returns null when no profile has the given id; the profiles list itself must be non-null.
     */
    public EqSettingsProfile findProfileById(long id) {
        for (EqSettingsProfile profile : profiles) {
            if (profile.getProfileId() == id) {
                return profile;
            }
        }
        return null;
    }

    public List<EqSettingsProfile> getProfiles() {
        return profiles;
    }
}
