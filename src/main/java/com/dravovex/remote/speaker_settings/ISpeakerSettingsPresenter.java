package com.dravovex.remote.speaker_settings;

import com.dravovex.remote.arch.Presenter;

/**
 * The utility to deal with presentation logic
 * of the speaker settings screen
 */

public interface ISpeakerSettingsPresenter extends Presenter<SpeakerSettingsIView> {
}
